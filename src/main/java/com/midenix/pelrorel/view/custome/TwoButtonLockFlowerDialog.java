/*
 * Shows a two-button confirmation dialog: a content line that is hidden when empty, a confirm
 * button whose label can be replaced, and a cancel button. Text passed to the constructor waits in
 * fields until onCreateView inflates the layout and initView copies it into the views. The setters
 * reach the views only after that point and do nothing before it. Either button reports to the
 * listener, if one is set, and then closes the dialog, and show and dismiss both fall back to
 * paths that allow state loss.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

/**
 * The lint suppression covers the argument-taking constructors. Their values live only in fields,
 * not in the arguments bundle, so an instance the system recreates through the no-argument
 * constructor starts without them.
 */
@SuppressLint("ValidFragment")
public class TwoButtonLockFlowerDialog extends DialogFragment implements View.OnClickListener {

    private TextView mContent;
    private TextView mMessage;
    private Button mConfirm;
    private String content;
    private String messageText;
    private String confirmText;
    private MyDialogListener mListener;
    
    public static TwoButtonLockFlowerDialog newInstance() {
        return new TwoButtonLockFlowerDialog();
    }
    
    public TwoButtonLockFlowerDialog(String content) {
		this.content = content;
	}
    
    public TwoButtonLockFlowerDialog(String content, String messageText, String confirmText) {
		this.content = content;
		this.messageText = messageText;
		this.confirmText = confirmText;
	}
    
    public TwoButtonLockFlowerDialog() {
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 Dialog 的样式
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The layout must contain mydialog_content, mydialog_confirm_btn and mydialog_cancel_btn,
        // because initView looks up each of them and dereferences it directly.
        View v = inflater.inflate(R.layout.dialog_two_button_lockflower, container, false);
        initView(v);
        // A fully transparent window background lets the inflated layout's own shape show instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(0x00000000));
        return v;
    }

    private void initView(View v) {
        mContent = (TextView)v.findViewById(R.id.mydialog_content);
        mConfirm = (Button)v.findViewById(R.id.mydialog_confirm_btn);
        v.findViewById(R.id.mydialog_cancel_btn).setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // Null or empty content collapses the text view with GONE so it takes no space; a blank
        // confirmText keeps the label defined in the layout.
        if (!StringUtils.isEmpty(content)) {
        	mContent.setText(content);
		} else {
			mContent.setVisibility(View.GONE);
		}
        if (!StringUtil.isEmpty(confirmText)) {
			mConfirm.setText(confirmText);
		}
    }
    
    /**
     * Shows the dialog under the fixed tag "dialog". If the normal show throws
     * IllegalStateException, it removes any fragment already tagged "dialog", adds this one in a
     * transaction committed with state loss allowed, and logs the error.
     */
    public void show(FragmentManager manager) {
        try {
            show(manager, "dialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, "dialog");
            ft.commitAllowingStateLoss();// commit commit allow state loss
            LogUtil.e("MyDialogFragment", "", e);
        }
    }
    
    @Override
    public void dismiss() {
        try {
            // Dismissal first tolerates a host whose state is already saved; if that throws, the
            // plain dismiss is tried as the last step.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();// dismiss 此方法是防止dismiss调用出现异常
        }
    }
    
    /** 设置Content内容 **/
    public void setContent(String content) {
        if (mContent!=null)
            mContent.setText(content);
    }
    
    /** 设置Content内容 **/
    public void setMessage(String message) {
        if (mMessage!=null)
            mMessage.setText(content);
    }

    
    /** 设置右边按钮文案 **/
    public void setRightBtnText(String string) {
        if (mConfirm!=null)
            mConfirm.setText(string);
    }
    
    /** 设置按钮监听器 **/
    public void setListener(MyDialogListener listener) {
        // A null listener is ignored, so once a listener is set it can be replaced but not
        // cleared.
        if (listener!=null) {
            this.mListener = listener;
        }
    }
    

    /** 单个按钮监听器 **/
    public interface OneButtonBtnListener {
        public void onConfirm();
        
    }
    
    @Override
    public void onClick(View v) {
        // Each button calls its listener method first and dismisses afterwards, so the listener
        // runs while the dialog is still shown; the confirm callback receives this dialog.
        if (v.getId() == R.id.mydialog_confirm_btn) {
            if (mListener!=null) {
                mListener.onConfirm(this);
            }
            this.dismiss();
        } else if (v.getId() == R.id.mydialog_cancel_btn) {
            if (mListener!=null) {
                mListener.onCancel();
            }
            this.dismiss();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        Dialog dialog = getDialog();

        // getDialog returns null when the fragment is not shown as a dialog, and then no sizing is
        // applied.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // The width is fixed at 260 dp converted to pixels and the height wraps the content;
            // this is done in onStart because the dialog window exists by then.
            int width = UIUtils.dip2px(260) * 1;

            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
