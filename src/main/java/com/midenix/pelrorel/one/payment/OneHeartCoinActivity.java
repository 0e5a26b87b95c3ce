/*
 * Lists heart-coin products and the user's coin balance, and sends a tapped product on to
 * OneSelectMethodOfPaymentActivity. On create it queries the presenter, and setProList later fills
 * the balance and the RecyclerView adapter. The order callbacks route Alipay order strings through
 * payV2 on a worker thread, then MyHandler, then AlipayResult; WeChat data starting with "http"
 * goes to H5 pay, and any other WeChat data becomes a PayReq sent through IWXAPI.
 * Constants.payFrom, payId and phoneShow are static state that onCreate sets and onDestroy resets.
 * The overridden finish only asks for confirmation, so the page closes through that dialog or
 * through the local "com.pelrorel.WX_PAY_SUCCESS" broadcast.
 */
package com.midenix.pelrorel.one.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UmsUitl;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 爱心币购买页面
 */

public class OneHeartCoinActivity extends MvpBaseActivity<OnePaymentPresenter> implements OnePaymentView {

    private TextView mCoins;

    private OnePayProgressDialogFragment onePayProgressDialogFragment;

    /**
     * Put in the OnePaymentStyleDialog arguments by goToPaymentDialog, with FROM_VALUE, to mark
     * the purchase as a coin purchase.
     */
    public static final String KEY_FROM = "key_from";
    public static final String FROM_VALUE = "coin";

    private MyAdapter myAdapter;

    /**
     * The Message.what that payV2 posts and MyHandler matches; the two must stay equal or the
     * Alipay result is dropped.
     */
    static final int SDK_PAY_FLAG = 1;

    private IWXAPI wxApi;

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * Looper and the Alipay result is handled on the UI thread.
     */
    private MyHandler mHandler = new MyHandler();

