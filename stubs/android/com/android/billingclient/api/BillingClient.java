// Stand-in for the Google Play Billing library 1.x (com.android.billingclient.api.BillingClient):
// it connects, but there is no Play store here, so nothing can be bought: no product is found,
// every purchase flow ends with ITEM_UNAVAILABLE and no purchase is ever owned, unless a test has
// approved the next purchase (code among the tests only).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    @IntDef({BillingResponse.FEATURE_NOT_SUPPORTED, BillingResponse.SERVICE_DISCONNECTED,
            BillingResponse.OK, BillingResponse.USER_CANCELED, BillingResponse.SERVICE_UNAVAILABLE,
            BillingResponse.BILLING_UNAVAILABLE, BillingResponse.ITEM_UNAVAILABLE,
            BillingResponse.DEVELOPER_ERROR, BillingResponse.ERROR,
            BillingResponse.ITEM_ALREADY_OWNED, BillingResponse.ITEM_NOT_OWNED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /** Results are answered on the main thread, after the call has returned, as the library does. */
    /** The next purchase Play approves; set only by code among the tests. */
    static Purchase approved;
    private static final List<Purchase> owned = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Setup always succeeds here, and onBillingServiceDisconnected is never called,
                // unlike the library, which can answer BILLING_UNAVAILABLE or report a lost
                // connection.
                ready = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public int isFeatureSupported(String feature) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        // Subscriptions count as supported whenever the stub is connected, whereas the library
        // asks Play, which can answer FEATURE_NOT_SUPPORTED.
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK
                : BillingResponse.DEVELOPER_ERROR;
    }

    /** No product can be bought: the result is ITEM_UNAVAILABLE, also given to the listener. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // A null SKU matches nothing here and ends as ITEM_UNAVAILABLE, while the library rejects
        // a missing SKU or type with DEVELOPER_ERROR.
        final Purchase purchase = ready && approved != null && approved.getSku().equals(params.getSku()) ? approved : null;
        final int code = purchase != null ? BillingResponse.OK
                : ready ? BillingResponse.ITEM_UNAVAILABLE : BillingResponse.SERVICE_DISCONNECTED;
        if (purchase != null) {
            approved = null;
            owned.add(purchase);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(code,
                        purchase == null ? null : Collections.singletonList(purchase));
            }
        });
        return code;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int code = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(code, new ArrayList<SkuDetails>());
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        boolean wasOwned = false;
        for (Purchase p : new ArrayList<>(owned)) {
            if (ready && p.getPurchaseToken().equals(purchaseToken)) wasOwned = owned.remove(p);
        }
        final int code = wasOwned ? BillingResponse.OK
                : ready ? BillingResponse.ITEM_NOT_OWNED : BillingResponse.SERVICE_DISCONNECTED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    /** Nothing is ever owned. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        // Even an approved purchase that has not been consumed is left out, whereas the library
        // lists the user's owned, unconsumed purchases.
        return new Purchase.PurchasesResult(BillingResponse.OK, Collections.<Purchase>emptyList());
    }
}
