/*
 * Lets the user submit a new password. The commit button stays disabled until the new-password
 * field has text. A click sends an UpdatePasswordRequest through NetworkDataApi. On error code 0
 * the callback blanks the stored password of the newest local user, saves the "isFirst"
 * preference, calls the application's exit and opens LogInActivity. Any other code shows the
 * server's error message, and a transport failure shows a fixed string resource.
 */
package com.midenix.pelrorel.one.myspace.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.request.UpdatePasswordRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;

public class OneModifyPasswordActivity extends OneBaseActivity {

    private EditText oldPsw, newPsw;
    private Button commit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_modify_password_activity);
        initView();
    }

    private void initView() {

        oldPsw = (EditText) findViewById(R.id.password_old_input);
        newPsw = (EditText) findViewById(R.id.password_new_input);
        commit = (Button) findViewById(R.id.password_commit);
        // Starts disabled, so nothing can be submitted before the user has typed into the
        // new-password field.
        commit.setEnabled(false);

        newPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged receives the whole current text, so the button is re-enabled after
                // typing and disabled again when the field is cleared to zero length.
                commit.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePasswordRequest request = new UpdatePasswordRequest();
                // The text is read when the button is clicked, not when the button was enabled, so
                // later edits are included.
                request.setNewPassword(newPsw.getText().toString());
                NetworkDataApi.getInstance().updatePassword(request, CommonResponse.class, new NetWorkCallBackImpl(){
                    @Override
                    public boolean onSuccess(String tag, Object obj) {

                        BaseResponse response = (BaseResponse) obj;
                        // Only error code 0 counts as success; every other code falls to the else
                        // branch and shows the server's message as is.
                        if ( response.getErrorCode() == 0 ) {
                            User user = OnePeanutContract.getNewestUser(getContentResolver());
                            // The newest local user row is kept and written back through the
                            // contract with an empty password string.
                            user.setPassword("");
                            OnePeanutContract.UserEntry.updatePassword(getContentResolver(), user);

                            UIUtils.showToast(getString(R.string.mimx));
                            // The preference is written before exit and the login screen is then
                            // started from this activity's context, so the flag is already stored
                            // when the login screen opens.
                            SharePreferenceUtil.saveBoolean("isFirst", true);
                            MyApplication.getInstance().exit();
                            startActivity(new Intent(OneModifyPasswordActivity.this, LogInActivity.class));
                        } else {
                            UIUtils.showToast(response.getErrorMsg());
                        }

                        // Both branches return whatever the base callback returns, so the base
                        // handling still runs after the toast.
                        return super.onSuccess(tag, obj);
                    }

                    @Override
                    public boolean onFailure(String tag, HttpException exception) {
                        UIUtils.showToast(getString(R.string.mimaxs));
                        return super.onFailure(tag, exception);
                    }
                });
            }
        });

    }
}
