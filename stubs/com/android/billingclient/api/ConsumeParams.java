// Stand-in for Google Play Billing, which no registry here serves: see README.md.
package com.android.billingclient.api;

/**
 * A missing purchase token passes unchecked here, while the real build throws
 * IllegalArgumentException.
 */
public class ConsumeParams {
    final String mPurchaseToken;

    private ConsumeParams(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String mPurchaseToken = null;

        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(mPurchaseToken);
        }
    }
}
