// Stand-in for Google sign-in and Play Games, which no registry here serves: see README.md.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Records each score submitted, by leaderboard.
 */
public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    private static final HashMap<String, List<Long>> SCORES = new HashMap<>();

    LeaderboardsClient() {
    }

    /**
     * Stand-in control: the scores submitted to a leaderboard, oldest first.
     */
    public static List<Long> scoresOf(String leaderboardId) {
        if (!SCORES.containsKey(leaderboardId))
            SCORES.put(leaderboardId, new ArrayList<Long>());
        return SCORES.get(leaderboardId);
    }

    /**
     * Only recorded in memory; the real client sends it to Play Games.
     */
    public void submitScore(String leaderboardId, long score) {
        scoresOf(leaderboardId).add(score);
    }

    /**
     * The intent of the leaderboard's screen, which can't open here.
     */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}
