/*
 * Shows a dialog with a text message, a close icon and cancel and confirm buttons, whose texts
 * come from the two-argument constructor or the setters. onCreateView inflates the layout, and
 * initView copies those fields onto the views once, so they must be set before the dialog is
 * shown. Confirm and cancel clicks go to a CommonDialogListener, which receives the dialog itself
 * and decides whether to close it. Without a listener, every button just dismisses. show and
 * dismiss wrap the standard fragment calls and fall back to state-loss-tolerant paths when those
 * throw.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;

/**
 * Desc: 带有内容和两个按钮的Dialog
 */
@SuppressLint("ValidFragment")
public class ContentTwoButtonDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; when null, confirm and cancel only close the dialog.
     */
    private CommonDialogListener listener;

    private TextView tvDialogContent;
    private ImageView close;
    private Button btnCancel;
    private Button btnConfirm;

    /**
     * leftText labels the cancel button and rightText the confirm button.
     */
    private String content;
    private int imgRes;
    private String leftText;
    private String rightText;


    public ContentTwoButtonDialog() {
    }

    public ContentTwoButtonDialog(String con, CommonDialogListener listener) {
        this.content = con;
        this.listener = listener;
    }

    public static ContentTwoButtonDialog newInstance() {
        ContentTwoButtonDialog contentTwoButtonDialog = new ContentTwoButtonDialog();
        return contentTwoButtonDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        View view = inflater.inflate(R.layout.dialog_content_two_button, container, false);

        initView(view);

        final Window window = getDialog().getWindow();
        // Color 0 gives a transparent window background, so only the inflated layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));

        return view;
    }

    private void initView(View view) {
        close = (ImageView) view.findViewById(R.id.close);
        tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        close.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Each text is applied only when non-empty, so an unset value keeps the label defined in
        // the layout.
        if (!StringUtils.isEmpty(content) && tvDialogContent != null) {
            tvDialogContent.setText(content);
        }
        if (!StringUtils.isEmpty(leftText) && btnCancel != null) {
            btnCancel.setText(leftText);
        }
        if (!StringUtils.isEmpty(rightText) && btnConfirm != null) {
            btnConfirm.setText(rightText);
        }

    }


    /**
     * Shows the dialog under the tag "dialog". If that throws IllegalStateException, any fragment
     * already tagged "dialog" is removed and this one is added in a transaction committed allowing
     * state loss, so the dialog still appears even though the state may not be saved.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            show(fragmentManager, "dialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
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
            // Allowing state loss keeps a dismiss after the host has saved its state from
            // throwing. The plain dismiss runs only if this call fails.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }

    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            case R.id.btn_confirm:
                // The listener gets the dialog and must dismiss it itself if it should close. The
                // click closes it here only when there is no listener.
                if (listener != null) {
                    listener.onConfirm(ContentTwoButtonDialog.this);
                } else {
                    this.dismiss();
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel(ContentTwoButtonDialog.this);
                } else {
                    this.dismiss();
                }
                break;
        }
    }

    /**
     * Setters take effect only if called before onCreateView, since initView reads the fields
     * once.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setBtnCancleText(String leftText) {
        this.leftText = leftText;
    }

    public void setBtnConfirmText(String rightText) {
        this.rightText = rightText;
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }
}
