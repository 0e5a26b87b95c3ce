/*
 * Shows a title-less dialog with a close icon, an optional image, a line of text, and cancel and
 * confirm buttons, and reports button presses to a CommonDialogListener. Values come from the
 * constructors or the setters. initView wires the click handlers and then replays the stored
 * values through those same setters. Once the views exist, the setters also update them directly,
 * so they work both before and after the dialog is shown. show and dismiss fall back to
 * state-loss-tolerant calls when the normal ones fail.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

/**
 * Constructors with arguments keep content, image and listener in fields only, so the
 * ValidFragment lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class ImageTwoButtonDialog extends DialogFragment implements View.OnClickListener {

    private ImageView close;
    private ImageView ivDialogImg;
    private TextView tvDialogContent;
    private Button btnCancel;
    private Button btnConfirm;
    private CommonDialogListener listener;
    private String leftText;
    private String rightText;
    private String content;
    /**
     * When this is non-empty, initView hides the image view; the URL is not used for anything else
     * here.
     */
    private String imgUrl;
    /**
     * Resource id of the image; it stays 0 when the URL constructor or the no-argument constructor
     * was used and setImg is never called.
     */
    private int imgRes;

    public static ImageTwoButtonDialog newInstance() {
        return new ImageTwoButtonDialog();
    }

    public ImageTwoButtonDialog(String content, int imgRes, CommonDialogListener listener) {
        this.content = content;
        this.imgRes = imgRes;
        this.listener = listener;
    }
    public ImageTwoButtonDialog(String content, String url, CommonDialogListener listener) {
        this.content = content;
        this.imgUrl = url;
        this.listener = listener;
    }

    public ImageTwoButtonDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.dialog_image_two_button, container, false);
        initView(view);
        // A transparent window background lets the layout's own background replace the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void initView(View view) {
        close = (ImageView) view.findViewById(R.id.close);
        ivDialogImg = (ImageView) view.findViewById(R.id.iv_dialog_img);
        tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        close.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Replays the stored values through the setters now that the view fields are assigned. For
        // example, a dialog built with a resource id shows that image, while one built with a URL
        // gets its image view hidden.
        setContent(content);
        // A non-empty URL takes priority over imgRes, even if setImg was also called before
        // creation.
        if (StringUtil.isEmpty(imgUrl)) {
            setImg(imgRes);
        } else {
            ivDialogImg.setVisibility(View.GONE);
        }
        setBtnCancleText(leftText);
        setBtnConfirmText(rightText);
    }

    /**
     * Uses the same "dialog" tag as ImageOneButtonDialog and MyDialogFragment. On
     * IllegalStateException it removes whatever fragment is tagged "dialog" and re-adds this one
     * with commitAllowingStateLoss.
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
     * Close always dismisses. Cancel and confirm pass this dialog to listener.onCancel or
     * listener.onConfirm, which leaves dismissal to the listener; without a listener, both buttons
     * simply dismiss.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel(this);
                } else {
                    dismiss();
                }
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
     * Stores the text and shows it at once if the view exists; null or empty text keeps whatever
     * the view already shows.
     */
    public void setContent(String content) {
        this.content = content;
        if (!StringUtils.isEmpty(content) && tvDialogContent != null) {
            tvDialogContent.setText(content);
        }
    }

    /**
     * Updates the image immediately once ivDialogImg exists, but it does not reverse the GONE
     * visibility applied when a URL was given.
     */
    public void setImg(int imgRes) {
        this.imgRes = imgRes;
        if (ivDialogImg != null)
            ivDialogImg.setImageResource(imgRes);
    }

    /**
     * Empty text keeps the layout's default cancel label; the value is stored so initView can
     * apply it later.
     */
    public void setBtnCancleText(String leftBtnText) {
        this.leftText = leftBtnText;
        if (!StringUtils.isEmpty(leftBtnText) && btnCancel != null) {
            btnCancel.setText(leftBtnText);
        }
    }

    public void setBtnConfirmText(String rightBtnText) {
        this.rightText = rightBtnText;
        if (!StringUtils.isEmpty(rightBtnText) && btnConfirm != null) {
            btnConfirm.setText(rightBtnText);
        }
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }
}
