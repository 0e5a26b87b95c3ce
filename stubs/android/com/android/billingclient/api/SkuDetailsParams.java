// Stand-in for the Google Play Billing library 1.x (com.android.billingclient.api.SkuDetailsParams).
package com.android.billingclient.api;

import java.util.List;

/**
 * Nothing set here can be read back, unlike the real class with its getSkuType and getSkusList.
 */
public class SkuDetailsParams {
    private String skuType;
    private List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
