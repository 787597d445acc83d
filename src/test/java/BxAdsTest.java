/*
 * Exercises BxAds, the bridge that shows interstitials through StartApp or Heyzap, keeps rating
 * flags in the default shared preferences and forwards Play Games and cloud-save calls. What the
 * bridge sends back to the game is recorded as strings in ShadowBxAds.callbacks, and the ad tags
 * StartApp shows are recorded in StartAppAd.shownTags. The base class empties both lists before
 * each test, so every assertion on them sees only that test's calls. Play Games effects are read
 * from the Games classes' achievement, step and score maps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.startapp.android.publish.StartAppAd;

import org.junit.Test;

import java.util.Arrays;

public class BxAdsTest extends GameTestBase {

    /**
     * Play Games calls only reach Games once an account exists and sign-in has run, so tests that
     * check Games state call this first.
     */
    private void signIn() throws Exception {
        run("account player@example.com");
        run("call BxActivity.googleServicesSignIn");
    }

    @Test
    public void firstLaunchStoresTheFlagAndALaterOneShowsTheInterstitial() throws Exception {
        host.launch();
        // The first launch call stores the flag as 1 and sends no callback, yet it makes the
        // hidden banner visible again. The second call shows the on_loaded interstitial.
        run("call BxActivity.hideAds");
        run("call BxAds.BxAds_StartAppInit dev app");
        run("call BxAds.BxAds_ShowAdsOnLaunch 1");
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("show_interstitial_on_first", 0));
        assertTrue(ShadowBxAds.callbacks.isEmpty());
        assertEquals(View.VISIBLE, view(AdView.class).getVisibility());
        run("call BxAds.BxAds_ShowAdsOnLaunch 1");
        assertEquals(Arrays.asList("on_loaded"), StartAppAd.shownTags);
        // With launch ads off the game still hears the ad flow end.
        run("call BxAds.BxAds_ShowAdsOnLaunch 0");
        assertEquals("native_InterstitialHiddenCallback", ShadowBxAds.callbacks.get(ShadowBxAds.callbacks.size() - 1));
    }

    @Test
    public void interstitialForAnEventGoesThroughStartAppThenHeyzap() throws Exception {
        host.launch();
        // Before StartAppInit, the event is reported as hidden at once. After init, it shows the
        // on_win tag and sends showed then hidden, giving three callbacks.
        run("call BxAds.BxAds_ShowInterstitial 2");
        assertEquals(Arrays.asList("native_InterstitialHiddenCallback"), ShadowBxAds.callbacks);
        run("call BxAds.BxAds_StartAppInit dev app");
        run("call BxAds.BxAds_ShowInterstitial 2");
        assertEquals(Arrays.asList("on_win"), StartAppAd.shownTags);
        assertEquals(Arrays.asList("native_InterstitialHiddenCallback", "native_InterstitialShowedCallback", "native_InterstitialHiddenCallback"),
                ShadowBxAds.callbacks);
        // Once Heyzap is started and an account exists, event 3 adds no StartApp tag (the count
        // stays 1) but adds two callbacks (3 to 5).
        run("call BxAds.BxAds_StartHeyzap hz1");
        run("account player@example.com");
        run("call BxAds.BxAds_ShowInterstitial 3");
        assertEquals(1, StartAppAd.shownTags.size());
        assertEquals(5, ShadowBxAds.callbacks.size());
        // Heyzap's hide signs in to Play Games.
        run("call BxAds.BxAds_UnlockAchievement ach1");
        assertTrue(Games.Achievements.unlocked.contains("ach1"));
    }

    @Test
    public void rateAppSetsTheRatedFlagAndClearRatedResetsIt() throws Exception {
        host.launch();
        // The read uses 1 as its default, so a 0 result proves ClearRated wrote 0 rather than
        // leaving the key unset.
        run("call BxAds.BxAds_RateApp");
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("user_rated_app", 0));
        run("call BxAds.BxAds_ClearRated");
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("user_rated_app", 1));
    }

    @Test
    public void playGamesCallsDropEmptyScoresAndSteps() throws Exception {
        host.launch();
        signIn();
        // A score of 0 leaves no entry for lb1, so only the later 50 is recorded.
        run("call BxAds.BxAds_SubmitScore lb1 0");
        assertFalse(Games.Leaderboards.bestScores.containsKey("lb1"));
        run("call BxAds.BxAds_SubmitScore lb1 50");
        run("call BxAds.BxAds_IncrementAchievement ach2 0");
        run("call BxAds.BxAds_IncrementAchievement ach2 2");
        // The leaderboard calls start the matching Games view intents, and ShowPlusOne makes the
        // plus-one button visible.
        run("call BxAds.BxAds_ShowLeaderboard lb1");
        run("call BxAds.BxAds_ShowLeaderboards");
        run("call BxAds.BxAds_ShowPlusOne");
        assertEquals(50L, (long) Games.Leaderboards.bestScores.get("lb1"));
        assertEquals(2, (int) Games.Achievements.steps.get("ach2"));
        assertTrue(started(Games.ACTION_VIEW_LEADERBOARD_SCORES));
        assertTrue(started(Games.ACTION_VIEW_LEADERBOARDS));
        assertEquals(View.VISIBLE, view("plus_one_medium_button").getVisibility());
    }

    @Test
    public void savedBytesAreLoadedBack() throws Exception {
        host.launch();
        // Before sign-in, loading gives a data size of -2.
        run("call BxAds.BxAds_LoadFromCloud");
        assertEquals("-2", run("call BxAds.BxAds_GetCloudDataSize"));
        signIn();
        // Two copies of the slot committed in turn leave a conflict for the save to resolve.
        Snapshot first = Games.Snapshots.open(null, "snapshotTemp", true).await().getSnapshot();
        Snapshot second = Games.Snapshots.open(null, "snapshotTemp", true).await().getSnapshot();
        Games.Snapshots.commitAndClose(null, first, SnapshotMetadataChange.EMPTY_CHANGE);
        Games.Snapshots.commitAndClose(null, second, SnapshotMetadataChange.EMPTY_CHANGE);
        // The save resolves the conflict and reports 0, and the load then gives the five bytes
        // written. The callback list holds only these two entries, so the failed load before
        // sign-in sent no callback.
        run("call BxAds.BxAds_SaveToCloud hello");
        assertEquals("0", run("call BxAds.BxAds_GetSaveOnCloudResult"));
        run("call BxAds.BxAds_LoadFromCloud");
        assertEquals("5", run("call BxAds.BxAds_GetCloudDataSize"));
        assertEquals("hello", run("call BxAds.BxAds_GetCloudData"));
        assertEquals(Arrays.asList("native_SaveOnCloudCompletedCallback result=0", "native_LoadOnCloudCompletedCallback size=5 data=hello"),
                ShadowBxAds.callbacks);
    }

    @Test
    public void saveWithoutPlayServicesGivesMinusTwo() throws Exception {
        // Device setup and app launch are split here so the Play services package can be removed
        // before the activity starts. The save then reports -2.
        host.setUpDevice();
        shadowOf(host.app.getPackageManager()).deletePackage(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE);
        host.launchApp();
        run("call BxAds.BxAds_SaveToCloud hello");
        assertEquals("-2", run("call BxAds.BxAds_GetSaveOnCloudResult"));
    }
}
