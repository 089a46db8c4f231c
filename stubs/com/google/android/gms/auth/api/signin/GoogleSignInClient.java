// Stand-in for Google sign-in and Play Games, which no registry here serves: see README.md.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final int SIGN_IN_REQUIRED = 4;
    private final Context mContext;

    GoogleSignInClient(Context context) {
        mContext = context;
    }

    /**
     * The intent of the sign-in screen, which can't open here.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Only the stored account is given; the real client can sign in anew.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
        if (account == null)
            return Task.forException(new ApiException(SIGN_IN_REQUIRED, "sign-in required"));
        return Task.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.preferences(mContext).edit().clear().apply();
        return Task.forResult(null);
    }
}
