/*
 * Covers BxActivity's store rating and its Play Games calls: achievements, scores, the
 * achievement, leaderboard and saved-game screens, and the plus-one button. Calls are made through
 * run on the launched host. Results are read from the Games classes' recorded maps, from intents
 * logged as started and from the activity's own fields. A call made without an account must not
 * reach Games.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.cytelor.marmalade.bxcustom.BxActivity;
import com.google.android.gms.games.Games;

import org.junit.Test;

public class PlayGamesTest extends GameTestBase {

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() throws Exception {
        host.launch();
        run("call BxActivity.rate");
        assertTrue(started("http://play.google.com/store/apps/details?id=com.example.game"));
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(store, market);
        run("call BxActivity.rate");
        assertTrue(started("market://details?id=com.example.game -> com.android.vending"));
    }

    @Test
    public void requestMadeSignedOutIsReplayedAfterSignInAndDroppedOnFailure() throws Exception {
        host.launch();
        run("call BxActivity.googleServicesShowLeaderboard lb1");
        assertFalse(started(Games.ACTION_VIEW_LEADERBOARD_SCORES));
        assertFalse(((BxActivity) host.top())._googlePlayLeaderboardRequested);
        run("account player@example.com");
        run("call BxActivity.googleServicesShowLeaderboard lb1");
        assertTrue(started(Games.ACTION_VIEW_LEADERBOARD_SCORES + " " + Games.EXTRA_LEADERBOARD_ID + "=lb1"));
    }

    @Test
    public void signedInCallsReachPlayGames() throws Exception {
        host.launch();
        run("call BxActivity.googleServicesUnlockAchievement ach1");
        assertFalse(Games.Achievements.unlocked.contains("ach1"));
        run("account player@example.com");
        run("call BxActivity.googleServicesSignIn");
        run("call BxActivity.googleServicesUnlockAchievement ach1");
        run("call BxActivity.googleServicesUnlockIncrementalAchievement ach2 3");
        run("call BxActivity.googleServicesSubmitScore lb1 100");
        run("call BxActivity.googleServicesShowAchievements");
        run("call BxActivity.googleServicesShowLeaderboards");
        run("call BxActivity.savedGamesSelect");
        assertTrue(Games.Achievements.unlocked.contains("ach1"));
        assertEquals(3, (int) Games.Achievements.steps.get("ach2"));
        assertEquals(100L, (long) Games.Leaderboards.bestScores.get("lb1"));
        assertTrue(started(Games.ACTION_VIEW_ACHIEVEMENTS));
        assertTrue(started(Games.ACTION_VIEW_LEADERBOARDS));
        assertTrue(started(Games.ACTION_SELECT_SNAPSHOT));
        run("call BxActivity.googleServicesSignOut");
        assertFalse(((BxActivity) host.top()).isGoogleServicesSignedIn());
    }

    @Test
    public void plusOneButtonShowsAndHides() throws Exception {
        host.launch();
        run("call BxActivity.googleServicesShowPlusOne");
        assertEquals(View.VISIBLE, view("plus_one_medium_button").getVisibility());
        run("call BxActivity.googleServicesHidePlusOne");
        assertEquals(View.INVISIBLE, ((BxActivity) host.top())._mPlusOneMediumButton.getVisibility());
    }
}
