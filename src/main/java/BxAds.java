/*
 * Routes the game's native calls to the ad networks, Play Games and cloud saves. Most calls post a
 * runnable to the UI thread and return at once. Results reach the game through the native
 * callbacks, or through getters the game reads later. DisplayInterstitial picks Heyzap first, then
 * StartApp; with neither ready it reports a hide straight away, so the game always gets an end
 * signal. Each construction reads the launch counter in the default shared preferences and saves
 * it incremented.
 */
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bx.googleplayservices.Utils;
import com.bxgoogle.IGooglePlayServices;
import com.cytelor.marmalade.LoaderActivity;
import com.cytelor.marmalade.bxcustom.BxActivity;
import com.google.android.gms.games.snapshot.Snapshot;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

/**
 * Bridges native calls to ads, rating, Play Games and cloud saves. Each call posts the runnable of
 * its job on the UI thread; what the game waits for comes back through the native callbacks and
 * the getters.
 */
class BxAds
{
    /**
     * Order matters: BxAds_ShowInterstitial turns the game's int into a value by its index, so
     * reordering changes the mapping. For example, 2 maps to ON_WIN.
     */
    enum adEvent
    {
        ON_EXIT,
        ON_LOADED,
        ON_WIN,
        ON_LOSE,
        ON_CUSTOM_EVENT,
        ON_MORE_GAMES,
        ON_GETCOINS
    }

    /**
     * Static, so every instance and the getters share the bytes of the last load.
     * BxAds_GetCloudData hands them out as they are.
     */
    static byte[] _dataBufferFromCloud;
    /**
     * Size of the last cloud load: -2 when not signed in, 0 when nothing was read.
     */
    static int mSaveGameDataSize;
    /**
     * 0 on success, -2 when Play Games is unavailable, else the failing status code.
     */
    static int _saveOnCloudResult;

    /**
     * Set by DisplayInterstitial before any network is chosen. It starts as ON_LOADED.
     */
    adEvent _currentAdEvent;
    /**
     * DisplayInterstitial reads these two flags. Heyzap wins when both are set.
     */
    boolean _heyzapActive;
    StartAppAd _startAppInit;
    StartAppAd _startAppVideoInit;
    boolean _startAppInitialized;
    /**
     * Set to 0 in the constructor and not changed by the code shown here.
     */
    int _adShowingOnExit;
    /**
     * Stored by BxAds_ShowAdsOnLaunch before the launch runnable is posted.
     */
    int _adEnabledOnLaunch;
    int _showInterstitialOnFirstLaunch;
    /**
     * Launch count including this run, already saved to preferences.
     */
    int _launchCount;
    /**
     * 1 or 0, fixed at construction from Utils.canUseServices.
     */
    int _googlePlayGamesAvailable;
    IGooglePlayServices _mainActivityGoogleServices;
    /**
     * Starts as "snapshotTemp".
     */
    String mCurrentSaveName;
    Snapshot m_snapshot;
    /**
     * The pending save bytes, set by BxAds_SaveToCloud.
     */
    byte[] mSaveGameData;

    /**
     * The four native methods are implemented on the engine side. The first two end a cloud load
     * or save; the other two report interstitial display and hide.
     */
    static native void native_LoadOnCloudCompletedCallback();

    static native void native_SaveOnCloudCompletedCallback();

    static native void native_InterstitialShowedCallback();

    static native void native_InterstitialHiddenCallback();

    BxAds()
    {
        _currentAdEvent = adEvent.ON_LOADED;
        _adShowingOnExit = 0;
        // BxActivity.singleton must already exist, or later Play Games calls go to a null
        // reference.
        _mainActivityGoogleServices = BxActivity.singleton;
        // Utils keeps false until checkAvaiability has run, so that check must come before this
        // constructor for the value to be 1.
        _googlePlayGamesAvailable = Utils.canUseServices() ? 1 : 0;
        mCurrentSaveName = "snapshotTemp";
        // One instance per run of the game, so each counts as a launch.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity);
        _showInterstitialOnFirstLaunch = preferences.getInt("show_interstitial_on_first", 0);
        // A missing key reads as 0, so the first launch counts 1. A stored 4 becomes 5.
        _launchCount = preferences.getInt("launch_count", 0) + 1;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("launch_count", _launchCount);
        // commit writes synchronously, so the new count is on disk before the constructor returns.
        editor.commit();
    }

    void BxLog(String message)
    {
        Log.d("BxAds", message);
    }

    /**
     * Heyzap when started, else StartApp when initialised; with neither the game goes on as after
     * an ad.
     */
    void DisplayInterstitial(adEvent event)
    {
        _currentAdEvent = event;
        // The fallback hide runs on the calling thread, before DisplayInterstitial returns.
        if (_heyzapActive)
            LoaderActivity.m_Activity.StartOnUIThread(new BxAdsHeyzapDisplayRunnable(this));
        else if (_startAppInitialized)
            LoaderActivity.m_Activity.StartOnUIThread(new BxAdsStartAppShowRunnable(this));
        else
            OnInterstitialHide();
    }

