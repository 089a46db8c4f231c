/*
 * Runs the shared AppLovin ad tests on AdvertiseMAX, and adds a check of a config that has no unit
 * IDs.
 */
package com.ZalreNix.lib.AppLovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseMAXTest extends AdvertiseTestBase {
    @Override
    Class<? extends AdvertisePlugin> pluginClass() {
        return AdvertiseMAX.class;
    }

    @Override
    List<String> rewardedPlayNotifications() {
        // MAX reports the used-up ad before the play reward, the reverse of AdvertiseCompat.
        return Arrays.asList(UNAVAILABLE, "{\"action\":\"play\",\"currency\":\"coins\",\"amount\":10}");
    }

    @Override
    boolean interstitialEndHidesSystemBars() {
        return true;
    }

    @Test
    public void emptyUnitIdsCreateNothing() {
        // Loaded next to the base class's plugin, which requested nothing. With an empty UnitIDs
        // object no ad loads, no view joins the layout and no channel gets a report.
        AdvertisePlugin noUnits = engine.load(AdvertiseMAX.class, "{}");
        noUnits.setAdData("{\"UnitIDs\":{}}");
        noUnits.loadBannerAd(0);
        noUnits.loadInterstitialAd();
        noUnits.loadRewardedAd();
        assertEquals(0, engine.layout().getChildCount());
        assertTrue(engine.take(BANNER).isEmpty());
        assertTrue(engine.take(INTERSTITIAL).isEmpty());
        assertTrue(engine.take(REWARDED).isEmpty());
    }
}
