package com.pelvedex.imotracking.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.pelvedex.imotracking.R;
import com.pelvedex.imotracking.model.BaseResponse;
import com.pelvedex.imotracking.model.SingleAd;
import com.pelvedex.imotracking.model.SingleAdResponse;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.network.SingleAdApi;
import com.pelvedex.imotracking.util.PreferencesManager;

/**
 * The internal banner: shows the image of an ad of its size and opens the ad's tracking URL on
 * click.
 */
public class ImoAdView extends ImageView implements View.OnClickListener {
    private static final int TYPE_BANNER = 1;
    private SingleAd mAd;

    public ImoAdView(Context context) {
        super(context);
        setImageResource(R.drawable.ic_ads_placeholder);
        setOnClickListener(this);
    }

    /**
     * Loads an ad of the given size from the server; the shown ad stays until the new one comes.
     */
    public void setAdSize(int adSize) {
        SingleAdApi api = new SingleAdApi(PreferencesManager.getInstance(getContext()).getAppId(), TYPE_BANNER, adSize, new Response.Listener<SingleAdResponse>() {
            @Override
            public void onResponse(SingleAdResponse response) {
                if (response.getError() == BaseResponse.SUCCESS && response.getResult() != null) {
                    mAd = response.getResult();
                    Glide.with(getContext()).load(mAd.getImageUrl()).placeholder(R.drawable.ic_ads_placeholder).into(ImoAdView.this);
                }
            }
        }, null);
        RestClient.getInstance(getContext()).addToRequestQueue(api);
    }

    @Override
    public void onClick(View view) {
        if (mAd != null) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAd.getTrackingUrl())));
        }
    }
}
