// Stand-in for Google sign-in and Play Games, which no registry here serves: see README.md.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Remembers the last signed-in account in the app's preferences, so that a restart keeps it.
 */
public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final String EXTRA_ID = "signin.id";
    private static final String EXTRA_DISPLAY_NAME = "signin.displayName";
    private static Context sContext = null;

    private GoogleSignIn() {
    }

    /**
     * Stand-in control: the result data of the sign-in screen when the person chooses this account.
     */
    public static Intent resultDataFor(String id, String displayName) {
        return new Intent().putExtra(EXTRA_ID, id).putExtra(EXTRA_DISPLAY_NAME, displayName);
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        sContext = activity.getApplicationContext();
        return new GoogleSignInClient(sContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = preferences(context);
        String id = prefs.getString(EXTRA_ID, null);
        return id == null ? null : new GoogleSignInAccount(id, prefs.getString(EXTRA_DISPLAY_NAME, ""));
    }

    /**
     * Unlike Google sign-in, the account comes from the extras that resultDataFor sets. Without
     * them, this fails as a cancelled sign-in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID))
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_DISPLAY_NAME));
        preferences(sContext).edit().putString(EXTRA_ID, account.getId())
                .putString(EXTRA_DISPLAY_NAME, account.getDisplayName()).apply();
        return Task.forResult(account);
    }
}
