// Stand-in for the AppLovin SDK, which no registry here serves: see README.md.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The network: each request is answered on the main looper with a new ad, or with NO_FILL while
 * a test has switched filling off.
 */
public final class AppLovinAdService {
    private static final int NO_FILL = 204;
    private static boolean sNoFill = false;

    AppLovinAdService() {
    }

    /**
     * Stand-in control for tests: while true, every load fails with NO_FILL.
     */
    public static void setNoFill(boolean noFill) {
        sNoFill = noFill;
    }

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        final boolean noFill = sNoFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill)
                    listener.failedToReceiveAd(NO_FILL);
                else
                    listener.adReceived(new AppLovinAd());
            }
        });
    }
}
