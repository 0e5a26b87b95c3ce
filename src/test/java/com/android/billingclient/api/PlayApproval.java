package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.UUID;

/** Test-only: Play approves the next purchase of a product (the billing stand-in answers unpaid otherwise). */
public final class PlayApproval {

    public static Purchase approveNext(String productId) throws Exception {
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA." + token.substring(0, 8));
        json.put("productId", productId);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", token);
        BillingClient.approved = new Purchase(json.toString(), "signed-" + token);
        return BillingClient.approved;
    }
}
