/*
 * Collects six text fields and sends them as a map through the presenter. The get-code button is
 * enabled once the first field has at least 9 characters, and commit is enabled only while all six
 * fields are non-empty. Get-code requests an SMS for the first field, and the 60-second countdown
 * starts on success. A successful commit comes back as commitSuccess, which shows a toast and
 * closes the screen.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.HashMap;

public class OnePhoneIdentityActivity extends MvpBaseActivity<OnePhoneIdentityPresenter> implements OnePhoneIdentityView, View.OnClickListener {
    /**
     * The index fixes each field's key in commit: 0 mobileNo, 1 smsCode, 2 name, 3 bankName, 4
     * bankCardNo, 5 wechatId.
     */
    private EditText[] editTexts;
    private Button commit;
    private Button getCode;
    private CountDownTimer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_phone_identity_activity);
        commit = (Button) findViewById(R.id.phone_commit);
        getCode = (Button) findViewById(R.id.phone_get);
        getCode.setOnClickListener(this);
        commit.setOnClickListener(this);
        // The size of six must match the indices used in commit; checkCommitBtn walks the whole
        // array.
        editTexts = new EditText[6];
        editTexts[0] = (EditText) findViewById(R.id.phone_input);
        editTexts[1] = (EditText) findViewById(R.id.phone_auth_input);
        editTexts[2] = (EditText) findViewById(R.id.phone_bank_input);
        editTexts[3] = (EditText) findViewById(R.id.phone_bank_code_input);
        editTexts[4] = (EditText) findViewById(R.id.phone_bank_account_input);
        editTexts[5] = (EditText) findViewById(R.id.phone_line_input);
        editTexts[0].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Field 0 is one of the six, so its watcher also rechecks commit.
                checkCommitBtn();
                String str = editTexts[0].getText().toString();
                // A threshold of 9 characters: with 8 typed the button stays disabled, and the
                // ninth character enables it.
                if (!StringUtils.isEmpty(str) && str.length() >= 9) {
                    getCode.setEnabled(true);
                } else {
                    getCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The loop starts at 1 because field 0 already has its own watcher above.
        for (int i = 1; i < editTexts.length; i++) {
            editTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    checkCommitBtn();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    @Override
    protected OnePhoneIdentityPresenter createPresenter() {
        return new OnePhoneIdentityPresenter();
    }

    /**
     * Stops at the first empty field; commit is enabled only when no field is empty.
     */
    private void checkCommitBtn() {
        for (int i = 0; i < editTexts.length; i++) {
            if (StringUtils.isEmpty(editTexts[i].getText().toString())) {
                commit.setEnabled(false);
                return;
            }
        }
        commit.setEnabled(true);
    }

    /**
     * Uses the same lazy-create, cancel-then-start restart as the other SMS screen; the label
     * counts down as plain seconds, for example 59s.
     */
    public void startCountTime() {
        if (mTimer == null) {
            mTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Disabled on every tick because the success callback re-enabled the button
                    // just before starting the timer.
                    getCode.setEnabled(false);
                    getCode.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    getCode.setEnabled(true);
                    getCode.setText(UIUtils.getString(R.string.chong_xin_fa_song));
                }

            };
        }
        mTimer.cancel();
        mTimer.start();
    }

    private void getSmsCode(String phone) {
        NetworkDataApi.getInstance().getSmsCode(phone, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object o) {
                // The first tick follows start right away and disables the button again.
                getCode.setEnabled(true);
                BaseResponse response = (BaseResponse) o;
                if (response.getErrorCode() == 0) {
                    startCountTime();
                } else {
                    UIUtils.showToast(response.getErrorMsg());
                }
                return super.onSuccess(url, o);
            }

            @Override
            public boolean onFailure(String url, HttpException e) {
                UIUtils.showToast(getString(R.string.huody));
                getCode.setEnabled(true);
                return super.onFailure(url, e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_get:
                // Disabled before the request so repeated taps cannot send several requests before
                // the callback returns.
                getCode.setEnabled(false);
                getSmsCode(editTexts[0].getText().toString());
                break;
            case R.id.phone_commit:
                commit();
                break;

            default:
                break;
        }
    }

    private void commit() {
        HashMap<String, String> data = new HashMap<>();
        data.put("mobileNo", editTexts[0].getText().toString());
        data.put("smsCode", editTexts[1].getText().toString());
        data.put("name", editTexts[2].getText().toString());
        data.put("bankName", editTexts[3].getText().toString());
        data.put("bankCardNo", editTexts[4].getText().toString());
        data.put("wechatId", editTexts[5].getText().toString());
        // The presenter sends the map; commitSuccess comes back only when the response's error
        // code is 0.
        mBasePresenter.commit(data);
    }

    @Override
    public void commitSuccess() {
        UIUtils.showToast(UIUtils.getString(R.string.shangcc));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching the button after destroy.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
