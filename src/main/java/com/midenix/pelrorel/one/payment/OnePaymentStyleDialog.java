/*
 * Shows the price of one product and lets the user pick Alipay or WeChat to pay it. The tap hands
 * the order request to a presenter bound to the hosting activity, which gets the order result
 * through its OneSelectMethodPaymentView callbacks. The dialog closes after any of its buttons is
 * tapped.
 */
package com.midenix.pelrorel.one.payment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.BaseDialogFragment;
import com.midenix.pelrorel.util.UmsUitl;

/**
 * 选择支付方式弹窗：下单结果交给宿主页面（OneSelectMethodPaymentView）
 * Arguments: "vip", "price" (hundredths), "pId".
 */
public class OnePaymentStyleDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created on the first pay tap and bound to the current activity again on every tap, so it
     * reaches the activity that hosts the dialog at that moment.
     */
    private OneSelectMethodPaymentPresenter presenter;
    private int pId;

    @Override
    protected int getLayoutId() {
        return R.layout.one_payment_style_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        pId = bundle.getInt("pId");
        int price = bundle.getInt("price");
        TextView title = (TextView) view.findViewById(R.id.pay_style_title);
        String vip = bundle.getString("vip");
        // The price is in hundredths: 600 gives "6", and 650 gives 650 / 100.0f = 6.5, which shows
        // as "6.5".
        String money = price % 100 == 0 ? String.valueOf(price / 100) : String.valueOf(price / 100.0f);
        // Without a "vip" argument, the title starts directly with the currency text.
        title.setText((vip == null ? "" : vip + "  ") + getString(R.string.xiaoh) + money + getString(R.string.yuan));
        view.findViewById(R.id.pay_style_alipay).setOnClickListener(this);
        view.findViewById(R.id.pay_style_wechat).setOnClickListener(this);
        view.findViewById(R.id.pay_style_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_style_alipay:
                UmsUitl.onClick("pay_alipay_btn");
                // When the host does not implement the view, no order is requested and the dialog
                // still closes.
                if (attachHost()) {
                    presenter.getAliOrder(pId);
                }
                dismiss();
                break;
            case R.id.pay_style_wechat:
                UmsUitl.onClick("pay_wechat_btn");
                if (attachHost()) {
                    presenter.wechatPay(pId);
                }
                dismiss();
                break;
            case R.id.pay_style_close:
                dismiss();
                break;
        }
    }

    /**
     * The order result goes to the hosting page, which must implement OneSelectMethodPaymentView.
     */
    private boolean attachHost() {
        Activity activity = getActivity();
        // A missing activity also fails this instanceof check, so the method returns false before
        // a presenter exists.
        if (!(activity instanceof OneSelectMethodPaymentView)) {
            return false;
        }
        if (presenter == null) {
            presenter = new OneSelectMethodPaymentPresenter();
        }
        presenter.attachView((OneSelectMethodPaymentView) activity);
        return true;
    }
}
