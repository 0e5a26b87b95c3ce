// Stand-in for the Google Play Billing library 1.x (com.android.billingclient.api.SkuDetails): a
// product's details; the stand-in finds no products, so none is ever made.
package com.android.billingclient.api;

public class SkuDetails {
    private final String originalJson;

    public SkuDetails(String originalJson) {
        this.originalJson = originalJson;
    }
}
