/*
 * Shows the user's sign-in progress screen: on each start it asks the presenter for the sign-in
 * state, and setSignin fills a progress bar, enables or disables one button and decides whether
 * that button claims a reward or records a sign-in. Clicks go back to the presenter, whose success
 * callbacks fetch the state again so the screen refreshes after every action. After a successful
 * reward claim, OneBackDialog is shown with the amount from the last response. A nested adapter
 * can feed an endlessly looping list of nickname and content rows.
 */
package com.midenix.pelrorel.one.myspace.back;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;

import java.util.List;
import java.util.Timer;

public class OneBackActivity extends MvpBaseActivity<OneBackPresenter> implements View.OnClickListener,OneBackView {

    private ProgressBar mProgressBar;
    private TextView progressText;
    private Button goVip;
    private RecyclerView mRecyclerView;
    private RelativeLayout topLayout;
    private Timer mTimer;
    private Button signin;
    private TextView drawShow;
    /**
     * Stays 0 until the first response arrives, so the sign-in button does nothing before then.
     */
    private int type ; // 1领取,2签到
    /**
     * Last sign-in response received; receiveScoreSuccess reads its money to decide whether to
     * show the reward dialog.
     */
    private OneBackResponse backResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_back_activity);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the state is fetched again whenever the
        // screen returns to the foreground.
        mBasePresenter.getSignin();
    }

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.back_progress);
        progressText = (TextView) findViewById(R.id.back_progress_text);
        goVip = (Button) findViewById(R.id.back_top_go);
        goVip.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.back_top_lun);
        topLayout = (RelativeLayout) findViewById(R.id.back_top_layout);
        signin = (Button) findViewById(R.id.back_signin);
        signin.setOnClickListener(this);
        drawShow = (TextView) findViewById(R.id.back_draw_show);
        // Returning true consumes touches that land on the banner itself so they do not reach
        // views behind it; its child button still handles its own clicks.
        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Progress is truncated to int for both the bar and the label; e.g. progress 3 with max 7 sets
     * the bar to 3 and the text to "3/7".
     */
    private void setProgressTextLayout(float progress,int mMax){
        mProgressBar.setMax(mMax);
        mProgressBar.setProgress((int)progress);
        progressText.setText((int)progress+"/"+mMax);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top_go:
                H5PayUtil.startPay(this,1);
                break;
            case R.id.back_signin:
                if (type == 1){
                    mBasePresenter.receiveScore();
                }else  if (type == 2){
                    mBasePresenter.setSignin();
                }
                break;
        }
    }

    private void initVip(){
    }

    @Override
    public void setSignin(OneBackResponse response) {
        backResponse = response;
        // Once the day count reaches the required count, the button switches to claiming the
        // reward; otherwise it signs in and is enabled only while isSignin is false.
        if (response.signinCount == response.myDays){
            setSigninBtnState(true);
            type = 1;
        }else {
            if (response.isSignin){
                setSigninBtnState(false);
            }else {
                setSigninBtnState(true);
            }
            type = 2;
        }
        // The banner is shown only below VIP level 3.
        if (response.vipLevel < 3){
            topLayout.setVisibility(View.VISIBLE);
            initVip();
        }else {
            topLayout.setVisibility(View.GONE);
        }
        // myDays is the progress and signinCount is the maximum.
        setProgressTextLayout(response.myDays,response.signinCount);
    }

    @Override
    public void setSigninSuccess() {
        // Disabling first blocks repeat taps until the newly fetched state sets the button again.
        setSigninBtnState(false);
        mBasePresenter.getSignin();
    }

    @Override
    public void receiveScoreSuccess() {
        mBasePresenter.getSignin();
        // Uses the money from the response received before this claim; no dialog appears when it
        // is zero or when no response has arrived yet.
        if (backResponse != null && backResponse.money > 0){
            OneBackDialog oneBackDialog = new OneBackDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("money",backResponse.money);
            oneBackDialog.setArguments(bundle);
            oneBackDialog.show(getFragmentManager(),"");
        }
    }

    private void setSigninBtnState(boolean state){
        if (state){
            signin.setEnabled(true);
        }else {
            signin.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer if one was set, so it stops with the activity.
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Public with a single View parameter, the form an XML onClick handler needs.
     */
    public void onBack(View view){
        finish();
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        private List<OneBackTopBean> mData;
        private Context mContext;

        public MyAdapter(Context context,List<OneBackTopBean> data){
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_back_top_item,parent,false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {

            // Positions wrap around the list, e.g. with 3 items position 7 shows item 1; the list
            // must be non-empty, since a size of 0 would divide by zero.
            OneBackTopBean model = mData.get(position%mData.size());

            holder.nick.setText("["+model.nick+"]");
            holder.content.setText(model.content);
        }

        @Override
        public int getItemCount() {
            // A near-unbounded count lets the list scroll as if endless, with onBindViewHolder
            // mapping each position back into the data.
            return Integer.MAX_VALUE;
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView nick;
            public TextView content;
            public MyHolder(View itemView) {
                super(itemView);
                nick = (TextView) itemView.findViewById(R.id.back_top_item_nick);
                content = (TextView) itemView.findViewById(R.id.back_top_item_content);
            }
        }

    }

    @Override
    protected OneBackPresenter createPresenter() {
        return new OneBackPresenter();
    }



}
