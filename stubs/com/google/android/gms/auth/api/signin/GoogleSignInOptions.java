// Stand-in for Google sign-in and Play Games, which no registry here serves: see README.md.
package com.google.android.gms.auth.api.signin;

/**
 * The stand-in always gives the account's id and display name, so the options hold nothing.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        /**
         * Unlike the real Builder, this ignores the options given.
         */
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestId() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
