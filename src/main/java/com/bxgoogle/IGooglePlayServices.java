/*
 * Lists the Play Games operations the engine side calls on the host activity: sign-in state,
 * achievements, leaderboards, the +1 button, saved-game selection and the API client.
 */
package com.bxgoogle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The Play Games calls that the game's activity offers to the engine extensions.
 */
public interface IGooglePlayServices {
    boolean isGoogleServicesSignedIn();

    void googleServicesSignIn();

    void googleServicesSignOut();

    void googleServicesUnlockAchievement(String achId);

    /**
     * Takes a long, wider than the int score BxAds passes on.
     */
    void googleServicesSubmitScore(String leaderboardId, long score);

    void googleServicesShowAchievements();

    void googleServicesShowLeaderboards();

    void googleServicesShowLeaderboard(String leaderboardId);

    void googleServicesShowPlusOne();

    void googleServicesHidePlusOne();

    /**
     * n is the step added to the incremental achievement.
     */
    void googleServicesUnlockIncrementalAchievement(String achId, int n);

    void savedGamesSelect();

    GoogleApiClient getGoogleApiClient();
}
