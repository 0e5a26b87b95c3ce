/*
 * Shows a dialog with an optional title, a message, and confirm and cancel controls, built from
 * the dialog_two_button_new layout, where the confirm control is a TextView. Constructor texts are
 * copied into the views by initView when onCreateView inflates the layout; the set methods work
 * only after that. Each control calls the MyDialogListener given to setListener and then
 * dismisses. show and dismiss catch the errors raised after the fragment manager saves state and
 * retry with commits that allow state loss.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

/**
 * 含有标题和俩按钮的dialog
 */
@SuppressLint("ValidFragment")
public class TwoButtonDialogNew extends DialogFragment implements OnClickListener {
    public static TwoButtonDialogNew newInstance() {
        return new TwoButtonDialogNew();
    }
    public interface OneButtonBtnListener {
        void onConfirm();
    }

    /**
     * Title text; an empty value hides the title view.
     */
    private String content;
    private String messageText;
    /**
     * Confirm label; an empty value keeps the label from the layout.
     */
    private String confirmText;
    private TextView mContent;
    private TextView mMessage;
    private TextView mConfirm;

    private MyDialogListener mListener;

    public TwoButtonDialogNew(String content, String messageText) {
        this.content = content;
        this.messageText = messageText;
    }

    public TwoButtonDialogNew(String content, String messageText,String confirmText) {
        this.content = content;
        this.messageText = messageText;
        this.confirmText = confirmText;
    }

    public TwoButtonDialogNew() {
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, with the title bar removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();
        View contentView = inflater.inflate(R.layout.dialog_two_button_new, container, false);
        initView(contentView);
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return contentView;
    }

    private void initView(View view) {
        mContent = (TextView) view.findViewById(R.id.mydialog_content);
        mMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        mConfirm = (TextView) view.findViewById(R.id.mydialog_confirm_btn);

        view.findViewById(R.id.mydialog_cancel_btn).setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        if (StringUtils.isEmpty(content)) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setText(content);
        }
        mMessage.setText(messageText);
        if (!StringUtil.isEmpty(confirmText)){
            mConfirm.setText(confirmText);
        }
    }

    public void show(FragmentManager manager) {
        try {
            super.show(manager, "dialog");
        } catch (IllegalStateException exp) {
            // Runs when the manager has already saved its state: any fragment tagged "dialog" is
            // removed and this one is added with a commit that allows state loss.
            exp.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, "dialog");
            ft.commitAllowingStateLoss();
            LogUtil.e("MyDialogFragment", "", exp);
        }
    }

    @Override public void dismiss() {
        try {
            // Lets the dialog close after state is saved; plain dismiss is the fallback if this
            // throws.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    public void setContent(String content) {
        // The views are null until onCreateView, so calls made before that change nothing.
        if (mContent != null) {
            mContent.setText(content);
        }
    }

    public void setMessage(String message) {
        if (mMessage != null) {
            mMessage.setText(message);
        }
    }

    public void setRightBtnText(String msg) {
        if (mConfirm != null) {
            mConfirm.setText(msg);
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(MyDialogListener listener) {
        // Null is ignored, so this cannot clear a listener already set.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    @Override public void onClick(View v) {
        // The callback runs before dismiss; confirm hands this dialog to the listener, cancel
        // hands nothing, and other views are ignored.
        if (v.getId() == R.id.mydialog_confirm_btn) {
            if (mListener != null) {
                mListener.onConfirm(this);
            }
            dismiss();
        } else if(v.getId() == R.id.mydialog_cancel_btn) {
            if (mListener != null) {
                mListener.onCancel();
            }
            dismiss();
        }
    }
}
