/*
 * A no-title dialog with a title, HTML content, two buttons and a close icon. Its texts are stored
 * by setters and applied once in `initView`. Confirm sends a withhold payment request, notifies
 * the listener and dismisses. A success whose result object is null or carries one of two codes
 * reloads the user data. The `show` and `dismiss` wrappers fall back to state-loss-tolerant
 * variants when the standard calls throw.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.response.AlipayWithHoldResponse;
import com.midenix.pelrorel.model.response.AlipayWithHoldResult;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类的用途：免费发信vip引导包月
 */
@SuppressLint("ValidFragment")
public class FreePayBeibiLackDialog extends DialogFragment implements View.OnClickListener {
    private ImageView close;
    private TextView tvTitle;
    private TextView tvDialogContent;
    private Button btnCancel;
    private Activity activity;
    private Button btnConfirm;
    /**
     * Optional; when null, button clicks only dismiss.
     */
    private CommonDialogListener listener;
    private String title;
    private String content;
    private String rightText;
    private String leftText;
    private String userId;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FreePayBeibiLackDialog() {

    }

    public static FreePayBeibiLackDialog newInstance() {
        FreePayBeibiLackDialog dialog = new FreePayBeibiLackDialog();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 lets `DialogFragment` pick the default theme for `STYLE_NO_TITLE`.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle mArgs = getArguments();
        // Passing `container` with `attachToRoot` false resolves layout params without attaching;
        // the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_free_pay_beibi_lack, container, false);
        initView(view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void initView(View view) {
        close = (ImageView) view.findViewById(R.id.close);
        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        activity = getActivity();
        close.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // `content` is rendered as HTML markup; when it is empty, the layout's text stays.
        if (!StringUtils.isEmpty(content) && tvDialogContent != null)
            tvDialogContent.setText(Html.fromHtml(content));

        if (!StringUtils.isEmpty(leftText) && btnCancel != null)
            btnCancel.setText(leftText);

        if (!StringUtils.isEmpty(rightText) && btnConfirm != null)
            btnConfirm.setText(rightText);

        if (!StringUtils.isEmpty(title) && tvTitle != null) {
            tvTitle.setText(title);
        }
        defaultContentText();

    }


    /**
     * The standard `show` throws `IllegalStateException` once the host's state is saved. The
     * fallback removes any fragment already tagged "dialog" and adds this one with
     * `commitAllowingStateLoss`.
     */
    public void show(FragmentManager manager) {
        try {
            this.show(manager, "dialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = this.getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, "dialog");
            ft.commitAllowingStateLoss();
            LogUtil.e("MyDialogFragment", "", e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Only stored; `initView` reads it, so calls after the view is created do not change the shown
     * button.
     */
    public void setBtnCancleText(String btnCancleText) {
        this.leftText = btnCancleText;
    }

    /**
     * Like the cancel text, this is applied only if set before `onCreateView`.
     */
    public void setBtnConfirmText(String btnConfirmText) {
        this.rightText = btnConfirmText;
    }

    @Override
    public void onClick(View v) {
        // Close dismisses without calling the listener; cancel calls `onCancel(this)` first.
        // Unknown ids do nothing.
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;

            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel(this);
                }
                dismiss();
                break;
            // The payment request is sent, the listener is told, and the dialog closes at once.
            // The payment callback runs after the dialog is gone.
            case R.id.btn_confirm:
                pay();
                if (listener != null) {
                    listener.onConfirm(this);
                }
                dismiss();
                break;
            default:
                break;

        }
    }


    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    private void defaultContentText() {

    }

    /**
     * Stored for `initView`; an empty title keeps the layout's title text.
     */
    public void setTitle(String title) {
        this.title = title;

    }

    /**
     * `pay` sends this as `toUserId`; if it is unset, the entry is null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Unlike the `FreeMsgGiftDialog` request, `from` here is the current user's id from
     * `UserPreference`, and `pId` differs.
     */
    private void pay() {
        Map<String, Object> params = new HashMap<>();
        params.put("pId", Integer.valueOf(353));
        params.put("type", Integer.valueOf(129));
        params.put("toUserId", userId);
        params.put("from", UserPreference.getUserId());
        params.put("sourceId", Integer.valueOf(1));

        NetworkDataApi.alipayWithHold(params, new NetWorkCallBack() {
            @Override
            public boolean onSuccess(String tag, Object response) {
                AlipayWithHoldResponse response1 = (AlipayWithHoldResponse) response;
                LogUtil.i("FreeMsgGiftDialog", "status = " + response1.getStatus() + " orderId = " + response1.getOrderId());


                AlipayWithHoldResult resultObject = response1.getResultObject();
                // A null result object counts as success just like the two listed codes; any other
                // code skips the reload.
                if (resultObject == null || "000000".equals(resultObject.getResCode()) || "222222".equals(resultObject.getResCode())) {
                    //充值vip后刷新用户数据
                    LogInPresenter.loadUserDatas();
                }
                // Every callback returns false and failures are not reported anywhere.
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
