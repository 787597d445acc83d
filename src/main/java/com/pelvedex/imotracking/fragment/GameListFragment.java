/*
 * Shows one chart's ads as an endlessly paged grid or list with pull-to-refresh. onCreate restores
 * the ad list or starts an empty one, and asks for page 0 when the list is empty. onCreateView
 * builds the RecyclerView, and updateRecycleViewLayout swaps the layout manager and the scroll
 * listener whenever the view mode changes. The scroll listener asks loadPage for the next page;
 * its response appends the results, stores the server's page index and total count, and stops the
 * refresh spinner. Refresh clears the list and starts again from page 0, and tapping an item opens
 * its tracking URL.
 */
package com.pelvedex.imotracking.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvedex.imotracking.R;
import com.pelvedex.imotracking.activity.TopChartActivity;
import com.pelvedex.imotracking.adapter.ChartItemAdapter;
import com.pelvedex.imotracking.listener.EndlessRecyclerViewScrollListener;
import com.pelvedex.imotracking.model.AdListResponse;
import com.pelvedex.imotracking.model.Chart;
import com.pelvedex.imotracking.model.ChartAd;
import com.pelvedex.imotracking.network.GsonRequest;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.network.TopChartApi;
import com.pelvedex.imotracking.util.PreferencesManager;
import com.pelvedex.imotracking.widget.GridAutoFitLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;

public class GameListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, TopChartActivity.OnViewModeChangeListener, AdapterView.OnItemClickListener {
    public static final String ARG_KEY_CHART = "chart";
    private static final String ARG_KEY_PAGE_INDEX = "page_index";
    private static final String ARG_KEY_ITEM_COUNT = "item_count";
    private static final String ARG_KEY_ADS = "ads";
    private static final String TAG = GameListFragment.class.getSimpleName();
    private static final int PAGE_SIZE = 20;

    private ArrayList<ChartAd> mAds;
    private Chart mChart;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private ChartItemAdapter mAdapter;
    /**
     * Index of the last page received; -1 means none yet, so the first request asks for page 0.
     */
    private int mPageIndex = -1;
    /**
     * Total item count reported by the server. It stays at MAX_VALUE until the first response, so
     * the size check in loadPage never stops the first load.
     */
    private int mItemCount = Integer.MAX_VALUE;
    private EndlessRecyclerViewScrollListener mGridScrollListener;
    private EndlessRecyclerViewScrollListener mLinearScrollListener;
    private boolean mIsGrid = true;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * The latest request, kept so that refresh and onStop can cancel it.
     */
    private GsonRequest<AdListResponse> mCurrentRequest;

    private void loadPage(int pageIndex) {
        // Fetching stops once every reported item is held. With 45 items in total, pages 0 to 2
        // bring 20 + 20 + 5 = 45, and no further request is sent.
        if (mAds.size() < mItemCount) {
            try {
                // Building the request can throw AuthFailureError; that error is only printed, no
                // request is queued, and mCurrentRequest keeps its old value.
                mCurrentRequest = new TopChartApi(PreferencesManager.getInstance(getActivity()).getAppId(),
                        mChart.getKey(),
                        PAGE_SIZE,
                        pageIndex,
                        new Response.Listener<AdListResponse>() {
                            @Override
                            public void onResponse(AdListResponse response) {
                                mItemCount = response.getItemCount();
                                // The next page is computed from the index the server returned,
                                // not from the index that was asked for.
                                mPageIndex = response.getPageIndex();
                                mAds.addAll(Arrays.asList(response.getResult()));
                                mAdapter.notifyDataSetChanged();
                                mRefreshLayout.setRefreshing(false);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure nothing is added and the page index stays the same,
                                // so the next load-more asks for the same page again.
                                mRefreshLayout.setRefreshing(false);
                            }
                        }
                );

                RestClient.getInstance(getActivity()).addToRequestQueue(mCurrentRequest);
            } catch (AuthFailureError error) {
                error.printStackTrace();
            }
        }
    }

    public static GameListFragment newInstance(Chart chart) {
        final Bundle args = new Bundle();
        args.putParcelable(ARG_KEY_CHART, chart);
        final GameListFragment fragment = new GameListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateRecycleViewLayout() {
        mAdapter.setGrid(mIsGrid);
        // Both old listeners are removed first, so only the listener for the current layout
        // manager is attached.
        mRecyclerView.removeOnScrollListener(mGridScrollListener);
        mRecyclerView.removeOnScrollListener(mLinearScrollListener);
        if (mIsGrid) {
            // A new manager and a new listener are made on every switch, because each endless
            // listener is built around one layout manager.
            mGridLayoutManager = new GridAutoFitLayoutManager(getActivity(), 2);
            mGridScrollListener = new EndlessRecyclerViewScrollListener(mGridLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    loadPage(mPageIndex + 1);
                }
            };
            mRecyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mLinearScrollListener = new EndlessRecyclerViewScrollListener(mLinearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    loadPage(mPageIndex + 1);
                }
            };
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
        }