    /**
     * Calls super.finish() directly so that a successful WeChat payment closes the page without
     * the confirmation dialog of the overridden finish().
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OneHeartCoinActivity.super.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_heart_coin_activity);
        // Only 11, 12 and 13 copy the value and "fromId" into Constants; a missing extra reads as
        // 0 and leaves Constants untouched. For example, payFrom=12 with fromId "a1" sets
        // Constants.payFrom=12 and payId="a1".
        int payFrom = getIntent().getIntExtra("payFrom", 0);
        if (payFrom == 11) {
            Constants.payFrom = 11;
            Constants.payId = getIntent().getStringExtra("fromId");
        } else if (payFrom == 12) {
            Constants.payFrom = 12;
            Constants.payId = getIntent().getStringExtra("fromId");
        }else if(payFrom==13){
            Constants.payFrom = 13;
            Constants.payId = getIntent().getStringExtra("fromId");
        }
        initView();
        //查询爱心币产品列表
        mBasePresenter.queryAllProduct(2);
        // Registered on the local broadcast manager, so only in-process broadcasts with this
        // action close the page; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(
                "com.pelrorel.WX_PAY_SUCCESS"
        ));
        Constants.phoneShow = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared Constants to their defaults, so a later opening without payFrom does
        // not inherit this page's source id.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        Constants.phoneShow = false;
        Constants.payId = "";
        Constants.payFrom = 0;
    }

    @Override
    protected OnePaymentPresenter createPresenter() {
        return new OnePaymentPresenter();
    }

    private void initView() {

        mCoins = (TextView) findViewById(R.id.coin_num);
        //列表
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter();
        mRecyclerView.setAdapter(myAdapter);
    }

    /**
     * Packs the product into the arguments that OnePaymentStyleDialog reads and shows it through
     * the framework fragment manager, not the support one.
     */
    private void goToPaymentDialog(String vip, int price, int pId) {
        UmsUitl.onClick("pay_price_btn");
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FROM, FROM_VALUE);
        bundle.putString("vip", vip);
        bundle.putInt("price", price);
        bundle.putInt("pId", pId);
        OnePaymentStyleDialog dialog = new OnePaymentStyleDialog();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), null);
    }

    /**
     * The balance always comes from bei; a null or empty list only shows a toast and leaves any
     * rows already shown in place.
     */
    @Override
    public void setProList(OnePaymentResponse onePayResponse) {
        mCoins.setText(onePayResponse.bei + "");
        if (onePayResponse.proList != null && onePayResponse.proList.size() > 0) {
            myAdapter.addData(onePayResponse.proList);
        } else {
            UIUtils.showToast(getString(R.string.laqus));
        }
    }
    @Override
    public void getAliPayOrderSuccess(String orderInfo) {
        UmsUitl.onClick("pay_back_order");
        // payV2 returns at once after starting its thread, so the progress dialog closes before
        // the Alipay screen reports back.
        AliPay(orderInfo);
        closeProgressFragment();
    }

    @Override
    public void getWeChatOrderSuccess(String data) {
        UmsUitl.onClick("pay_back_order");
        closeProgressFragment();
        // The server returns either an H5 payment URL or a JSON app-pay order, and the "http"
        // prefix is the only thing that tells them apart.
        if (data.startsWith("http")) {
            weChatH5Pay(data);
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

    /**
     * With "9000" only the success dialog shows; with "6001" only a toast shows; any other status,
     * null included because TextUtils.equals accepts null, shows a toast and then the failure
     * dialog.
     */
    static void AlipayResult(FragmentActivity activity, String resultStatus) {
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            OneAliPayResultFragment dialog = OneAliPayResultFragment.newInstance(true);
            dialog.show(activity.getSupportFragmentManager(), "alipay");
        }
        else if (TextUtils.equals(resultStatus, "6001")) {
            UIUtils.showToast(activity.getString(R.string.zhifq));
        } else {
            UIUtils.showToast(activity.getString(R.string.zhifs));
            OneAliPayResultFragment dialog = OneAliPayResultFragment.newInstance(false);
            dialog.show(activity.getSupportFragmentManager(), "alipay");
        }
    }

    /**
     * 判断微信客户端是否存在
     */
    public boolean weixin_isMobile_spExist() {
        // Scans every installed package for "com.tencent.mm", ignoring case, and returns at the
        // first match.
        PackageManager manager = this.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            if (pI.packageName.equalsIgnoreCase("com.tencent.mm"))
                return true;
        }
        return false;
    }

    private void AliPay(final String data) {
        payV2(this, data, mHandler);
    }

    /** The Alipay SDK pays the signed order on a worker thread; its result map goes to the handler as SDK_PAY_FLAG. */
    static void payV2(final Activity activity, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // The result map rides in msg.obj, and MyHandler casts it back to Map<String,
                // String>.
                handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
            }
        }).start();
    }

    private void wechatPay(String data) {
        // initWXAPI must run before sendReq because it creates wxApi; each payment builds and
        // registers a new IWXAPI under the request's appId.
        PayReq req = payReq(data);
        initWXAPI(req.appId);
        wxApi.sendReq(req);
    }

    /** The WeChat pay request for the server's app-pay order, under this app's WeChat id. */
    static PayReq payReq(String data) {
        // Keys missing from the JSON leave the matching PayReq field null, because fastjson's
        // getString returns null for absent keys.
        JSONObject order = JSON.parseObject(data);
        PayReq req = new PayReq();
        req.appId = ToolsUtil.getWeixinId();
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");
        return req;
    }

    private void initWXAPI(String appId) {
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.registerApp(appId);
    }

    private void weChatH5Pay(String url) {
        PayUtil.startWXH5Pay(this, url);
    }

    /**
     * Keeps a single lazily created instance and skips show() while it is already added, so
     * repeated calls never stack two dialogs.
     */
    private void showProgressFragment() {
        if (onePayProgressDialogFragment == null) {
            onePayProgressDialogFragment = OnePayProgressDialogFragment.newInstance();
        }

        if (!onePayProgressDialogFragment.isAdded()) {
            onePayProgressDialogFragment.show(getSupportFragmentManager());
        }
    }

    private void closeProgressFragment() {
        // Cancels only while the fragment is visible; otherwise it does nothing.
        if (onePayProgressDialogFragment != null && onePayProgressDialogFragment.Showing()) {
            onePayProgressDialogFragment.cancel();
        }
    }

    @Override public void YdPay(String data) {}

    /**
     * The product name travels as the "coin" extra, and the price and id travel as they are.
     */
    private void goToPayment(String coin, int price, int pId) {
        Intent intent = new Intent(this, OneSelectMethodOfPaymentActivity.class);
        intent.putExtra("coin", coin);
        intent.putExtra("price", price);
        intent.putExtra("pId", pId);

        startActivity(intent);
    }

    /**
     * Back presses and finish() calls only open a confirmation dialog; the activity closes only
     * when its cancel button calls super.finish().
     */
    @Override
    public void finish() {
        OnePayCancleDialog dialog = new OnePayCancleDialog();
        dialog.show(getSupportFragmentManager(), "pay");
        dialog.setListener(new OnePayCancleDialog.OnPaymentCancelListener() {
            @Override
            public void onCancelClick() {
                OneHeartCoinActivity.super.finish();
            }
        });
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast matches what payV2 posted under SDK_PAY_FLAG.
                    OneAliPayResult payResult = new OneAliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.i("OneSelectMethodOfPaymentActivity", payResult.toString());
                    AlipayResult(OneHeartCoinActivity.this, resultStatus);
                    break;
                }
            }
        }
    }


    /**
     * Binds each OnePayProduct to a row; addData replaces the whole list.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        List<OnePayProduct> proList = new ArrayList<>();
        /**
         * One coin icon per row position, six in all, indexed directly by position in
         * onBindViewHolder.
         */
        int[] res = {R.drawable.one_icon_coin01, R.drawable.one_icon_coin02, R.drawable.one_icon_coin03,
        R.drawable.one_icon_coin04,R.drawable.one_icon_coin05,R.drawable.one_icon_coin06};

        public MyAdapter() {}

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.one_heart_coin_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            try {
                final OnePayProduct product = proList.get(position);
                initIcon(holder.icon, position);
                holder.icon.setImageResource(res[position]);
                holder.coin.setText(product.bei+"");
                // money is divided by 100 for display: 600 shows "6", while 650 fails the %100
                // test and shows "6.5" via float division.
                String money = product.money % 100 == 0 ? String.valueOf(product.money / 100) : String.valueOf(product.money / 100.0f);
                holder.money.setText(Html.fromHtml("<font color=#fb3942><big>" + money + "</big></font>" + getString(R.string.yuan)));
                // When both texts exist, sales info comes first, then four spaces, then money
                // info; otherwise whichever one exists shows; GONE is set explicitly because
                // recycled holders may still have the tip visible.
                if (!StringUtils.isEmpty(product.moneyInfor)&&!StringUtils.isEmpty(product.salesInfor)) {
                    holder.tip.setVisibility(View.VISIBLE);
                    holder.tip.setText(product.salesInfor + "    " + product.moneyInfor);
                } else if (!StringUtils.isEmpty(product.moneyInfor)) {
                    holder.tip.setVisibility(View.VISIBLE);
                    holder.tip.setText(product.moneyInfor);
                } else if (!StringUtils.isEmpty(product.salesInfor)) {
                    holder.tip.setVisibility(View.VISIBLE);
                    holder.tip.setText(product.salesInfor);
                } else {
                    holder.tip.setVisibility(View.GONE);
                }
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the product captured for this bind, so each button opens the
                        // payment-method page for its own row.
                        goToPayment(product.pName, product.money, product.pId);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void initIcon(ImageView icon, int position) {
            // The cast requires the icon's parent to be a LinearLayout; row 0 gets 22x22 dp, row 1
            // gets 36x23 dp, and every later row gets 36x56 dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
            if (position == 0) {
                params.width = UIUtils.dip2px(22);
                params.height = UIUtils.dip2px(22);
            } else if (position == 1) {
                params.width = UIUtils.dip2px(36);
                params.height = UIUtils.dip2px(23);
            } else {
                params.width = UIUtils.dip2px(36);
                params.height = UIUtils.dip2px(56);
            }
            icon.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return proList.size();
        }

        public void addData(List<OnePayProduct> onePayProductList) {
            proList.clear();
            proList.addAll(onePayProductList);
            notifyDataSetChanged();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        TextView coin;
        ImageView icon;
        TextView money;
        TextView btn;
        TextView tip;

        public MyHolder(View itemView) {
            super(itemView);
            coin = (TextView) itemView.findViewById(R.id.coin);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            money = (TextView) itemView.findViewById(R.id.money);
            btn = (TextView) itemView.findViewById(R.id.btn);
            tip = (TextView) itemView.findViewById(R.id.heart_tip);
        }
    }
}
