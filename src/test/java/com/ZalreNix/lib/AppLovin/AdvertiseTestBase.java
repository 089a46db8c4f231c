/*
 * Runs the same tests against either AppLovin plugin. Each subclass names its plugin class and the
 * two behaviours in which the plugins differ. Before each test a fresh GameEngine loads the plugin
 * with an empty config and then gives it the three unit IDs. Tests read the plugin's reports per
 * channel through engine.take, which runs the main looper first so the ad callbacks have arrived.
 */
package com.ZalreNix.lib.AppLovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ZalreNix.lib.GameEngine;
import com.applovin.sdk.AppLovinAdService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * The jobs that both AppLovin plugins do, each plugin loaded through ZalreNixActivity as an engine
 * would, on the ad network's stand-in.
 */
public abstract class AdvertiseTestBase {
    static final String UNITS = "{\"UnitIDs\":{\"BannerAd\":\"banner\",\"InterstitialAd\":\"inter\",\"RewardedAd\":\"reward\"}}";
    /**
     * Channels the plugin reports on, one for each kind of ad.
     */
    static final String BANNER = "Banner@AppLovin";
    static final String INTERSTITIAL = "Interstitial@AppLovin";
    static final String REWARDED = "Rewarded@AppLovin";
    /**
     * Reported when an ad becomes ready (available 1), and when it is used up or fails to fill
     * (available 0).
     */
    static final String AVAILABLE = "{\"action\":\"content\",\"available\":1}";
    static final String UNAVAILABLE = "{\"action\":\"content\",\"available\":0}";

    GameEngine engine;
    AdvertisePlugin ads;

    abstract Class<? extends AdvertisePlugin> pluginClass();

    /**
     * What the game gets once the rewarded video has played.
     */
    abstract List<String> rewardedPlayNotifications();

    abstract boolean interstitialEndHidesSystemBars();

    @Before
    public void loadPlugin() {
        engine = new GameEngine();
        ads = engine.load(pluginClass(), "{}");
        ads.setAdData(UNITS);
    }

    @After
    public void fillAgain() {
        // The no-fill switch is static, so it is turned off after every test to keep it from
        // reaching the next one.
        AppLovinAdService.setNoFill(false);
    }

    /**
     * Checks that the banner view still has the BOTTOM gravity it was added with, because its load
     * callback has not run yet. engine.take then runs the main looper, and the params read
     * afterwards hold the loaded size and position.
     */
    private FrameLayout.LayoutParams loadBanner(int position, String expectedReport) {
        ads.loadBannerAd(position);
        View banner = engine.layout().getChildAt(0);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(Collections.singletonList(expectedReport), engine.take(BANNER));
        return (FrameLayout.LayoutParams) banner.getLayoutParams();
    }

    @Test
    public void bannerMovesToItsPositionOnceLoadedAndShowsAndHides() {
        // Position 7 ends at END|TOP with the reported size of 320 by 50.
        FrameLayout.LayoutParams params = loadBanner(7, "{\"action\":\"request\",\"result\":1,\"width\":320,\"height\":50}");
        assertEquals(Gravity.END | Gravity.TOP, params.gravity);
        assertEquals(320, params.width);
        assertEquals(50, params.height);

        View banner = engine.layout().getChildAt(0);
        ads.showBannerAd(false);
        assertEquals(View.GONE, banner.getVisibility());
        ads.showBannerAd(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1000dp-xhdpi")
    public void tabletBannerIsNinetyDpHigh() {
        // At xhdpi one dp is two pixels, so 90dp gives 180, and 1600 is the 800dp width of the
        // qualifiers; position 5 ends at CENTER.
        FrameLayout.LayoutParams params = loadBanner(5, "{\"action\":\"request\",\"result\":1,\"width\":1600,\"height\":180}");
        assertEquals(Gravity.CENTER, params.gravity);
    }

    @Test
    public void interstitialLoadsAndShows() {
        ads.loadInterstitialAd();
        assertEquals(Collections.singletonList(AVAILABLE), engine.take(INTERSTITIAL));
        View decorView = engine.activity.getWindow().getDecorView();
        // Clears the bar flags that onCreate set, so the check below shows only whether the plugin
        // hid the bars again when the interstitial ended.
        decorView.setSystemUiVisibility(0);

        ads.showInterstitialAd();
        assertEquals(Collections.singletonList(UNAVAILABLE), engine.take(INTERSTITIAL));
        assertEquals(interstitialEndHidesSystemBars(), (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void rewardedLoadsAndPlays() {
        ads.loadRewardedAd();
        assertEquals(Collections.singletonList(AVAILABLE), engine.take(REWARDED));
        ads.playRewardedAd();
        assertEquals(rewardedPlayNotifications(), engine.take(REWARDED));
    }

    @Test
    public void nothingShowsBeforeAnAdIsReadyNorAfterTheNetworkHasNoFill() {
        // Called before anything has loaded; the single reports taken below show that neither call
        // reported anything.
        ads.showInterstitialAd();
        ads.playRewardedAd();
        AppLovinAdService.setNoFill(true);
        ads.loadBannerAd(7);
        ads.loadInterstitialAd();
        ads.loadRewardedAd();
        assertEquals(Collections.singletonList("{\"action\":\"request\",\"result\":0,\"error\":\"Banner failed to load with error code 204\"}"), engine.take(BANNER));
        assertEquals(Collections.singletonList(UNAVAILABLE), engine.take(INTERSTITIAL));
        assertEquals(Collections.singletonList(UNAVAILABLE), engine.take(REWARDED));
        // The banner that failed to fill keeps the BOTTOM gravity it was added with.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) engine.layout().getChildAt(0).getLayoutParams()).gravity);

        ads.showInterstitialAd();
        ads.playRewardedAd();
        assertTrue(engine.take(INTERSTITIAL).isEmpty());
        assertTrue(engine.take(REWARDED).isEmpty());
    }
}
