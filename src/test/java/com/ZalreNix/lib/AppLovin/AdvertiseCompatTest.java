/*
 * Runs the shared AppLovin ad tests on AdvertiseCompat.
 */
package com.ZalreNix.lib.AppLovin;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseCompatTest extends AdvertiseTestBase {
    @Override
    Class<? extends AdvertisePlugin> pluginClass() {
        return AdvertiseCompat.class;
    }

    @Override
    List<String> rewardedPlayNotifications() {
        // The play reward comes before the report that the rewarded ad is used up.
        return Arrays.asList("{\"action\":\"play\",\"currency\":\"coins\",\"amount\":10}", UNAVAILABLE);
    }

    @Override
    boolean interstitialEndHidesSystemBars() {
        // Ending an interstitial leaves the system bars as they were.
        return false;
    }
}
