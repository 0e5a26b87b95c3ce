/*
 * Confirms the phone number from the "phone" extra with an SMS code. On opening it starts the
 * 60-second resend countdown, and the send label asks for a new code. The bind button sends the
 * number and the typed code through saveMobileNo. A success code shows OneAuthSuccessDialog, and
 * closing it finishes the screen; error codes and network failures show toasts. mTimer is shared
 * by both request paths and is cancelled in onDestroy.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.payment.OneAuthSuccessDialog;

public class OnePhoneAuthActivity extends OneBaseActivity {

    private EditText input;
    private TextView show;
    private TextView send;

    private Button bind;

    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_phone_auth_activity);

        final String phone = getIntent().getStringExtra("phone");

        input = (EditText) findViewById(R.id.phone_auth_input);
        show = (TextView) findViewById(R.id.phone_auth_show);
        send = (TextView) findViewById(R.id.phone_auth_send);
        bind = (Button) findViewById(R.id.phone_auth_bind);

        // The label is the fixed prompt text followed directly by the number.
        show.setText(getString(R.string.yanzmy) + phone);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSmsCode(phone);
            }
        });

        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String smsCode = input.getText().toString();
                // Only emptiness is checked here; the length and format of the code are left to
                // the server.
                if (smsCode.length() == 0) {
                    UIUtils.showToast(getString(R.string.yanzms));
                } else {
                    saveMobileNo(phone, smsCode);
                }
            }
        });

        startCountTime();
    }

    private void saveMobileNo(String phone, String smsCode) {
        NetworkDataApi.getInstance().saveMobileNo(phone, smsCode, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object o) {
                // Error code 0 means success; any other code shows the server's message instead.
                BaseResponse response = (BaseResponse) o;
                if (response.getErrorCode() == 0) {
                    OneAuthSuccessDialog dialog = new OneAuthSuccessDialog();
                    dialog.show(getFragmentManager(), "success");
                    // The listener is set after show, which still works because onClose fires only
                    // when the user closes the dialog.
                    dialog.setListener(new OneAuthSuccessDialog.OnCloseListener() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                } else {
                    UIUtils.showToast(response.getErrorMsg());
                }
                return super.onSuccess(url, o);
            }

            @Override
            public boolean onFailure(String url, HttpException e) {
                // A transport failure gets a fixed message, because there is no server message to
                // show.
                UIUtils.showToast(getString(R.string.baocs));
                return super.onFailure(url, e);
            }
        });
    }

    private void getSmsCode(String phone) {
        NetworkDataApi.getInstance().getSmsCode(phone, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object o) {
                BaseResponse response = (BaseResponse) o;
                if (response.getErrorCode() == 0) {
                    // The countdown restarts only when the server accepts the request; otherwise
                    // the label keeps whatever state it had.
                    startCountTime();
                } else {
                    UIUtils.showToast(response.getErrorMsg());
                }
                return super.onSuccess(url, o);
            }

            @Override
            public boolean onFailure(String url, HttpException e) {
                UIUtils.showToast(getString(R.string.huody));

                return super.onFailure(url, e);
            }
        });
    }


    /**
     * The public View parameter matches the signature that android:onClick in a layout requires.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Creates one timer on first use. Cancelling before starting restarts a running countdown from
     * 60 s instead of running two at once. Ticks come every 1000 ms, so with 45,300 ms left the
     * label shows 45 followed by the suffix string.
     */
    public void startCountTime() {
        if (mTimer == null) {
            mTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The label is locked again on each tick, so it cannot be tapped at any point
                    // in the countdown.
                    send.setClickable(false);
                    send.setTextColor(Color.parseColor("#bcbcbc"));
                    send.setText(millisUntilFinished / 1000 + getString(R.string.miaohc));
                    send.setTextColor(Color.parseColor("#bcbcbc"));
                }

                @Override
                public void onFinish() {


                    // At zero the label becomes tappable again and shows the resend text.
                    send.setClickable(true);
                    send.setText(R.string.chongxfs);
                    send.setTextColor(Color.parseColor("#4a82fa"));
                }

            };
        }
        mTimer.cancel();
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching views after destroy.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
