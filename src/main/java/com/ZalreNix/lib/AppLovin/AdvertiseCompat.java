/*
 * Adapts AppLovin banner, interstitial and rewarded-video ads to the host activity and reports
 * each outcome as a JSON string through sendNativeNotify, on the channels Banner@AppLovin,
 * Interstitial@AppLovin and Rewarded@AppLovin. setAdData must run first, because it reads the unit
 * IDs and creates the interstitial dialog and rewarded object, and the interstitial and rewarded
 * load methods return early while those are null. Banner loading creates one view, adds it at the
 * bottom of the activity, and moves it by the stored position index whenever an ad arrives.
 * Interstitials and rewarded videos follow a load-then-show order, with availability reported
 * after each load and again after playback ends.
 */
package com.ZalreNix.lib.AppLovin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ZalreNix.lib.ZalreNixActivity;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseCompat implements AdvertisePlugin
{
    /**
     * Created by the first loadBannerAd call and reused by later calls; it stays null until then.
     */
    private AppLovinAdView mAdView = null;
    
    private AppLovinIncentivizedInterstitial mRewardedVideoAd = null;

    private AppLovinInterstitialAdDialog mInterstitialAd = null;

    /**
     * Holds the last interstitial received by loadInterstitialAd; showInterstitialAd shows nothing
     * while it is null.
     */
    private AppLovinAd 	mCurrentAd = null;

    /**
     * Position index passed to loadBannerAd; setBannerPos maps 0 to 8 to a gravity.
     */
    private int        	mAdBannerPos    = 0;
    private String     	mBannerId       = "";
    private String     	mRewardedId     = "";
    private String     	mInterstitialId = "";
    private String     	mKeyWords       = "";

    /**
     * x holds the display width in pixels and y the banner height in pixels, both set in
     * loadBannerAd and reported in the banner success notification.
     */
    private Point 		mBannerSize = new Point(0, 0);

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
    public boolean handleActivityResult(final int requestCode, final int responseCode, final Intent intent) {
        return false;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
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
    public void setAdData(final String jsonData) {
		try {
			JSONObject jsonConfig = new JSONObject(jsonData);
			// getJSONObject throws when UnitIDs is absent, which leaves all three IDs at their
			// previous values, and optString gives an empty string for any missing ID. The ad
			// objects below are created either way.
			jsonConfig = jsonConfig.getJSONObject("UnitIDs");
			mBannerId       = jsonConfig.optString("BannerAd");
			mRewardedId     = jsonConfig.optString("RewardedAd");
			mInterstitialId = jsonConfig.optString("InterstitialAd");
		} catch (JSONException e) {
			e.printStackTrace();
		}

        Log.d("ccLOG", "AppLovin BannerId " + mBannerId);
        Log.d("ccLOG", "AppLovin RewardedId " + mRewardedId);
        Log.d("ccLOG", "AppLovin InterstitialId " + mInterstitialId);

        // Each call replaces both ad objects, so a rewarded video preloaded on the old instance is
        // not ready on the new one.
        mRewardedVideoAd = AppLovinIncentivizedInterstitial.create(ZalreNixActivity.getInstance().getApplicationContext());
        
		mInterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(ZalreNixActivity.getInstance()), ZalreNixActivity.getInstance());
        mInterstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
			@Override
			public void adDisplayed(final AppLovinAd ad) {
			}

            @Override
            public void adHidden(final AppLovinAd ad) {
            }
        });
        mInterstitialAd.setAdClickListener(new AppLovinAdClickListener() {
			@Override
			public void adClicked(final AppLovinAd ad) {
			}
        });
        mInterstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
			@Override
			public void videoPlaybackBegan(final AppLovinAd ad) {
			}

			@Override
			public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {
		        // Once interstitial playback ends, the ad is reported as no longer available with
		        // available 0.
		        try {
		            JSONObject retValue = new JSONObject();
		            retValue.put("action", "content");
		            retValue.put("available", 0);
		            ZalreNixActivity.getInstance().sendNativeNotify("Interstitial@AppLovin", retValue.toString());
		        } catch (final Exception ex) {
		            ex.printStackTrace();
		        }
			}
		});
    }

    @Override
    public void checkConnectState() {
    }

    @Override
    public void loadBannerAd(final int showPos) {
        // Stored on every call, so a later call with a new index moves the banner when the next ad
        // arrives.
        mAdBannerPos = showPos;
        if (mAdView == null) {
            mAdView = new AppLovinAdView(AppLovinAdSize.BANNER, ZalreNixActivity.getInstance());
            mAdView.setAdLoadListener(new AppLovinAdLoadListener() {
				@Override
				public void adReceived(final AppLovinAd ad) {
					// Each received ad applies the stored position again and reports success with
					// the banner size.
					adDidOkay();
				}

				@Override
				public void failedToReceiveAd(final int errorCode) {
					adDidFailed("Banner failed to load with error code " + errorCode);
                    Log.e("ccLOG", "Banner failed to load with error code " + errorCode);
				}
            });
            mAdView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(final AppLovinAd ad) {
                }

                @Override
                public void adHidden(final AppLovinAd ad) {
                }
            });
            mAdView.setAdClickListener(new AppLovinAdClickListener() {
				@Override 
				public void adClicked(final AppLovinAd ad) {
				}
            });
            mAdView.setAdViewEventListener(new AppLovinAdViewEventListener() {
				@Override
				public void adFailedToDisplay(final AppLovinAd ad, final AppLovinAdView adView, final AppLovinAdViewDisplayErrorCode code) {
			        Log.e("ccLOG", "Banner failed to display with error code " + code);
				}

				@Override
				public void adOpenedFullscreen(final AppLovinAd ad, final AppLovinAdView adView) {
				}

				@Override
				public void adLeftApplication(final AppLovinAd ad, final AppLovinAdView adView) {
				}

				@Override
				public void adClosedFullscreen(final AppLovinAd ad, final AppLovinAdView adView) {
				}
            });

            boolean isTablet = AppLovinSdkUtils.isTablet(ZalreNixActivity.getInstance());
            mAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            mAdView.setBackgroundColor(Color.BLACK);
            WindowManager wm = (WindowManager) ZalreNixActivity.getInstance().getSystemService(Context.WINDOW_SERVICE);
            // getSize fills both coordinates, and y is then replaced by the banner height, 90 dp
            // on tablets or 50 dp otherwise, converted to pixels, so the view spans the full
            // display width.
            wm.getDefaultDisplay().getSize(mBannerSize);
            mBannerSize.y = AppLovinSdkUtils.dpToPx(ZalreNixActivity.getInstance(), isTablet ? 90 : 50);
            // The view is first added at plain bottom gravity; setBannerPos later removes it and
            // adds it again with the gravity for mAdBannerPos.
            ZalreNixActivity.getInstance().addSubView(mBannerSize.x, mBannerSize.y, Gravity.BOTTOM, mAdView);
        }

        // Runs on every call, including the first, so repeated calls request fresh ads into the
        // same view.
        mAdView.loadNextAd();
    }

    @Override
    public void initPlugin(final String jsonData) {
    }

    @Override
    public void flushData() {
    }

    @Override
    public void showBannerAd(final boolean isShow) {
    	// Only toggles visibility; the view must already exist from loadBannerAd.
    	if (isShow) {
			mAdView.setVisibility(View.VISIBLE);
		}	
        else {
			mAdView.setVisibility(View.GONE);
		}
    }

    @Override
    public void loadInterstitialAd() {
		if (mInterstitialAd == null)
			return ;

		// The ad comes from the ad service rather than the dialog. It is kept in mCurrentAd and
		// reported with available 1, or with available 0 when loading fails.
		AppLovinSdk.getInstance(ZalreNixActivity.getInstance().getApplicationContext())
				   .getAdService()
				   .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
				   		@Override
				   		public void adReceived(final AppLovinAd ad) {
                            mCurrentAd = ad;
							try {
					            JSONObject retValue = new JSONObject();
					            retValue.put("action", "content");
					            retValue.put("available", 1);
					            ZalreNixActivity.getInstance().sendNativeNotify("Interstitial@AppLovin", retValue.toString());
					        } catch (final Exception ex) {
					            ex.printStackTrace();
					        }
						}

				   		@Override
				   		public void failedToReceiveAd(final int errorCode) {
							try {
					            JSONObject retValue = new JSONObject();
					            retValue.put("action", "content");
					            retValue.put("available", 0);
					            ZalreNixActivity.getInstance().sendNativeNotify("Interstitial@AppLovin", retValue.toString());
					        } catch (final Exception ex) {
					            ex.printStackTrace();
					        }
						}
		});
    }

	@Override
    public void showInterstitialAd() {
		// Shows the most recently loaded interstitial; mCurrentAd is not cleared here.
		if (mCurrentAd != null)
			mInterstitialAd.showAndRender(mCurrentAd);
    }

    @Override
    public void loadRewardedAd() {
		if (mRewardedVideoAd == null)
			return ;

		// Availability is reported asynchronously, with available 1 on success and available 0 on
		// failure, and the error code is logged on failure.
		mRewardedVideoAd.preload(new AppLovinAdLoadListener() {
			@Override
			public void adReceived(final AppLovinAd ad) {
				try {
		            JSONObject retValue = new JSONObject();
		            retValue.put("action", "content");
		            retValue.put("available", 1);
		            ZalreNixActivity.getInstance().sendNativeNotify("Rewarded@AppLovin", retValue.toString());
		        } catch (final Exception ex) {
		            ex.printStackTrace();
		        }
			}

			@Override
			public void failedToReceiveAd(final int errorCode) {
				try {
		            JSONObject retValue = new JSONObject();
		            retValue.put("action", "content");
		            retValue.put("available", 0);
		            ZalreNixActivity.getInstance().sendNativeNotify("Rewarded@AppLovin", retValue.toString());
		        } catch (final Exception ex) {
		            ex.printStackTrace();
		        }
				Log.e("ccLOG", "AppLovin Rewarded video failed to load with error code " + errorCode);
			}
		});
    }

    @Override
    public void playRewardedAd() {
		// Does nothing unless a preload has finished, so loadRewardedAd must have succeeded first.
		if (mRewardedVideoAd == null || !mRewardedVideoAd.isAdReadyToDisplay())
			return ;

		AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
			@Override
			public void userRewardVerified(final AppLovinAd appLovinAd, final Map map) {
				// The amount arrives as a string that is parsed as a double and truncated, so
				// "2.7" becomes a reward of 2. The result is sent as action play with the currency
				// and amount.
				final String currencyName = (String) map.get("currency");
				final String amountGivenStr = (String) map.get("amount");
				final int rewardAmount = (int) Double.parseDouble(amountGivenStr);
                try {
		            JSONObject retValue = new JSONObject();
		            retValue.put("action", "play");
		            retValue.put("currency", currencyName);
		            retValue.put("amount", rewardAmount);
		            ZalreNixActivity.getInstance().sendNativeNotify("Rewarded@AppLovin", retValue.toString());
		        } catch (final Exception ex) {
		            ex.printStackTrace();
		        }
			}

			@Override
			public void userOverQuota(final AppLovinAd appLovinAd, final Map map) {
				Log.d("ccLOG", "Reward validation request exceeded quota with response: " + map);
			}

			@Override
			public void userRewardRejected(final AppLovinAd appLovinAd, final Map map) {
				Log.d("ccLOG", "Reward validation request was rejected with response: " + map);
			}

			@Override
			public void validationRequestFailed(final AppLovinAd appLovinAd, final int code) {
				Log.d("ccLOG", "Reward validation request failed with error code: " + code);
			}

			@Override
			public void userDeclinedToViewAd(final AppLovinAd appLovinAd) {
				Log.d("ccLOG", "User declined to view ad");
			}
		};

		AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {
			@Override
			public void videoPlaybackBegan(final AppLovinAd ad) {
			}

			// Reports the rewarded ad as used up after playback, whether or not a reward was
			// verified.
			@Override
			public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {
				try {
		            JSONObject retValue = new JSONObject();
		            retValue.put("action", "content");
		            retValue.put("available", 0);
		            ZalreNixActivity.getInstance().sendNativeNotify("Rewarded@AppLovin", retValue.toString());
		        } catch (final Exception ex) {
		            ex.printStackTrace();
		        }
			}
		};

		AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
			@Override
			public void adDisplayed(final AppLovinAd ad) {
			}

			@Override
			public void adHidden(final AppLovinAd ad) {
			}
		};

		AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
			@Override
			public void adClicked(final AppLovinAd ad) {
			}
		};

		mRewardedVideoAd.show(ZalreNixActivity.getInstance(), rewardListener, videoListener, displayListener, clickListener);
    }

    @Override
    public void loadPromoteAd() {
    }

    @Override
    public void loadOffersWallAd() {
    }

    @Override
    public void showOffersWallAd() {
    }

	// Banner notifiers.
    public void adDidOkay() {
        // The banner is moved before the notification is sent, so it is already at its final
        // gravity when result 1 goes out with its width and height in pixels.
        setBannerPos();
        try {
            JSONObject retValue = new JSONObject();
            retValue.put("action", "request");
            retValue.put("result", 1); //success
            retValue.put("width", mBannerSize.x);
            retValue.put("height", mBannerSize.y);
            ZalreNixActivity.getInstance().sendNativeNotify("Banner@AppLovin", retValue.toString());
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends result 0 with msg as the error; the banner view stays where it is.
     */
    public void adDidFailed(final String msg) {
        try {
            JSONObject retValue = new JSONObject();
            retValue.put("action", "request");
            retValue.put("result", 0); //failed
            retValue.put("error", msg);
            ZalreNixActivity.getInstance().sendNativeNotify("Banner@AppLovin", retValue.toString());
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setBannerPos() {
        // Needs the view created by loadBannerAd, and returns without it.
        if (mAdView == null)
            return;

        // Maps the banner position index to a layout gravity.
        int gravity = Gravity.BOTTOM;
        // The indices form a three-by-three grid. 0 to 2 are the bottom row at start, end and
        // center, 3 to 5 the middle row, and 6 to 8 the top row in the same order. Any other index
        // keeps plain BOTTOM.
        switch (mAdBannerPos) {
            case 0:
                gravity = Gravity.START|Gravity.BOTTOM;
                break;

            case 1:
                gravity = Gravity.END|Gravity.BOTTOM;
                break;

            case 2:
                gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                break;

            case 3:
                gravity = Gravity.START|Gravity.CENTER_VERTICAL;
                break;

            case 4:
                gravity = Gravity.END|Gravity.CENTER_VERTICAL;
                break;

            case 5:
                gravity = Gravity.CENTER;
                break;

            case 6:
                gravity = Gravity.START|Gravity.TOP;
                break;

            case 7:
                gravity = Gravity.END|Gravity.TOP;
                break;

            case 8:
                gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                break;

            default:
                break;
        }

        // The gravity is changed by removing the view and adding it again, with the size computed
        // in loadBannerAd.
        ZalreNixActivity.getInstance().removeSubView(mAdView);
        ZalreNixActivity.getInstance().addSubView(mBannerSize.x, mBannerSize.y, gravity, mAdView);
    }
}
