/*
 * Shows a title-less dialog with a close icon, an image, a line of text and one confirm button,
 * built from values stored on the instance before it appears. Constructor arguments and setters
 * only fill fields. initView copies those fields into the inflated layout once, when onCreateView
 * runs, so a setter called after the dialog is on screen changes nothing visible. show and dismiss
 * wrap the framework calls so that a state-loss failure falls back to a commit or dismissal that
 * allows state loss. onDismiss forwards to an optional OnDismissListener.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;

/**
 * The ValidFragment lint check is suppressed because the class has a constructor with arguments,
 * and those values live only in fields rather than in the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class ImageOneButtonDialog extends DialogFragment implements View.OnClickListener {

    private ImageView close;
    private ImageView ivDialogImg;
    private TextView tvDialogContent;
    private CommonDialogListener listener;
    private Button btnConfirm;
    private String rightText;
    private String content;
    private SpannableString contentSpan;
    private int imgRes;
    /**
     * Zero or less keeps the layout's text size; a positive value is applied in dp units, so 16
     * gives 16dp text.
     */
    private int contentSize = 0;

    public static ImageOneButtonDialog newInstance() {
        return new ImageOneButtonDialog();
    }

    public ImageOneButtonDialog(String content, int imgRes, CommonDialogListener listener) {
        this.content = content;
        this.imgRes = imgRes;
        this.listener = listener;
    }

    public ImageOneButtonDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the window title, so only the inflated layout is drawn.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.dialog_image_one_button, container, false);
        initView(view);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void initView(View view) {
        close = (ImageView) view.findViewById(R.id.close);
        ivDialogImg = (ImageView) view.findViewById(R.id.iv_dialog_img);
        tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        close.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Plain text is set first and the SpannableString afterwards, so contentSpan wins when
        // both were given; an empty content string keeps the layout's default text.
        if (!StringUtils.isEmpty(content) && tvDialogContent != null) {
            tvDialogContent.setText(content);
        }
        if (contentSpan != null && tvDialogContent != null) {
            tvDialogContent.setText(contentSpan);
        }
        // imgRes is applied even when no image was given, in which case 0 is passed.
        if (ivDialogImg != null)
            ivDialogImg.setImageResource(imgRes);
        if (!StringUtils.isEmpty(rightText) && btnConfirm != null) {
            btnConfirm.setText(rightText);
        }
        if (contentSize > 0) {
            tvDialogContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentSize);
        }
    }

    /**
     * Shows the dialog under the tag "dialog". If that commit throws IllegalStateException,
     * usually because the host state was already saved, a manual transaction removes any fragment
     * tagged "dialog", adds this one and commits with state loss allowed, so the dialog still
     * appears instead of crashing.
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

    /**
     * Tries the dismissal that tolerates state loss first, and falls back to the plain dismiss
     * only if that throws.
     */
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
     * Runs after the framework's own dismissal handling, then notifies the optional listener on
     * both the close path and the confirm path.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    private OnDismissListener mDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    /**
     * The close icon always dismisses. Confirm passes the dialog to listener.onConfirm without
     * dismissing it, so the listener must close it; with no listener, confirm just dismisses.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onConfirm(this);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * This setter and the ones below only store values, so they must be called before the view is
     * created to have any visible effect.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setContent(SpannableString span) {
        this.contentSpan = span;
    }

    public void setImg(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setBtnConfirmText(String rightBtnText) {
        this.rightText = rightBtnText;
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    public void setContentSize(int size) {
        this.contentSize = size;
    }
}
