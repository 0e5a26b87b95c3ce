// Stand-in for the Google Play Billing library 1.x (com.android.billingclient.api.BillingFlowParams).
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Only the SKU can be read back; the real class also offers getSkuType and getOldSkus.
 */
public class BillingFlowParams {
    private String sku;
    private String skuType;
    private ArrayList<String> oldSkus;

    public String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            params.oldSkus = oldSkus;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
