/*
 * Dialog-styled activity, opened by FeedBackUtil.showPhoneDialog, that asks for a phone number
 * after a payment attempt. The "result" extra picks the texts: -1, which is also the default when
 * the extra is missing, selects one title and message, and any other value selects the other pair.
 * Confirm uploads the trimmed number and closes at once, while an empty field shows a toast and
 * keeps the screen open.
 */
package com.midenix.pelrorel.one.feedback;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.StringUtil;

import java.util.HashMap;

public class OnePayFeedbackDialogActivity extends OneBaseActivity implements View.OnClickListener {

    private TextView edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent window background so only the layout's dialog box shows over the screen
        // beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.pay_feedback_dialog);
        initView();
    }

    private void initView(){
        findViewById(R.id.feedback_close).setOnClickListener(this);
        findViewById(R.id.mydialog_confirm_btn).setOnClickListener(this);
        TextView title = findViewById(R.id.pay_feedback_title);
        TextView content = findViewById(R.id.pay_feedback_content);
        edit = findViewById(R.id.pay_feedback_num);
        Intent intent = getIntent();
        // Without an intent, the texts already set in the layout are left unchanged.
        if(intent != null){
            int result = intent.getIntExtra("result",-1);

            // Example: showPhoneDialog(context, 0) reaches the else branch and shows the zhifc
            // title with pay_feedback_content.
            if( result == -1){
                title.setText(getText(R.string.zhifs));
                content.setText(R.string.pay_feedback_content2);
            }else {
                title.setText(getText(R.string.zhifc));
                content.setText(R.string.pay_feedback_content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedback_close:
                finish();
                break;
            case R.id.mydialog_confirm_btn:
                toFeedBack();
                break;
        }
    }

    //上传手机号
    private void toFeedBack() {
        String phone = edit.getText().toString().trim();
        if(!StringUtil.isEmpty(phone)){
            HashMap<String,Object> params = new HashMap<>();
            params.put("phoneNo",phone);
            // Uses the default callback and finishes immediately, so the upload's outcome is never
            // shown to the user.
            NetworkDataApi.getInstance().uploadPhone(params, new NetWorkCallBackImpl());
            finish();
        }else {
            // An empty or whitespace-only field never reaches the network.
            UIUtils.showToast(R.string.neirw);
        }


    }
}
