/*
 * A dialog that reports a payment as succeeded or failed, taken from the boolean that newInstance
 * stores in the arguments. onCreate reads that flag, and onViewCreated binds the views and then
 * fills them for that outcome. The button sends a local success broadcast before dismissing, but
 * only for a success. Every dismissal, including the back key, sends a completion broadcast.
 * show(FragmentManager) tries a normal show and falls back to a commit that allows state loss.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class OneAliPayResultFragment extends DialogFragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays false when no arguments are set, so a fragment built with the empty constructor shows
     * the failure layout.
     */
    private boolean mParam1;
    private LinearLayout container;
    private ImageView icon;
    private TextView title;
    private TextView prompt;
    private TextView button;

    public OneAliPayResultFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 whether the payment succeeded.
     * @return A new instance of fragment OneAliPayResultFragment.
     */
    public static OneAliPayResultFragment newInstance(boolean param1) {
        OneAliPayResultFragment fragment = new OneAliPayResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for the no-title style and
        // theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.WxPayTheme);
        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_ali_pay_result_fagment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData(mParam1);
    }

    private void initView(View view) {
        container = view.findViewById(R.id.container);
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        prompt = view.findViewById(R.id.prompt);
        button = view.findViewById(R.id.button);
        button.setOnClickListener(this);
        // Hidden here and made visible again by initData, which runs next in the same
        // onViewCreated call.
        container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (mParam1){
            // Sends the success broadcast before dismiss, so it is sent ahead of the completion
            // broadcast from onDismiss. A failed payment only dismisses.
            LogUtil.i("vip_status", "home_vip_service"+0);
            Intent intent = new Intent("com.pelrorel.WX_PAY_SUCCESS");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
        dismiss();

    }

    private void initData(boolean paySuccess){
        container.setVisibility(View.VISIBLE);
        if (paySuccess){
            icon.setBackgroundResource(R.drawable.one_pay_popicon_succ);
            title.setText(R.string.zhifc);
            // The extra prompt text shows only on failure.
            prompt.setVisibility(View.GONE);
        }else {
            icon.setBackgroundResource(R.drawable.one_pay_popicon_fail);
            title.setText(R.string.zhifs);
            prompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show(manager, tag) throws IllegalStateException once the host's state is saved. The fallback
     * removes any fragment already holding the tag and adds this one with commitAllowingStateLoss.
     */
    public void show(FragmentManager manager){
        try {
            show(manager, "OneAliPayResultFragment");

        }catch (IllegalStateException e){
            try {
                FragmentTransaction ft = manager.beginTransaction();
                android.support.v4.app.Fragment dialogFragment = getFragmentManager().findFragmentByTag("OneAliPayResultFragment");
                if (dialogFragment != null) {
                    ft.remove(dialogFragment);
                }
                ft.add(this, "OneAliPayResultFragment");
                ft.commitAllowingStateLoss();
                LogUtil.e("MyDialogFragment", "", e);
            } catch (Exception e1) {

            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether by the button, the back key or otherwise, so receivers
        // get this completion signal even when no success broadcast was sent.
        Intent intent = new Intent("com.pelrorel.WX_PAY_COMPLETE");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
