/*
 * Shows the user's points total and its cash value, two pages under a tab bar, and starts a
 * withdrawal. Each onStart asks the presenter for all three data sets. The presenter answers
 * through the OneMyIntegralView callbacks, which fill the header views and pass the lists to the
 * fragments at index 0 and 1 of fragments. The withdraw button only acts once setMyIntegralAmount
 * has stored integralResponse. It then checks the balance, the status flag and the identity check
 * before offering an amount.
 */
package com.midenix.pelrorel.one.myspace.integration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.myspace.identity.OneIdentityUtils;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.custome.TabIndictor;

import java.util.ArrayList;
import java.util.List;

public class OneMyIntegralActivity extends MvpBaseActivity<OneMyIntegralPresenter> implements View.OnClickListener,
        OneMyIntegralView{
    private TextView integrate;
    private Button draw;
    private TabIndictor tabIndictor;
    private ViewPager mViewPager;
    /**
     * Index 0 is the history page and index 1 the record page; setMyIntegralHistroy and
     * setMyIntegralList cast by these positions.
     */
    private List<Fragment> fragments;
    //提现说明
    private TextView instruction;
    /**
     * This holds the last amount response. It is null until the first setMyIntegralAmount, and
     * drawMoney returns at once while it is null.
     */
    private OneIntegralResponse integralResponse;
    private TextView money;
    /**
     * The withdrawal step, set to 20 or 200 on each button press and compared against
     * integralResponse.money.
     */
    int drawMoney;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_activity_my_integrate);
        initView();
        // initView must run first because initViewPager uses mViewPager and tabIndictor.
        initViewPager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refetches the amount and both lists every time the
        // page comes back to the front, such as after returning from OneDrawMoneyActivity.
        initData();
    }

    @Override
    public void initData() {
        mBasePresenter.getIntegralAmount();
        mBasePresenter.getMyIntegralHistory();
        mBasePresenter.getPointsOrderList();
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        OneIntegralHistoryFragment intergralSourceFragment = new OneIntegralHistoryFragment();
        OneIntegralRecordFragment intergralDrawFragment = new OneIntegralRecordFragment();
        // After a recreation the FragmentManager already holds the old pages. Reusing them keeps
        // fragments pointing at the instances it kept rather than at new copies, so later data
        // reaches the kept pages.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof OneIntegralHistoryFragment) {
                    intergralSourceFragment = (OneIntegralHistoryFragment) f;
                } else if (f instanceof OneIntegralRecordFragment) {
                    intergralDrawFragment = (OneIntegralRecordFragment) f;
                }
            }
        }
        fragments.add(intergralSourceFragment);
        fragments.add(intergralDrawFragment);
        OneMyIntegrateAdapter adapter = new OneMyIntegrateAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
        // The tab bar takes the same fragments list, so tab order follows index 0 and 1.
        tabIndictor.setupWithViewPager(mViewPager,fragments,null);
    }


    private void initView() {
        instruction = (TextView) findViewById(R.id.integrate_instruction);
        instruction.setOnClickListener(this);
        integrate = (TextView)findViewById(R.id.my_integrate);
        draw = (Button)findViewById(R.id.integrate_draw);
        draw.setOnClickListener(this);
        tabIndictor = (TabIndictor)findViewById(R.id.integrate_tab);
        mViewPager = (ViewPager)findViewById(R.id.integrate_view_pager);
        money = (TextView)findViewById(R.id.my_integrate_money);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.integrate_draw:
                drawMoney();
                break;
            case R.id.integrate_instruction:
                startActivity(new Intent(this,OneDrawInstructionActivity.class));
                break;
        }
    }

    /**
     * 提现按钮
     */
    private void drawMoney() {
        if (integralResponse == null){
            return;
        }
        // ToolsUtil.isMan() picks the step: 20 when it returns true, 200 otherwise.
        if (ToolsUtil.isMan()){
            drawMoney = 20;
        }else {
            drawMoney = 200;
        }
        // 判断余额
        if(integralResponse.money< drawMoney){
            OneDrawPromptDialog dialog = new OneDrawPromptDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content",getString(R.string.zuidt)+ drawMoney +getString(R.string.yuand));
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(),"draw");
            return;
        }
        Integer status = integralResponse.status;
        // Status 1 shows the R.string.meitz prompt instead of going on to the identity check.
        if(status == 1){
            OneDrawPromptDialog dialog = new OneDrawPromptDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content",getString(R.string.meitz));
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(),"draw");
            return;
        }

        // Offering an amount only happens in onPass, after OneIdentityUtils.judgeIdentityStatus
        // lets the user through.
        OneIdentityUtils.judgeIdentityStatus(this, new OneIdentityUtils.OnIdentityListener() {
            @Override
            public void onPass() {
                // Rounds the balance down to a whole number of steps. With money 457 and step 200,
                // 457/200 cast to int gives 2, so 400 is offered and 57 remains.
                final double money = ((int)(integralResponse.money/ drawMoney))* drawMoney;
                //判断我要提现控制显示
                if (integralResponse.display.equals("none")){
                    OneDrawMoneyDialog df = new OneDrawMoneyDialog();
                    Bundle bd = new Bundle();
                    bd.putDouble("drawMoney",money);
                    bd.putDouble("drawRemain",integralResponse.money-money);
                    df.setArguments(bd);
                    df.show(getFragmentManager(),"");
                    // On confirm, the presenter withdraws the offered amount, cast to int, with an
                    // empty intro string.
                    df.setListener(new OneDrawMoneyDialog.OnItemSureListener() {
                        @Override
                        public void onItemSure() {
                            // 提现
                            mBasePresenter.integralWithdraw((int) money,"");
                        }
                    });
                }else if(integralResponse.display.equals("show")){
                    Intent intent = new Intent(OneMyIntegralActivity.this, OneDrawMoneyActivity.class);
                    intent.putExtra("drawMoney",money);
                    intent.putExtra("remainMoney",integralResponse.money-money);
                    if (integralResponse!=null){
                        intent.putExtra("weChat",integralResponse.weChat);
                    }
                    startActivity(intent);
                }

            }
        });

    }
    @Override
    protected OneMyIntegralPresenter createPresenter() {
        return new OneMyIntegralPresenter();
    }

    @Override
    public void setMyIntegralAmount(OneIntegralResponse myIntegral) {
        integrate.setText(myIntegral.integralAmount);
        money.setText("¥ "+myIntegral.money);
        // Storing the response is what lets the withdraw button's flow run past its null check.
        this.integralResponse = myIntegral;
    }

    /**
     * Relies on index 0 being the history page; if that page's view is not built yet, it keeps the
     * list until it is.
     */
    @Override
    public void setMyIntegralHistroy(OneMyInteralHistroyResponse myInteralHistroy) {
        ((OneIntegralHistoryFragment)fragments.get(0)).setMyIntegralHistroy(myInteralHistroy.viewList);
    }

    /**
     * Relies on index 1 being the record page, which holds the list until its view exists.
     */
    @Override
    public void setMyIntegralList(OneIntegralListResponse myIntegralList) {
        ((OneIntegralRecordFragment)fragments.get(1)).setMonies(myIntegralList.viewList);
    }
    @Override
    public void setMyIntegralAmountFailure() {
        UIUtils.showToast(getString(R.string.huoqj));
    }
}
