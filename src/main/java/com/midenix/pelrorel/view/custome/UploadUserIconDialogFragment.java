/*
 * Shows a dialog for uploading a user icon, with a confirm button and a close view wired to this
 * fragment. Clicks are forwarded to a listener set through setListener. Confirming only notifies
 * the listener and leaves the dialog open, so the listener must call dismiss itself. The close
 * view calls onCancel and then dismisses. show and dismiss retry through paths that allow state
 * loss when the normal calls fail.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;

/**
 * The lint suppression covers the content-and-message constructor. Those values are kept only in
 * fields, so a copy recreated by the system through the no-argument constructor has neither.
 */
@SuppressLint("ValidFragment")
public class UploadUserIconDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView mContent;
    private TextView mMessage;
    private Button mConfirm;
    private String content;
    private String messageText;
    private String confirmText;
    private MyDialogListener mListener;
    
    public EditText editText;
    
    public static UploadUserIconDialogFragment newInstance() {
        return new UploadUserIconDialogFragment();
    }
    
    public UploadUserIconDialogFragment(String content, String message) {
		this.content = content;
		this.messageText = message;
	}
    
    public UploadUserIconDialogFragment() {
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 Dialog 的样式
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle savedBundle = getArguments();
        // The layout must provide mydialog_confirm_btn and close, because initView looks both up
        // and dereferences them directly.
        View view = inflater.inflate(R.layout.dialog_upload_usericon, container, false);
        initView(view);
        // A transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(0x00000000));
        return view;
    }

    private void initView(View v) {
        mConfirm = (Button)v.findViewById(R.id.mydialog_confirm_btn);
        mConfirm.setOnClickListener(this);
        v.findViewById(R.id.close).setOnClickListener(this);
    }
    
    /**
     * Shows the dialog under the tag "dialog". On IllegalStateException, it replaces any fragment
     * with that tag in a transaction committed with state loss allowed, then logs the error.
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
            // Dismissal tolerates a host whose state is already saved, and falls back to the plain
            // dismiss if that throws.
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
            mMessage.setText(message);
    }

    
    /** 设置右边按钮文案 **/
    public void setRightBtnText(String string) {
        if (mConfirm!=null)
            mConfirm.setText(string);
    }
    
    /** 设置按钮监听器 **/
    public void setListener(MyDialogListener listener) {
        // Null is ignored, so a listener once set can be replaced but not removed.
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
        // The confirm branch does not dismiss. It hands this fragment to onConfirm so the caller
        // decides when to close it, while the close branch notifies onCancel and then dismisses.
        if (v.getId() == R.id.mydialog_confirm_btn) {
            if (mListener!=null) {
                mListener.onConfirm(this);
            }
        }  else if (v.getId() == R.id.close) {
        	 if (mListener!=null) {
                 mListener.onCancel();
             }
        	 dismiss();
        }
    }
}
