// Stand-in for the AppLovin SDK, which no registry here serves: see README.md.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * Shows a loaded interstitial: displayed, video began, video ended (fully watched), hidden.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener mDisplayListener = null;
    private AppLovinAdVideoPlaybackListener mVideoListener = null;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        mVideoListener = listener;
    }

    /**
     * Plays no video and ignores clicks. All four callbacks run in one main-looper task, and the
     * ad always counts as fully watched.
     */
    public void showAndRender(final AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mDisplayListener.adDisplayed(ad);
                mVideoListener.videoPlaybackBegan(ad);
                mVideoListener.videoPlaybackEnded(ad, 100, true);
                mDisplayListener.adHidden(ad);
            }
        });
    }
}
