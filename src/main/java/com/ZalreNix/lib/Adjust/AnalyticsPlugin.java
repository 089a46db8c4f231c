/*
 * Connects the host activity's plugin lifecycle to the Adjust SDK. initPlugin reads an app token
 * and a sandbox flag from JSON and starts the SDK once, and onResume and onPause forward to
 * Adjust. logEvents and tracePurchase build Adjust events and send them, with the parameters for
 * logEvents arriving as a JSON array that is turned into strings.
 */
package com.ZalreNix.lib.Adjust;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ZalreNix.lib.ZalreNixActivity;
import com.ZalreNix.lib.ZalreNixPlugin;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsPlugin implements ZalreNixPlugin {
	private boolean	   mSdkInitialized = false ;
	private String     mAppToken       = "";

	@Override
	public void onResume() {
		Adjust.onResume();
	}

	@Override
	public void onPause() {
		Adjust.onPause();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean handleActivityResult(final int requestCode, final int responseCode,
		final Intent intent) {
		return false;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
	}

	@Override
	public String getCategory() {
		return "Analytics";
	}

	@Override
	public String getTypeName() {
		return "Adjust";
	}

	@Override
	public void initPlugin(final String jsonData) {
		// The flag is set only after a successful start, so a call that returned early because the
		// token was empty can be retried later.
		if (mSdkInitialized) {
			return ;
		}

		String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		try {
			// If jsonData does not parse, the token keeps its previous value and the environment
			// stays production; for example, {"AppToken":"abc","SandboxMode":true} selects the
			// sandbox.
			JSONObject jsonConfig = new JSONObject(jsonData);
			mAppToken = jsonConfig.optString("AppToken");
			boolean sandboxMode = jsonConfig.optBoolean("SandboxMode", false);
			environment = sandboxMode ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (mAppToken.equals(""))
			return ;

		AdjustConfig config = new AdjustConfig(ZalreNixActivity.getInstance(), mAppToken, environment);

		Adjust.onCreate(config);
		mSdkInitialized = true;
	}

	@Override
	public void flushData() {
		Log.d("ccLOG", "AdjustAnalytics ended.");
	}

	public void logEvents(final String eventName, final String customChannel, final double count) {
		AdjustEvent event = new AdjustEvent(eventName);
		try {
			// An entry such as {"name":"level","type":"i","value":3} adds level=3. The type d, i,
			// l or s picks how value is read, any other type leaves the value empty, and entries
			// with no name are skipped.
			JSONArray jsonAry = new JSONArray(customChannel);
			for (int i=0; i<jsonAry.length(); ++i) {
				JSONObject jsonObject = jsonAry.getJSONObject(i);
				String key = jsonObject.optString("name", "");
				if (key.equals(""))
					continue;

				// getString throws when type is missing, which ends the loop, but the event is
				// still tracked with the parameters added so far.
				String type = jsonObject.getString("type");
				String value = "";
				if (type.equals("d"))
					value += jsonObject.optDouble("value", 0);
				else if (type.equals("i"))
					value += jsonObject.optInt("value", 0);
				else if (type.equals("l"))
					value += jsonObject.optLong("value", 0);
				else if (type.equals("s"))
					value += jsonObject.optString("value", "");

				event.addPartnerParameter(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Adjust.trackEvent(event);
	}

	public void tracePurchase(final String orderId, final String productId, final String price, final float priceNumber) {
		AdjustEvent event = new AdjustEvent(orderId);
		// Revenue is always recorded in USD from priceNumber; the price string is not read here.
		event.setRevenue(priceNumber, "USD");
		event.setOrderId(productId);
		Adjust.trackEvent(event);
	}
}
