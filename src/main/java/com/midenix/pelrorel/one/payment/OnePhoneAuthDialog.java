/*
 * Asks for a phone number and requests an SMS code for it from the server. Only when the reply's
 * error code is 0 does it open OnePhoneAuthActivity with the number and close itself. A server
 * error shows the server's message, and a network failure shows a generic toast.
 */
package com.midenix.pelrorel.one.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.myspace.identity.OnePhoneAuthActivity;
import com.midenix.pelrorel.one.util.BaseDialogFragment;

/**
 * 充值后未绑定手机号：提示去验证手机号
 */
public class OnePhoneAuthDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.one_phone_auth_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Declared final so the click listener and the network callback inside it can read it.
        final EditText number = (EditText) view.findViewById(R.id.phone_auth_number);
        view.findViewById(R.id.phone_auth_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is asked for here (as the auth page's resend does); the auth page,
                // which says it was sent, opens once the server has sent it.
                final String phone = number.getText().toString().trim();
                // Input that is empty after trimming shows a toast, and no request is sent.
                if (StringUtils.isEmpty(phone)) {
                    UIUtils.showToast(getString(R.string.yonghsj));
                    return;
                }
                NetworkDataApi.getInstance().getSmsCode(phone, new NetWorkCallBackImpl() {
                    @Override
                    public boolean onSuccess(String url, Object o) {
                        // A dialog closed before the answer has no screen left to open or tell.
                        if (!isAdded()) {
                            return super.onSuccess(url, o);
                        }
                        BaseResponse response = (BaseResponse) o;
                        // Error code 0 means the code was sent. Any other code keeps the dialog
                        // open so the number can be corrected.
                        if (response.getErrorCode() == 0) {
                            Intent intent = new Intent(getActivity(), OnePhoneAuthActivity.class);
                            // The auth page gets the number under the "phone" extra.
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            dismiss();
                        } else {
                            UIUtils.showToast(response.getErrorMsg());
                        }
                        // The base callback's return value is passed through on every path.
                        return super.onSuccess(url, o);
                    }

                    @Override
                    public boolean onFailure(String url, HttpException e) {
                        // getString needs an attached fragment and throws otherwise, so the toast
                        // is skipped once the dialog is gone.
                        if (isAdded()) {
                            UIUtils.showToast(getString(R.string.huody));
                        }
                        return super.onFailure(url, e);
                    }
                });
            }
        });
        view.findViewById(R.id.phone_auth_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
