/*
 * The client argument is ignored; each call updates public in-memory fields and prints a line
 * rather than reaching Play Games' servers.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play Games: achievements and leaderboards kept in memory, and the screens of
 * Play Games as intents for Play services' package.
 */
public final class Games {
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    public static final String ACTION_VIEW_LEADERBOARD_SCORES = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SELECT_SNAPSHOT";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final Snapshots Snapshots = new Snapshots();

    public static Intent intent(String action) {
        return new Intent(action).setPackage(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE);
    }

    public static final class AchievementsApi {
        public final Set<String> unlocked = new HashSet<>();
        public final Map<String, Integer> steps = new HashMap<>();

        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
            System.out.println("[Play Games] achievement unlocked: " + id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            Integer current = steps.get(id);
            // Steps add up with no total, so the achievement never unlocks, unlike Play Games.
            steps.put(id, (current == null ? 0 : current) + numSteps);
            System.out.println("[Play Games] achievement " + id + " steps: " + steps.get(id));
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return intent(ACTION_VIEW_ACHIEVEMENTS);
        }
    }

    public static final class LeaderboardsApi {
        public final Map<String, Long> bestScores = new HashMap<>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = bestScores.get(leaderboardId);
            // Keeps only higher scores, though Play Games leaderboards can rank lower scores
            // first.
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
            System.out.println("[Play Games] score " + score + " submitted to " + leaderboardId);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return intent(ACTION_VIEW_LEADERBOARD_SCORES).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return intent(ACTION_VIEW_LEADERBOARDS);
        }
    }
}