    void OnInterstitialSuccesfullyShowed()
    {
        native_InterstitialShowedCallback();
    }

    void OnInterstitialHide()
    {
        native_InterstitialHiddenCallback();
    }

    void GooglePlayServicesLogin()
    {
        // Does nothing when Play services were unavailable at construction.
        if (_googlePlayGamesAvailable == 1)
            _mainActivityGoogleServices.googleServicesSignIn();
    }

    void ShowBanner(boolean show)
    {
        if (show)
            BxActivity.showAds();
        else
            BxActivity.hideAds();
    }

    void LoadStartAppAd()
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsStartAppLoadRunnable(this));
    }

    public void BxAds_ShowAdsOnLaunch(int adEnabledOnLaunch)
    {
        _adEnabledOnLaunch = adEnabledOnLaunch;
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsLaunchRunnable(this));
    }

    /**
     * The event is the index of an adEvent value.
     */
    public void BxAds_ShowInterstitial(int event)
    {
        // The event must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
        DisplayInterstitial(adEvent.values()[event]);
    }

    public void BxAds_StartHeyzap(String heyzapId)
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsHeyzapStartRunnable(this, heyzapId));
    }

    public void BxAds_StartAppInit(String devId, String appId)
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsStartAppInitRunnable(this, devId, appId));
    }

    public void BxAds_RateApp()
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsRateAppRunnable(this));
    }

    public void BxAds_ClearRated()
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsClearRatedRunnable(this));
    }

    public void BxAds_SubmitScore(String leaderboardId, int score)
    {
        // The runnable's constructor takes the score before the leaderboard id, the reverse of
        // this method.
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsSubmitScoreRunnable(this, score, leaderboardId));
    }

    public void BxAds_UnlockAchievement(String achievementId)
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsUnlockAchievementRunnable(this, achievementId));
    }

    public void BxAds_IncrementAchievement(String achievementId, int increment)
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsIncrementAchievementRunnable(this, increment, achievementId));
    }

    public void BxAds_ShowLeaderboard(String leaderboardId)
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsShowLeaderboardRunnable(this, leaderboardId));
    }

    public void BxAds_ShowLeaderboards()
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsShowLeaderboardsRunnable(this));
    }

    public void BxAds_ShowPlusOne()
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsShowPlusOneRunnable(this));
    }

    /**
     * The bytes are kept until the save task writes them to the current slot.
     */
    public void BxAds_SaveToCloud(byte[] data)
    {
        mSaveGameData = data;
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsSaveToCloudRunnable(this));
    }

    public void BxAds_LoadFromCloud()
    {
        LoaderActivity.m_Activity.StartOnUIThread(new BxAdsLoadFromCloudRunnable(this));
    }

    /**
     * Nothing here clears the three results, so each getter returns whatever was stored last, even
     * from an earlier call.
     */
    public byte[] BxAds_GetCloudData()
    {
        return _dataBufferFromCloud;
    }

    public int BxAds_GetCloudDataSize()
    {
        return mSaveGameDataSize;
    }

    public int BxAds_GetSaveOnCloudResult()
    {
        return _saveOnCloudResult;
    }

    /**
     * Both load listeners only log. Showing an ad does not depend on them.
     */
    class StartAppLoadInterstitialListener implements AdEventListener
    {
        public void onReceiveAd(Ad ad)
        {
            BxLog("StartApp interstitial loaded");
        }

        public void onFailedToReceiveAd(Ad ad)
        {
            BxLog("StartApp interstitial failed to load");
        }
    }

    class StartAppLoadVideoListener implements AdEventListener
    {
        public void onReceiveAd(Ad ad)
        {
            BxLog("StartApp video loaded");
        }

        public void onFailedToReceiveAd(Ad ad)
        {
            BxLog("StartApp video failed to load");
        }
    }

    /**
     * Like Heyzap's, a failed show counts as a hide; either way the next ad is loaded.
     */
    class StartAppShowInterstitialListener implements AdDisplayListener
    {
        public void adHidden(Ad ad)
        {
            // The hide callback comes first so the game resumes, then the next ad is loaded.
            OnInterstitialHide();
            LoadStartAppAd();
        }

        public void adDisplayed(Ad ad)
        {
            OnInterstitialSuccesfullyShowed();
        }

        public void adClicked(Ad ad)
        {
        }

        public void adNotDisplayed(Ad ad)
        {
            // A show that fails reports a hide, so the game is not left waiting.
            OnInterstitialHide();
            LoadStartAppAd();
        }
    }
}
