// Stand-in for Google Play Billing, which no registry here serves: see README.md.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;

/**
 * A paid purchase of one product, not yet acknowledged. Its signature is a SHA-256 digest of the
 * original JSON: the stand-in holds no key of the store.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mSku;
    private final String mPurchaseToken = UUID.randomUUID().toString();
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String sku) {
        try {
            mOriginalJson = new JSONObject().put("productId", sku).put("purchaseToken", mPurchaseToken)
                    .put("purchaseTime", System.currentTimeMillis()).put("acknowledged", false).toString();
            mSignature = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(mOriginalJson.getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        mSku = sku;
    }

    /**
     * This is always PURCHASED here, while Play Billing can also report a pending purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(mSku);
        return skus;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
