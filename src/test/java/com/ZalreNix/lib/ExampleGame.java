/*
 * Runs one game session from start to end. It starts ZalreNixActivity and loads the analytics, ad,
 * Google games and billing plugins through loadPlugin, as an engine would. It then makes one call
 * to each plugin and prints every report the listener receives. Reports arrive through the main
 * looper, so the looper is run after loading and again at the end.
 */
package com.ZalreNix.lib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ZalreNix.lib.Adjust.AnalyticsPlugin;
import com.ZalreNix.lib.AppLovin.AdvertiseMAX;
import com.ZalreNix.lib.GoogleGame.GameLivePlugin;
import com.ZalreNix.lib.store.BillingPlugin;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does a game engine's part, from starting ZalreNixActivity to one call of each plugin,
 * and prints every notification that the game gets. Run it with: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void run() {
        // Granted as an install would grant it, before the activity and plugins start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ZalreNixActivity activity = Robolectric.buildActivity(ZalreNixActivity.class).setup().get();
        activity.setNativeListener((channel, data) -> System.out.println("game got [" + channel + "] " + data));
        // Registers the product with the billing client before BillingPlugin loads and queries its
        // SKUs.
        BillingClient.addProduct("gems_100", "100 Gems", "A pouch of gems", "$0.99");

        AnalyticsPlugin analytics = (AnalyticsPlugin) activity.loadPlugin(AnalyticsPlugin.class.getName(),
                "{\"AppToken\":\"abcdefghijkl\",\"SandboxMode\":true}");
        AdvertiseMAX ads = (AdvertiseMAX) activity.loadPlugin(AdvertiseMAX.class.getName(), "{}");
        ads.setAdData("{\"UnitIDs\":{\"BannerAd\":\"banner-unit\",\"InterstitialAd\":\"inter-unit\",\"RewardedAd\":\"reward-unit\"}}");
        // LoginType 0 waits for signIn rather than opening the sign-in screen at load.
        GameLivePlugin games = (GameLivePlugin) activity.loadPlugin(GameLivePlugin.class.getName(), "{\"LoginType\":0}");
        BillingPlugin billing = (BillingPlugin) activity.loadPlugin(BillingPlugin.class.getName(),
                "{\"SKUs\":[{\"Id\":\"gems_100\",\"Type\":1}]}");
        shadowOf(Looper.getMainLooper()).idle();

        analytics.logEvents("level_up", "[{\"name\":\"level\",\"type\":\"i\",\"value\":3}]", 1);
        ads.loadBannerAd(8);
        games.signIn();
        // The sign-in screen can't open here: answer it as a person who picks an account would.
        Intent signInScreen = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(signInScreen, Activity.RESULT_OK, GoogleSignIn.resultDataFor("player-1", "Player One"));
        // Nothing marks this flow as paid, unlike BillingClient.payNextFlow in BillingPluginTest.
        billing.tryPurchase("gems_100");
        // Runs what is due, so the remaining reports reach the listener before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
