/*
 * Interest section with a switch that expands the checkbox area and one checkbox per interest
 * offered by authQa. Each checkbox adds or removes its id in the singleton's working interest
 * list. The switch reports every change to OnSwitchListener; the greeting view uses this to keep
 * its own switch opposite. initData builds the checkboxes and sets the switch from the server
 * info. setSwitch sets the switch to the inverse of its argument.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

import java.util.ArrayList;
import java.util.List;

public class OneAuthInterestView extends FrameLayout {

    private OneWrapLayout wrapLayout;
    private ExpansionHeader expansionHeader;
    private ExpansionLayout expansionLayout;
    private Switch mSwitch;

    private OnSwitchListener mListener;

    public OneAuthInterestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.one_auth_interest_view_layout,this);
        initView(v);
    }

    private void initView(View view){
        wrapLayout = (OneWrapLayout) view.findViewById(R.id.auth_interest_list);
        expansionHeader = (ExpansionHeader) view.findViewById(R.id.auth_interest_layout);
        expansionLayout = (ExpansionLayout) view.findViewById(R.id.auth_letter_interest_layout);
        mSwitch = (Switch) view.findViewById(R.id.auth_interest_switch);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The header's expanded state follows the switch, then the parent is told so it
                // can flip its own switch.
                expansionHeader.setSwitch(isChecked);
                if (null != mListener) {
                    mListener.onSwitch(isChecked);
                }

            }
        });
    }

    public void initData(){

        OneAuthQaResponse response = OneAuthInstance.getInstance().authQa;
        OneAuthInfo info = OneAuthInstance.getInstance().info;
        // Checkboxes are pre-checked from the server's interest ids; response.interests must be
        // non-null, while info.interests may be null.
        addInterest(response.interests,info.interests);

        // Example cases: typeSub 1 with no saved interests leaves the switch off and collapsed;
        // typeSub 1 with interests checks it and expands after 300 ms; typeSub -1 checks it and
        // expands after 300 ms.
        if (info.typeSub > 0) {
            if (null == info.interests || info.interests.size() == 0) {
                mSwitch.setChecked(false);
                expansionHeader.setSwitch(false);
            } else {
                mSwitch.setChecked(true);
                expansionHeader.setSwitch(false);
                // The delayed check skips expanding if the switch was turned off meanwhile, which
                // the greeting view's initData can do right after this returns.
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwitch.isChecked()) {
                            expansionHeader.setSwitch(true);
                        }
                    }
                },300);
            }
        } else {
            mSwitch.setChecked(true);
            expansionHeader.setSwitch(false);
            // Unlike the branch above, this expansion runs without checking the switch again.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    expansionHeader.setSwitch(true);
                }
            },300);
        }


    }

    /**
     * Inverted: setSwitch(true) unchecks, so this switch is on exactly when the greeting's
     * sub-option is off, which is when the presenter sends the interest list.
     */
    public void setSwitch(boolean isShow){
        mSwitch.setChecked(!isShow);
    }

    public void setmListener(OnSwitchListener listener) {
        this.mListener = listener;
    }

    /**
     * Each call appends a fresh set of checkboxes to wrapLayout, so initData is meant to build the
     * list once per view.
     */
    public void addInterest(List<OneAuthInterest> list,List<Integer> checkedIds) {

        for (int i=0; i< list.size(); i++) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setButtonDrawable(UIUtils.getDrawable(R.drawable.one_auth_interest_checkable));
            checkBox.setTextColor(UIUtils.getColorStateList(R.drawable.one_auth_interest_text));
            checkBox.setBackgroundResource(R.drawable.one_auth_interest_checkable);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            checkBox.setText(list.get(i).name);
            checkBox.setPadding(UIUtils.dip2px(10),UIUtils.dip2px(6),UIUtils.dip2px(10),UIUtils.dip2px(6));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,UIUtils.dip2px(5),UIUtils.dip2px(12));
            checkBox.setLayoutParams(params);

            // A final copy of the id is needed because the listener below runs later, after the
            // loop has moved on.
            final int interestId = list.get(i).id;
            // check 状态
            if(null!=checkedIds && checkedIds.contains(interestId)) {
                checkBox.setChecked(true);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (OneAuthInstance.getInstance().interests == null) {
                        OneAuthInstance.getInstance().interests = new ArrayList<>();
                    }
                    // boxed so that remove() drops the value, not an index
                    Integer id = interestId;
                    // Each change fires once, so a checked box adds its id once and unchecking
                    // removes one matching entry.
                    if (isChecked) {
                        OneAuthInstance.getInstance().interests.add(id);
                    } else {
                        OneAuthInstance.getInstance().interests.remove(id);
                    }
                }
            });

            wrapLayout.addView(checkBox);
        }

        // Starts collapsed; initData then decides whether to expand.
        expansionHeader.setSwitch(false);
    }

    /**
     * Receives the interest switch's new checked state after each change.
     */
    public interface OnSwitchListener{
        void onSwitch(boolean isChecked);
    }

}
