/*
 * Binds a list of chart ads to RecyclerView rows: each row loads its icon with Glide and shows the
 * ranked name and the rating. The grid flag picks the grid or list row layout when holders are
 * created. The click listener is handed to each new ViewHolder, which reports the tapped adapter
 * position back to it.
 */
package com.pelvedex.imotracking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvedex.imotracking.R;
import com.pelvedex.imotracking.model.ChartAd;

import java.util.List;

public class ChartItemAdapter extends RecyclerView.Adapter<ChartItemAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ChartAd> mItems;
    private boolean mIsGrid;
    private AdapterView.OnItemClickListener mListener;

    public ChartItemAdapter(Context context,
                            List<ChartAd> items) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the ad's own id.
        return mItems.get(position).getId();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChartAd item = mItems.get(position);
        // The placeholder drawable shows until the image has loaded, and centerCrop fills the icon
        // view.
        Glide.with(mContext).load(item.getImageUrl()).centerCrop().placeholder(R.drawable.placeholder).into(holder.ivIcon);
        holder.txtName.setText(item.getNameWithRank());
        holder.rbRating.setRating(item.getRating());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen only when a holder is created, so existing holders keep their old
        // layout after setGrid until the RecyclerView rebuilds its rows.
        View v = mInflater.inflate(mIsGrid ? R.layout.grid_item_ad : R.layout.list_item_ad, parent, false);
        return new ViewHolder(v, mListener);
    }

    public void setGrid(boolean value) {
        mIsGrid = value;
    }

    /**
     * The listener is copied into each ViewHolder when it is created, so holders made before this
     * call do not get it.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView txtName;
        public RatingBar rbRating;

        public AdapterView.OnItemClickListener mItemClickListener;

        public ViewHolder(View itemView, AdapterView.OnItemClickListener itemClickListener) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.icon);
            txtName = (TextView) itemView.findViewById(R.id.name);
            rbRating = (RatingBar) itemView.findViewById(R.id.rating);
            mItemClickListener = itemClickListener;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is RecyclerView.NO_POSITION (-1) if the item was removed
                    // before the click is handled; such a click is dropped.
                    int position = getAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        // The click is reported in AdapterView form, with no parent view and -1 in
                        // place of an id.
                        mItemClickListener.onItemClick(null, view, position, -1);
                    }
                }
            });
        }
    }
}
