// Stand-in for AppLovin MAX, which no registry here serves: see README.md.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * A banner view of one ad unit; each loadAd asks the network for a banner.
 */
public class MaxAdView extends FrameLayout {
    private final String mAdUnitId;
    private MaxAdViewAdListener mListener = null;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(AppLovinAdSize.BANNER, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mListener.onAdLoaded(new MaxAd());
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                mListener.onAdLoadFailed(mAdUnitId, new MaxError(errorCode));
            }
        });
    }
}
