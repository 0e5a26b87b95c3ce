/*
 * Checks the trimmed text, disables the send button while the upload is in flight and posts the
 * text as the content field of uploadFeedback. A successful reply thanks the user and closes the
 * screen. An unsuccessful reply or a network failure re-enables the button and shows the failure
 * message, so the user can try again.
 */
package com.midenix.pelrorel.one.myspace.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;

import java.util.HashMap;

/**
 * Customer service: the user writes a question or complaint and sends it to the service team.
 */
public class OneCustomerServicesActivity extends OneBaseActivity {

    private EditText content;
    private Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_customer_services_activity);
        content = (EditText) findViewById(R.id.customer_service_content);
        send = (Button) findViewById(R.id.customer_service_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        String text = content.getText().toString().trim();
        // Blank or whitespace-only input is refused here with a prompt, and no request is made.
        if (text.length() == 0) {
            UIUtils.showToast(getString(R.string.qingsrh));
            return;
        }
        // Disabled until the reply arrives, so repeated taps cannot send the same text twice.
        // Every path that keeps the screen open enables it again.
        send.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", text);
        NetworkDataApi.getInstance().uploadFeedback(params, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object result) {
                // A reply counts as success only when it is a BaseResponse reporting success; any
                // other object is handled like a failure.
                if (result instanceof BaseResponse && ((BaseResponse) result).isSuccessful()) {
                    UIUtils.showToast(getString(R.string.tijc));
                    finish();
                } else {
                    send.setEnabled(true);
                    UIUtils.showToast(getString(R.string.tijs));
                }
                return super.onSuccess(url, result);
            }

            @Override
            public boolean onFailure(String url, HttpException e) {
                send.setEnabled(true);
                UIUtils.showToast(getString(R.string.tijs));
                return super.onFailure(url, e);
            }
        });
    }
}
