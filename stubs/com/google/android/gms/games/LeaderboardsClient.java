// Stand-in for Google sign-in and Play Games, which no registry here serves: see README.md.
package com.google.android.gms.games;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }
}
