// Stand-in for the AppLovin SDK, which no registry here serves: see README.md.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public interface AppLovinAdViewEventListener {
    void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code);
    void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView);
    void adLeftApplication(AppLovinAd ad, AppLovinAdView adView);
    void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView);
}
