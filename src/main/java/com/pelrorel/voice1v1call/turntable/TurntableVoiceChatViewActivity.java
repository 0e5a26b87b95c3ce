/*
 * Runs one side of a one-to-one voice call over an Agora RtcEngine channel, with a prize wheel
 * that one participant spins and the other watches. The launching intent's bundle is unpacked by
 * reflection into the TurntableProtocol singleton, and PAGE_STATUS then picks the outgoing,
 * incoming or in-call layout; a remote join moves the screen to the in-call state. The host app is
 * reached through broadcasts sent by sendCustomBC and answers through the local MyBCR receiver,
 * keyed by voice_code. Network calls go reflectively through TTNetApi, with a dynamic proxy whose
 * MyInvocationHandler routes each reply by request path. Two single-thread schedulers drive the
 * ring timeout and the 90-second wheel countdown.
 */
package com.pelrorel.voice1v1call.turntable;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.voice1v1call.CustomGiftView;
import com.pelrorel.voice1v1call.FloatWindowPermissionDialog;
import com.pelrorel.voice1v1call.FloatWindowService;
import com.pelrorel.voice1v1call.OneConversationJudgeDialog;
import com.pelrorel.voice1v1call.R;
import com.pelrorel.voice1v1call.SoundUtils;
import com.pelrorel.voice1v1call.ToolsUtil;
import com.pelrorel.voice1v1call.TurnpanTextDialog;
import com.pelrorel.voice1v1call.Util;
import com.pelrorel.voice1v1call.VoiceConversationJudgeDialog;
import com.pelrorel.voice1v1call.permission.FloatWindowManager;
import com.pelrorel.voice1v1call.turntable.view.LuckPanLayout;
import com.pelrorel.voice1v1call.turntable.view.RotatePan;
import com.pelrorel.voice1v1call.video.VideoExitDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TurntableVoiceChatViewActivity extends  AppCompatActivity implements View.OnClickListener, FloatWindowPermissionDialog.FloatListener, LuckPanLayout.AnimationEndListener {

    private static final String LOG_TAG = "TurntableVoiceChatViewActivity";

    /**
     * Request code passed to requestPermissions by onCreate's microphone check and matched again
     * in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    /**
     * Request code for the overlay case of onRequestPermissionsResult; a grant there opens the
     * float window.
     */
    private static final int PERMISSION_REQ_ID_ALERT_WINDOWN = 23;

    /**
     * PAGE_STATUS holds one of these three values, and refreshUIByStatus, the timeout task,
     * onEncCallClicked and onCallTimeout all branch on it.
     */
    private static final int STATUS_1 = 1;// 拨出通话
    private static final int STATUS_2 = 2;// 收到通话
    private static final int STATUS_3 = 3;// 通话中

    private RtcEngine mRtcEngine;
    private LinearLayout mSpeakerBtn;
    private LinearLayout mAnsCallBtn;
    private RelativeLayout mLeftLayout;
    private RelativeLayout mCenterLayout;
    private RelativeLayout mRightLayout;
    private TextView mEndBtnText;
    private TextView mSpeakerBtnText;
    private String mNickName;
    private ImageView mIcon;
    private ImageView girlColor;
    private TextView nick;
    private ImageView manIcon;
    private TextView manNick;
    private ImageView manColor;
    private String mChannelID;
    private long startTime;
    private  MyBCR myBCR;
    /**
     * Only this action reaches MyBCR, and it is registered with LocalBroadcastManager, so only
     * broadcasts sent inside this process arrive.
     */
    private  IntentFilter filter = new IntentFilter("com.pelrorel.voicecall.voice");
    private String myUserId;
    private String otherUserId;
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1;
    private static String KEY_PROTOCOL = "protocol";
    /**
     * Static, so the value is shared by every instance of this activity. It is set from the
     * protocol's pageState and switched to STATUS_3 when the remote user joins.
     */
    private static int PAGE_STATUS;
    /**
     * Copied from the protocol. Value 0 is the side that pays and spins the wheel; value 1 watches
     * spins pushed to it through girlStartTT and has its go button disabled.
     */
    private int sex;
    /**
     * Coin threshold used by manCheckBack: a VIP with at least 200 coins joins the channel; one
     * below it gets the type-2 dialog.
     */
    private final int BASE_FEE = 200;
    /**
     * Fixed when the activity object is built, from the clock in milliseconds. It tags this call
     * session in coin deductions, gift panel requests and the appraise broadcast.
     */
    private final String GROUPID = ""+System.currentTimeMillis();
    /**
     * Handle of the repeating timeout task. stopTimingTask cancels it and clears it so onChat can
     * schedule a new one.
     */
    private ScheduledFuture scheduledFuture;
    /**
     * Built at most once by showNoMoneyDialog and dismissed by endCall when the call ends.
     */
    private VoiceConversationJudgeDialog dialog;

    private TextView turnInfoTv;
    private TextView textTx;//文字

    private TurnpanTextDialog turnInfoDialog;
    private TurnpanTextDialog turnInfoDialogResult;

    private LinearLayout turntableLayout;
    private RotatePan rotatePan;
    private LuckPanLayout luckPanLayout;
    private TextView mGo;
    /**
     * Copy of the starting PAGE_STATUS, kept after PAGE_STATUS becomes STATUS_3, so onChat can
     * still tell whether this side placed or received the call.
     */
    private int tempStatus;
    private CustomGiftView giftView;
    private Handler myhandler;
    /**
     * Becomes true once a spin has started on either side. For the sex-0 side, endCall sends the
     * appraise broadcast only when this is set.
     */
    private  boolean isFirst;
    private TextView turntableNick;
    private RelativeLayout turntableTagLayout;
    private TextView tagPrompt;
    private OneWrapLayout wrapLayout;
    private TagAdapter tagAdapter;

    /**
     * The receiver is created here and unregistered in onDestroy with the same myBCR reference.
     */
    private void registerLocalReceiver(){
        myBCR = new MyBCR();
        LocalBroadcastManager.getInstance(this).registerReceiver(myBCR,filter);
    }

    /**
     * Translates host-app codes into actions. Any code not listed, including a missing extra read
     * as 0, falls to the empty default.
     */
    private class MyBCR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("voice_code",0)){
                // Shows the coin count carried by the intent.
                case 110001:
                    updateCoin(intent);
                    break;
                case 110002:
                    // Closes the call and reports status 4 to the host.
                    Toast.makeText(getApplicationContext(),R.string.dongxb,Toast.LENGTH_SHORT).show();
                    onInertStatusMsg(4);
                    finished();
                    break;
                case 110003:
                    // The host's account check for the sex-0 side; manCheckBack decides whether to
                    // join.
                    manCheckBack(intent);
                    break;
                case 110004:
                    // Closes without a status message when the host tells the screen to end.
                    finished();
                    onInertStatusMsg(3);
                    break;
                case 110005:
                    finished();
                    break;
                case 110006:
                    showGiftOnUI(intent);
                    break;
                case 110007:
                    // A spin pushed from the other side, replayed on this wheel.
                    girlStartTT(intent);
                    break;
                case 110008:
                    // Refreshes the balance, for example after the host reports a change.
                    getMyacount();

                    break;
                default:break;
            }
        }
    }
    private ProgressBar progressBar;
    private TextView pbText;
    private TextView turntableFee;
    /**
     * Single thread that runs only the ring-timeout task. It is shut down in onDestroy after
     * stopTimingTask.
     */
    ScheduledExecutorService executorService =  Executors.newScheduledThreadPool(1);
    /**
     * Runs on the scheduler thread. It first fires 1 s after scheduling and then every PERIOD
     * seconds. Example: startChronometer at 0 s, so the run at 1 s sees 1000 ms < 60000 and does
     * nothing; the run at 61 s sees 61000 >= 60000 and times out, provided the call is still
     * ringing (STATUS_1 or STATUS_2). Once in STATUS_3 it only logs.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {
            Log.i(LOG_TAG,"time == "+getElapsedTime());
            Log.i(LOG_TAG,getString(R.string.koub));
            if(getElapsedTime()>=PERIOD*1000&&(PAGE_STATUS ==STATUS_1|| PAGE_STATUS ==STATUS_2))
            onCallTimeout();
        }
    };
    /**
     * Seconds. It sets both the task's repeat rate and the timeout threshold, and half of it (30
     * s) is the delay in showNoMoneyDialog.
     */
    private static int PERIOD = 60;
    /**
     * True only between bindService in showFloatWindow and an unbind, so onDestroy unbinds only a
     * live binding.
     */
    private boolean floatBound;
    /**
     * Nothing happens on connect or disconnect; only the binding itself is used, and onNewIntent
     * or onDestroy releases it.
     */
    private ServiceConnection myCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Draws 0..99 and takes a position from girlPos when the draw is below scale, otherwise from
     * manPos, using index 0..3 (so both arrays need at least four entries). Example: with scale
     * 30, draws 0..29 (30 of 100) use girlPos. The choice is stored in DataManager so asyncStatus
     * can send it to the other side.
     */
    private int getRandomPos(){
        if(random == null){
            random = new Random();
        }
        int pos = 0;
        if(random.nextInt(100)<DataManager.getData().scale){
           pos = DataManager.getData().girlPos[random.nextInt(4)];
        }else{
            pos = DataManager.getData().manPos[random.nextInt(4)];
        }
        DataManager.getData().pos = pos;
        return pos;
    }

    /**
     * Called by LuckPanLayout when a rotation stops. Only the sex-0 side restores the go button
     * and, one second later, shows the result dialog for the landed position. The watching side's
     * wheel stops with no dialog.
     */
    @Override
    public void endAnimation(final int position) {
        if(sex == 0){
           mGo.setBackgroundResource(R.drawable.pp_btn_bg_white_34);
           mGo.setTextColor(Color.parseColor("#FC007D"));
           mGo.setClickable(true);
           // A new Handler is made for each spin; onDestroy clears the pending callbacks of the
           // latest one.
           myhandler = new Handler();
           myhandler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   showTurnTextDialog(panTexts,position);
               }
           },1000);
       }
    }

    //随机数
    private Random random;
    /**
     * One text per wheel segment; girlStartTT accepts positions 0..7 to match. The array is
     * replaced by the server's bets in updateTurntable.
     */
    String[] panTexts = new String[8];

    /**
     * Order matters. initUIDataWithParams must fill the protocol before initView writes names and
     * icons and before refreshUIByStatus reads PAGE_STATUS. If the microphone is not yet granted,
     * the engine is created later from onRequestPermissionsResult. Call status 2 is sent here, and
     * onDestroy sends 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolsUtil.initSystemBar(false,TurntableVoiceChatViewActivity.this,R.color.c_FF2F2A42);
        setContentView(R.layout.activity_turntable_voice_chat_view);
        initUIDataWithParams();
        initView();
        refreshUIByStatus();
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
            initAgoraEngineAndJoinChannel();
        }
        registerLocalReceiver();
        startTimingTask();
        updateCallStatus(2);
        playRing();
        getGirlBetsAndTag();
        connectPush();
    }

    /**
     * Runs on every return to the foreground so rotation() compares against a fresh balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyacount();
    }

    /**
     * Bringing the activity back with a new intent releases the float-window service that
     * showFloatWindow bound before sending the task to the back.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        unbindService(myCon);
        floatBound = false;
    }

    /**
     * Only an incoming call rings, passing -1 to SoundUtils. The sound is released in onChat when
     * the call connects and again in onDestroy.
     */
    private void playRing(){
        switch (PAGE_STATUS){
            case STATUS_1:
                break;
            case STATUS_2:
                SoundUtils.playSound(this,R.raw.comming,-1);
                break;
            default:break;
        }
        }

    /**
     * initTagLayout and initTurntableLayout must run before initUserInfo, which writes into
     * tagPrompt and turntableNick; refreshUIByStatus relies on every view found here.
     */
    private void initView() {
        mIcon  = (ImageView) findViewById(R.id.voice_icon2);
        nick = (TextView)findViewById(R.id.voice_nick);
        girlColor = (ImageView)findViewById(R.id.voice_nick_bg);
        manIcon  = (ImageView) findViewById(R.id.man_voice_icon);
        manNick = (TextView)findViewById(R.id.man_voice_nick);
        manColor = (ImageView)findViewById(R.id.man_voice_nick_bg);
        initTagLayout();
        initTurntableLayout();
        mLeftLayout = (RelativeLayout) findViewById(R.id.voice_left_btn_layout);
        mSpeakerBtn = (LinearLayout) findViewById(R.id.voice_btn_speaker);
        mSpeakerBtnText = (TextView) findViewById(R.id.voice_btn_speaker_text);
        mAnsCallBtn = (LinearLayout) findViewById(R.id.voice_btn_ans);
        mAnsCallBtn.setOnClickListener(this);
        mAnsCallBtn.setClickable(true);
        mCenterLayout = (RelativeLayout) findViewById(R.id.voice_center_btn_layout);
        ImageView mGiftBtn = (ImageView) findViewById(R.id.voice_btn_gift);
        mGiftBtn.setOnClickListener(this);
        mRightLayout = (RelativeLayout) findViewById(R.id.voice_right_btn_layout);
        ImageView mEndBtn = (ImageView) findViewById(R.id.voice_btn_end);
        mEndBtnText = (TextView) findViewById(R.id.voice_btn_end_text);
        giftView = (CustomGiftView) findViewById(R.id.gift_view);
        findViewById(R.id.voice_info_layout).setVisibility(View.GONE);
        turnInfoTv = (TextView)findViewById(R.id.turn_info_tv);
        turnInfoTv.setOnClickListener(this);
        textTx = (TextView)findViewById(R.id.text_tx);
        initUserInfo();

    }
    /**
     * Image load errors are printed, not thrown, so a bad or missing URL leaves the view blank
     * instead of ending the call.
     */
    private void setIcon(ImageView icon,String url) {
        try {
            Util.loadRoundCornerImage(icon,url,42);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initTagLayout(){
        turntableTagLayout = (RelativeLayout) findViewById(R.id.turntable_tag_layout);
        tagPrompt = (TextView) findViewById(R.id.turntable_tag_prompt);
        turntableNick = (TextView) findViewById(R.id.turntable_nick);
        wrapLayout = (OneWrapLayout)findViewById(R.id.turntable_user_tags);
    }

    private void initTurntableLayout(){
        turntableLayout = (LinearLayout)findViewById(R.id.turntable_layout_layout);
        mGo = (TextView)findViewById(R.id.go);
        mGo.setOnClickListener(this);
        luckPanLayout = (LuckPanLayout)findViewById(R.id.turntable_layout);
        luckPanLayout.setAnimationEndListener(this);
        rotatePan = (RotatePan)findViewById(R.id.rotatePan);
        pbText = (TextView)findViewById(R.id.pg_prompt_text);
        progressBar = (ProgressBar)findViewById(R.id.pg);
        turntableFee = (TextView)findViewById(R.id.turntable_fee);
    }
    /**
     * The caller joins at once. The callee creates the engine but joins only when the answer
     * button (onAnsCall) or the host's check (manBroadcastAns) triggers it.
     */
    private void initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine();
        if(PAGE_STATUS==STATUS_1)
        joinChannel();
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it starts the system
     * request and returns false, and the answer comes back through onRequestPermissionsResult with
     * the same request code.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.i(LOG_TAG, "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }

        return true;
    }

    /**
     * A refused microphone ends the screen, because the call cannot work without the engine. An
     * overlay grant opens the float window, and a refusal only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(LOG_TAG, "onRequestPermissionsResult " + (grantResults.length > 0 ? grantResults[0] : -1) + " " + requestCode);

        switch (requestCode) {
            case PERMISSION_REQ_ID_RECORD_AUDIO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initAgoraEngineAndJoinChannel();
                } else {
                    showLongToast(getString(R.string.quanxw));
                    finish();
                }
                break;
            }
            case PERMISSION_REQ_ID_ALERT_WINDOWN: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFloatWindow();
                } else {
                    showLongToast(getString(R.string.qingzs));
                }
            }
        }
    }

    /**
     * Posts to the UI thread so RTC callbacks and timer threads can call it directly.
     */
    public final void showLongToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The channel is left before RtcEngine.destroy, and each scheduled task is cancelled before
     * its executor is shut down. After that, the host is told the call status is 1 and the call
     * has ended.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        leaveChannel();
        RtcEngine.destroy();
        mRtcEngine = null;
        stopTimingTask();
        stopTimingTaskPg();
        executorService.shutdown();
        executorServicePg.shutdown();
        if(floatBound){
            unbindService(myCon);
            floatBound = false;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBCR);
        updateCallStatus(1);
        endCall();
        SoundUtils.releaseSound();
        giftView.cancel();
        disconnectPush();
        if(myhandler!=null){
            myhandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The image's selected state mirrors the mute flag. Selecting it tints the icon and mutes the
     * local stream; deselecting it clears the tint and unmutes.
     */
    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }

        mRtcEngine.muteLocalAudioStream(iv.isSelected());
    }

    /**
     * Selected means the speakerphone is on and the voice_nobroad icon is shown; the engine gets
     * the new selected state after the toggle.
     */
    public void onSwitchSpeakerphoneClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.setImageResource(R.drawable.voice_broad);
        } else {
            iv.setSelected(true);
            iv.setImageResource(R.drawable.voice_nobroad);
        }
        mRtcEngine.setEnableSpeakerphone(view.isSelected());
    }

    /**
     * A failure to create the engine is logged and rethrown as a RuntimeException, so the screen
     * never runs with a null engine from this path.
     */
    private void initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void joinChannel() {
        // Joins without a token and with uid 0, which makes the SDK assign the local uid.
        mRtcEngine.joinChannel(null, mChannelID, "", 0);
    }

    private void leaveChannel() {
        if(mRtcEngine!=null)
        mRtcEngine.leaveChannel();
    }

    /**
     * The SDK calls these on its own thread, so each handler hops to the UI thread before touching
     * views or state.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler(){
        @Override
        public void onUserOffline(int uid, int reason) {
            final int user = uid;
            final int r = reason;
            TurntableVoiceChatViewActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            TurntableVoiceChatViewActivity.this.onRemoteUserLeft(user, r);
                        }
                    });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            final int user = uid;
            final boolean m = muted;
            TurntableVoiceChatViewActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            TurntableVoiceChatViewActivity.this.onRemoteUserVoiceMuted(user, m);
                        }
                    });
        }

        // Any remote user joining counts as the call connecting. It switches to STATUS_3, lays out
        // the in-call UI and reports to the server via onConnect.
        @Override
        public void onUserJoined(int uid, int elapsed) {
            TurntableVoiceChatViewActivity.this.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            PAGE_STATUS = STATUS_3;
                            refreshUIByStatus();
                            onConnect();
                        }
                    });
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
        }
    };

    /**
     * uid and reason are ignored; any remote departure ends the call with status 5.
     */
    private void onRemoteUserLeft(int uid, int reason) {
        onRemoteUserLeave();
    }

    private void onRemoteUserVoiceMuted(int uid, boolean muted) {
        // Masking with 0xFFFFFFFFL prints the uid as unsigned, so uid -1 shows as 4294967295.
        showLongToast(String.format(Locale.US, "user %d muted or unmuted %b", (uid & 0xFFFFFFFFL), muted));
    }

    /**
     * Each layout state calls this, so getElapsedTime measures from the latest state change:
     * ringing time before connect, call length after.
     */
    private void startChronometer() {
        startTime = SystemClock.elapsedRealtime();
    }

    private long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private void stopChronometer() {

    }

    /**
     * Any value other than the three states leaves the layout as inflated.
     */
    private void refreshUIByStatus(){
        switch (PAGE_STATUS){
            case STATUS_1:
                onCall();
                break;

            case STATUS_2:
                onCallComming();
             break;
            case STATUS_3:
                onChat();
                break;
            default:break;
        }
    }

    /**
     * The caller sees only the right button, labelled cancel, and the other user's tag area
     * without the wheel.
     */
    private void onCall(){
        mLeftLayout.setVisibility(View.GONE);
        mCenterLayout.setVisibility(View.GONE);
        mRightLayout.setVisibility(View.VISIBLE);
        mEndBtnText.setText(R.string.cancel);
        turntableTagLayout.setVisibility(View.VISIBLE);
        turntableNick.setVisibility(View.GONE);
        turntableLayout.setVisibility(View.GONE);
        startChronometer();
    }

    /**
     * The callee gets the answer button on the left and the hang-up on the right, with the wheel
     * hidden until connected.
     */
    private void onCallComming(){
        mLeftLayout.setVisibility(View.VISIBLE);
        mSpeakerBtn.setVisibility(View.GONE);
        mAnsCallBtn.setVisibility(View.VISIBLE);
        mCenterLayout.setVisibility(View.GONE);
        mRightLayout.setVisibility(View.VISIBLE);
        mEndBtnText.setText(R.string.guad);
        turntableTagLayout.setVisibility(View.VISIBLE);
        turntableLayout.setVisibility(View.GONE);
        startChronometer();
    }

    /**
     * Rescheduling the timeout task restarts its fixed-rate timing. Because the task checks only
     * the ringing states, it no longer ends the call. Only a sex-0 caller (tempStatus STATUS_1)
     * gets the 90-second countdown; the sex-1 side and a sex-0 callee hide it.
     */
    private void onChat(){
        mLeftLayout.setVisibility(View.GONE);
        mSpeakerBtn.setVisibility(View.GONE);
        mAnsCallBtn.setVisibility(View.GONE);
        if(sex == 1){
            mCenterLayout.setVisibility(View.GONE);
        }else{
            mCenterLayout.setVisibility(View.VISIBLE);
        }
        mRightLayout.setVisibility(View.VISIBLE);
        mEndBtnText.setText(R.string.guad);
        startChronometer();
        SoundUtils.releaseSound();
        stopTimingTask();
        startTimingTask();
        turntableTagLayout.setVisibility(View.GONE);
        turntableLayout.setVisibility(View.VISIBLE);
        mIcon.setVisibility(View.GONE);
        textTx.setVisibility(View.GONE);
        if(sex == 1||(sex == 0&& tempStatus ==STATUS_2)){
            pbText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }else if(sex ==0){
            startPg();
        }
        // The watching side gets a greyed, unclickable go button and no fee text.
        if(sex == 1){
            mGo.setBackgroundResource(R.drawable.round_61000000_28);
            mGo.setTextColor(Color.parseColor("#50FC007D"));
            mGo.setClickable(false);
            turntableFee.setVisibility(View.GONE);
        }
        }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_btn_ans) {
            onAnsCall();
        }else if(v.getId()==R.id.voice_btn_gift){
            showGiftPannel();
        }else if(v.getId() ==R.id.go){
            rotation();
        }else if(v.getId()==R.id.turn_info_tv){
            showTurnTextDialog(panTexts);
        }
    }

    /**
     * Made unclickable first so a second tap cannot join twice; it joins only while the page is
     * still in the incoming state.
     */
    private void onAnsCall() {
        mAnsCallBtn.setClickable(false);
        if(PAGE_STATUS == STATUS_2)
        joinChannel();
    }

    /**
     * Schedules the timeout task with an initial 1 s delay and a PERIOD-second rate.
     */
    private void startTimingTask(){
        scheduledFuture = executorService.scheduleAtFixedRate(task,1,PERIOD, TimeUnit.SECONDS);
    }

    private void stopTimingTask(){
        if(scheduledFuture!=null){
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    /**
     * The protocol type is loaded by name through this activity's class loader, and the bundle is
     * given that loader before getParcelable so it can rebuild the object. Each public field is
     * then read reflectively into the TurntableProtocol singleton and copied into this activity's
     * fields. Any failure shows a toast and leaves the fields at their previous values.
     */
    private void initUIDataWithParams(){
        try {
            ClassLoader classLoader = getClassLoader();
            Class<?> protocol_class = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TurntableProtocol");
            Log.i(LOG_TAG,protocol_class.getSimpleName());
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("bundle");
            bundle.setClassLoader(classLoader);
            Object protocol = protocol_class.cast(bundle.getParcelable(KEY_PROTOCOL));
            TurntableProtocol.getInstance().mChannelID = (String) protocol_class.getField("mChannelID").get(protocol);
            TurntableProtocol.getInstance().mUserID = (String) protocol_class.getField("mUserID").get(protocol);
            TurntableProtocol.getInstance().mIcon = (String) protocol_class.getField("mIcon").get(protocol);
            TurntableProtocol.getInstance().mNickName = (String) protocol_class.getField("mNickName").get(protocol);
            TurntableProtocol.getInstance().otherIcon = (String) protocol_class.getField("otherIcon").get(protocol);
            TurntableProtocol.getInstance().otherUserID = (String) protocol_class.getField("otherUserID").get(protocol);
            TurntableProtocol.getInstance().otherNickName = (String) protocol_class.getField("otherNickName").get(protocol);
            TurntableProtocol.getInstance().pageState = (int) protocol_class.getField("pageState").get(protocol);
            TurntableProtocol.getInstance().sex = (int) protocol_class.getField("sex").get(protocol);
            Log.i(LOG_TAG,"protocol ::  "+TurntableProtocol.getInstance().toString());
            mChannelID = TurntableProtocol.getInstance().mChannelID;
            myUserId = TurntableProtocol.getInstance().mUserID;
            otherUserId = TurntableProtocol.getInstance().otherUserID;
            PAGE_STATUS = TurntableProtocol.getInstance().pageState;
            tempStatus = PAGE_STATUS;
            sex = TurntableProtocol.getInstance().sex;
            mNickName = TurntableProtocol.getInstance().otherNickName;
        }catch (Exception e){
          e.printStackTrace();
            Toast.makeText(this,R.string.tonghy,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The man* views always show the sex-0 participant and mIcon/nick the sex-1 participant, so
     * which side is "own" swaps with sex. The prompt and wheel caption always use the other user's
     * nickname.
     */
    private void initUserInfo() {
        if(TurntableProtocol.getInstance().sex == 0){
            setIcon(manIcon, TurntableProtocol.getInstance().mIcon);
            manNick.setText(TurntableProtocol.getInstance().mNickName);
            setIcon(mIcon, TurntableProtocol.getInstance().otherIcon);
            nick.setText(TurntableProtocol.getInstance().otherNickName);
        }else {
            setIcon(manIcon, TurntableProtocol.getInstance().otherIcon);
            manNick.setText(TurntableProtocol.getInstance().otherNickName);
            setIcon(mIcon, TurntableProtocol.getInstance().mIcon);
            nick.setText(TurntableProtocol.getInstance().mNickName);
        }
        tagPrompt.setText(TurntableProtocol.getInstance().otherNickName);
        turntableNick.setText(TurntableProtocol.getInstance().otherNickName+getString(R.string.xiangnf));
    }

    /**
     * Asks the host, with code 100001, to charge against the other user for this session's
     * GROUPID.
     */
    private void reductCoin(){
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code",100001);
        intent.putExtra("userid",otherUserId);
        intent.putExtra("groupid",GROUPID);
        sendCustomBC(intent);
    }

    /**
     * Missing extras read as 0, which counts as non-VIP. Example: isvip 1 with coin 150 is below
     * BASE_FEE and shows dialog type 2; isvip 0 shows type 1 regardless of coins.
     */
    private void manCheckBack(Intent intent){
        int isvip = intent.getIntExtra("isvip",0);
        int coin = intent.getIntExtra("coin",0);
        if(isvip>0){
            if(coin>=BASE_FEE){
                manBroadcastAns();
            }else{
                showManCheckDialog(2);
            }
        }else{
            showManCheckDialog(1);
        }
    }

    /**
     * Acts only for a sex-0 callee still in the incoming state.
     */
    private void manBroadCastCancel(){
        if(sex == 0&& PAGE_STATUS ==STATUS_2){
            finished();
        }
    }

    /**
     * Same guard as manBroadCastCancel; here the join replaces pressing the answer button.
     */
    private void manBroadcastAns(){
        if(sex == 0&& PAGE_STATUS ==STATUS_2){
            joinChannel();
        }
    }

    /**
     * Shows "0" when the intent carries no coin extra.
     */
    private void updateCoin(Intent intent){
        TextView coin = (TextView) findViewById(R.id.coin);
        coin.setText(""+intent.getIntExtra("coin",0));
    }

    /**
     * Reports this user's call status to the host with code 100002; the values sent here are 2 on
     * create and 1 on destroy.
     */
    private void updateCallStatus(int status){
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code",100002);
        intent.putExtra("callstatus",status);
        intent.putExtra("fromId",myUserId);
        sendCustomBC(intent);
    }

    /**
     * Creates the dialog only once, so repeated calls do nothing. It is shown after PERIOD/2*1000
     * = 30000 ms unless the activity is finishing by then.
     */
    private void showNoMoneyDialog(){
       if(dialog == null){
           dialog = new VoiceConversationJudgeDialog();
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                if(!isFinishing())
                 dialog.show(getSupportFragmentManager());
               }
           },PERIOD/2*1000);
       }
    }

    /**
     * Opens the host's coin purchase screen by explicit class name in this package; if it does not
     * exist, the error is printed and nothing opens.
     */
    private void buyCoin(){
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getApplication().getPackageName(),"com.midenix.pelrorel.one.payment.OneHeartCoinActivity"));
            startActivity(intent);
        }catch (ActivityNotFoundException exception){
            exception.printStackTrace();
        }
    }

    /**
     * Runs from onDestroy. The sex-0 side sends the appraise request only if a spin happened,
     * while sex 1 always sends it, and onSendOpenAppraiseBC itself sends only for a connected
     * call.
     */
    private void endCall(){
        Toast.makeText(this,R.string.tonghj,Toast.LENGTH_SHORT).show();
        if(dialog!=null)
        dialog.dismiss();
        if(TurntableProtocol.getInstance().sex == 0&&isFirst)
        onSendOpenAppraiseBC();
        else if(sex ==1)
            onSendOpenAppraiseBC();
    }
    /**
     * Closes the screen and reports a status chosen by state: 2 while calling out, 3 while ringing
     * in, 4 during the call.
     */
    public void onEncCallClicked(View view) {
        finished();
        if(PAGE_STATUS ==STATUS_1){
            onInertStatusMsg(2);
        }else if (PAGE_STATUS ==STATUS_2){
            onInertStatusMsg(3);
        }else if(PAGE_STATUS ==STATUS_3){
            onInertStatusMsg(4);
        }
    }

    /**
     * Overridden so a plain finish() asks for confirmation first. Every internal close path calls
     * finished() instead, which goes straight to super.finish.
     */
    @Override
    public void finish() {
        VideoExitDialog.show(this, new VideoExitDialog.OnSureListener() {
            @Override
            public void onSure() {
                onEncCallClicked(null);
                finished();
            }
        });
    }

    /**
     * The isFinishing check lets several end paths, such as a timeout racing a remote leave, call
     * this without finishing twice.
     */
    public void finished(){
        if(!isFinishing())
        super.finish();
    }

    private void onRemoteUserLeave(){
        finished();
        onInertStatusMsg(5);
    }

    /**
     * The status depends on the state: 1 for an unanswered outgoing call, 6 for an unanswered
     * incoming one.
     */
    private void onCallTimeout(){
        finished();
        if(PAGE_STATUS == STATUS_1){
            onInertStatusMsg(1);
        }else if(PAGE_STATUS == STATUS_2){
            onInertStatusMsg(6);
        }
    }

    /**
     * Every status message carries both user ids, the other user's icon and nickname, and an empty
     * msg under code 100003.
     */
    private void onInertStatusMsg(int status){
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code",100003);
        intent.putExtra("status",status);
        intent.putExtra("fromId",myUserId);
        intent.putExtra("receiveId",otherUserId);
        intent.putExtra("useIcon",TurntableProtocol.getInstance().otherIcon);
        intent.putExtra("nickName",mNickName);
        intent.putExtra("msg","");
        sendCustomBC(intent);
        Log.i(LOG_TAG,"status == "+status);
    }

    private void showManAnsCheck(){
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code",100004);
        sendCustomBC(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Type 1 and 2 come from manCheckBack and type 4 from rotation, each tagged payFrom 12 with
     * the other user's id. It uses the platform fragment manager, not the support one.
     */
    private void showManCheckDialog(int type){
        OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("payFrom",12);
        bundle.putString("fromId",TurntableProtocol.getInstance().otherUserID);
        dialog.setArguments(bundle);
        dialog.show(this.getFragmentManager(),"");
    }

    /**
     * Sends nothing unless the call reached STATUS_3; the time extra is the call length since
     * connect.
     */
    private void onSendOpenAppraiseBC(){
        if(PAGE_STATUS == STATUS_3){
            Intent intent = new Intent("com.pelrorel.voicecall.main");
            intent.putExtra("code",100008);
            intent.putExtra("fromId",myUserId);
            intent.putExtra("receiveId",otherUserId);
            intent.putExtra("useIcon",TurntableProtocol.getInstance().otherIcon);
            intent.putExtra("nickName",mNickName);
            intent.putExtra("groupId",GROUPID);
            intent.putExtra("time",getElapsedTime());
            sendCustomBC(intent);
        }
    }

    /**
     * From Android O on, implicit broadcasts do not reach manifest-declared receivers, so the
     * intent is addressed to the host's receiver class explicitly. Send failures are only printed.
     */
    private void sendCustomBC(Intent intent){
        try {
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O)
            sendBroadcast(intent);
            else {
                intent.setComponent(new ComponentName(getApplication().getPackageName(),"com.midenix.pelrorel.one.replugin.voice.OneVoiceBroadCastReceiver"));
                sendBroadcast(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The host opens the gift panel with code 100006, from value 12, and the current call length.
     */
    private void showGiftPannel(){
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code",100006);
        intent.putExtra("fromId",myUserId);
        intent.putExtra("receiveId",otherUserId);
        intent.putExtra("useIcon",TurntableProtocol.getInstance().otherIcon);
        intent.putExtra("nickName",mNickName);
        intent.putExtra("groupId",GROUPID);
        intent.putExtra("from",12);
        intent.putExtra("time",getElapsedTime());
        sendCustomBC(intent);
    }

    /**
     * Without both ids the gift is shown as a spend ("- price"). With both present it is shown as
     * income ("+ price") only when they match this call's pair, and otherwise ignored. Any
     * exception is swallowed.
     */
    private void showGiftOnUI(Intent intent){
        try {
            String giftName = intent.getStringExtra("gift_name");
            String giftPrice = intent.getStringExtra("gift_price");
            String giftPath = intent.getStringExtra("gift_path");
            String myAccountId = intent.getStringExtra("myUserid");
            String otherAccountId = intent.getStringExtra("otherUserid");
            CustomGiftView.GiftInfo giftInfo = new CustomGiftView.GiftInfo();
            giftInfo.setGiftUrl(giftPath);
            if( myAccountId == null ||otherAccountId == null){
                giftInfo.giftPrice = "- "+giftPrice;
                giftView.showGift(giftInfo);
                giftView.resume();
            }else {
                if(otherAccountId.equals(otherUserId)&& myAccountId.equals(myUserId)){
                    giftInfo.giftPrice = "+ "+giftPrice;
                    giftView.showGift(giftInfo);
                    giftView.resume();
                }else
                    return;
            }

        }catch (Exception e){

        }
    }

    /**
     * The service is told which screen to return to, and the task moves to the back so the call
     * continues in the floating window.
     */
    private void showFloatWindow(){
        bindService(new Intent(this, FloatWindowService.class).putExtra("screen", getClass().getName()), myCon, Context.BIND_AUTO_CREATE);
        floatBound = true;
        moveTaskToBack(true);
    }

    /**
     * If the overlay permission is missing, the dialog's listener is this activity, whose
     * openSetting sends the user to the system screen.
     */
    private void checkWindowPermission(){
        if(FloatWindowManager.getInstance().checkPermission(this))
        showFloatWindow();
        else {
            showFloatDialog();
        }
    }

    private void showFloatDialog(){
        FloatWindowPermissionDialog dialog = new FloatWindowPermissionDialog();
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager());
    }


    @Override
    public void openSetting() {
        // Opens the system overlay-permission page for this package with request code 1;
        // onActivityResult does nothing with the result.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
    }

    /**
     * Back never ends the call here; it minimizes to the float window and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkWindowPermission();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the sex-0 side spins. A balance below 88, taken from the last account or deduction
     * reply, opens dialog type 4. Otherwise the spin is charged (price 1), the button is locked
     * until endAnimation, the countdown stops, and the chosen position is sent to the other side.
     * getRandomPos must run before asyncStatus, which reads the stored pos.
     */
    public void rotation(){
        if(sex == 1)
            return;
        if(DataManager.getData().balance<88){
            showManCheckDialog(4);
        }else {
            ttReduceCoin(1);
            mGo.setBackgroundResource(R.drawable.round_61000000_28);
            mGo.setTextColor(Color.parseColor("#50FC007D"));
            mGo.setClickable(false);
            luckPanLayout.rotate(getRandomPos(), 100);
            isFirst = true;
            stopPg();
            asyncStatus();
        }
    }

    private void setPanText(){
        rotatePan.setStr(panTexts);
    }

    /**
     * Both requests share one proxy, and their replies come back through MyInvocationHandler by
     * path. dstId is the other user for sex 0 and self for sex 1, so the bets always belong to the
     * sex-1 participant. Labels are always fetched for the other user.
     */
    private void getGirlBetsAndTag(){
        try {
            ClassLoader classLoader = getClassLoader();
            Class<?> ttnetApi = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG,ttnetApi.getSimpleName());
            Class ttCallBack = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetCallBack");
            Object p  = Proxy.newProxyInstance(classLoader,new Class[]{ttCallBack},new MyInvocationHandler());
            Method method = ttnetApi.getMethod("getGirlBets",String.class,ttCallBack);
            String dstId = TurntableProtocol.getInstance().sex == 0?TurntableProtocol.getInstance().otherUserID:TurntableProtocol.getInstance().mUserID;
            method.invoke(null,dstId,p);
            Method method1 = ttnetApi.getMethod("getCommentLabel",String.class,ttCallBack);
            method1.invoke(null,TurntableProtocol.getInstance().otherUserID,p);
            } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVoiceStatus(){
        try {
            ClassLoader classLoader = getClassLoader();
            Class<?> ttnetApi = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG,ttnetApi.getSimpleName());
            Class ttCallBack = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetCallBack");
            Object p  = Proxy.newProxyInstance(classLoader,new Class[]{ttCallBack},new MyInvocationHandler());
            Method method = ttnetApi.getMethod("getUserVoiceStatus",String.class,ttCallBack);
            method.invoke(null,TurntableProtocol.getInstance().otherUserID,p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply lands in myAccount, which updates DataManager's balance.
     */
    private void getMyacount(){
        try {
            ClassLoader classLoader = getClassLoader();
            Class<?> ttnetApi = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG,ttnetApi.getSimpleName());
            Class ttCallBack = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetCallBack");
            Object p  = Proxy.newProxyInstance(classLoader,new Class[]{ttCallBack},new MyInvocationHandler());
            Method method = ttnetApi.getMethod("getMyAccount",ttCallBack);
            method.invoke(null,p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel id is split on "_" and its first two parts are sent. Example: "12_34" sends "12"
     * and "34". With fewer than two parts, the index error is caught and no charge request is
     * made.
     */
    private void ttReduceCoin(int price){
        try {
            ClassLoader classLoader = getClassLoader();
            Class<?> ttnetApi = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG,ttnetApi.getSimpleName());
            Class ttCallBack = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetCallBack");
            Object p  = Proxy.newProxyInstance(classLoader,new Class[]{ttCallBack},new MyInvocationHandler());
            Method method = ttnetApi.getMethod("ttReduceCoin",String.class,String.class,String.class,int.class,ttCallBack);
            String[] channels = TurntableProtocol.getInstance().mChannelID.split("_");
            method.invoke(null,channels[0],channels[1],GROUPID,price,p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both ids and DataManager's pos, so it must follow getRandomPos for the other side to
     * replay the same landing.
     */
    private void asyncStatus(){
        try {
            ClassLoader classLoader = getClassLoader();
            Class<?> ttnetApi = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG,ttnetApi.getSimpleName());
            Class ttCallBack = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetCallBack");
            Object p  = Proxy.newProxyInstance(classLoader,new Class[]{ttCallBack},new MyInvocationHandler());
            Method method = ttnetApi.getMethod("asyncTTStatus",String.class,String.class,int.class,ttCallBack);
            method.invoke(null,TurntableProtocol.getInstance().mUserID,TurntableProtocol.getInstance().otherUserID,DataManager.getData().pos,p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads scale and bets from the reply. The bets replace panTexts and the wheel labels, and the
     * scale sets getRandomPos's odds. If reading fails, the wheel is hidden rather than shown with
     * stale texts.
     */
    private void updateTurntable(Object res){
        if(res != null){
            try {
                ClassLoader classLoader = getClassLoader();
                Class<?> resClass = classLoader.loadClass("com.midenix.pelrorel.one.game.OneRiskResponse");
                Log.i(LOG_TAG,resClass.getSimpleName());
                int scale = (int) resClass.getField("scale").get(res);
                String bets[] = (String[]) resClass.getField("bets").get(res);
                Log.i(LOG_TAG,"scale = "+scale+" bets = "+Arrays.toString(bets));
                panTexts = bets;
                DataManager.getData().panText = panTexts;
                DataManager.getData().scale = scale;
                luckPanLayout.setVisibility(View.VISIBLE);
                setPanText();
            } catch (Exception e) {
                e.printStackTrace();
                luckPanLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Labels are stored in DataManager for TagAdapter and drawn as chips only when present. A read
     * failure hides the tag area.
     */
    private void updateTag(Object res){
            if(res != null){
                try {
                    ClassLoader classLoader = getClassLoader();
                    Class<?> resClass = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.CommentLabelReponse");
                    Log.i(LOG_TAG,resClass.getSimpleName());
                    String[] labels = (String[]) resClass.getField("labels").get(res);
                    Log.i(LOG_TAG," labels == "+Arrays.toString(labels));
                    DataManager.getData().Labels = labels;
                    if(labels!=null)
                    addTagName();
                } catch (Exception e) {
                    wrapLayout.setVisibility(View.INVISIBLE);
               }
            }
    }

    /**
     * Each label becomes a checked, non-clickable CheckBox with 8dp/3dp padding and 8dp right,
     * 10dp bottom margins. The chips are appended to wrapLayout in label order.
     */
    private void addTagName(){
        for (int i = 0;i<DataManager.getData().Labels.length;i++){
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(DataManager.getData().Labels[i]);
            checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.tag_bg2));
            checkBox.setTextColor(Color.WHITE);
            checkBox.setBackgroundResource(R.drawable.tag_bg2);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            checkBox.setPadding(Util.dip2px(this, 8), Util.dip2px(this, 3), Util.dip2px(this, 8), Util.dip2px(this, 3));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,Util.dip2px(this,8),Util.dip2px(this,10));
            checkBox.setChecked(true);
            checkBox.setClickable(false);
            wrapLayout.addView(checkBox,params);
        }
    }

    /**
     * online == 3 and callStatus == 2 each show their own toast, checked in that order; any other
     * combination refreshes the balance.
     */
    private void voiceStatus(Object res){
        if(res!=null){
            try {
                ClassLoader classLoader = getClassLoader();
                Class<?> resClass = classLoader.loadClass("com.midenix.pelrorel.one.replugin.voice.OneVoiceUserStatusResponse");
                Log.i(LOG_TAG,resClass.getSimpleName());
                int online = (int) resClass.getField("online").get(res);
                int callstatus = (int)resClass.getField("callStatus").get(res);
                if(online == 3){
                    Util.showToast(getApplicationContext(),getString(R.string.duifs));
                }else if(callstatus ==2){
                    Util.showToast(getApplicationContext(),getString(R.string.duifm));
                }else
                    getMyacount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the balance is kept in DataManager; isVipUser is read but not stored.
     */
    private void myAccount(Object res){
        if(res!=null){
            try {
                ClassLoader classLoader = getClassLoader();
                Class<?> resClass = classLoader.loadClass("com.midenix.pelrorel.one.conversation.OneBalanceResponse");
                Log.i(LOG_TAG,resClass.getSimpleName());
                int balance = (int) resClass.getField("balance").get(res);
                DataManager.getData().balance = balance;
                int isVip = (int) resClass.getField("isVipUser").get(res);
                Log.i(LOG_TAG,"balance == "+balance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A deduction reply carries the new balance, which replaces DataManager's so the next rotation
     * check uses it.
     */
    private void updateAccount(Object res){
        if(res!=null){
            try {
                ClassLoader classLoader = getClassLoader();
                Class<?> resClass = classLoader.loadClass("com.midenix.pelrorel.one.conversation.OneReduceCoinResponse");
                Log.i(LOG_TAG,resClass.getSimpleName());
                int balance = (int) resClass.getField("balance").get(res);
                DataManager.getData().balance = balance;
                Log.i(LOG_TAG,"balance == "+balance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stands in for the host's TTNetCallBack. Failures are recognised by path but change nothing.
     * Successes close the progress dialog and pass params[1] to the handler for the path in
     * params[0]. Errors inside a handler are printed, and the proxy itself is returned.
     */
    private class MyInvocationHandler implements InvocationHandler{

        @Override
        public Object invoke(Object o, Method method, Object[] params) throws Throwable {
            try {
                Log.i(LOG_TAG,"invoke,method: "+method.getName());
                if("onFailure".equals(method.getName())){
                 if("/v1/getAdventureSetList.dx".equals(params[0])){

                 }else if("/v1/getCommentLabel.dx".equals(params[0])){

                   }else if("/v1/getCallStatus.dx".equals(params[0])){

                   }else if("/v1/getBalance.dx".equals(params[0])){

                 }else if("/v1/subtractCoin.dx".equals(params[0])){
                          }
                }else if("onSuccess".equals(method.getName())){
                    closePgDilog();
                    Log.i(LOG_TAG,"invoke,method,params: "+params[0]+" :: "+params[1]);
                if("/v1/getAdventureSetList.dx".equals(params[0])){
                         updateTurntable(params[1]);
                     }else if("/v1/getCommentLabel.dx".equals(params[0])){
                         updateTag(params[1]);
                     }else if("/v1/getCallStatus.dx".equals(params[0])){
                         voiceStatus(params[1]);
                     }else if("/v1/getBalance.dx".equals(params[0])){
                        myAccount(params[1]);
                     }else if("/v1/subtractCoin.dx".equals(params[0])){
                       updateAccount(params[1]);
                     }
                }
            }catch (Exception e){
             e.printStackTrace();
            }
            return o;
        }
    }

    /**
     * Created lazily by showProgressDialog and reused; closePgDilog dismisses it on any successful
     * reply.
     */
    private OneSendVoiceProcessDialog dialog1;

    private void showProgressDialog(){
        if(dialog1 == null){
            dialog1 = new OneSendVoiceProcessDialog();
        }
        dialog1.show(getFragmentManager());
    }

    private void closePgDilog(){
        if(dialog1!=null)
            dialog1.dismiss();
    }

    /**
     * Separate single thread for the countdown tick and the 90-second charge, so they never share
     * a thread with the ring timeout. It is shut down in onDestroy.
     */
    ScheduledExecutorService executorServicePg = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> scheduledFuturePg;
    private ScheduledFuture<?> scheduledFutureCoin;
    /**
     * Advances the bar by one per second on the UI thread; with the max of 90 set in startPg, it
     * fills after 90 ticks.
     */
    Runnable taskPg = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(progressBar!=null)
                        progressBar.setProgress(progressBar.getProgress()+1);
                }
            });
        }
    };

    /**
     * Ticks every second from 1 s on. At 90 s, if the bar is still visible (no spin has hidden it
     * through stopPg), the call is charged at price 2, the timers stop and the screen closes.
     */
    private void startTimingTaskPg(){
        scheduledFuturePg = executorServicePg.scheduleAtFixedRate(taskPg,1,1, TimeUnit.SECONDS);
        scheduledFutureCoin = executorServicePg.schedule(new Runnable() {
            @Override
            public void run() {
                if(progressBar.getVisibility()==View.VISIBLE){
                    ttReduceCoin(2);
                    stopTimingTaskPg();
                    finished();
                }
            }
        },90,TimeUnit.SECONDS);
    }

    /**
     * cancel(true) also interrupts a running task, and clearing both fields makes a repeat call do
     * nothing.
     */
    private void stopTimingTaskPg(){
        if(scheduledFuturePg!=null){
            scheduledFuturePg.cancel(true);
            scheduledFuturePg = null;
        }
        if(scheduledFutureCoin!=null){
            scheduledFutureCoin.cancel(true);
            scheduledFutureCoin = null;
        }
    }

    /**
     * Stops any previous pair first so only one tick and one 90-second charge are ever scheduled.
     */
    private void startPg(){
        if(progressBar!=null)
            progressBar.setMax(90);
        stopTimingTaskPg();
        startTimingTaskPg();
    }

    private void stopPg(){
        pbText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        stopTimingTaskPg();
    }

    /**
     * Only the watching side replays pushed spins. The default -1 and anything outside 0..7 are
     * ignored, matching the eight wheel segments.
     */
    private void girlStartTT(Intent intent){
        if(sex == 1){
            int pos = intent.getIntExtra("pos",-1);
            if(pos>=0&&pos<8){
                isFirst = true;
                luckPanLayout.rotate(pos, 100);
            }
        }
    }

    /**
     * Only the sex-1 side opens the push connection that delivers spins; disconnectPush in
     * onDestroy closes it under the same check.
     */
    private void connectPush(){
        try {
            if(TurntableProtocol.getInstance().sex ==1){
                ClassLoader classLoader = getClassLoader();
                Class<?> ttnetApi = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
                Log.i(LOG_TAG,ttnetApi.getSimpleName());
                Method method = ttnetApi.getMethod("connectPush");
                method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disconnectPush(){
        try {
            if(TurntableProtocol.getInstance().sex ==1){
                ClassLoader classLoader = getClassLoader();
                Class<?> ttnetApi = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
                Log.i(LOG_TAG,ttnetApi.getSimpleName());
                Method method = ttnetApi.getMethod("disconnectPush");
                method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the UI thread right after the state becomes STATUS_3.
     */
    private void onConnect(){
       startPlayLog();
    }

    private void tellServerConnected(){
        if(sex == 1){
            try {
                ClassLoader classLoader = getClassLoader();
                Class<?> ttnetApi = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
                Log.i(LOG_TAG,ttnetApi.getSimpleName());
                Method method = ttnetApi.getMethod("tellServerConnected",String.class);
                method.invoke(null,otherUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the connected call to the server as "onchat" with this side's sex value.
     */
    private void startPlayLog(){
        try {
            ClassLoader classLoader = getClassLoader();
            Class<?> ttnetApi = classLoader.loadClass("com.midenix.pelrorel.one.replugin.turntable.TTNetApi");
            Log.i(LOG_TAG,ttnetApi.getSimpleName());
            Method method = ttnetApi.getMethod("pullServer",String.class,int.class);
            method.invoke(null,"onchat",sex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The info dialog is built once with the texts of the first call; later calls show the same
     * instance with those texts.
     */
    private void showTurnTextDialog(String[] texts){
        if(turnInfoDialog == null){
            turnInfoDialog = new TurnpanTextDialog(texts);
        }
        turnInfoDialog.show(getSupportFragmentManager());
    }

    /**
     * A visible previous result dialog is dismissed, and a new one is built for each spin with the
     * landed position.
     */
    private void showTurnTextDialog(String[] texts,int pos){
        if(turnInfoDialogResult!=null&&!turnInfoDialogResult.isHidden()){
            turnInfoDialogResult.dismiss();
        }
        turnInfoDialogResult = new TurnpanTextDialog(texts,pos);
        turnInfoDialogResult.show(getSupportFragmentManager());
    }

    /**
     * Reads labels straight from DataManager, reports 0 items while they are null, and swallows
     * bind errors such as a shorter array.
     */
    private class TagAdapter extends  RecyclerView.Adapter<TagHolder>{
        public TagAdapter(){
        }

        @Override
        public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(TagHolder holder, int position) {
            try {
                holder.labelView.setText(DataManager.getData().Labels[position]);
            }catch (Exception e){

            }
                }

        @Override
        public int getItemCount() {
            if(DataManager.getData().Labels!=null)
                return DataManager.getData().Labels.length;
            return 0;
        }
    }

    /**
     * The inflated tag_layout root must itself be a TextView, since it is cast and used as the
     * label.
     */
    private class TagHolder extends  RecyclerView.ViewHolder{

        TextView labelView;

        public TagHolder(View itemView) {
            super(itemView);
            labelView = (TextView)itemView;
        }
    }
}
