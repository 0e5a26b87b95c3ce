// Stand-in for the Google Play Billing library 1.x (com.android.billingclient.api.Purchase): a
// purchase as Play reports it (its JSON and signature); the stand-in reports one only when a test
// has approved it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsedJson;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.parsedJson = new JSONObject(originalJson);
    }

    public String getPurchaseToken() {
        // Only the purchaseToken key is read; the library reads token first and falls back to
        // purchaseToken.
        return parsedJson.optString("purchaseToken");
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(@BillingClient.BillingResponse int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        @BillingClient.BillingResponse
        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
