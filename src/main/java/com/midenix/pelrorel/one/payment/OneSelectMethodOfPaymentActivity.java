/*
 * Payment page for one product (pId, price in hundredths, coin label from the intent). A pay tap
 * shows a progress dialog and asks the presenter for an order. The presenter answers through the
 * success or fail callbacks, and every answer closes the progress dialog. An Alipay order goes to
 * OneHeartCoinActivity.payV2, whose SDK result comes back through mHandler. A WeChat order goes to
 * the WeChat app or an H5 page. The page finishes when the local WeChat success broadcast arrives.
 */
package com.midenix.pelrorel.one.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.util.UmsUitl;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 选择支付方式：支付宝或微信，向服务端下单后交给对应的支付方式
 */
public class OneSelectMethodOfPaymentActivity extends MvpBaseActivity<OneSelectMethodPaymentPresenter>
        implements OneSelectMethodPaymentView, View.OnClickListener {

    /**
     * Reused across taps: shown before each order request and cancelled by every success or fail
     * callback.
     */
    private OnePayProgressDialogFragment onePayProgressDialogFragment;

    /**
     * 0 when the intent carries no "pId".
     */
    private int pId;

    /**
     * Rebuilt for each WeChat payment, using the appId taken from that order's payload.
     */
    private IWXAPI wxApi;

    /**
     * The Alipay SDK's result, read as {@link OneHeartCoinActivity} reads it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the Alipay SDK's flag is handled. msg.obj is cast to the map of result fields.
            if (msg.what == OneHeartCoinActivity.SDK_PAY_FLAG) {
                OneHeartCoinActivity.AlipayResult(OneSelectMethodOfPaymentActivity.this,
                        new OneAliPayResult((Map<String, String>) msg.obj).getResultStatus());
            }
        }
    };

    /**
     * The WeChat pay success broadcast closes the page.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_select_method_of_payment_activity);
        pId = getIntent().getIntExtra("pId", 0);
        int price = getIntent().getIntExtra("price", 0);
        String coin = getIntent().getStringExtra("coin");
        initView(coin, price);
        // Registered here and unregistered in onDestroy. Without the unregister, the manager would
        // keep the finished page as a receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(
                "com.pelrorel.WX_PAY_SUCCESS"
        ));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected OneSelectMethodPaymentPresenter createPresenter() {
        return new OneSelectMethodPaymentPresenter();
    }

    private void initView(String coin, int price) {
        TextView product = (TextView) findViewById(R.id.pay_method_product);
        TextView money = (TextView) findViewById(R.id.pay_method_price);
        // An empty or missing coin label hides the product line.
        if (StringUtils.isEmpty(coin)) {
            product.setVisibility(View.GONE);
        } else {
            product.setText(coin);
        }
        // `price` is in hundredths. 600 shows "6" and 650 shows "6.5".
        String priceText = price % 100 == 0 ? String.valueOf(price / 100) : String.valueOf(price / 100.0f);
        money.setText(getString(R.string.xiaoh) + priceText + getString(R.string.yuan));
        findViewById(R.id.pay_method_alipay).setOnClickListener(this);
        findViewById(R.id.pay_method_wechat).setOnClickListener(this);
        findViewById(R.id.pay_method_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_method_alipay:
                UmsUitl.onClick("pay_alipay_btn");
                // The progress dialog is shown before the request, and showProgressFragment skips
                // showing it again on a second tap.
                showProgressFragment();
                mBasePresenter.getAliOrder(pId);
                break;
            case R.id.pay_method_wechat:
                UmsUitl.onClick("pay_wechat_btn");
                showProgressFragment();
                mBasePresenter.wechatPay(pId);
                break;
            case R.id.pay_method_back:
                finish();
                break;
        }
    }

    @Override
    public void getAliPayOrderSuccess(String orderInfo) {
        UmsUitl.onClick("pay_back_order");
        // The progress dialog is closed before the payment SDK takes over the screen.
        closeProgressFragment();
        AliPay(orderInfo);
    }

    @Override
    public void getWeChatOrderSuccess(String data) {
        UmsUitl.onClick("pay_back_order");
        closeProgressFragment();
        // A payload starting with "http" is opened as a WeChat H5 page.
        if (data.startsWith("http")) {
            PayUtil.startWXH5Pay(this, data);
        } else {
            wechatPay(data);
        }
    }

    @Override
    public void getAliPayOrderFail() {
        UIUtils.showToast(getString(R.string.chuangjd));
        closeProgressFragment();
    }

    @Override
    public void getWechatOrderFail() {
        UIUtils.showToast(getString(R.string.chuangjd));
        closeProgressFragment();
    }

    @Override
    public void YdPay(String data) {
    }

    private void AliPay(final String orderInfo) {
        OneHeartCoinActivity.payV2(this, orderInfo, mHandler);
    }

    private void wechatPay(String data) {
        // payReq builds the request from the order payload, and its appId is registered before the
        // request is sent.
        PayReq req = OneHeartCoinActivity.payReq(data);
        // The app must be registered with WeChat before sendReq.
        initWXAPI(req.appId);
        wxApi.sendReq(req);
    }

    private void initWXAPI(String appId) {
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.registerApp(appId);
    }

    private void showProgressFragment() {
        // The fragment is created once, and later calls reuse it.
        if (onePayProgressDialogFragment == null) {
            onePayProgressDialogFragment = OnePayProgressDialogFragment.newInstance();
        }
        // Showing an already added fragment again would add it twice, so it is shown only when not
        // already added.
        if (!onePayProgressDialogFragment.isAdded()) {
            onePayProgressDialogFragment.show(getSupportFragmentManager());
        }
    }

    private void closeProgressFragment() {
        // Null before the first pay tap. The isAdded check makes a second close, or a close with
        // nothing showing, do nothing.
        if (onePayProgressDialogFragment != null && onePayProgressDialogFragment.isAdded()) {
            onePayProgressDialogFragment.cancel();
        }
    }
}
