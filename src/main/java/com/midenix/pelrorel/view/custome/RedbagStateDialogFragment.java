/*
 * Dialog telling the user that a red packet could not be grabbed. It shows the sender's avatar and
 * nickname and a hint chosen by state. Without a message, onCreateView closes the dialog and
 * builds no view. The rush button opens the packet's history dialog through DialogUtils with the
 * packet id and the sender's avatar and nickname, then closes this one. The cancel button only
 * closes it. show and dismiss fall back to state-loss-tolerant transactions.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.util.DialogUtils;

@SuppressLint("ValidFragment")
public class RedbagStateDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Fixed fragment tag used by show and by its state-loss fallback.
     */
    private static final String TAG = "RedbagStateDialogFragment";
    private TextView mContent;
    private TextView mConfirm;
    private MyDialogListener mListener;
    /**
     * Packet id handed to the history dialog.
     */
    private String packedId;
    private MessageBean messageBean;
    private String content;
    /**
     * 0 means the grab failed; any other value shows the packet-over text.
     */
    private int state;

    public RedbagStateDialogFragment() {
        super();
    }

    /**
     * initView reads messageBean's avatar and nickname; without it the dialog closes itself.
     * state selects the hint text.
     */
    public RedbagStateDialogFragment(String packedId, MessageBean messageBean, int state) {
        super();
        this.packedId = packedId;
        this.messageBean = messageBean;
        this.state = state;
    }


    public static RedbagStateDialogFragment newInstance() {
        return new RedbagStateDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (messageBean == null) {
            // Rebuilt by the system without its message, so there is nothing to show.
            dismiss();
            return null;
        }
        View rootView = inflater.inflate(R.layout.dialog_redbag_state, container, false);
        initView(rootView);
        // Transparent window background, so only the layout's own shape is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return rootView;
    }

    private void initView(View rootView) {
        mContent = (TextView) rootView.findViewById(R.id.hint);
        mConfirm = (TextView) rootView.findViewById(R.id.btn_rush);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // Only 0 selects the failure hint; every other state, negatives included, selects the
        // packet-over hint.
        if (state == 0) {
            mContent.setText(R.string.hongbao_fail);
        } else {
            mContent.setText(R.string.hongbao_over);
        }

        ImageView avatar = (ImageView) rootView.findViewById(R.id.user_icon);
        TextView nickName = (TextView) rootView.findViewById(R.id.username);

        // messageBean is non-null here, because onCreateView returns before initView when it is
        // missing.
        ImageLoader.loadCircle(avatar, messageBean.getAvatar());
        nickName.setText(messageBean.getNickName());
    }

    public void show(FragmentManager fm) {
        try {
            super.show(fm, TAG);
        } catch (IllegalStateException ex) {
            // 状态已保存时改用允许状态丢失的提交
            ex.printStackTrace();
            FragmentTransaction ft = fm.beginTransaction();
            // Removes any fragment already under TAG before this one is added with a state-loss
            // commit.
            Fragment prev = getFragmentManager().findFragmentByTag(TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, TAG);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        try {
            // The state-loss-tolerant dismissal is tried first, with the plain dismiss as fallback
            // on any exception.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Overrides the state-based hint, but only once initView has bound mContent.
     */
    public void setContent(String content) {
        if (null != mContent) {
            mContent.setText(content);
        }
    }

    public void setonMyDialogBtnListener(MyDialogListener listener) {
        // A null listener is ignored and the previous one is kept.
        if (null != listener) {
            mListener = listener;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rush:
                // The history dialog is opened from the host activity before this dialog is
                // dismissed, using the same sender details this dialog showed.
                DialogUtils.showRedbagHistoreyDialog(packedId, messageBean.getAvatar(), messageBean.getNickName(), getActivity());
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
