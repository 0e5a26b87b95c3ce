/*
 * Shows a dialog for a user icon that is being checked, whose only control wired here is a close
 * view. Tapping it calls the listener's onCancel, when one is set, and then dismisses. When the
 * normal show throws IllegalStateException, it adds itself under the tag "dialog" with state loss
 * allowed.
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
 * The lint suppression covers the content-and-message constructor. Its values stay in fields only
 * and are absent from an instance the system recreates through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class UserIconCheckingDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView mContent;
    private TextView mMessage;
    private Button mConfirm;
    private String content;
    private String messageText;
    private String confirmText;
    private MyDialogListener mListener;
    
    public EditText editText;
    
    public static UserIconCheckingDialogFragment newInstance() {
        return new UserIconCheckingDialogFragment();
    }
    
    public UserIconCheckingDialogFragment(String content, String message) {
		this.content = content;
		this.messageText = message;
	}
    
    public UserIconCheckingDialogFragment() {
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
        // The layout must contain a view with the id close, because initView dereferences it
        // directly.
        View view = inflater.inflate(R.layout.dialog_usericon_checking, container, false);
        initView(view);
        // A transparent window background lets the layout's own background replace the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return view;
    }

    private void initView(View v) {
        // Only the close view gets this fragment as its click listener; the confirm branch in
        // onClick runs only if some other code registers this fragment on such a view.
        v.findViewById(R.id.close).setOnClickListener(this);
    }
    
    /**
     * Shows the dialog under the tag "dialog". On IllegalStateException, it removes any fragment
     * with that tag and adds this one, committing with state loss allowed.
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
            // Dismissal tolerates a host whose state is already saved, and tries the plain dismiss
            // if that throws.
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
        // A null listener is ignored, so a listener once set cannot be cleared.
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
        // The confirm branch notifies without dismissing; the close branch notifies onCancel and
        // then dismisses.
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
