/*
 * Declares the ad operations that the host calls on an advertising plugin, on top of the general
 * ZalreNixPlugin contract; AdvertiseMAX implements it.
 */
package com.ZalreNix.lib.AppLovin;

import com.ZalreNix.lib.ZalreNixPlugin;

public interface AdvertisePlugin extends ZalreNixPlugin {
	
	public void setAdData( String data );
	public void loadBannerAd( int which );
	public void showBannerAd( boolean show );
	public void loadInterstitialAd();
	public void showInterstitialAd();
	public void loadRewardedAd();
	public void playRewardedAd();
	public void loadOffersWallAd();
	public void showOffersWallAd();
	public void loadPromoteAd();
	public void checkConnectState();
}
