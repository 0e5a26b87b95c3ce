/*
 * A no-title dialog with a close icon, a confirm button and an optional approval line, whose
 * visibility is chosen once from `approve` when the view is built. Both buttons notify an optional
 * `MyDialogListener` before dismissing. `show` and `dismiss` fall back to state-loss-tolerant
 * calls when the standard ones throw.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;

/**
 * Lint's `ValidFragment` check is silenced because of the two-argument constructor. A framework
 * recreation uses the no-argument one, so values passed through that constructor are not restored.
 */
@SuppressLint("ValidFragment")
public class GetRedBagDialogFragment extends DialogFragment implements View.OnClickListener {
    public EditText editText;
    private TextView mContent;
    private TextView mMessage;
    private Button mConfirm;
    private TextView approveText;

    private String content;
    private MyDialogListener mListener;
    private boolean approve;
    private String confirmText;
    private String messageText;


    public static GetRedBagDialogFragment newInstance() {
        GetRedBagDialogFragment dialog = new GetRedBagDialogFragment();
        return dialog;
    }

    /**
     * Stores the texts in fields only; no `Bundle` arguments are set.
     */
    public GetRedBagDialogFragment(String content, String messageText) {
        this.content = content;
        this.messageText = messageText;
    }

    public GetRedBagDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle mArgs = getArguments();
        View view = inflater.inflate(R.layout.dialog_get_redbag, container, false);
        initView(view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void initView(View view) {


        approveText = (TextView) view.findViewById(R.id.approve_text);



        // `approve` must be set before `onCreateView`; calling `setApprove` later does not change
        // visibility.
        if (approve) {
            approveText.setVisibility(View.VISIBLE);
        } else {
            approveText.setVisibility(View.GONE);
        }

        // Both targets route to `onClick`, which tells them apart by id.
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.mydialog_confirm_btn).setOnClickListener(this);


    }

    /**
     * Same recovery as the other dialogs: on `IllegalStateException`, replace any "dialog"-tagged
     * fragment and commit allowing state loss.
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
     * Applies the text only when the view reference is set; the text is not kept for later.
     */
    public void setContent(String text) {
        if (mContent != null)
            this.mContent.setText(text);
    }

    public void setMessage(String text) {
        if (mMessage != null)
            this.mMessage.setText(text);
    }

    public void setRightBtnText(String text) {
        if (mConfirm != null)
            this.mConfirm.setText(text);
    }

    public void setListener(MyDialogListener listener) {
        // A null argument is ignored and the previous listener stays.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    public void setApprove(boolean approve) {
        this.approve = approve;
    }

    @Override
    public void onClick(View view) {
        // The listener runs before `dismiss`, so the dialog is still attached during its callback.
        // Confirm passes `this` and close passes nothing.
        if (view.getId() == R.id.mydialog_confirm_btn) {
            if (mListener != null) {
                mListener.onConfirm(this);
            }
            dismiss();
        } else if (view.getId() == R.id.close) {
            if (mListener != null) {
                mListener.onCancel();
            }
            dismiss();
        }
    }

    public interface OneButtonBtnListener {
        /**
         * A single no-argument confirm callback.
         */
        public void onConfirm();
    }

}
