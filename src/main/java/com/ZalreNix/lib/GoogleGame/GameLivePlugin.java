/*
 * Connects the host activity to Google Play Games sign-in and leaderboards, and reports sign-in
 * outcomes to the game layer as JSON through sendNativeNotify under the "GoogleGame" name.
 * initPlugin must run first, because it builds the sign-in client that every later call uses, and
 * depending on the LoginType value it may start signIn at once. signIn tries a silent sign-in when
 * an account is cached; otherwise it launches the interactive intent, whose result comes back
 * through handleActivityResult. Both paths end in onSignInSucceeded or onSignInFailed. The
 * mIsSignIn and mIsSigning flags guard against repeated or concurrent sign-in, and leaderboard
 * calls act only after a successful sign-in has created the leaderboards client.
 */
package com.ZalreNix.lib.GoogleGame;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ZalreNix.lib.ZalreNixActivity;
import com.ZalreNix.lib.ZalreNixPlugin;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLivePlugin implements ZalreNixPlugin {
    /**
     * Request code attached to the interactive sign-in intent, so that handleActivityResult can
     * recognise its result.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code for the leaderboard screen; handleActivityResult does not act on it.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private GoogleSignInClient mGoogleSignInClient = null;
    private GoogleSignInAccount mSignedInAccount = null;
    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;
    private boolean mDebugLog = false;
    /**
     * Set only in onSignInSucceeded and cleared only by a successful signOut; through isSignedIn
     * it gates signIn, signOut and the leaderboard calls.
     */
    private boolean mIsSignIn = false;//是否成功登录
    /**
     * True from the start of signIn until a silent attempt completes or the sign-in intent result
     * arrives, which blocks a second attempt from starting meanwhile.
     */
    private boolean mIsSigning = false;


    public GameLivePlugin() {
    }

    @Override
    public void initPlugin(String data) {
        // Games sign-in options extended with id and profile, so the success callback can report
        // the account id and display name.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.
                Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).
                requestId().requestProfile().build();
        mGoogleSignInClient = GoogleSignIn.getClient(ZalreNixActivity.getInstance(), signInOptions);
        // Stays 0 when data is not valid JSON or has no LoginType, because optInt falls back to 0;
        // in that case no sign-in starts at startup.
        int loginType = 0;
        try {
            JSONObject jsData = new JSONObject(data);
            loginType = jsData.optInt("LoginType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (loginType) {
            case 0:      // no sign-in at startup
                break;
            case 1:      // sign in right away
                signIn();
                break;
            // When no account is cached, nothing happens, so this mode never shows the sign-in UI
            // at launch.
            case 2: {    // sign in only when an account is cached
                GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(ZalreNixActivity.getInstance());
                if (signInAccount != null)
                    signIn();
            }
            break;
        }
    }

    @Override
    public String getTypeName() {
        return "GoogleGame";
    }

    /**
     * Reads the sign-in result from the returned intent; getResult throws ApiException on failure,
     * which routes to onSignInFailed. mIsSigning is cleared either way. Returns true for every
     * request code, including codes this plugin did not start.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                mSignedInAccount = result.getResult(ApiException.class);
                onSignInSucceeded();
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                if (message != null && !message.isEmpty()) {
                    Log.d("ccLOG", "GoogleGame.handleActivityResult Failed: " + message);
                }
                onSignInFailed();
            }
            mIsSigning = false;
        }
        return true;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void flushData() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
    @Override
    public String getCategory() {
        return "GameLive";
    }

    /**
     * Does nothing when already signed in or while an attempt is pending. With a cached account it
     * runs silentSignIn and handles completion on the activity; otherwise it starts the sign-in UI
     * under RC_SIGN_IN and leaves mIsSigning set until handleActivityResult runs.
     */
    public void signIn() {
        if (mIsSignIn || mIsSigning) return;
        mIsSigning = true;
        if (GoogleSignIn.getLastSignedInAccount(ZalreNixActivity.getInstance()) != null) {
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(ZalreNixActivity.getInstance(),
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                mSignedInAccount = task.getResult();
                                onSignInSucceeded();
                            } else {
                                onSignInFailed();
                            }
                            mIsSigning = false;
                        }
                    });
        } else {
            ZalreNixActivity.getInstance().startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    /**
     * Acts only when signed in. State is cleared only in the completion callback on success, so
     * isSignedIn keeps returning true until then; a failed sign-out only logs.
     */
    public void signOut() {
        if (!mIsSignIn)
            return;
        mGoogleSignInClient.signOut().addOnCompleteListener(ZalreNixActivity.getInstance(),
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            mIsSignIn = false;
                            mSignedInAccount = null;
                        } else {
                            Log.d("ccLOG", "signOut() failed!");
                        }
                    }
                });
    }


    /**
     * When not signed in, the score is only logged and not sent. The call needs
     * mLeaderboardsClient, which only onSignInSucceeded creates.
     */
    public void submitHighScore(long score, String leaderboardId) {
        Log.d("ccLOG", "submitHighScore " + leaderboardId + " Score " + score);
        Log.d("ccLOG", "submitHighScore " + leaderboardId);

        if (isSignedIn()) {
            Log.d("ccLOG", "Games.Leaderboards.submitScore");
            mLeaderboardsClient.submitScore(leaderboardId, score);
        }
    }

    /**
     * The leaderboard intent is fetched asynchronously and launched only if that task succeeds; a
     * failed task is dropped without any callback.
     */
    public void showLeaderboard(String leaderboardId) {
        Log.d("ccLOG", "showLeaderboard " + leaderboardId);
        if (isSignedIn()) {
            mLeaderboardsClient.getLeaderboardIntent(leaderboardId).addOnCompleteListener(ZalreNixActivity.getInstance(),
                    new OnCompleteListener<Intent>() {
                        @Override
                        public void onComplete(Task<Intent> task) {
                            if (task.isSuccessful())
                                ZalreNixActivity.getInstance().startActivityForResult(task.getResult(), RC_LEADERBOARD_UI);
                        }
                    });
        }
    }

    protected void showAlert(String message) {

    }

    protected void showAlert(String title, String message) {

    }

    protected boolean isSignedIn() {
        return mIsSignIn;
    }

    protected void enableDebugLog(boolean enabled) {

    }

    /**
     * Sends {"action":"sign","result":1} to the game layer and leaves the flags unchanged, so
     * signIn can be tried again.
     */
    public void onSignInFailed() {
        Log.d("ccLOG", "onSignInFailed");
        try {
            JSONObject callbackData = new JSONObject();
            callbackData.put("action", "sign");
            callbackData.put("result", 1);
            ZalreNixActivity.getInstance().sendNativeNotify("GoogleGame", callbackData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after mSignedInAccount is set, because both Games clients and the callback data are
     * built from it. Sends result 0 with user_id and user_name, which pairs with result 1 from
     * onSignInFailed.
     */
    public void onSignInSucceeded() {
        Log.d("ccLOG", "onSignInSucceeded");
        mIsSignIn = true;
        mAchievementsClient = Games.getAchievementsClient(ZalreNixActivity.getInstance(), mSignedInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(ZalreNixActivity.getInstance(), mSignedInAccount);
        try {
            JSONObject callbackData = new JSONObject();
            callbackData.put("action", "sign");
            callbackData.put("result", 0);
            callbackData.put("user_id", mSignedInAccount.getId());
            callbackData.put("user_name", mSignedInAccount.getDisplayName());
            ZalreNixActivity.getInstance().sendNativeNotify("GoogleGame", callbackData.toString());
            Log.d("ccLOG", "UserId [" + mSignedInAccount.getId() + "] UserName [" + mSignedInAccount.getDisplayName() + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getInvitationId() {
        return "";
    }
}
