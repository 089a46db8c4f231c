// Stand-in for Google Play Billing, which no registry here serves: see README.md.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The store: a catalogue of in-app products, filled with addProduct, and the purchase tokens that
 * were consumed.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final HashMap<String, SkuDetails> CATALOGUE = new HashMap<>();
    private static final HashSet<String> CONSUMED = new HashSet<>();
    private static boolean sPayNextFlow = false;
    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * Stand-in control: puts a product in the store's catalogue.
     */
    public static void addProduct(String sku, String title, String description, String price) {
        CATALOGUE.put(sku, new SkuDetails(sku, title, description, price));
    }

    /**
     * Stand-in control for a test alone: the next billing flow ends paid.
     */
    public static void payNextFlow() {
        sPayNextFlow = true;
    }

    public static boolean isConsumed(String purchaseToken) {
        return CONSUMED.contains(purchaseToken);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener = null;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even when no listener was set, unlike the real library, which throws
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, responseCode == BillingResponseCode.OK ? "" : "User canceled");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Always reports OK and never calls onBillingServiceDisconnected, since no service
                // is connected.
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.mSkus) {
            if (CATALOGUE.containsKey(sku))
                found.add(CATALOGUE.get(sku));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown and the activity is ignored. The flow ends paid only after
        // payNextFlow, otherwise as a user cancel, and clearing the flag limits it to one flow.
        final boolean paid = sPayNextFlow;
        sPayNextFlow = false;
        final String sku = params.mSkuDetails.getSku();
        post(new Runnable() {
            @Override
            public void run() {
                if (paid)
                    mListener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(new Purchase(sku)));
                else
                    mListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Records nothing and reports OK for any token.
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        // Reports OK even for a token that was already consumed or never bought.
        CONSUMED.add(params.mPurchaseToken);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(BillingResponseCode.OK), params.mPurchaseToken);
            }
        });
    }
}
