/*
 * Hosts the game's Android activity on top of BaseGameActivity and wires in banner and
 * interstitial ads, language setup, store links, a +1 button and Google Play Games sign-in,
 * achievements, leaderboards and saved games. onCreate stores the instance in static fields so the
 * static helpers (rate, showAds, showInterstitial and others) can reach it, then init sets up the
 * ads and the +1 view. A request to show achievements or leaderboards while signed out sets a
 * pending flag and starts sign-in. onSignInSucceeded acts on that flag and clears it, and
 * onSignInFailed clears every pending flag. Pause and resume switch the Facebook app-event logging
 * off and on, and resume also reapplies full-screen mode.
 */
package com.cytelor.marmalade.bxcustom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.BxLanguage.BxLanguage;
import com.bx.googleplayservices.Utils;
import com.bxgoogle.IGooglePlayServices;
import com.facebook.appevents.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.cytelor.marmalade.LoaderActivity;
import com.pelvedex.imotracking.ImoTrackingSdk;
import com.pelvedex.imotracking.ad.ImoBannerAd;
import com.pelvedex.imotracking.ad.ImoInterstitialAd;
import com.pelvedex.imotracking.listener.InterstitialAdListener;
import com.pelvedex.imotracking.model.SingleAd;

public class BxActivity extends BaseGameActivity implements IGooglePlayServices  {
	final private static int RC_SELECT_SNAPSHOT = 9002;
	final private static int PLUS_ONE_REQUEST_CODE = 0;
	final private static String URL = "";	
	static Context ct;
    public static BxActivity singleton;
    public PlusOneButton _mPlusOneMediumButton;
    private static GoogleApiClient _gApiClient = null;
	private EasyTracker easyTracker = null;
	// Google Play global vars
	public boolean _googlePlayConnected = false;
	public boolean _googlePlayLeaderboardRequested = false;
	public String _googlePlayLeaderboardRequestedId = "";
	public boolean _googlePlayAchievementsRequested = false;	
	private boolean _googlePlayCloudSaveRequested = false;
	private byte[] _googlePlayCloudSaveRequestData = null;
	private Bitmap _googlePlayCloudSaveRequestCoverImage = null;
	private String _googlePlayCloudSaveRequestDesc = "";
	public boolean _googlePlayCloudLoadRequested = false;
	public boolean _googlePlayPlusOneVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the requested client set is already in place when the base
		// class sets itself up; when services can't be used, setRequestedClients is skipped.
		Utils.checkAvaiability(this);
		if (Utils.canUseServices()) {
			setRequestedClients(15);
		}
		singleton = this;
		super.onCreate(savedInstanceState);
		// ct holds this activity for the static helpers, which cast it to Activity; they throw
		// NullPointerException if called before onCreate has run.
		ct = this;
		ImoTrackingSdk.init(this);
        BxLanguage.Initialize();	
        // Static, so it reports true from the first onCreate until onDestroy, whichever instance
        // calls it.
        _isAppRunning = true;	
        init();
	}	    
	
	
	private static boolean _isAppRunning = false; 
	
	
	public static boolean isAppRunning(){
		return _isAppRunning;
	}
	
	
	@Override
	protected void onStart() {
	    super.onStart();
	}

	@Override
	protected void onStop() {
	    super.onStop();
	}	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
	    return super.dispatchKeyEvent(event);
	}
	
	
	/**
	 * Needs ct and singleton set, so it is called only at the end of onCreate; the ad setup runs
	 * before the +1 view is built.
	 */
	void init(){
		// Init Media AD
		final String unitId = "";
		ImoBannerAd.getInstance().init(this, unitId , 9, 32);
		ImoInterstitialAd.getInstance().init(this, "ca-app-pub-0000000000000000/0000000000", 0);
		SetGooglePlusOne();
		
	}
	
	/**
	 * Wraps the inflated "fragment_main" layout in a RelativeLayout pinned top-left and overlays
	 * it on LoaderActivity.m_Activity's content, then finds the button by the id name
	 * "plus_one_medium_button"; both resources are looked up by name at runtime and must exist in
	 * the app package.
	 */
	void SetGooglePlusOne(){
		// Add another view for the google button
	    RelativeLayout layout = new RelativeLayout(LoaderActivity.m_Activity);
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    LayoutInflater inflater = (LayoutInflater) LoaderActivity.m_Activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	    View ad = inflater.inflate(LoaderActivity.m_Activity.getResources().getIdentifier("fragment_main", "layout", LoaderActivity.m_Activity.getPackageName()), null);
	    layout.addView(ad, layoutParams);
	    LoaderActivity.m_Activity.addContentView(layout, layoutParams);
	    int resourceId = LoaderActivity.m_Activity.getResources().getIdentifier("plus_one_medium_button", "id", LoaderActivity.m_Activity.getPackageName());
	    _mPlusOneMediumButton = (PlusOneButton) LoaderActivity.m_Activity.findViewById(resourceId);
	    _mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
	    // In onCreate the visibility flag is still false, so the button starts hidden until
	    // googleServicesShowPlusOne runs.
	    if (!_googlePlayPlusOneVisible) _mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}		
	
	
    /**
     * Re-runs initialize with the same URL and request code; the null check covers calls made
     * before SetGooglePlusOne has found the button.
     */
    void UpdateGooglePlusOne() {
        if (_mPlusOneMediumButton != null) {
            _mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
        }
    }
    
    
    public static void showTopChart(){
    	ImoTrackingSdk.showTopChart(ct, 0);
    }
    
    
    public static void rate(){
		try {
			ct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ct.getPackageName())));
		} catch (ActivityNotFoundException anfe) {
			ct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ct.getPackageName())));
	    }    	
    }
    
    
    public static void showAds(){
    	ImoBannerAd.getInstance().show();
    }

    
    public static void hideAds(){
    	ImoBannerAd.getInstance().hide();
    }    
    
    
    /**
     * Posted to the UI thread because the caller may be on another thread; both listener callbacks
     * do nothing.
     */
    public static void showInterstitial(){
        ((Activity) ct).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImoInterstitialAd.getInstance().showAd((Activity) ct, new InterstitialAdListener() {
					@Override
					public void onAdUnavailable() {
					}
					
					@Override
					public void onAdAvailable(SingleAd singleAd) {
					}
				});
            }
        });
    }
    

	@Override    
	public void onConfigurationChanged(Configuration cfg)    
	{    
		super.onConfigurationChanged(cfg);   
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The logging is paired with activateApp in onResume, and both are skipped below
		// Honeycomb.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			AppEventsLogger.deactivateApp(this);
		}
	}

	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    ImoTrackingSdk.hitScreen("MainScreen");
	    // Language setup runs again on every resume, not only in onCreate.
	    BxLanguage.Initialize();
	    
	    // Immersive sticky mode exists from API 19, so it is reapplied on every resume only on
	    // those versions.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	    	// hide status bar and navigation bar
	    	findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	    }
	    
	    UpdateGooglePlusOne();
	    
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			AppEventsLogger.activateApp(this);
		}
	}	

	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Cleared after super.onDestroy, so isAppRunning stays true while the base class tears
	    // down.
	    _isAppRunning = false;
	}	
	
	// GOOGLE PLAY FUNCTIONS
	@Override
    public boolean isGoogleServicesSignedIn() {
        return isSignedIn();
    }

	
	@Override
	public void googleServicesSignIn() {
		// start the asynchronous sign in flow
		if (!Utils.canUseServices()) return; // Do nothing if there is no google play lib this device
		beginUserInitiatedSignIn();
	}

	
	@Override
	public void googleServicesSignOut() {
		// sign out.
		if (!Utils.canUseServices()) return; // Do nothing if there is no google play lib this device
		signOut();
	}

	
	@Override
	public void googleServicesUnlockAchievement(String achId) {
		// When signed out the unlock is dropped; unlike the show methods, no request is kept for
		// later.
		if (isGoogleServicesSignedIn()) {
			// unlock achievement
			Games.Achievements.unlock(getGoogleApiClient(), achId);
		}
	}

	
	@Override
	public void googleServicesSubmitScore(String leaderboardId, long score) {
		if (isGoogleServicesSignedIn()) {
			// submit score
			Games.Leaderboards.submitScore(getGoogleApiClient(), leaderboardId, score);
		}
	}

	
	@Override
	public void googleServicesShowAchievements() {
		// Request codes 11111, 22222 and 33333 mark the achievements, single-leaderboard and
		// all-leaderboards screens, and onSignInSucceeded reuses the same codes.
		if (isGoogleServicesSignedIn()) startActivityForResult(Games.Achievements.getAchievementsIntent(getGoogleApiClient()), 11111);
		else {
			// The flag is set before the services check, so it stays set even when no sign-in is
			// started.
			_googlePlayAchievementsRequested = true;
			if (!Utils.canUseServices()) return; // Do nothing if there is no google play lib this device
			beginUserInitiatedSignIn();
		}
	}

	
	@Override
	public void googleServicesShowLeaderboards() {
		if (isGoogleServicesSignedIn()) startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGoogleApiClient()), 33333);
		else {
			_googlePlayLeaderboardRequested = true;
			// Clearing the id makes onSignInSucceeded open the all-leaderboards screen rather than
			// a single board.
			_googlePlayLeaderboardRequestedId = "";
			if (!Utils.canUseServices()) return; // Do nothing if there is no google play lib this device
			beginUserInitiatedSignIn();
		}
	}

	
	@Override
	public void googleServicesShowLeaderboard(String leaderboardId) {
		if (isGoogleServicesSignedIn()) startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGoogleApiClient(), leaderboardId), 22222);
		else {
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = leaderboardId;
			if (!Utils.canUseServices()) return; // Do nothing if there is no google play lib this device			
			beginUserInitiatedSignIn();
		}
	}

	
	@Override
	public void googleServicesShowPlusOne() {
		UpdateGooglePlusOne();
		// The flag records the chosen state, which SetGooglePlusOne reads when it builds the
		// button.
		_googlePlayPlusOneVisible = true;
		_mPlusOneMediumButton.setVisibility(View.VISIBLE);
	}	


	@Override
	public void googleServicesHidePlusOne() {
		UpdateGooglePlusOne();
		_googlePlayPlusOneVisible = false;
		_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}

	
	@Override
	public void googleServicesUnlockIncrementalAchievement(String achId, int n) {
		if (isGoogleServicesSignedIn()) {
			// incremental achievement
			Games.Achievements.increment(getGoogleApiClient(), achId, n);
		}
	}
	
	
    @Override
    public void savedGamesSelect() {
    	// Opens the Play Games snapshot picker titled "Saved Games" with add and delete allowed
    	// and -1 for no display limit; unlike the other calls it does not check sign-in first.
    	startActivityForResult(Games.Snapshots.getSelectSnapshotIntent(getGoogleApiClient(), "Saved Games", true, true, -1), RC_SELECT_SNAPSHOT);
    }
    

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Every request code goes to the base class; none is handled here.
        super.onActivityResult(requestCode, responseCode, intent);
    }
    
    
    @Override
    public GoogleApiClient getGoogleApiClient() {
        // Each call copies the base class client into the static field before returning it.
        _gApiClient = super.getApiClient();
        return _gApiClient;
    }    


	
	@Override
	public void onSignInFailed() {
		// Clears every pending request and the cloud-save fields so that a later successful
		// sign-in does not act on requests left over from before.
		_googlePlayConnected = false;
		_googlePlayLeaderboardRequested = false;
		_googlePlayLeaderboardRequestedId = "";
		_googlePlayAchievementsRequested = false;
		_googlePlayCloudSaveRequested = false;
		_googlePlayCloudSaveRequestData = null;
		_googlePlayCloudSaveRequestCoverImage = null;
		_googlePlayCloudSaveRequestDesc = "";
		_googlePlayCloudLoadRequested = false;
	}

	
	@Override
	public void onSignInSucceeded() {	
		_googlePlayConnected = true;
		// A pending leaderboard request wins: if both flags are set, only the leaderboard screen
		// opens and the achievements flag stays set until the next sign-in result.
		if (_googlePlayLeaderboardRequested) {
			if (!"".equals(_googlePlayLeaderboardRequestedId)) startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGoogleApiClient(), _googlePlayLeaderboardRequestedId), 22222);
			else startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGoogleApiClient()), 33333);
			_googlePlayLeaderboardRequested = false;
			_googlePlayLeaderboardRequestedId = "";
		} else if (_googlePlayAchievementsRequested) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(getGoogleApiClient()), 11111);
			_googlePlayAchievementsRequested = false;			
		}
	}	
}
