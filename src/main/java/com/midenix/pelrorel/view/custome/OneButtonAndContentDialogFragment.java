/*
 * Shows a title-less dialog with a single confirm control and a message parsed as HTML, under the
 * tag CommonOneChoiceDialogFragment. initView renders the message from the constructor through
 * Html.fromHtml. The later setters write plain text into the views, and only once those views
 * exist. Pressing confirm notifies an optional MyDialogListener and then dismisses. Every
 * dismissal goes through onDismiss, which notifies an optional ExtendDismissListener.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

@SuppressLint("ValidFragment")
public class OneButtonAndContentDialogFragment extends DialogFragment implements OnClickListener {

    private TextView mContent;
    /**
     * The confirm control is a TextView with id btn_right, handled by the same click listener as a
     * button.
     */
    private TextView mConfirm;
    private String content;
    private static final String TAG = "CommonOneChoiceDialogFragment";
    private String confirmText;


    public static OneButtonAndContentDialogFragment newInstance() {
        return new OneButtonAndContentDialogFragment();
    }

    private MyDialogListener mListener;

    /**
     * The content is kept only in a field and is parsed as HTML when the view is built.
     */
    public OneButtonAndContentDialogFragment(String content) {
        this.content = content;
    }

    public OneButtonAndContentDialogFragment() {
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
        View view = inflater.inflate(R.layout.one_button_content_dialog_layout, container, false);
        initView(view);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void initView(View view) {
        mContent = (TextView) view.findViewById(R.id.content);
        mConfirm = (TextView) view.findViewById(R.id.btn_right);
        mConfirm.setOnClickListener(this);
        // Only a null message is skipped. The string is parsed as HTML, so tags such as <b> become
        // styling and a literal & must be escaped.
        if (content != null) {
            mContent.setText(Html.fromHtml(content));
        }
        if(!StringUtil.isEmpty(confirmText)){
            mConfirm.setText(confirmText);
        }

    }

    /**
     * Uses its own tag, distinct from "dialog", so its fallback replaces only a fragment with that
     * same tag.
     */
    public void show(FragmentManager manager) {
        try {
            this.show(manager, "CommonOneChoiceDialogFragment");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction trans = manager.beginTransaction();
            Fragment fragment = this.getFragmentManager().findFragmentByTag("CommonOneChoiceDialogFragment");
            if (fragment != null) {
                trans.remove(fragment);
            }
            trans.add(this, "CommonOneChoiceDialogFragment");
            trans.commitAllowingStateLoss();
            LogUtil.e("MyDialogFragment", "", e);
        }
    }

    /**
     * Runs on every dismissal, including the one started by the confirm button, and forwards it to
     * the optional ExtendDismissListener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtil.e("d--------------------------------------");
        if (mExtendDismissListener != null) {
            mExtendDismissListener.onExtendDismiss();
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
        // Sets plain text, not HTML, and is ignored before the view exists because the content
        // field is not updated.
        if (mContent != null) {
            mContent.setText(content);
        }
    }


    ExtendDismissListener mExtendDismissListener;

    public void setOnExtendDismissListener(ExtendDismissListener listener) {
        this.mExtendDismissListener = listener;
    }

    public interface ExtendDismissListener {
        void onExtendDismiss();
    }

    /**
     *  设置确认Button上的内容
     * @param content
     */
    public void setRightBtnText(String content) {
        // Works only after the view is created; before then mConfirm is null and the label is not
        // stored.
        if (mConfirm != null) {
            mConfirm.setText(content);
        }
    }

    /**
     * 设置监听回调
     * @param listener
     */
    public void setonMyDialogBtnListener(MyDialogListener listener) {
        // A null argument is ignored, so an existing listener cannot be cleared this way.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                if(mListener!=null){
                    mListener.onConfirm(this);
                }
                dismiss();
                break;
        }

    }

}
