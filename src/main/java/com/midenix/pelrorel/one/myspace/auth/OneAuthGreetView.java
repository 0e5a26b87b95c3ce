/*
 * Greeting section: an inner switch writes typeSub as 1 or -1, and an embedded interest view is
 * kept opposite to it. Each switch sets the other to the inverse state, and the exchange stops
 * because setChecked with an unchanged state fires no listener. initData fills the interests
 * first, then sets the inner switch from the server info.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.midenix.pelrorel.R;

public class OneAuthGreetView extends FrameLayout {

    private Switch mSwicth;
    private ExpansionHeader header;
    private OneAuthInterestView interestView;

    public OneAuthGreetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.one_auth_view_layout,this);
        init(v);
    }

    private void init(View view){
        mSwicth = (Switch) view.findViewById(R.id.auth_letter_switch);
        header = (ExpansionHeader) view.findViewById(R.id.auth_greet_layout);
        // Example: checking sets typeSub to 1 and calls interestView.setSwitch(true), which
        // unchecks the interest switch; its listener calls onSwitch(false), which sets this switch
        // to true, already the case, so nothing further fires.
        mSwicth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                OneAuthInstance.getInstance().typeSub = isChecked ? 1 : -1;
                interestView.setSwitch(isChecked);
            }
        });

        // The switch listener above uses this field only when the switch changes later, after this
        // lookup has assigned it.
        interestView = (OneAuthInterestView) view.findViewById(R.id.auth_interest_view);
        interestView.setmListener(new OneAuthInterestView.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isChecked) {
                mSwicth.setChecked(!isChecked);
            }
        });
    }

    public void initData(){
        OneAuthInfo info = OneAuthInstance.getInstance().info;
        interestView.initData();
        // The inner switch is set from typeSub only when greeting is on; otherwise it keeps the
        // state interestView.initData produced through the linked listeners.
        if (info.type > 0) {
            {
                if (info.typeSub > 0) {
                    mSwicth.setChecked(true);
                } else {
                    mSwicth.setChecked(false);
                }
            }
        }

    }

    /**
     * Turning the greeting on resets the sub-option to 1 and syncs both switches; turning it off
     * leaves them as they were.
     */
    public void setCheck(boolean isCheck){
        if (isCheck) {
            OneAuthInstance.getInstance().typeSub = 1;
            mSwicth.setChecked(isCheck);
            interestView.setSwitch(isCheck);
        }

    }

}
