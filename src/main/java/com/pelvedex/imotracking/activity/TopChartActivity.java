/*
 * Pages through a list of charts passed in the intent, one fragment per chart, with action-bar
 * tabs mirroring the ViewPager. onCreate sets orientation and theme, builds the
 * ChartFragmentAdapter and pager, and then calls setupTabLayout, which installs a custom
 * action-bar view and adds one tab per chart. Selecting a tab moves the pager, and selecting a
 * page moves the tab, so the two stay in step. The layout-switcher button toggles grid or list
 * mode and pushes the new mode to each adapter fragment that implements OnViewModeChangeListener.
 * Fragments can also read the mode through isGrid().
 */
package com.pelvedex.imotracking.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvedex.imotracking.R;
import com.pelvedex.imotracking.adapter.ChartFragmentAdapter;
import com.pelvedex.imotracking.model.Chart;
import com.pelvedex.imotracking.model.ChartListResponse;
import com.pelvedex.imotracking.network.GsonRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TopChartActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	public static final String ARG_KEY_CHARTS = "charts";
	public static final String ARG_KEY_ORIENTATION = "orientation";

	private ArrayList<Chart> mCharts;
	/**
	 * Starts in grid mode. The switcher icon shows the mode a tap would switch to: the list icon
	 * while in grid, and the grid icon while in list.
	 */
	private boolean mIsGrid = true;
	private ChartFragmentAdapter mAdapter;
	private ViewPager mViewPager;
	private GsonRequest<ChartListResponse> mCurrentRequest;


	/**
	 * Implemented by chart fragments that need to re-render when the grid or list mode is toggled.
	 */
	public interface OnViewModeChangeListener {
		void onViewModeChange(boolean isGrid);
	}

	private void setupTabLayout() {
		ActionBar bar = getActionBar();
		if (bar != null) {
			// The custom view replaces the default title and carries the back and layout-switcher
			// buttons.
			View actionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_top_chart, null);
			TextView txtTitle = (TextView) actionBarView.findViewById(R.id.title);
			txtTitle.setText(R.string.top_charts);
			ImageButton ibBack = (ImageButton) actionBarView.findViewById(R.id.back);
			ibBack.setOnClickListener(this);
			ImageButton ibLayoutSwitcher = (ImageButton) actionBarView.findViewById(R.id.layout_switcher);
			ibLayoutSwitcher.setImageResource(mIsGrid ? R.drawable.ic_list : R.drawable.ic_grid);
			ibLayoutSwitcher.setOnClickListener(this);

			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			bar.setCustomView(actionBarView);

			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			ActionBar.TabListener listener = new ActionBar.TabListener() {
				@Override
				public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

				}

				@Override
				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
					// A tab's position equals the pager page index, because tabs are added in
					// mCharts order and the adapter is built from the same list.
					mViewPager.setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

				}
			};

			// Relies on mCharts and mViewPager already being set, which is why onCreate calls this
			// last.
			for (int i = 0; i < mCharts.size(); i++) {
				Chart chart = mCharts.get(i);
				ActionBar.Tab tab = bar.newTab().setText(chart.getName()).setTabListener(listener);
				bar.addTab(tab);
			}
		}
	}

	public boolean isGrid() {
		return mIsGrid;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.back) {
			finish();
		} else {
			// Any click that is not back comes from the layout switcher, the only other view wired
			// to this listener.
			mIsGrid = !mIsGrid;
			ImageButton ib = (ImageButton) view;
			ib.setImageResource(mIsGrid ? R.drawable.ic_list : R.drawable.ic_grid);
			// Every fragment the adapter holds is checked, and only those implementing the
			// listener are told the new mode.
			Collection<Fragment> fragments = mAdapter.getFragments();
			Iterator<Fragment> iter = fragments.iterator();
			while (iter.hasNext()) {
				Fragment fragment = iter.next();
				if (fragment instanceof OnViewModeChangeListener) {
					((OnViewModeChangeListener) fragment).onViewModeChange(mIsGrid);
				}
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = getIntent().getIntExtra(ARG_KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setRequestedOrientation(orientation);
		// Applied before setContentView so the layout inflates with this theme.
		setTheme(R.style.TopChartTheme);
		final ActionBar bar = getActionBar();
		if (bar != null) {
			// setHomeAsUpIndicator exists only from API 18 (JELLY_BEAN_MR2) on, so older devices
			// keep the default indicator.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				bar.setHomeAsUpIndicator(R.drawable.ic_close);
			}
		}
		setContentView(R.layout.activity_top_charts);
		mCharts = getIntent().getParcelableArrayListExtra(ARG_KEY_CHARTS);
		mAdapter = new ChartFragmentAdapter(getSupportFragmentManager(), mCharts);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		setupTabLayout();
	}


	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		ActionBar bar = getActionBar();
		if (bar != null) {
			// Keeps the selected tab in step when the user swipes. The resulting onTabSelected
			// sets the same page again, which changes nothing.
			bar.setSelectedNavigationItem(position);
		}
	}

	@Override
	protected void onStop() {
		if (mCurrentRequest != null) {
			mCurrentRequest.cancel();
		}
		super.onStop();
	}
}
