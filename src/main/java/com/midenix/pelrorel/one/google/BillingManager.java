/*
 * Keeps one BillingClient for the whole process. getInstance creates it once, and the constructor
 * starts a connection; an OK setup then consumes every owned in-app purchase. Library purchase
 * results arrive in onPurchasesUpdated. It passes new purchases to the BillingUpdatesListener
 * fixed at creation, consumes already-owned items and reconnects on unknown codes. Each consume
 * result goes back through the same listener's onConsumeFinished. The connection callbacks write
 * mIsServiceConnected and mBillingClientResponseCode, which executeServiceRequest and callers
 * read. destroy ends the connection and clears the singleton, so the next getInstance builds a
 * fresh manager.
 */
package com.midenix.pelrorel.one.google;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.umeng.UmengProxy;
import com.midenix.pelrorel.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Handles all the interactions with Play Store (via Billing library),
 * maintains connection to it through BillingClient and caches temporary
 * states/data if needed.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE";
    /** A reference to BillingClient **/
    private BillingClient mBillingClient;

    /**
     * True if billing service is connected now.
     */
    private boolean mIsServiceConnected;

    /**
     * Receives every purchase, already-owned and consume callback; only the first getInstance call
     * sets it.
     */
    private final BillingUpdatesListener mBillingUpdatesListener;

    private final Activity mActivity;

    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a
     * half-built instance; destroy sets it back to null.
     */
    private static volatile BillingManager mBillingManager;

    /** Tokens to be consumed. **/
    private Set<String> mTokensToBeConsumed;

    public static final int BILLING_MANAGER_NOT_INITIALIZED  = -1;

    
    /**
     * Holds the last setup response code; it stays -1 until the first onBillingSetupFinished, so
     * callers can tell "never connected" from a library error code.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    /**
     *  Listener to the updates that happen when purchases list was updated or consumption of the
     *  item was finished
     */
    public interface BillingUpdatesListener {
        /**
         * onPurchasesUpdated. 当前账户购买成功的新增商品+之前待消费的商品.
         */
        void onPurchasesUpdated(List<Purchase> purchases);

        /**
         * 当前用户存在未消费的商品
         */
        void onItemAlreadyOwned(List<Purchase> purchases);

        /**
         * 当前账户购买商品消费成功的回调
         */
        void onConsumeFinished(String token, @BillingResponse int result);
    }

    private BillingManager(Activity activity, final BillingUpdatesListener listener
    ) {
        Log.d(TAG, "Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = listener;
        // The client is still null here, so this builds it with this manager as purchase listener
        // and already starts one connection before the explicit call below.
        initBillingClient();

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        Log.d(TAG, "Starting setup.");
        startServiceConnection();
    }

    /**
     * Only the first call's activity and listener are kept until destroy. Later calls return the
     * existing instance and ignore both arguments.
     */
    public static BillingManager  getInstance(Activity activity, final BillingUpdatesListener listener){

        // Unlocked fast path; the second check inside the lock makes two threads that both passed
        // this test still create only one instance.
        if(mBillingManager == null){
            synchronized (BillingManager.class) {
                if (mBillingManager == null) {
                    mBillingManager = new BillingManager(activity,listener);
                }
            }
        }

        return mBillingManager;
    }

    /**
     * Every public entry point calls this first, so after destroy has cleared the client a new one
     * is built on demand.
     */
    private void initBillingClient(){
        if(mBillingClient == null){
            mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
            // The field is already set, so the initBillingClient call inside
            // startServiceConnection returns at once instead of recursing.
            startServiceConnection();
        }
    }


    /**
     * Start a service connection to Google Play.
     *
     */
    public void startServiceConnection() {
        initBillingClient();
        // Asynchronous; the result arrives later in the listener below, and nothing in this method
        // waits for it.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingResponse int billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);
                mBillingClientResponseCode = billingResponseCode;
                if (billingResponseCode == BillingResponse.OK) {
                    // Only an OK setup marks the service connected; executeServiceRequest runs
                    // requests only while this flag is true.
                    mIsServiceConnected = true;
                    //Warning: This does not query SKU details.
                    mBillingManager.queryPurchases();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Clears the flag so the next executeServiceRequest reconnects instead of running;
                // no reconnect starts here, only an error report carrying the user id.
                mIsServiceConnected = false;
                UmengProxy.umengReportError(SharePreferenceUtil.getUserId()+"mIsServiceConnected = false");
            }
        });
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        if (resultCode == BillingResponse.OK) {
            // A non-empty list goes to the listener. A null list is reported and shows
            // R.string.zhifs. An empty non-null list matches neither branch and is ignored.
            if(purchases != null && purchases.size() > 0) {
                mBillingUpdatesListener.onPurchasesUpdated(purchases);
            }else if(purchases == null){
                UmengProxy.umengReportError(SharePreferenceUtil.getUserId()+"onPurchasesUpdated() fail, purchases = null || size == 0");
                UIUtils.showToast(R.string.zhifs);
            }
        } else if (resultCode == BillingResponse.USER_CANCELED) {
            // A cancel only shows R.string.zhifq; nothing is reported or consumed.
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            UIUtils.showToast(R.string.zhifq);
        } else if(resultCode == BillingResponse.ITEM_ALREADY_OWNED){
            // The listener hears first, then every token is consumed so the item can be bought
            // again.
            mBillingUpdatesListener.onItemAlreadyOwned(purchases);
            conSumeAll(purchases);
        }
        else {
            // Any other code is logged, reported with the user id and toasted, and a new
            // connection is started.
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + resultCode);
            UmengProxy.umengReportError(SharePreferenceUtil.getUserId()+"onPurchasesUpdated() got unknown resultCode: " + resultCode);
            UIUtils.showToast(R.string.zhifs);
            startServiceConnection();
        }
    }

    /**
     * Skips a null list and null entries; each remaining token gets its own async consume, so the
     * listener gets one onConsumeFinished per token.
     */
    private void conSumeAll(List<Purchase>  purchases){
        if(purchases != null){
            for(Purchase purchase:purchases){
                if(purchase!=null)
                consumeAsync(purchase.getPurchaseToken());
            }
        }
    }

    public void initiatePurchaseFlow(final String skuId, final String billingType) {
        // A null oldSkus makes this a plain purchase rather than a subscription replacement.
        initiatePurchaseFlow(skuId, null, billingType);
    }

    /**
     * Start a purchase or subscription replace flow
     */
    public void initiatePurchaseFlow(final String skuId, final ArrayList<String> oldSkus,
            final String billingType) {
        // This only makes sure a client object exists and does not wait for a connection. The
        // returned launch code is only logged; the purchase outcome arrives later in
        // onPurchasesUpdated.
        initBillingClient();
        Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(skuId)
                .setType(billingType).setOldSkus(oldSkus).build();
        int launchBillingFlowResult = mBillingClient.launchBillingFlow(mActivity, purchaseParams);
        Log.d(TAG,"launchBillingFlow() code " + launchBillingFlowResult);
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Clean resources
     */
    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        // The connection is ended and the client dropped only when the client reports ready;
        // otherwise the client field is kept.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
        // the next pay page gets a manager that reports to it, not to this closed one
        mBillingManager = null;
    }


    /**
     * The query is wrapped in a Runnable and handed to executeServiceRequest. The result reaches
     * listener only if the service was connected at call time.
     */
    public void querySkuDetailsAsync( final String itemType, final
            List<String> skuList, final SkuDetailsResponseListener listener) {
        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@BillingResponse int responseCode, List<SkuDetails> skuDetailsList) {
                        // Passes the response code and list through unchanged.
                        listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                    }
                });
            }
        };
        executeServiceRequest(queryRequest);
    }




    public void consumeAsync(String purchaseToken) {
        initBillingClient();
        // Reports the token given back by the library together with its response code.
        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@BillingResponse int responseCode, String purchaseToken) {
                Log.d(TAG, "onConsumeResponse() responseCode = " + responseCode + " purchaseToken = " + purchaseToken);
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    private void handlePurchase(Purchase purchase) {
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        Log.d(TAG, "Got a verified purchase: " + purchase);

        mPurchases.add(purchase);
    }

    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingResponse.OK) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();
        onPurchasesUpdated(BillingResponse.OK, result.getPurchasesList());
    }


    public boolean areSubscriptionsSupported() {
        // Unlike the other entry points this does not call initBillingClient, so a client must
        // exist and not have been destroyed.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingResponse.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingResponse.OK;
    }

    public void queryPurchases() {
        initBillingClient();
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);

        if (purchasesResult != null) {
            // On OK every owned in-app purchase is consumed, each reporting through
            // onConsumeFinished; any other code is only logged and reported with the user id.
            if (purchasesResult.getResponseCode() == BillingResponse.OK) {
                Log.d(TAG, "purchaseslist size =  " + purchasesResult.getPurchasesList().size());
                conSumeAll(purchasesResult.getPurchasesList());
            } else {
                Log.w(TAG, " result code (" + purchasesResult.getResponseCode()
                        + ") was bad - quitting");
                UmengProxy.umengReportError(SharePreferenceUtil.getUserId()+" result code (" + purchasesResult.getResponseCode()
                        + ") was bad - quitting");
            }
        }else{
            Log.w(TAG, SharePreferenceUtil.getUserId()+"  Billing client was null");
            UmengProxy.umengReportError(SharePreferenceUtil.getUserId()+"  Billing client was null");
        }
    }

    private void executeServiceRequest(Runnable runnable) {
        // When connected the request runs at once. Otherwise only a reconnect starts and this
        // runnable is not kept, so the caller must ask again after setup.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection();
        }
    }

    /**
     * Signature check placeholder: always throws until a real public key is configured.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        if (BASE_64_ENCODED_PUBLIC_KEY.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: "
                    + "BASE_64_ENCODED_PUBLIC_KEY");
        }

        return true;
    }

    public boolean isServiceConnected() {
        return mIsServiceConnected;
    }

}
