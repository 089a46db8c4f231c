/*
 * Checks BillingPlugin against the billing client's product list. At load the plugin connects,
 * queries the in-app SKUs of its config and reports on the GooglePay channel; tryPurchase then
 * sends one purchase report per call. Each test registers three products first, loads the plugin
 * with four SKUs and reads the reports through engine.take.
 */
package com.ZalreNix.lib.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalreNix.lib.GameEngine;
import com.android.billingclient.api.BillingClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BillingPluginTest {
    /**
     * Type 1 gems is consumed after purchase and Type 0 noads is not. vip, Type 2, is registered
     * but absent from the in-app query, and no product is registered for missing.
     */
    static final String SKUS = "{\"SKUs\":[{\"Id\":\"gems\",\"Type\":1},{\"Id\":\"noads\",\"Type\":0},"
            + "{\"Id\":\"vip\",\"Type\":2},{\"Id\":\"missing\",\"Type\":1}]}";
    final GameEngine engine = new GameEngine();
    BillingPlugin billing;

    @Before
    public void connect() {
        BillingClient.addProduct("gems", "Gems", "A pouch of gems", "$0.99");
        BillingClient.addProduct("noads", "No ads", "Removes the ads", "$2.99");
        BillingClient.addProduct("vip", "VIP", "A monthly pass", "$4.99");
        billing = engine.load(BillingPlugin.class, SKUS);
    }

    /**
     * Expects exactly one query report with result 0 and maps each product id to its JSON text, so
     * comparing two maps compares every field.
     */
    private Map<String, String> productsOfOneQuery() throws Exception {
        List<String> reports = engine.take("GooglePay");
        assertEquals(1, reports.size());
        JSONObject query = new JSONObject(reports.get(0));
        assertEquals("query", query.getString("action"));
        assertEquals(0, query.getInt("result"));
        Map<String, String> products = new HashMap<>();
        JSONArray data = query.getJSONArray("data");
        for (int i = 0; i < data.length(); ++i)
            products.put(data.getJSONObject(i).getString("id"), data.getJSONObject(i).toString());
        return products;
    }

    /**
     * Buys id and answers the one purchase report, after checking its action and result.
     */
    private JSONObject buy(String id, int result) throws Exception {
        billing.tryPurchase(id);
        List<String> reports = engine.take("GooglePay");
        assertEquals(1, reports.size());
        JSONObject report = new JSONObject(reports.get(0));
        assertEquals("purchase", report.getString("action"));
        assertEquals(result, report.getInt("result"));
        return report;
    }

    @Test
    public void connectQueriesTheInAppProductsAndCachesThem() throws Exception {
        Map<String, String> products = productsOfOneQuery();
        assertEquals(2, products.size());
        assertEquals("{\"id\":\"gems\",\"title\":\"Gems\",\"desc\":\"A pouch of gems\",\"priceStr\":\"$0.99\",\"price\":0}", products.get("gems"));
        assertTrue(products.containsKey("noads"));
        // The query also stores each product's title, desc and price in the user_info preferences,
        // keyed as id.field.
        SharedPreferences cache = engine.activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertEquals("Gems", cache.getString("gems.title", null));
        assertEquals("A pouch of gems", cache.getString("gems.desc", null));
        assertEquals("$2.99", cache.getString("noads.price", null));

        // Asking again reports the same products with the same fields.
        billing.queryProducts("");
        assertEquals(products, productsOfOneQuery());
    }

    @Test
    public void paidConsumableIsConsumedAndReported() throws Exception {
        productsOfOneQuery();
        // Makes the next purchase flow succeed; without it a flow is answered as cancelled, as the
        // second buy in the last test shows.
        BillingClient.payNextFlow();
        JSONObject report = buy("gems", 0);
        JSONObject purchase = new JSONObject(report.getString("info"));
        assertEquals("gems", purchase.getString("productId"));
        assertFalse(report.getString("sig").isEmpty());
        // The token of a Type 1 product is consumed once the purchase succeeds.
        assertTrue(BillingClient.isConsumed(purchase.getString("purchaseToken")));
    }

    @Test
    public void unloadedUnpaidAndNonConsumablePurchases() throws Exception {
        productsOfOneQuery();
        // An SKU with no loaded product fails with result 1.
        assertEquals("Product not loaded", buy("missing", 1).getString("info"));
        assertEquals("User Canceled", buy("gems", 2).getString("info"));

        BillingClient.payNextFlow();
        JSONObject purchase = new JSONObject(buy("noads", 0).getString("info"));
        assertEquals("noads", purchase.getString("productId"));
        // A Type 0 product is reported as bought, but its token is left unconsumed.
        assertFalse(BillingClient.isConsumed(purchase.getString("purchaseToken")));
    }
}
