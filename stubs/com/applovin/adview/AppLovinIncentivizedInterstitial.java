// Stand-in for the AppLovin SDK, which no registry here serves: see README.md.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A rewarded video: preload makes it ready; show plays it once and grants REWARD_AMOUNT of
 * REWARD_CURRENCY.
 */
public class AppLovinIncentivizedInterstitial {
    public static final String REWARD_CURRENCY = "coins";
    public static final String REWARD_AMOUNT = "10";
    private final Context mContext;
    private AppLovinAd mAd = null;

    private AppLovinIncentivizedInterstitial(Context context) {
        mContext = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(context);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinSdk.getInstance(mContext).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                mAd = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return mAd != null;
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
            final AppLovinAdVideoPlaybackListener videoListener,
            final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        // Clearing the ready ad keeps isAdReadyToDisplay false until the next preload. The context
        // and click listener are ignored, no video plays, and every callback runs in one
        // main-looper task with the reward always verified.
        final AppLovinAd ad = mAd;
        mAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> reward = new HashMap<>();
                reward.put("currency", REWARD_CURRENCY);
                reward.put("amount", REWARD_AMOUNT);
                displayListener.adDisplayed(ad);
                videoListener.videoPlaybackBegan(ad);
                rewardListener.userRewardVerified(ad, reward);
                videoListener.videoPlaybackEnded(ad, 100, true);
                displayListener.adHidden(ad);
            }
        });
    }
}
