/*
 * Checks how GameLivePlugin signs in for each LoginType, and how its leaderboard calls depend on
 * being signed in. The helpers find the sign-in intent that the activity started for a result and
 * answer it through ShadowActivity.receiveResult, as a player would. They then read the plugin's
 * reports on the GoogleGame channel, where result 0 carries the account and result 1 follows a
 * cancelled screen.
 */
package com.ZalreNix.lib.GoogleGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ZalreNix.lib.GameEngine;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameLivePluginTest {
    /**
     * Report for account p1 named Ann, the account that answerSignInScreen gives.
     */
    static final String SIGNED_IN = "{\"action\":\"sign\",\"result\":0,\"user_id\":\"p1\",\"user_name\":\"Ann\"}";
    final GameEngine engine = new GameEngine();

    /**
     * Asserts that the sign-in screen was asked for, and answers it as a person would: with the
     * account p1, or cancelled when data is null.
     */
    private static void answerSignInScreen(GameEngine engine, Intent data) {
        ShadowActivity.IntentForResult screen = shadowOf(engine.activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        assertEquals(9001, screen.requestCode);
        shadowOf(engine.activity).receiveResult(screen.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    private static void signInThroughTheScreen(GameEngine engine) {
        answerSignInScreen(engine, GoogleSignIn.resultDataFor("p1", "Ann"));
        assertEquals(Collections.singletonList(SIGNED_IN), engine.take("GoogleGame"));
    }

    private static void assertNothingHappened(GameEngine engine) {
        assertNull(shadowOf(engine.activity).getNextStartedActivityForResult());
        assertTrue(engine.take("GoogleGame").isEmpty());
    }

    @Test
    public void loginTypeOneSignsInThroughTheScreenAtStart() {
        engine.load(GameLivePlugin.class, "{\"LoginType\":1}");
        signInThroughTheScreen(engine);
    }

    @Test
    public void loginTypeZeroWaitsAndACancelledScreenReportsFailure() {
        GameLivePlugin plugin = engine.load(GameLivePlugin.class, "{\"LoginType\":0}");
        // LoginType 0 opens no screen and reports nothing at load.
        assertNothingHappened(engine);
        plugin.signIn();
        answerSignInScreen(engine, null);
        assertEquals(Collections.singletonList("{\"action\":\"sign\",\"result\":1}"), engine.take("GoogleGame"));
    }

    @Test
    public void loginTypeTwoSignsInSilentlyWithARememberedAccountUntilSignOut() {
        GameLivePlugin plugin = engine.load(GameLivePlugin.class, "{\"LoginType\":2}");
        assertNothingHappened(engine);
        plugin.signIn();
        signInThroughTheScreen(engine);

        // A second engine starts a new activity within the same test, and the account chosen above
        // is still remembered there. LoginType 2 therefore signs in at load without a screen.
        GameEngine restarted = new GameEngine();
        GameLivePlugin silent = restarted.load(GameLivePlugin.class, "{\"LoginType\":2}");
        assertNull(shadowOf(restarted.activity).getNextStartedActivityForResult());
        assertEquals(Collections.singletonList(SIGNED_IN), restarted.take("GoogleGame"));

        // Once signOut has run and the looper has run, the account is forgotten: signIn has to
        // open the screen again, and the test answers it as cancelled.
        silent.signOut();
        GameEngine.idle();
        silent.signIn();
        answerSignInScreen(restarted, null);
    }

    @Test
    public void highScoreReachesTheLeaderboardOnlyWhenSignedIn() {
        // An empty config does not sign in at load, so the first score never reaches board-a.
        GameLivePlugin plugin = engine.load(GameLivePlugin.class, "{}");
        plugin.submitHighScore(900, "board-a");
        assertTrue(LeaderboardsClient.scoresOf("board-a").isEmpty());

        plugin.signIn();
        signInThroughTheScreen(engine);
        plugin.submitHighScore(1200, "board-a");
        assertEquals(Arrays.asList(1200L), LeaderboardsClient.scoresOf("board-a"));
    }

    @Test
    public void leaderboardScreenOpensOnlyWhenSignedIn() {
        GameLivePlugin plugin = engine.load(GameLivePlugin.class, "{}");
        plugin.showLeaderboard("board-b");
        // Opening the leaderboard screen goes through the main looper, so the looper is run before
        // checking for a started activity.
        GameEngine.idle();
        assertNull(shadowOf(engine.activity).getNextStartedActivityForResult());

        plugin.signIn();
        signInThroughTheScreen(engine);
        plugin.showLeaderboard("board-b");
        GameEngine.idle();
        ShadowActivity.IntentForResult screen = shadowOf(engine.activity).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, screen.intent.getAction());
        assertEquals("board-b", screen.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        // The leaderboard screen uses request code 9004, apart from the 9001 of the sign-in
        // screen.
        assertEquals(9004, screen.requestCode);
    }
}
