/*
 * Wraps the Play Billing client for in-app purchases and reports product queries and purchase
 * outcomes to the game layer as JSON via sendNativeNotify under "GooglePay". initPlugin reads each
 * SKU id and its type from the JSON metadata into skuTypes, then connects. A successful connection
 * queries in-app product details, caches them in skuDetailsCache and copies title, description and
 * price into the "user_info" shared preferences. tryPurchase works only for a cached SKU. Purchase
 * updates flow through handlePurchase, which acknowledges, then consumePurchase, which consumes
 * unless the item is non-consumable, and end in handleSucceed or handleFailed. Failed setups,
 * disconnects and failed queries retry after two seconds on a Timer held in mTimer.
 */
package com.ZalreNix.lib.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.ZalreNix.lib.ZalreNixActivity;
import com.ZalreNix.lib.ZalreNixBuildConfig;
import com.ZalreNix.lib.ZalreNixPlugin;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingPlugin implements ZalreNixPlugin {
    private BillingClient billingClient = null;
    /**
     * Filled only by successful queries; tryPurchase reports "Product not loaded" for any id that
     * is not in this map.
     */
    private final HashMap<String, SkuDetails> skuDetailsCache = new HashMap<>();
    /**
     * Maps each SKU id from the metadata to its type (0 non-consumable, 1 consumable, 2
     * subscription); the type decides which SKUs are queried and whether a purchase is consumed.
     */
    private final HashMap<String, Integer> skuTypes = new HashMap<>();

    private static final int IAP_NON_CONSUMABLE = 0;//非消耗型
    private static final int IAP_CONSUMABLE = 1;//消耗型
    private static final int IAP_SUBSCRIPT = 2;//订阅
    /**
     * Holds the latest retry timer; each timer task sets it back to null when it fires, so
     * onDestroy cancels only a retry that is still pending.
     */
    private Timer mTimer = null;
    
    @Override
    public void initPlugin(String metadata) {
        // A response of OK with a list handles each purchase. ITEM_ALREADY_OWNED also passes any
        // returned purchases to handlePurchase, so an owned item can still finish acknowledgement
        // and consumption. A user cancel reports result 2, and every other code goes to
        // handleFailed with result 1.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.d("ccLOG", "ZalreNixBilling onPurchasesUpdated Failed [" + billingResult.getResponseCode() + "] [" + billingResult.getDebugMessage() + "]");
                    try {
                        JSONObject callbackData = new JSONObject();
                        callbackData.put("action", "purchase");
                        callbackData.put("result", 2);
                        callbackData.put("info", "User Canceled");
                        callbackData.put("sig", "");
                        ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", callbackData.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    if (list != null) {
                        for (Purchase purchase : list) {
                            handlePurchase(purchase);
                        }
                    }
                } else {
                    handleFailed(billingResult);
                }
            }
        };
        // enablePendingPurchases lets purchases arrive in a pending state; handlePurchase ignores
        // them until they reach PURCHASED.
        billingClient = BillingClient.newBuilder(ZalreNixActivity.getInstance()).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        // A malformed entry throws and stops the loop, but SKUs parsed before it stay in skuTypes
        // and the connection still starts. For example, [{"Id":"a","Type":1},{"Id":"b"}] keeps
        // only "a".
        try {
            JSONObject jsData = new JSONObject(metadata);
            JSONArray skuIds = jsData.getJSONArray("SKUs");
            for (int idx = 0; idx < skuIds.length(); ++idx) {
                JSONObject skuPrototype = skuIds.getJSONObject(idx);
                skuTypes.put(skuPrototype.getString("Id"), skuPrototype.getInt("Type"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("ccLOG", "ZalreNixBilling initPlugin with [" + skuTypes.size() + "] products.");
        makeConnection();
    }

    /**
     * On successful setup, products are queried only when SKUs were configured. A failed setup or
     * a later disconnect schedules another makeConnection after 2000 ms, and this repeats without
     * limit until setup succeeds.
     */
    private void makeConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (!skuTypes.isEmpty()) {
                        queryProducts();
                    }
                } else {
                    Log.d("ccLOG", "ZalreNixBilling onBillingSetupFinished Failed [" + billingResult.getResponseCode() + "] [" + billingResult.getDebugMessage() + "]");
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mTimer = null;
                            makeConnection();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mTimer = null;
                        makeConnection();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Only purchases in the PURCHASED state go further; pending ones are logged and dropped here.
     * Purchases that are already acknowledged skip the block below, so consumption and the success
     * callback happen only after an acknowledgement made here.
     */
    private void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Log.d("ccLOG", "ZalreNixBilling purchase not completed [" + purchase.getPurchaseState() + "]");
            return;
        }
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        consumePurchase(purchase);
                    } else {
                        handleFailed(billingResult);
                    }
                }
            };
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }

    private void consumePurchase(final Purchase purchase) {
        // needConsume is false only when the purchase holds exactly one SKU registered as type 0.
        // A single SKU of type 1 is consumed, so it can be bought again, while type 0 goes
        // straight to handleSucceed; a purchase with several SKUs is always consumed.
        boolean needConsume = purchase.getSkus().size() != 1 || skuTypes.get(purchase.getSkus().get(0)) != IAP_NON_CONSUMABLE;
        if (!needConsume) {
            handleSucceed(purchase);
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    handleSucceed(purchase);
                }
                else
                {
                    handleFailed(billingResult);
                }
            }
        };
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    @Override
    public String getTypeName() {
        return "GooglePay";
    }

    @Override
    public String getCategory() {
        return "Billing";
    }

    /**
     * Subscriptions (type 2) are left out and the query uses the INAPP type, so a configuration
     * with only subscriptions sends an empty SKU list.
     */
    protected void queryProducts() {
        if (skuTypes.isEmpty()) {
            return;
        }
        Log.d("ccLOG", "ZalreNixBilling query started.");
        List<String> skuList = new ArrayList<>();
        for (String skuId : skuTypes.keySet()) {
            if (skuTypes.get(skuId) != IAP_SUBSCRIPT) {
                skuList.add(skuId);
            }
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("ccLOG", "ZalreNixBilling query inventory Succeeded [" + list.size() + "] products.");
                    JSONArray products = new JSONArray();
                    // Stores per-SKU keys such as "<sku>.title", "<sku>.desc" and "<sku>.price",
                    // so the product text can be read without a query; the editor is applied once,
                    // after the loop.
                    SharedPreferences sp = ZalreNixActivity.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    for (SkuDetails skuDetails : list) {
                        skuDetailsCache.put(skuDetails.getSku(), skuDetails);
                        if (ZalreNixBuildConfig.BuildWithDebug())
                            Log.d("ccLOG", skuDetails.getSku() + " " + skuDetails.getTitle() + " " + skuDetails.getDescription() + " " + skuDetails.getPrice());
                        try {
                            JSONObject prod = new JSONObject();
                            prod.put("id", skuDetails.getSku());
                            prod.put("title", skuDetails.getTitle());
                            prod.put("desc", skuDetails.getDescription());
                            prod.put("priceStr", skuDetails.getPrice());
                            // The numeric price is always 0.0; only priceStr carries the store's
                            // formatted price string.
                            prod.put("price", 0.0f);
                            products.put(prod);
                            ed.putString(skuDetails.getSku() + ".title", skuDetails.getTitle());
                            ed.putString(skuDetails.getSku() + ".desc", skuDetails.getDescription());
                            ed.putString(skuDetails.getSku() + ".price", skuDetails.getPrice());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ed.apply();
                    try {
                        JSONObject callbackData = new JSONObject();
                        callbackData.put("action", "query");
                        callbackData.put("result", 0);
                        callbackData.put("data", products);
                        ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", callbackData.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("ccLOG", "ZalreNixBilling query inventory Failed [" + billingResult.getResponseCode() + "] [" + billingResult.getDebugMessage() + "]");
                    // A failed query schedules itself again after 2000 ms, with no limit on the
                    // number of retries.
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mTimer = null;
                            queryProducts();
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Overload whose string argument is ignored; it runs the same query as the method above.
     */
    public void queryProducts(String data) {
        queryProducts();
    }

    /**
     * launchBillingFlow only opens the purchase screen, and the outcome arrives later in the
     * PurchasesUpdatedListener. Only a non-OK result returned at once is reported as a failure
     * here.
     */
    public void tryPurchase(String id) {
        Log.d("ccLOG", "ZalreNixBilling tryPurchase [" + id + "]");
        if (!skuDetailsCache.containsKey(id)) {
            try {
                JSONObject callbackData = new JSONObject();
                callbackData.put("action", "purchase");
                callbackData.put("result", 1);
                callbackData.put("info", "Product not loaded");
                callbackData.put("sig", "");
                ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", callbackData.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("ccLOG", "tryPurchase Failed [Product not loaded]");
            return;
        }
        SkuDetails skuDetails = skuDetailsCache.get(id);
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult billingResult = billingClient.launchBillingFlow(ZalreNixActivity.getInstance(), flowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.d("ccLOG", "ZalreNixBilling tryPurchase Failed @1 [" + billingResult.getResponseCode() + "] [" + billingResult.getDebugMessage() + "]");
            handleFailed(billingResult);
        }
    }

    public void addProduct(String id, String title, String desc, String priceStr, float price) {

    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Cancels a pending retry timer only; the billing connection itself is not ended here.
     */
    @Override
    public void onDestroy() {
        if(mTimer!=null)
            mTimer.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void flushData() {

    }

    /**
     * Acknowledge, consume and launch errors, as well as unexpected purchase updates, are all
     * reported as a purchase failure with result 1, the debug message as info and an empty sig.
     */
    private void handleFailed(BillingResult billingResult) {
        try {
            JSONObject callbackData = new JSONObject();
            callbackData.put("action", "purchase");
            callbackData.put("result", 1);
            callbackData.put("info", billingResult.getDebugMessage());
            callbackData.put("sig", "");
            ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", callbackData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ccLOG", "handle Billing Failed [" + billingResult.getDebugMessage() + "]");
    }

    /**
     * Sends result 0 with the purchase's original JSON as info and its signature as sig, giving
     * the game layer the receipt data together with its signature.
     */
    private void handleSucceed(final Purchase purchase) {
        try {
            JSONObject callbackData = new JSONObject();
            callbackData.put("action", "purchase");
            callbackData.put("result", 0);
            callbackData.put("info", purchase.getOriginalJson());
            callbackData.put("sig", purchase.getSignature());
            ZalreNixActivity.getInstance().sendNativeNotify("GooglePay", callbackData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("ccLOG", "Purchase successful.");
    }
}
