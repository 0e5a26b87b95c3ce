/*
 * Shows a title-less dialog with a message, cancel and confirm buttons, optional custom button
 * labels and an optional red-styled cancel button. Text and style passed to a constructor are
 * applied by initView when the view is created. The setContent, setLeftBtnText and setRightBtnText
 * setters write only to views that already exist and store nothing, so they work only after the
 * dialog has been created. Button presses dismiss the dialog and notify an optional
 * MyDialogListener. show and dismiss fall back to state-loss-tolerant calls when the normal ones
 * fail.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

/**
 * Constructors with arguments keep their values in fields rather than in the arguments bundle, so
 * the ValidFragment check is suppressed.
 */
@SuppressLint("ValidFragment")
public class MyDialogFragment extends DialogFragment implements OnClickListener {

    private TextView mContent;
    private Button mCancel;
    private Button mConfirm;
    private String content;
    private String cancelText;
    private String confirmText;
    /**
     * When true, initView gives the cancel button the selector_dynamic_sendgift background and
     * white text.
     */
    private boolean cancelBtnRed;

    public static MyDialogFragment newInstance() {
        return new MyDialogFragment();
    }

    private MyDialogListener mListener;

    public MyDialogFragment(String content) {
        this.content = content;
    }

    public MyDialogFragment(String content, String cancelText, String confirmText) {
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public MyDialogFragment(boolean cancelBtnRed, String content, String cancelText, String confirmText) {
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.cancelBtnRed = cancelBtnRed;
    }

    public MyDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0); // 去掉标题栏
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.mydialog_layout, container, false);

        initView(view);
        // A transparent window background lets the layout's own background replace the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void initView(View view) {
        mContent = (TextView) view.findViewById(R.id.mydialog_content);
        mCancel = (Button) view.findViewById(R.id.mydialog_cancel_btn);
        mConfirm = (Button) view.findViewById(R.id.mydialog_confirm_btn);
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        if (cancelBtnRed) {
            mCancel.setBackgroundResource(R.drawable.selector_dynamic_sendgift);
            mCancel.setTextColor(getResources().getColor(R.color.white));
        }
        // The message is set unconditionally, but a button label is replaced only when it is
        // non-empty, so null or "" keeps the layout's label.
        mContent.setText(content);
        if (!StringUtil.isEmpty(cancelText)) {
            mCancel.setText(cancelText);
        }
        if (!StringUtil.isEmpty(confirmText)) {
            mConfirm.setText(confirmText);
        }
    }

    /**
     * Shows the dialog under the tag "dialog". On IllegalStateException it removes any fragment
     * with that tag, adds this one and commits with state loss allowed.
     */
    public void show(FragmentManager manager) {
        try {
            this.show(manager, "dialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction trans = manager.beginTransaction();
            Fragment fragment = this.getFragmentManager().findFragmentByTag("dialog");
            if (fragment != null) {
                trans.remove(fragment);
            }
            trans.add(this, "dialog");
            trans.commitAllowingStateLoss();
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
     * 设置内容
     * @param content
     */
    public void setContent(String content) {
        // Before onCreateView, mContent is null and the call is ignored, because the text is not
        // stored in the content field.
        if (mContent != null) {
            mContent.setText(content);
        }
    }

    /**
     * 设置取消Button上的内容
     * @param content
     */
    public void setLeftBtnText(String content) {
        // Ignored before the view exists, since cancelText is not updated.
        if (mCancel != null) {
            mCancel.setText(content);
        }
    }
    /**
     * 设置确认Button上的内容
     * @param content
     */
    public void setRightBtnText(String content) {
        if (mConfirm != null) {
            mConfirm.setText(content);
        }
    }

    /**
     * 设置监听回调
     * @param listener
     */
    public void setonMyDialogBtnListener(MyDialogListener listener) {
        // A null argument is ignored, so once a listener is set this method cannot clear it.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mydialog_cancel_btn:
                dismiss();
                if(mListener!=null)
                    mListener.onCancel();
                break;
            case R.id.mydialog_confirm_btn:
                if(mListener!=null)
                    mListener.onConfirm(this);
                dismiss();
                break;
        }

    }

}
