/*
 * A dialog with two buttons for the outcome of an H5 payment, which the user cannot close without
 * choosing one. btn1 sends a local success broadcast and btn2 a failure broadcast. Both dismiss
 * and then call the optional listener. Every dismissal also sends a completion broadcast, so
 * receivers get the outcome first and completion after it.
 */
package com.midenix.pelrorel.one.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midenix.pelrorel.R;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class OneH5PayResultFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "H5";
    private OneH5PayListener mListener;

    public void setListener(OneH5PayListener mListener) {
        this.mListener = mListener;
    }
    public static OneH5PayResultFragment newInstance() {
        return new OneH5PayResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.WxPayTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_h5_pay_result_fagment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.btn1).setOnClickListener(this);
        view.findViewById(R.id.btn2).setOnClickListener(this);
        // Making the dialog non-cancelable blocks the back key and outside taps. The key listener
        // also consumes the back key, so only btn1 or btn2 can close the dialog.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn1:
                payComplete();
                break;
            case R.id.btn2:
                payfail();
                break;
        }
    }

    private void payfail(){
        Intent intent = new Intent("com.pelrorel.WX_H5_PAY_FAIL");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        dismiss();
        // The listener runs after dismiss has been requested, so it sees the dialog already
        // closing.
        if (mListener != null){
            mListener.onButtonClick();
        }
    }
    /**
     * Sends the same success action that OneAliPayResultFragment sends on a successful payment.
     */
    private void payComplete(){
        Intent intent = new Intent("com.pelrorel.WX_PAY_SUCCESS");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        dismiss();
        if (mListener != null){
            mListener.onButtonClick();
        }
    }

    /**
     * Same fallback as the other result dialogs. Here an exception inside the fallback is not
     * caught and reaches the caller.
     */
    public void show(FragmentManager manager){
        try {
            show(manager, TAG);

        }catch (IllegalStateException e){
                FragmentTransaction ft = manager.beginTransaction();
                android.support.v4.app.Fragment dialogFragment = getFragmentManager().findFragmentByTag(TAG);
                if (dialogFragment != null) {
                    ft.remove(dialogFragment);
                }
                ft.add(this, TAG);
                ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sent on every dismissal, after whichever outcome broadcast the button sent.
        Intent intent = new Intent("com.pelrorel.WX_PAY_COMPLETE");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Called after either button, without saying which one was pressed.
     */
    public interface OneH5PayListener{
    void onButtonClick();

}
}
