/*
 * Offers two buttons, auth_greet_on and auth_greet_off, each sending saveAuthInfo with its own
 * type value. Whether the request succeeds or fails, the activity then opens OneHomeActivity and
 * finishes.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;

import java.util.HashMap;

public class OneGreetActivity extends OneBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_greet_activity);
        initView();
    }

    private void initView() {
        findViewById(R.id.auth_greet_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAuthInfo(1);
            }
        });
        findViewById(R.id.auth_greet_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAuthInfo(-1);
            }
        });
    }

    /**
     * type is 1 for auth_greet_on and -1 for auth_greet_off; typeSub is always 1 from this screen.
     */
    private void saveAuthInfo(int type) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", type);
        dataMap.put("typeSub", 1);
        NetworkDataApi.getInstance().saveAuthInfo(dataMap, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String status, Object data) {
                // Both outcomes navigate home, so a network failure never leaves the user stuck
                // here; the super call still supplies the return value.
                startHomeActiviey();
                return super.onSuccess(status, data);
            }

            @Override
            public boolean onFailure(String status, HttpException e) {
                startHomeActiviey();
                return super.onFailure(status, e);
            }
        });
    }

    private void startHomeActiviey() {
        startActivity(new Intent(OneGreetActivity.this, OneHomeActivity.class));
        // finish removes this screen, so pressing back from home does not return here.
        finish();
    }

    /**
     * With the back key ignored, only the two buttons lead away from this screen.
     */
    @Override
    public void onBackPressed() {
        //点击物理返回键，屏蔽返回
    }
}
