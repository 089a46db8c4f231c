// Stand-in for AppLovin MAX, which no registry here serves: see README.md.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;

/**
 * A rewarded video, one per ad unit; each play grants REWARD_AMOUNT of REWARD_LABEL.
 */
public class MaxRewardedAd extends MaxFullscreenAd {
    public static final String REWARD_LABEL = "coins";
    public static final int REWARD_AMOUNT = 10;
    private static final HashMap<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private MaxRewardedAdListener mListener = null;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    @Override
    MaxAdListener listener() {
        return mListener;
    }

    @Override
    void play(MaxAd ad) {
        // No video plays, and every showing grants the reward, with started, completed and
        // rewarded called at once.
        mListener.onRewardedVideoStarted(ad);
        mListener.onRewardedVideoCompleted(ad);
        mListener.onUserRewarded(ad, new MaxReward(REWARD_LABEL, REWARD_AMOUNT));
    }
}
