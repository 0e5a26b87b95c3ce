/*
 * Screen where a user who scored 4 or lower writes feedback. The score comes from the launching
 * intent, or 0 if the extra is missing. On confirm, it is sent with the trimmed text through
 * NetworkDataApi.uploadFeedback. The activity closes only when the response reports success;
 * otherwise the server's error message is shown as a toast and the user can resend.
 */
package com.midenix.pelrorel.one.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;

import java.util.HashMap;

/**
 * 反馈input
 */
public class OneFeedbackEditActivity extends OneBaseActivity {

    private EditText editText;
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_edit_activity);
        score = getIntent().getIntExtra("score", 0);
        editText = findViewById(R.id.editText);
        findViewById(R.id.mydialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadFeedback();
            }
        });
    }

    //提交
    private void uploadFeedback() {
        // Trimmed, but an empty text is still sent because this method does no length check.
        String content = editText.getText().toString().trim();
        HashMap<String, Object> params = new HashMap<>();
        params.put("score", score);
        params.put("content", content);
        NetworkDataApi.getInstance().uploadFeedback(params, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String tag, Object resp) {
                // Relies on the upload callback delivering a BaseResponse.
                BaseResponse response = (BaseResponse) resp;
                if (response.isSuccessful()) {
                    finish();
                } else {
                    UIUtils.showToast(response.getErrorMsg());
                }
                // Calls the base implementation so its default handling still runs after this one.
                return super.onSuccess(tag, resp);
            }
        });
    }
}
