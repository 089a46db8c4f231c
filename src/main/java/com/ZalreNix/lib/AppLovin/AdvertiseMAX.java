/*
 * Wraps the AppLovin MAX SDK behind the AdvertisePlugin interface, so the host activity can load
 * and show banner, interstitial and rewarded ads and hear about their state. setAdData must run
 * first, because it fills the three unit IDs and each load method returns without doing anything
 * while its ID is empty. Each ad object is built on its first successful load call, wired to a
 * listener, and reused on later loads. Listeners report back through
 * ZalreNixActivity.sendNativeNotify as small JSON strings on the channels "Banner@AppLovin",
 * "Interstitial@AppLovin" and "Rewarded@AppLovin". The lifecycle, offer-wall and promote hooks are
 * empty.
 */
package com.ZalreNix.lib.AppLovin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ZalreNix.lib.ZalreNixActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseMAX implements AdvertisePlugin {

	/**
	 * Built lazily by loadBannerAd and kept for the plugin's life; it stays null until a banner is
	 * requested with a non-empty ID.
	 */
	private MaxAdView mAdView = null;
	private MaxRewardedAd mRewardedVideoAd = null;
	private MaxInterstitialAd mInterstitialAd = null;
	
	/**
	 * Position index from the last loadBannerAd call; setBannerPos maps 0 to 8 onto gravities, and
	 * any other value falls back to plain bottom gravity.
	 */
	private int mAdBannerPos = 0;

	/**
	 * Empty until setAdData finds the key; an empty ID makes the matching load method return
	 * without creating an ad object.
	 */
	private String mBannerId = "";
	private String mRewardedId = "";
	private String mInterstitialId = "";
	
	/**
	 * Holds the display width in pixels and the fixed banner height set in loadBannerAd; both are
	 * reused to re-add the view and are reported in the load notification.
	 */
	private Point mBannerSize = new Point(0,0);

	@Override
	public void setAdData(String data) {
		// Expects input shaped like
		// {"UnitIDs":{"BannerAd":...,"RewardedAd":...,"InterstitialAd":...}}. A missing "UnitIDs"
		// object throws and leaves all three IDs unchanged, while a single missing key gives an
		// empty string from optString, which disables only that ad type.
		try {
			JSONObject jsonData = new JSONObject(data);
			JSONObject jsonObject = jsonData.getJSONObject("UnitIDs");
			
			mBannerId = jsonObject.optString("BannerAd");
			mRewardedId = jsonObject.optString("RewardedAd");
			mInterstitialId = jsonObject.optString("InterstitialAd");
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		Log.d("ccLOG","AppLovin BannerId " + mBannerId);
		Log.d("ccLOG","AppLovin RewardedId " + mRewardedId);
		Log.d("ccLOG","AppLovin InterstitialId " + mInterstitialId);
	}

	@Override
	public void initPlugin(String data) {
	}

	@Override
	public void flushData() {
		
	}

	@Override
	public void loadBannerAd(int which) {
		// Stored before the null check, so a repeat call can change where the next successful load
		// places the banner.
		mAdBannerPos = which;
		
		if(mAdView == null)
		{
			if(mBannerId.equals("")) {
				return;
			}
			
			mAdView = new MaxAdView( mBannerId, ZalreNixActivity.getInstance() );
			
			mAdView.setListener(new MaxAdViewAdListener() {
				@Override
				public void onAdLoaded(MaxAd ad) {
					// A successful load goes through adDidOkay, which moves the view to the stored
					// position and reports its size.
					adDidOkay();
				}
				@Override
				public void onAdDisplayed(MaxAd ad) {
				}
				@Override
				public void onAdHidden(MaxAd ad) {
				}
				@Override
				public void onAdClicked(MaxAd ad) {
				}
				
				@Override
				public void onAdCollapsed(MaxAd ad) {
				}
				
				@Override
				public void onAdExpanded(MaxAd ad) {
				}
				
				
				@Override
				public void onAdLoadFailed(String adUnitId, MaxError error) {
					// The failure reaches the host as a result-0 request message that carries the
					// error code text.
					adDidFailed("Banner failed to load with error code " + error.getCode());
					Log.e("ccLOG","Banner failed to load with error code " + error.getCode());
				}
				
				@Override
				public void onAdDisplayFailed(MaxAd ad, MaxError error) {
					Log.e("ccLOG","Banner failed to display with error code " + error.getCode());
				}
				
			});
			
			// Banner height is 90 dp on tablets and 50 dp otherwise, converted to pixels for the
			// screen density.
			boolean isTablet = AppLovinSdkUtils.isTablet(ZalreNixActivity.getInstance());
	        int heightPx = AppLovinSdkUtils.dpToPx( ZalreNixActivity.getInstance(), isTablet ? 90 : 50 );
	        
	        FrameLayout.LayoutParams defaultLayoutParams = new FrameLayout.LayoutParams(
	        		FrameLayout.LayoutParams.WRAP_CONTENT, 
	        		FrameLayout.LayoutParams.WRAP_CONTENT);
	        
	        mAdView.setLayoutParams(defaultLayoutParams);
	        mAdView.setBackgroundColor(Color.BLACK);
	        
		    WindowManager wm = (WindowManager) ZalreNixActivity.getInstance().getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();
		    // getSize fills the shared point with the full display size, then the height is
		    // overwritten, so the point describes a full-width banner strip.
		    display.getSize(mBannerSize);

		    mBannerSize.y = heightPx;

	        // The first placement is at the bottom; once an ad loads, setBannerPos replaces it
	        // with the gravity chosen by mAdBannerPos.
	        ZalreNixActivity.getInstance().addSubView(mBannerSize.x,mBannerSize.y,Gravity.BOTTOM, mAdView);
		}
		
		// Runs on every call, so a second loadBannerAd requests a new ad for the existing view
		// instead of creating another one.
		mAdView.loadAd();
	}

	 // Re-adds the banner view with the gravity for the requested position index.
	 private void setBannerPos()
	 {
		 if(mAdView != null) {
			int bannerPos = Gravity.BOTTOM;
			// Example: index 7 gives TOP|END, which puts the banner in the top-right corner in
			// left-to-right layouts.
			switch (mAdBannerPos) {
			case 0:
				bannerPos = Gravity.BOTTOM|Gravity.START;
				break;
			case 1:
				bannerPos = Gravity.BOTTOM|Gravity.END;
				break;
			case 2:
				bannerPos = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
				break;
			case 3:
				bannerPos = Gravity.CENTER_VERTICAL|Gravity.START;
				break;
			case 4:
				bannerPos = Gravity.CENTER_VERTICAL|Gravity.END;
				break;
			case 5:
				bannerPos = Gravity.CENTER;
				break;
			case 6:
				bannerPos = Gravity.TOP|Gravity.START;
				break;
			case 7:
				bannerPos = Gravity.TOP|Gravity.END;
				break;
			case 8:
				bannerPos = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
				break;
			}
			
			// Removing the view before adding it keeps the same view from being attached twice
			// when a banner loads again.
			ZalreNixActivity.getInstance().removeSubView(mAdView);
			ZalreNixActivity.getInstance().addSubView(mBannerSize.x,mBannerSize.y,bannerPos,mAdView);
		}
	 }
	
	@Override
	public void showBannerAd(boolean show) {
		if( mAdView == null )
			return;
		// GONE rather than INVISIBLE, so the hidden banner takes no layout space.
		if( show )
			mAdView.setVisibility( View.VISIBLE );
		else
			mAdView.setVisibility( View.GONE );
	}

	@Override
	public void loadInterstitialAd()	{
		if(mInterstitialAd == null)
		{
			if(mInterstitialId.equals("")) {
				return;
			}
		    
			mInterstitialAd = new MaxInterstitialAd( mInterstitialId, ZalreNixActivity.getInstance() );
			// The listener turns SDK events into "available" flags: 1 after a load, and 0 after a
			// load failure, a display failure or a dismissal, when no ad is ready to show.
			mInterstitialAd.setListener( new MaxAdListener()
			{
				@Override
				public void onAdLoaded(MaxAd ad) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put( "action", "content" );
						jsonObject.put( "available", 1 );
						ZalreNixActivity.getInstance().sendNativeNotify( "Interstitial@AppLovin", jsonObject.toString() );
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onAdLoadFailed(String adUnitId, MaxError error) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put( "action", "content" );
						jsonObject.put( "available", 0 );
						ZalreNixActivity.getInstance().sendNativeNotify( "Interstitial@AppLovin", jsonObject.toString() );
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onAdDisplayFailed(MaxAd ad, MaxError error) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put( "action", "content" );
						jsonObject.put( "available", 0 );
						ZalreNixActivity.getInstance().sendNativeNotify( "Interstitial@AppLovin", jsonObject.toString() );
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onAdClicked(MaxAd ad) {
				}
				
				@Override
				public void onAdDisplayed(MaxAd ad) {
				}
				
				@Override
				public void onAdHidden(MaxAd ad) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put( "action", "content" );
						jsonObject.put( "available", 0 );
						ZalreNixActivity.getInstance().sendNativeNotify( "Interstitial@AppLovin", jsonObject.toString() );
						// Runs after the notification once the full-screen ad closes, and is
						// skipped if building the JSON throws.
						ZalreNixActivity.getInstance().hideDecorView();
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
			});
		}

		// As with the banner, this runs on every call against the one reused instance.
		mInterstitialAd.loadAd();
	}
	
	@Override
	public void showInterstitialAd() {
		// Showing is skipped when nothing has been created or the ad is not ready yet, and no
		// notification is sent in that case.
		if ( mInterstitialAd == null || ! mInterstitialAd.isReady() ) {
			return;
		}
		mInterstitialAd.showAd();
	}

	@Override
	public void loadOffersWallAd() {
		
	}

	@Override
	public void showOffersWallAd() {

	}

	@Override
	public void loadPromoteAd() {

	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {

	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public String getCategory() {
		return "Advertise";
	}

	@Override
	public String getTypeName() {
		return "AppLovin";
	}

	@Override
	public boolean handleActivityResult( int requestCode, int resultCode, Intent data ) {
		return false;
	}
	

	@Override
	public void loadRewardedAd(){
	  if(mRewardedVideoAd == null) {
		  if(mRewardedId.equals("")) {
				return;
		  }
		  
		  // The listener below is attached only on the first call, because after that this field
		  // is non-null and the block is skipped.
		  mRewardedVideoAd = MaxRewardedAd.getInstance( mRewardedId, ZalreNixActivity.getInstance() );

		  mRewardedVideoAd.setListener( new MaxRewardedAdListener()
	        {	
				@Override
				public void onAdLoaded(MaxAd ad) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put( "action", "content" );
						jsonObject.put( "available", 1 );
						ZalreNixActivity.getInstance().sendNativeNotify( "Rewarded@AppLovin", jsonObject.toString() );
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onAdLoadFailed(String adUnitId, MaxError error) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put( "action", "content" );
						jsonObject.put( "available", 0 );
						ZalreNixActivity.getInstance().sendNativeNotify( "Rewarded@AppLovin", jsonObject.toString() );
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onAdDisplayFailed(MaxAd ad, MaxError error) {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put( "action", "content" );
						jsonObject.put( "available", 0 );
						ZalreNixActivity.getInstance().sendNativeNotify( "Rewarded@AppLovin", jsonObject.toString() );
					} catch ( Exception e ) {
						e.printStackTrace();
					}
					Log.e("ccLOG","AppLovin Rewarded video failed to load with error code " + error.getCode());
				}
				
				@Override
				public void onAdClicked(MaxAd ad) {
				}
				
				@Override
				public void onAdDisplayed(MaxAd ad) {
				}
				
				@Override
				public void onAdHidden(MaxAd ad) {
					// Unlike the interstitial, dismissal sends no availability message here;
					// onRewardedVideoCompleted sends the 0 instead.
					ZalreNixActivity.getInstance().hideDecorView();
				}
				
				@Override
				public void onRewardedVideoStarted(MaxAd ad) {
				}
				
				@Override
				public void onRewardedVideoCompleted(MaxAd ad) {
					// Completion reports available 0; the reward itself arrives separately through
					// onUserRewarded.
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put( "action", "content" );
						jsonObject.put( "available", 0 );
						ZalreNixActivity.getInstance().sendNativeNotify( "Rewarded@AppLovin", jsonObject.toString() );
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				@Override
				public void onUserRewarded(MaxAd ad, MaxReward reward) {
					try {
						JSONObject jsonObject = new JSONObject();
						// "play" messages carry the reward label and amount from the SDK, apart
						// from the "content" availability messages on the same channel.
						jsonObject.put( "action", "play" );
						jsonObject.put( "currency", reward.getLabel() );
						jsonObject.put( "amount", reward.getAmount() );
						ZalreNixActivity.getInstance().sendNativeNotify( "Rewarded@AppLovin", jsonObject.toString() );
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
	        });
		  }
		  
		  if(mRewardedVideoAd != null) {
			  mRewardedVideoAd.loadAd();
		  } 
	}
	
	@Override
	public void playRewardedAd(){
		// As with the interstitial, nothing happens and nothing is reported unless a created ad is
		// ready.
		if(mRewardedVideoAd != null && mRewardedVideoAd.isReady() ){
			mRewardedVideoAd.showAd();
		}
	}
	
	
	@Override
	public void checkConnectState() {
		
	}

	//------------------------- helper functions ------------------------
	
	private void adDidOkay()
	{
		// Re-adds the view at the chosen gravity first, then reports result 1 with the pixel size
		// stored in mBannerSize.
		setBannerPos();
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put( "action", "request" );
			jsonObject.put( "result", 1 );
			jsonObject.put( "width", mBannerSize.x);
			jsonObject.put( "height", mBannerSize.y);
			ZalreNixActivity.getInstance().sendNativeNotify( "Banner@AppLovin", jsonObject.toString() );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Called only from the banner load-failure callback; the host receives result 0 plus the
	 * message text instead of a size.
	 */
	private void adDidFailed( final String message )
	{
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put( "action", "request" );
			jsonObject.put( "result", 0 );
			jsonObject.put( "error", message );
			ZalreNixActivity.getInstance().sendNativeNotify( "Banner@AppLovin", jsonObject.toString() );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