        // Setting the adapter again after setGrid lets the rows be rebuilt with the layout for the
        // new mode.
        mRecyclerView.setAdapter(mAdapter);

        if (mIsGrid) {
            mRecyclerView.addOnScrollListener(mGridScrollListener);
        } else {
            mRecyclerView.addOnScrollListener(mLinearScrollListener);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The chart comes from the arguments that newInstance set.
        mChart = getArguments().getParcelable(ARG_KEY_CHART);

        // After recreation, the saved list, page index and count are restored, so pages already
        // loaded are not fetched again.
        if (savedInstanceState != null) {
            mAds = savedInstanceState.getParcelableArrayList(ARG_KEY_ADS);
            mPageIndex = savedInstanceState.getInt(ARG_KEY_PAGE_INDEX, -1);
            mItemCount = savedInstanceState.getInt(ARG_KEY_ITEM_COUNT, Integer.MAX_VALUE);
        }

        if (mAds == null) {
            mAds = new ArrayList<>();
        }

        mAdapter = new ChartItemAdapter(getActivity(), mAds);
        mAdapter.setOnItemClickListener(this);

        // Only an empty list starts a fetch; a restored list that is not empty is reused as it is.
        if (mAds.isEmpty()) {
            loadPage(mPageIndex + 1);
        }

        // The host must be a TopChartActivity. Its current mode is read here, before onCreateView
        // lays out the list.
        mIsGrid = ((TopChartActivity) getActivity()).isGrid();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_game_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_space);
        // The spacing decoration is added once for each created view and works in both grid and
        // list mode.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        updateRecycleViewLayout();

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter passes on only positions it still holds.
        ChartAd ad = mAds.get(position);
        // Opens the ad's tracking URL in whatever app handles a VIEW intent for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getTrackingUrl()));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A page still loading would add stale items to the cleared list, so it is cancelled.
        if (mCurrentRequest != null) {
            mCurrentRequest.cancel();
        }
        mAds.clear();
        // Resetting the count and the index lets loadPage pass its size check and ask for page 0.
        mItemCount = Integer.MAX_VALUE;
        mPageIndex = -1;
        mAdapter.notifyDataSetChanged();
        loadPage(mPageIndex + 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that onCreate can restore the loaded ads and the paging position.
        outState.putParcelableArrayList(ARG_KEY_ADS, mAds);
        outState.putInt(ARG_KEY_PAGE_INDEX, mPageIndex);
        outState.putInt(ARG_KEY_ITEM_COUNT, mItemCount);
    }

    @Override
    public void onStop() {
        // A page still in flight is cancelled; its index was never stored, so a later scroll asks
        // for the same page again.
        if (mCurrentRequest != null) {
            mCurrentRequest.cancel();
        }
        super.onStop();
    }

    @Override
    public void onViewModeChange(boolean isGrid) {
        mIsGrid = isGrid;
        updateRecycleViewLayout();
    }

    /**
     * Spaces items evenly. In a grid, each side of the gap between the two columns gets half the
     * spacing, so that gap matches the outer margins.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpace;

        public SpacesItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            final boolean isGrid = parent.getLayoutManager() instanceof GridLayoutManager;

            int position = parent.getChildLayoutPosition(view);

            // Odd positions are treated as the right column. With mSpace 16, position 2 gets left
            // 16 and right 8, and position 3 gets left 8 and right 16, so the columns sit 16
            // apart. In list mode both sides get the full 16.
            final boolean isOdd = position % 2 == 1;
            final int firstLineItemCount = isGrid ? 2 : 1;

            outRect.left = (isOdd && isGrid) ? mSpace / 2 : mSpace;
            outRect.right = (!isOdd && isGrid) ? mSpace / 2 : mSpace;
            outRect.bottom = mSpace;


            // Only the first row (two grid items, or one list item) gets a top margin. Every item
            // gets a bottom margin, so rows sit mSpace apart.
            if (parent.getChildLayoutPosition(view) < firstLineItemCount) {
                outRect.top = mSpace;
            } else {
                outRect.top = 0;
            }
        }
    }
}
