/*
 * Shows a full-screen image ad passed in the launching intent and keeps the user on it until a
 * skip countdown ends. onCreate reads the orientation and the ad, loads the image with Glide, then
 * either starts a one-second CountDownTimer or shows the close button at once. The timer's
 * onFinish sets mClosable, which gates the back key. The time left is saved across recreation so
 * the countdown resumes. Tapping the image opens the ad's tracking URL, and tapping close
 * finishes.
 */
package com.pelvedex.imotracking.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvedex.imotracking.R;
import com.pelvedex.imotracking.model.SingleAd;

public class InterstitialAdActivity extends Activity implements View.OnClickListener {

	private static final String TAG = InterstitialAdActivity.class.getSimpleName();

	public static final String EXTRAS_ORIENTATION = "orientation";
	public static final String EXTRAS_AD = "ad";
	private static final String EXTRAS_TIME_LEFT = "time_left";

	private ImageButton mIbClose;
	private TextView mTextView;
	private SingleAd mAd;
	private ImageView mImageView;
	private int mTimeLeft;
	private boolean mClosable;
	private CountDownTimer mTimer;

	/**
	 * Swaps between the countdown text and the close button, so only one of the two is visible at
	 * a time.
	 */
	private void changeClosingAppearance(boolean canClose) {
		mTextView.setVisibility(canClose ? View.GONE : View.VISIBLE);
		mIbClose.setVisibility(canClose ? View.VISIBLE : View.GONE);
	}


	@Override
	public void onBackPressed() {
		// Back presses are swallowed until the countdown has finished.
		if (mClosable) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Only the close button and the image get this listener, so any other id is a tap on the
		// image.
		if (viewId == R.id.close) {
			finish();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAd.getTrackingUrl()));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to portrait when the caller passes no orientation.
		int orientation = getIntent().getIntExtra(EXTRAS_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setRequestedOrientation(orientation);
		// Has to come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interstitial_ad);

		mAd = getIntent().getParcelableExtra(EXTRAS_AD);

		mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setOnClickListener(this);
		mTextView = (TextView) findViewById(R.id.clock_countdown);
		mIbClose = (ImageButton) findViewById(R.id.close);
		mIbClose.setOnClickListener(this);

		Glide.with(this)
				.load(mAd.getImageUrl())
				.fitCenter()
				.placeholder(R.drawable.ic_ads_placeholder)
				.crossFade()
				.into(mImageView);

		// A saved value wins, so after a rotation the countdown goes on from where it was instead
		// of restarting at the ad's skip time.
		if (savedInstanceState != null) {
			mTimeLeft = savedInstanceState.getInt(EXTRAS_TIME_LEFT);
		} else {
			mTimeLeft = mAd.getSkipTime();
		}

		if (mTimeLeft > 0) {
			changeClosingAppearance(false);
			// Times are in milliseconds. The timer runs one second longer than mTimeLeft, and each
			// tick shows mTimeLeft in whole seconds and then subtracts 1000. With 3000 the ticks
			// show 3, then 2, then 1 as they arrive.
			mTimer = new CountDownTimer(mTimeLeft + 1000, 1000) {
				@Override
				public void onFinish() {
					mClosable = true;
					changeClosingAppearance(true);
				}

				@Override
				public void onTick(long l) {
					mTextView.setText(String.valueOf(mTimeLeft / 1000));
					mTimeLeft -= 1000;
				}
			}.start();
		} else {
			// A skip time of zero or less makes the ad closable right away.
			mClosable = true;
			changeClosingAppearance(true);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the value the ticks have been decrementing, which is what onCreate restores.
		outState.putInt(EXTRAS_TIME_LEFT, mTimeLeft);
	}

	@Override
	protected void onDestroy() {
		// A recreated activity starts its own countdown from the saved time left.
		if (mTimer != null) {
			// Stops the old timer so it no longer updates this instance's views after destruction.
			mTimer.cancel();
		}
		super.onDestroy();
	}

}
