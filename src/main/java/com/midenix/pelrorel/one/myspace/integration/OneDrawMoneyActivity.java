/*
 * Shows a withdrawal amount passed in by the intent, reads an account entered by the user, and
 * sends the withdrawal request. A tap on the button first requires a non-empty account. It then
 * shows OneDrawMoneyDialog with the amount and remaining balance, and only the dialog's sure
 * callback calls integralWithdraw. On success the screen toasts and closes; on failure it toasts
 * and stays open.
 */
package com.midenix.pelrorel.one.myspace.integration;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.ToolsUtil;

/**
 * 提现金
 */
public class OneDrawMoneyActivity extends OneBaseActivity implements View.OnClickListener {

    private TextView money;
    private EditText wechat;
    private Button draw;
    private TextView drawAccount;
    private double drawMoney;
    private double remainMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_activity_draw_money);
        initView();
        initData();
    }

    private void initData() {
        // Missing extras default to 0. The amount is shown by plain double concatenation, so 50
        // appears as 50.0 followed by the unit string.
        drawMoney = getIntent().getDoubleExtra("drawMoney", 0);
        remainMoney = getIntent().getDoubleExtra("remainMoney", 0);
        money.setText(drawMoney + getString(R.string.yuan));
        String number = getIntent().getStringExtra("weChat");
        // An empty or missing weChat extra falls back to a fixed number, so the label still shows
        // a value.
        if (StringUtils.isEmpty(number)) {
            number = "10000000000";
        }
        // The number is coloured with a font tag. When ToolsUtil.isMan() is false, <br/> tags put
        // it on its own line.
        if (ToolsUtil.isMan()) {
            drawAccount.setText(Html.fromHtml(getString(R.string.qingytx) + "<font color=#ec434b>" + number + "</font>" + getString(R.string.womj)));
        } else {
            drawAccount.setText(Html.fromHtml(getString(R.string.qingytx) + "<br/><font color=#ec434b>" + number + "</font><br/>" + getString(R.string.womj)));
        }

    }

    private void initView() {
        money = (TextView) findViewById(R.id.draw_money_phone);
        wechat = (EditText) findViewById(R.id.draw_money_wechat);
        draw = (Button) findViewById(R.id.draw_money_btn);
        draw.setOnClickListener(this);
        drawAccount = (TextView) findViewById(R.id.draw_money_nick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draw_money_btn:
                // An empty account entry only shows a toast. Nothing is sent until the dialog's
                // sure button is pressed.
                if (!StringUtils.isEmpty(wechat.getText().toString())) {
                    OneDrawMoneyDialog dialog = new OneDrawMoneyDialog();
                    Bundle bundle = new Bundle();
                    bundle.putDouble("drawMoney", drawMoney);
                    // The dialog reads the remaining balance under the key drawRemain, not the
                    // remainMoney key used by the intent.
                    bundle.putDouble("drawRemain", remainMoney);
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "draw");
                    // The listener is set after show(). The sure button can only be tapped once
                    // the dialog's view is on screen, and by then the listener is set.
                    dialog.setListener(new OneDrawMoneyDialog.OnItemSureListener() {
                        @Override
                        public void onItemSure() {
                            // The amount is cast to int, so 12.7 is sent as 12. The account string
                            // is read again at confirm time, so edits made while the dialog is
                            // open are included.
                            NetworkDataApi.getInstance().integralWithdraw((int) drawMoney, wechat.getText().toString(), new NetWorkCallBackImpl() {
                                @Override
                                public boolean onSuccess(String method, Object data) {
                                    UIUtils.showToast(getString(R.string.tijc));
                                    finish();
                                    return super.onSuccess(method, data);
                                }

                                @Override
                                public boolean onFailure(String method, HttpException e) {
                                    UIUtils.showToast(getString(R.string.tijs));
                                    return super.onFailure(method, e);
                                }
                            });
                        }
                    });
                } else {
                    UIUtils.showToast(getString(R.string.qingtxn));
                }
                break;
        }
    }
}
