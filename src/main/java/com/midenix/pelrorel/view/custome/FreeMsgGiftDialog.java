/*
 * A no-title dialog that cannot be closed by the back key or by touching outside it, and that
 * switches between two content panels and acts on its confirm button according to two flags. When
 * `signTag` is true, the first confirm click shows the second panel with a confirm label and sets
 * `isFistClickOfSign`. The next click sends a withhold payment request for `userId` and dismisses
 * the dialog. When `signTag` is false, a click only dismisses it. Setters may run before the view
 * exists, because `initViews` applies the stored button text and flag once the layout is inflated.
 */
package com.midenix.pelrorel.view.custome;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.response.AlipayWithHoldResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * vip聊天送小熊
 */
public class FreeMsgGiftDialog extends DialogFragment {

    private View.OnClickListener listener;
    /**
     * Written only by `setBtnStr`; when false, the confirm button never reaches `pay`.
     */
    private boolean signTag;
    private String btnStr;
    private View ivClose;
    private Button btnOk;
    private TextView content1;
    private TextView content2;

    /**
     * Also set by `setPayDirect`, which lets the very first signed click pay at once.
     */
    private boolean isFistClickOfSign;//已经签约并且第一次点击确定后的状态，再次点击确定时直接支付

    private String userId;
    private Activity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A `ColorDrawable` of 0 is fully transparent, so only the inflated layout's own shape is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);//点击侧边键不消失
        getDialog().setCanceledOnTouchOutside(false);//点击边缘不消失
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back event; other keys return false and get their
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键不消失
                    return true;
                }

                return false;
            }
        });
        // Inflated with a null parent, so the root's `layout_` attributes are not resolved against
        // the container.
        View view = View.inflate(getActivity(), R.layout.dialog_free_msg_gift, null);
        return view;
    }

    /**
     * 获取 实例
     *
     * @return FreeMsgGiftDialog
     */
    public static FreeMsgGiftDialog getInstance() {
        // A new, unconfigured dialog on each call; setters must be called on the returned object
        // before showing it.
        return new FreeMsgGiftDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * 初始化view
     */
    private void initViews(View view) {
        content1 = (TextView) view.findViewById(R.id.tv_content1);
        content2 = (TextView) view.findViewById(R.id.tv_content2);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                becomeVip();
            }
        });

        // Setters may have run before the views existed; a null or empty `btnStr` keeps the
        // layout's own text.
        if (!StringUtil.isEmpty(btnStr)) {
            btnOk.setText(btnStr);
        }

        // Restores the second panel when `setPayDirect` or an earlier click set the flag before
        // this view was built.
        if (isFistClickOfSign && content1 != null && content2 != null) {
            showNext();
        }

    }

    /**
     * 显示第二部分内容
     */
    private void showNext() {
        content1.setVisibility(View.GONE);
        content2.setVisibility(View.VISIBLE);
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * 设置按钮的文字内容
     *
     * @param btnStr 文字内容
     * @param isSign 是否签约签约--true
     */
    public void setBtnStr(String btnStr, boolean isSign) {
        this.btnStr = btnStr;
        this.signTag = isSign;

        if (btnOk != null) {
            btnOk.setText(btnStr);
        }
    }

    /**
     * 设置按钮文字并显示第二部分内容
     */
    public void showPayVip(String btnText) {
        if (btnOk != null) {
            btnOk.setText(btnText);

            if (content1 != null && content2 != null) {
                showNext();
            }
        }
    }

    /**
     * 恢复初始状态
     */
    public void reset() {
        if (content1 != null && content2 != null) {
            resetUI();
        }
    }

    /**
     * 恢复初始状态
     */
    private void resetUI() {
        content1.setVisibility(View.VISIBLE);
        content2.setVisibility(View.GONE);
    }

    /**
     * 激活vip
     */
    private void becomeVip() {
        if (signTag) {//如果签约了
            if (!isFistClickOfSign) {//第一次
                showPayVip(UIUtils.getString(R.string.confirm));
                isFistClickOfSign = true;
            } else {
                // `pay` reads `userId` before `dismiss`; the request callback only logs and
                // touches no views.
                pay();
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    /**
     * `userId` becomes `toUserId` in the payment request; if this is not called first, that map
     * entry is null.
     */
    public void setParams(String userId, Activity context) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * 设置按钮文案，点击确定时直接支付
     */
    public void setPayDirect(String btnStr) {
        this.btnStr = btnStr;

        if (btnOk != null) {
            btnOk.setText(this.btnStr);
        }

        isFistClickOfSign = true;
    }

    /**
     * 支付
     */
    private void pay() {
        Map<String, Object> params = new HashMap<>();
        params.put("pId", Integer.valueOf(352));
        params.put("type", Integer.valueOf(129));
        params.put("toUserId", userId);
        params.put("from", Integer.valueOf(3));
        params.put("sourceId", Integer.valueOf(1));

        NetworkDataApi.alipayWithHold(params, new NetWorkCallBack() {
            @Override
            public boolean onSuccess(String tag, Object response) {
                // The cast assumes the response handed back for this call is an
                // `AlipayWithHoldResponse`.
                AlipayWithHoldResponse response1 = (AlipayWithHoldResponse) response;

                LogUtil.i("FreeMsgGiftDialog", "status = " + response1.getStatus() + " orderId = " + response1.getOrderId());

                return false;
            }

            @Override
            public boolean onFailure(String tag, HttpException httpException) {
                return false;
            }

            @Override
            public boolean onLoading(String tag, long count, long current, boolean isUploading) {
                return false;
            }

            @Override
            public boolean onStart(String tag) {
                return false;
            }
        });
    }
}
