// Stand-in for AppLovin MAX, which no registry here serves: see README.md.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * The stand-in's own base of the full-screen ads: loadAd makes the ad ready; showAd shows it once,
 * from onAdDisplayed to onAdHidden.
 */
abstract class MaxFullscreenAd {
    private final String mAdUnitId;
    private final Context mContext;
    private MaxAd mAd = null;

    MaxFullscreenAd(String adUnitId, Context context) {
        mAdUnitId = adUnitId;
        mContext = context;
    }

    abstract MaxAdListener listener();

    /**
     * What the ad runs between onAdDisplayed and onAdHidden.
     */
    void play(MaxAd ad) {
    }

    public void loadAd() {
        AppLovinSdk.getInstance(mContext).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mAd = new MaxAd();
                listener().onAdLoaded(mAd);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener().onAdLoadFailed(mAdUnitId, new MaxError(errorCode));
            }
        });
    }

    public boolean isReady() {
        return mAd != null;
    }

    public void showAd() {
        final MaxAd ad = mAd;
        mAd = null;
        // Unlike MAX, nothing is shown. onAdDisplayed and onAdHidden follow at once, with no
        // click.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener().onAdDisplayed(ad);
                play(ad);
                listener().onAdHidden(ad);
            }
        });
    }
}
