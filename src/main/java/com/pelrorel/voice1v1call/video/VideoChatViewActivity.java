/*
 * Runs the one-to-one video call screen for both the calling and the called side. onCreate parses
 * a JSON protocol from the intent, binds the views, hands the video containers to the presenter
 * and registers a local broadcast receiver. It then asks for microphone and camera permission
 * before initUIData starts ringing and a 60-second no-answer timeout. The presenter reports call
 * events back through the VideoChatView methods, and onRemoteVideoDecoded switches to the
 * connected state, where a one-second tick drives the timer, the auto-hiding controls and coin
 * billing. callStatus, timeNum and callShowTime are shared by click handlers, timers, presenter
 * callbacks and broadcasts, and closing the screen goes through finished().
 */
package com.pelrorel.voice1v1call.video;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.voice1v1call.OneConversationJudgeDialog;
import com.pelrorel.voice1v1call.R;
import com.pelrorel.voice1v1call.SoundUtils;
import com.pelrorel.voice1v1call.TimeUtil;
import com.pelrorel.voice1v1call.Util;
import com.pelrorel.voice1v1call.VoiceConversationJudgeDialog;
import com.pelrorel.voice1v1call.base.MvpBaseActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VideoChatViewActivity extends MvpBaseActivity<VideoChatPresenter> implements VideoChatView, View.OnClickListener {
    private static final String LOG_TAG = "VideoChatViewActivity";

    private FrameLayout remoteContainer;
    private FrameLayout localContainer;

    private VideoProtocol mProtocol;               // 传递过来的参数

    private LinearLayout answerLayout;
    private TextView nickName;
    private ImageView portrait;
    private CheckBox videoMute1;
    private CheckBox switchCamera1;
    private CheckBox switchCamera;

    private ImageView audioMute;
    private CheckBox videoMute;
    private TextView chronometer;
    private TextView endCallImage;
    private ImageView callEnd;
    private RelativeLayout giftView;
    private TextView answerImage;

    private RelativeLayout waitLayout;
    private TextView tip1;
    private LinearLayout giftLayout;
    private TextView giftBtn;
    private TextView tip2;
    private ImageView present1;

    private LinearLayout promptLayout;
    private TextView promptCoin;
    private TextView promptMoney;

    private ImageView present2;
    private RelativeLayout callLayout;
    private TextView report;

    /**
     * Seconds the in-call controls have been visible; -1 means hidden and pauses the auto-hide
     * count, which hides them once it exceeds 9.
     */
    private int callShowTime;
    /**
     * Whether callLayout is currently visible; only showOrHideCallLayout flips it.
     */
    private boolean callShow;

    /**
     * Single-thread scheduler for the per-second call tick; stopTimingTask shuts it down and nulls
     * it, so it cannot be rescheduled afterwards.
     */
    ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    private ScheduledFuture scheduledFuture;
    private MyVideoReceiver myBCR;
    /**
     * registerLocalReceiver adds the voice-call action to this filter, so the receiver hears both
     * kinds of status broadcast.
     */
    private IntentFilter filter = new IntentFilter("com.pelrorel.videocall");

    private long callingTime;       // 主叫拨出时间
    /**
     * 1 = caller waiting, 2 = callee ringing, 3 = connected; it stays 0 until initUIData copies
     * pageState, which happens only after both permissions are granted.
     */
    private int callStatus;
    /**
     * Seconds since connection, bumped on each tick right after the display is updated.
     */
    private int timeNum;

    /**
     * Holds the 60-second answer timeout first, then is replaced by the 10-second gift countdown
     * at 30 seconds into a connected call; finished() cancels whichever one it currently holds.
     */
    private CountDownTimer countDownTimer;

    private boolean muted;          // 接通前设置的视频禁用状态

    /**
     * Time of the last camera switch that was actually performed, used for the 2-second debounce.
     */
    private long switchTime;
    /**
     * Callee's balance fetched before answering, or -1 when vipLevel is not above 0; it stays 0
     * until a balance response arrives.
     */
    private int balance;

    /**
     * Marks the next balance response as an answer to the gift button rather than a periodic
     * billing check.
     */
    private boolean sendGifting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕常亮、点亮屏幕并解除锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_video_chat_view);
        // 初始化传过来的参数
        if (initData() && !Util.isEmpty(mProtocol.mChannelID)){
            Log.e(LOG_TAG, mProtocol.toString());
            initView();
            // Marks the user as busy; onDestroy undoes both this call and updateCallStatus(2, …)
            // with false and 1.
            mBasePresenter.updateCallState(true);
            mBasePresenter.initData(this, remoteContainer, localContainer, mProtocol);
            registerLocalReceiver();
            mBasePresenter.updateCallStatus(2, mProtocol.mUserID);
            // The wait layout stays hidden until initUIData shows it, which needs both
            // permissions, granted either here or later in onRequestPermissionsResult.
            waitLayout.setVisibility(View.GONE);
            // The && short-circuits, so the camera is only checked once the microphone is granted;
            // when the microphone is missing, its result callback goes on to the camera.
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, 22)
                    && checkSelfPermission(Manifest.permission.CAMERA, 23)) {
                initUIData();
            }
            if (mProtocol.pageState == 1) {     // 主叫
                Util.sendVoiceCallMsg("10016", mProtocol.otherUserID, mProtocol.mUserID, mProtocol.mChannelID);
            }
            return;
        }
        finished();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The male callee refreshes his balance every time the screen starts, so
        // updateRemainderTime has stored it before he can press answer.
        if (mProtocol.pageState == 2 && mProtocol.mySex == 0){
            mBasePresenter.getBalance();
        }
    }

    /**
     * Returns true only when the permission is already granted; otherwise it fires an asynchronous
     * request under requestCode and returns false, leaving the outcome to
     * onRequestPermissionsResult.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
            return false;
        }
        return true;
    }

    /**
     * A null parse result and any thrown exception both show the same toast and return false, so
     * onCreate closes the screen.
     */
    public boolean initData() {
        try {
            mProtocol = Util.JsonToObject(getIntent().getStringExtra("videoProtocol"), VideoProtocol.class);
            if (mProtocol == null) {
                Toast.makeText(VideoChatViewActivity.this,R.string.tonghy, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.toString());
            Toast.makeText(VideoChatViewActivity.this,R.string.tonghy, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void initView() {
        remoteContainer = findViewById(R.id.remote_video_view_container);       // 远程video
        localContainer = findViewById(R.id.local_video_view_container);         // 本地video

        videoMute = findViewById(R.id.video_video_mute);                        // 视频禁用
        switchCamera = findViewById(R.id.video_switch_camera);                  // 切换摄像头
        videoMute1 = findViewById(R.id.video_video_mute_1);
        // Enlarges the hit area of the small checkbox controls and, below, of the floating gift
        // icon.
        Util.expandViewTouchDelegate(videoMute1);
        nickName = findViewById(R.id.video_answer_nickname);
        portrait = findViewById(R.id.video_answer_portrait);
        answerLayout = findViewById(R.id.video_answer_layout);                  // 被叫接听界面
        switchCamera1 = findViewById(R.id.video_switch_camera_1);
        Util.expandViewTouchDelegate(switchCamera);

        audioMute = findViewById(R.id.video_audio_mute);                        // 静音
        chronometer = findViewById(R.id.video_time);                            // 时间
        endCallImage = findViewById(R.id.video_end_call);                       // 挂断电话
        VideoUtils.resetTextDrawable(this, endCallImage, R.drawable.voice_hangup);
        callEnd = findViewById(R.id.video_call_end);                            // 挂断电话
        giftView = findViewById(R.id.video_gift_view);
        answerImage = findViewById(R.id.video_answer);

        VideoUtils.resetTextDrawable(this, answerImage, R.drawable.voice_ans_phone);
        waitLayout = findViewById(R.id.video_wait_layout);
        tip1 = findViewById(R.id.video_male_tip_1);
        giftLayout = findViewById(R.id.gift_prompt_layout);
        giftBtn = findViewById(R.id.gift_cd_btn);
        tip2 = findViewById(R.id.video_male_tip_2);
        present1 = findViewById(R.id.video_present);
        promptLayout = findViewById(R.id.video_prompt_layout);
        promptCoin = findViewById(R.id.video_coin_prompt);
        promptMoney = findViewById(R.id.video_coin_btn);
        present2 = findViewById(R.id.video_present_2);
        callLayout = findViewById(R.id.video_call_layout);
        report = findViewById(R.id.video_report);
        report.setOnClickListener(this);
        audioMute.setOnClickListener(this);
        endCallImage.setOnClickListener(this);      // 挂断/拒绝
        answerImage.setOnClickListener(this);       // 接听
        giftBtn.setOnClickListener(this);           // 赠送礼物
        callEnd.setOnClickListener(this);
        present1.setOnClickListener(this);
        present2.setOnClickListener(this);
        promptMoney.setOnClickListener(this);
        Util.expandViewTouchDelegate(present2);

        // The pre-connection video toggle calls the presenter, remembers the state in muted so it
        // can be reapplied after connecting, and mirrors it onto the in-call checkbox. That
        // checkbox has no listener until initCheckListener, so the mirroring does not notify the
        // presenter twice.
        videoMute1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBasePresenter.setLocalVideoMuteClicked(isChecked);
                muted = isChecked;
                videoMute.setChecked(isChecked);
            }
        });
        // Mirrors the toggle onto the in-call camera checkbox; setChecked does not fire that
        // checkbox's click listener, so the camera switches only once.
        switchCamera1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBasePresenter.onSwitchCameraClicked();
                switchCamera.setChecked(isChecked);
            }
        });
    }



    /**
     * Shows the waiting screen for the given role and arms the no-answer timeout; it runs only
     * after both permissions are granted.
     */
    private void initUIData() {
        waitLayout.setVisibility(View.VISIBLE);
        callStatus = mProtocol.pageState;                   // 设置当前拨打状态
        mBasePresenter.setCallState(callStatus);
        if (mProtocol.pageState == 1) {    // 主叫
            answerLayout.setVisibility(View.GONE);
            endCallImage.setText(R.string.cancel);
            mBasePresenter.initAgoraEngine();
            callingTime = System.currentTimeMillis();
            // The caller joins the channel immediately, while the callee only prepares the engine
            // and joins when answer is pressed.
            mBasePresenter.joinChannel(mProtocol.mChannelID);
            if (mProtocol.mySex == 0) {
                tip1.setVisibility(View.GONE);
                tip2.setVisibility(View.GONE);
                answerImage.setVisibility(View.GONE);
            } else if (mProtocol.mySex == 1) {
                tip1.setVisibility(View.GONE);
                tip2.setVisibility(View.GONE);
                answerImage.setVisibility(View.GONE);
                videoMute1.setVisibility(View.GONE);
                videoMute.setVisibility(View.GONE);
                present2.setVisibility(View.GONE);
                present1.setVisibility(View.GONE);
            }
        } else {    // 被叫
            answerLayout.setVisibility(View.VISIBLE);
            Util.loadRoundCornerImage(portrait, mProtocol.otherIcon, 20);
            nickName.setText(mProtocol.otherNickName);
            mBasePresenter.initAgoraEngine();
            endCallImage.setText(R.string.juj);
            if (mProtocol.mySex == 0) {
                // The male callee sees the call price as the coin amount followed by a localized
                // suffix.
                tip2.setText(mProtocol.coin + getString(R.string.dongmbm));
            } else if (mProtocol.mySex == 1) {
                tip1.setVisibility(View.GONE);
                tip2.setVisibility(View.GONE);
                videoMute1.setVisibility(View.GONE);
                videoMute.setVisibility(View.GONE);
                present2.setVisibility(View.GONE);
                present1.setVisibility(View.GONE);
            }
        }
        playRing();     // 被叫时播放来电铃声
        // The timeout acts only if the call is still unanswered after 60 s: status 1 records
        // message 1 and closes, status 2 closes and records message 6, and status 3 does nothing.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (callStatus == 1) {         // 主叫未接通
                    mBasePresenter.setInertStatusMsg(1);
                    finished();
                } else if (callStatus == 2) {   // 被叫未接听
                    finished();
                    mBasePresenter.setInertStatusMsg(6);
                }
            }
        };
        countDownTimer.start();
    }

    private void playRing() {
        if (mProtocol.pageState == 2) {      // 被叫
            SoundUtils.playSound(this, R.raw.comming, -1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_audio_mute) {                   // 禁用声音
            mBasePresenter.onLocalAudioMuteClicked(true);
        }  else if (v.getId() == R.id.video_call_end || v.getId() == R.id.video_end_call) { // 接收/拒接挂断电话
            mBasePresenter.onEncCallClicked(callStatus);
            if (callStatus == 1 && System.currentTimeMillis() - callingTime < 5000) {
                VideoUtils.fiveSecondHangup(mProtocol.otherUserID, mProtocol.mUserID, 10016);
            }
        } else if (v.getId() == R.id.video_answer) {                // 接听
            // A male callee must pass a balance check before joining: balance -1 opens dialog type
            // 1, and, for example, balance 20 against coin 30 opens type 2, while balance 30
            // joins.
            if (mProtocol.pageState == 2 && mProtocol.mySex == 0) {
                if (balance == -1) {
                    showManCheckDialog(1);
                } else if (balance < mProtocol.coin) {
                    showManCheckDialog(2);
                } else {
                    mBasePresenter.joinChannel(mProtocol.mChannelID);
                }
            } else {
                mBasePresenter.joinChannel(mProtocol.mChannelID);
            }
        } else if (v.getId() == R.id.remote_video_view_container) {     // 透明框点击事件
            showOrHideCallLayout();
        }else if (v.getId() == R.id.video_coin_btn) {           // 充值
            VideoUtils.buyCoin(this, mProtocol.otherUserID);
        } else if (v.getId() == R.id.video_present || v.getId() == R.id.video_present_2) {
            VideoUtils.showGiftPannel(this, mProtocol, chronometer);
        } else if (v.getId() == R.id.gift_cd_btn) {             // 赠送礼物
            // The gift is not sent here; the balance response decides in updateRemainderTime.
            sendGifting = true;
            mBasePresenter.getBalance();
        } else if (v.getId() == R.id.video_report) {
            mBasePresenter.getPopubReport(VideoChatViewActivity.this, new VideoChatPresenter.OnReportListener() {
                @Override
                public void onReport(int code) {
                    mBasePresenter.report(code, mProtocol);
                }
            }).showAtLocation(v, Gravity.CENTER,0,0);
        } else if (v.getId() == R.id.video_switch_camera) {
            // Switches only if more than 2000 ms have passed since the last switch; otherwise it
            // undoes the click's toggle so the checkbox still matches the camera.
            if (System.currentTimeMillis() - switchTime > 2000) {
                switchTime = System.currentTimeMillis();
                mBasePresenter.onSwitchCameraClicked();
            } else {
                switchCamera.setChecked(!switchCamera.isChecked());
            }
        }
    }

    /**
     * Hiding sets callShowTime to -1 and shows the floating gift icon to male users; showing
     * resets the count to 0, so the tick hides the controls again on its 10th increment.
     */
    private void showOrHideCallLayout(){
        if (callShow) {
            callLayout.setVisibility(View.GONE);
            if (mProtocol.mySex == 0) {
                present2.setVisibility(View.VISIBLE);
            }
            callShowTime = -1;
        } else {
            callShowTime = 0;
            callLayout.setVisibility(View.VISIBLE);
            present2.setVisibility(View.GONE);
        }
        callShow = !callShow;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.i(LOG_TAG, "onRequestPermissionsResult " + (grantResults.length > 0 ? grantResults[0] : -1) + " " + requestCode);
        // Code 22 is the microphone and 23 the camera; a grant moves on to the next step, and a
        // denial or empty result toasts and closes.
        switch(requestCode) {
            case 22: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkSelfPermission(Manifest.permission.CAMERA, 23);
                } else {
                    showLongToast("未获取麦克风权限");
                    finished();
                }
                break;
            }
            case 23: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initUIData();
                } else {
                    showLongToast(getString(R.string.weihq));
                    finished();
                }
                break;
            }
        }
    }

    /**
     * Posts to the UI thread, so it may be called from any thread.
     */
    public final void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any throwing step, for example mProtocol being null after a failed parse, jumps to the
        // catch, which still stops the timer.
        try {
            mBasePresenter.updateCallState(false);
            mBasePresenter.updateCallStatus(1, mProtocol.mUserID);
            mBasePresenter.destroy();
            SoundUtils.releaseSound();
            stopTimingTask();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myBCR);
        } catch (Exception e){
            stopTimingTask();
            e.printStackTrace();
        }
    }

    private void stopTimingTask(){
        // Does nothing unless a tick was scheduled; because both fields are nulled, a second call
        // is also a no-op.
        if (scheduledFuture != null){
            scheduledFuture.cancel(true);
            scheduledFuture = null;
            executorService.shutdown();
            executorService = null;
        }
    }

    @Override
    protected VideoChatPresenter createPresenter() {
        return new VideoChatPresenter();
    }

    /**
     * 对方离开，挂断通话
     */
    @Override
    public void onRemoteUserLeft() {
        Log.e("videoCallback", "-----6");
        remoteContainer.removeAllViews();
        localContainer.removeAllViews();
        finished();
    }

    @Override
    public void onRemoteVideoDecoded(int uid) {
        SoundUtils.releaseSound();
        waitLayout.setVisibility(View.GONE);
        showOrHideCallLayout();
        callStatus = 3;
        mBasePresenter.setCallState(callStatus);
        timeNum = 0;       // 已经聊天时间
        // Runs every second with no initial delay on the executor thread; the work is posted to
        // the UI thread because it touches views.
        scheduledFuture = executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("scheduledFuture", timeNum + "");
                        /** 单次聊天时间 */
                        String time = TimeUtil.formatHour(timeNum);
                        chronometer.setText(time);

                        // The first tick shows 0 and then sets timeNum to 1, so handleTime bills
                        // the first minute right away.
                        timeNum++;
                        if (callShowTime > -1) {
                            callShowTime++;
                            if (callShowTime > 9) {
                                showOrHideCallLayout();
                            }
                        }
                        if (mProtocol.mySex == 0){
                            handleTime(timeNum);
                        }
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
        // 接通后调整本地视频容器的大小
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) localContainer.getLayoutParams();
        rl.width = Util.dip2px(this, 110);
        rl.height = Util.dip2px(this, 195);
        rl.topMargin = Util.dip2px(this, 20);
        rl.leftMargin = Util.dip2px(this, 14);
        localContainer.setLayoutParams(rl);

        initCheckListener();

        // Reapplies the video mute chosen before answering, now on the connected stream.
        if (muted) {
            mBasePresenter.onLocalVideoMuteClicked(muted);
        }
    }


    @Override
    public void updateRemainderTime(OneBalanceResponse response) {
        if (callStatus == 3) {
            // 如果是赠送礼物
            if (sendGifting) {
                // A gift needs at least 200 coins; the flag is cleared either way, so the next
                // response is treated as a periodic check.
                if (response.balance < 200) {
                    Util.showToast(this, getString(R.string.dongxb));
                    sendGifting = false;
                } else {
                    mBasePresenter.sendGift();
                    giftLayout.setVisibility(View.GONE);
                    // Cancels the gift countdown, because the prompt is hidden here instead of in
                    // its onFinish.
                    countDownTimer.cancel();
                    sendGifting = false;
                }
            } else {
                // Integer division gives the number of paid units left, e.g. balance 310 with coin
                // 30 gives 10, which shows the reminder for 10 s, while balance 50 gives 1, which
                // opens the recharge dialog.
                int remainder = response.balance / mProtocol.coin;
                if (remainder == 10 || remainder == 5) {
                    promptLayout.setVisibility(View.VISIBLE);
                    promptCoin.setText(String.format(getString(R.string.nidd), remainder));
                    promptLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Guards the delayed hide in case the view reference is gone by the
                            // time it runs.
                            if (promptLayout != null){
                                promptLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 10000);
                } else if (remainder < 2) {
                    VoiceConversationJudgeDialog dialog = new VoiceConversationJudgeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("payFrom", 11);
                    bundle.putInt("time", remainder);
                    bundle.putString("fromId", mProtocol.otherUserID);
                    dialog.setArguments(bundle);
                    // Does not show the dialog once the activity is closing.
                    if (!isFinishing()) {
                        dialog.show(getSupportFragmentManager());
                    }
                }
            }
        } else {
            // A balance of -1 blocks answering through dialog type 1.
            if (mProtocol.vipLevel > 0) {
                balance = response.balance;
            } else {
                balance = -1;
            }
        }
    }

    /**
     * type 1 is used when the balance is -1 and type 2 when the balance is below the call price,
     * as chosen in onClick.
     */
    private void showManCheckDialog(int type) {
        OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("payFrom", 11);
        bundle.putString("fromId", mProtocol.otherUserID);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "");
    }

    private void handleTime(int timeNum){
        // Bills on the second tick of each minute (timeNum 1, 61, 121…) and refreshes the balance
        // at 45, 105… so updateRemainderTime can warn before the next charge.
        int time = timeNum % 60;
        Log.e("handleTime", timeNum + "," + time);
        if (time == 1) {
            mBasePresenter.subtractCoinForLiveVideo(timeNum);
        } else if (time == 45) {
            mBasePresenter.getBalance();
        }

        // The gift prompt appears once, at exactly 30 s, with a 10-second countdown on its button;
        // this replaces the reference to the answer timeout.
        if (timeNum == 30) {
            giftLayout.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    giftBtn.setText(Html.fromHtml(getString(R.string.dianjz) + "<font><big>" + (millisUntilFinished / 1000) + "</big></font>S"));
                }

                @Override
                public void onFinish() {
                    giftLayout.setVisibility(View.GONE);
                }
            };
            countDownTimer.start();
        }
    }

    private void initCheckListener() {
        // Only attached after connection; before that, the pre-connection checkbox drives the
        // mute.
        videoMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBasePresenter.onLocalVideoMuteClicked(isChecked);
            }
        });
        switchCamera.setOnClickListener(this);
        remoteContainer.setOnClickListener(this);
    }

    private void registerLocalReceiver() {
        // The receiver is unregistered in onDestroy.
        filter.addAction("com.pelrorel.voicecall.voice");
        myBCR = new MyVideoReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(myBCR, filter);
    }

    public void finished() {
        // The isFinishing guard lets the timeout, broadcasts and remote-leave callbacks all call
        // this while still closing only once. A connected call toasts, and from timeNum 30 on it
        // also opens the evaluation dialog.
        if (!isFinishing()) {
            if (callStatus == 3) {
                Util.showToast(this, getString(R.string.tonghj));
                if (timeNum > 29) {
                    mBasePresenter.showEvaluateDialog(chronometer.getText().toString());
                }
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Calls super.finish() to skip the confirmation dialog added by the override below.
            super.finish();
        }
    }

    @Override
    public void finish() {
        VideoExitDialog.show(this, new VideoExitDialog.OnSureListener() {
            @Override
            public void onSure() {
                mBasePresenter.onEncCallClicked(callStatus);
                finished();
            }
        });
    }

    private class MyVideoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code comes from voice_code or video_status depending on the action; any other
            // action leaves 0 and nothing happens.
            int messageKey = 0;
            String action = intent.getAction();
            if (action.equals("com.pelrorel.voicecall.voice")){  // 语音通话信息
                messageKey = intent.getIntExtra("voice_code", 0);
            } else if (action.equals("com.pelrorel.videocall")) {    // 视频通话信息
                messageKey = intent.getIntExtra("video_status", 0);
            }
            switch (messageKey){
                case 1:
                    finished();
                    break;
                case 2:
                    // Records status message 6 before closing, as the callee timeout does.
                    mBasePresenter.setInertStatusMsg(6);
                    finished();
                    break;
                case 110006:     // 礼物
                    VideoUtils.showGiftOnUI(VideoChatViewActivity.this, intent, mProtocol, giftView);
                    break;
            }
        }
    }

}
