package com.midenix.pelrorel.one.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;

import com.midenix.pelrorel.R;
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
        final EditText number = (EditText) view.findViewById(R.id.phone_auth_number);
        view.findViewById(R.id.phone_auth_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auth page sends its code to the number entered here.
                String phone = number.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    UIUtils.showToast(getString(R.string.yonghsj));
                    return;
                }
                Intent intent = new Intent(getActivity(), OnePhoneAuthActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                dismiss();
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
