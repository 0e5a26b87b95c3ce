/*
 * Runs a voice call as an activity that talks to the host app only through broadcasts. It sends
 * intents with action "com.pelrorel.voicecall.main" and a "code", and receives local broadcasts
 * carrying "voice_code". Call data comes from the host's parcel in onCreate. A caller joins the
 * RTC channel when the engine starts, while a callee joins only after answering. The remote side
 * joining moves the page to state 3. One background thread runs a ringing timeout and a
 * once-a-second billing tick, and both post their work to the UI thread. Closing goes through
 * finished(), after which onDestroy releases the engine, receiver, tasks and bubble and reports
 * the end to the host.
 */
package com.pelrorel.voice1v1call;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.voice1v1call.permission.FloatWindowManager;
import com.pelrorel.voice1v1call.video.VideoExitDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Call screen for a paid one-to-one voice call. The page moves from dialing (1) or ringing (2) to
 * in-call (3). The man (sex 0) is charged once a minute through the host; a male callee needs VIP
 * and enough coins before he can answer.
 */
public class VoiceChatViewActivity extends AppCompatActivity implements View.OnClickListener, FloatWindowPermissionDialog.FloatListener {

    private static final String LOG_TAG = "VoiceChatViewActivity";

    /**
     * This request code matches the microphone permission answer in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    /**
     * This code matches the return from the overlay settings screen in onActivityResult.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1;

    private static final int STATUS_1 = 1;// 拨出通话
    private static final int STATUS_2 = 2;// 收到通话
    private static final int STATUS_3 = 3;// 通话中

    /**
     * Seconds a call may ring or dial before it ends unanswered.
     */
    private static final int PERIOD = 60;
    /**
     * Coins a VIP callee needs before answering.
     */
    private static final int BASE_FEE = 200;
    /**
     * The bundle key under which the host's VoiceProtocol parcel is stored.
     */
    private static final String KEY_PROTOCOL = "protocol";

    /**
     * True while a voice call screen exists; the payment page reopens the call when it closes.
     */
    public static boolean launch;

    /**
     * The engine stays null until the microphone permission is granted and the engine is created,
     * so every use checks for null.
     */
    private RtcEngine mRtcEngine;
    private RelativeLayout mLeftLayout;
    private RelativeLayout mCenterLayout;
    private LinearLayout mAnsCallBtn;
    private TextView mEndBtnText;
    private TextView mStatusText;
    private TextView mCoinText;
    private ChronometerALB mChronometer;
    private CustomGiftView giftView;

    private String mChannelID;
    private String myUserId;
    private String otherUserId;
    private String otherNickName;
    private String otherIcon;
    /**
     * The value 1 or 2 comes from the protocol, and only onUserJoined sets 3.
     */
    private int pageStatus;
    /**
     * A value of 0 turns on the answer check, the fee-status request and the per-minute charge.
     */
    private int sex;
    /**
     * Coins charged per minute.
     */
    private int coin;
    /**
     * Minutes the server grants for free; no charge is sent for them.
     */
    private int freeMinutes;
    /**
     * Reset on entering each state. Elapsed time for the timeout and for gift requests is measured
     * from it.
     */
    private long startTime;
    /**
     * Incremented only by chatTask on the UI thread. It is sent with each deduction and formatted
     * as the call length.
     */
    private int chatSeconds;
    /**
     * True only after a successful bindService, so unbindService is never called without a
     * binding.
     */
    private boolean bound;
    /**
     * Set when a man taps answer and cleared by the first balance check that follows. Later check
     * answers then only update the coin display.
     */
    private boolean answerRequested;

    /**
     * Fixed when the screen is created; ties this call's deductions, gifts and evaluation
     * together.
     */
    private final String GROUPID = "" + System.currentTimeMillis();

    private MyBCR myBCR;
    /**
     * Stays non-null after the first showing, which keeps the dialog to one per call, and endCall
     * dismisses it.
     */
    private VoiceConversationJudgeDialog noMoneyDialog;
    /**
     * A single thread runs both tasks. Since each task only posts to the UI thread, pageStatus,
     * chatSeconds and freeMinutes are read and written on the UI thread alone.
     */
    private final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> timeoutFuture;
    private ScheduledFuture<?> chatFuture;

    /**
     * Ends a call that is still dialing or ringing PERIOD seconds after it started.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The task first runs 1 s after start and then every 60 s. The first run sees
                    // about 1 s elapsed and does nothing. The second, at about 61 s, passes the
                    // 60000 ms check, so an unanswered call ends after roughly 61 s.
                    if (getElapsedTime() >= PERIOD * 1000 && (pageStatus == STATUS_1 || pageStatus == STATUS_2)) {
                        onCallTimeout();
                    }
                }
            });
        }
    };

    /**
     * Once a second while connected. The man is charged at seconds 1, 61, 121... after the free
     * minutes.
     */
    private final Runnable chatTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatSeconds++;
                    // With freeMinutes = 2, second 61 gives 61 / 60 = 1 < 2 and no charge. Second
                    // 121 gives 2 >= 2 and charges, and so does every 60 s after that. A woman
                    // (sex 1) is never charged here.
                    if (sex == 0 && chatSeconds % 60 == 1 && chatSeconds / 60 >= freeMinutes) {
                        reductCoin();
                    }
                }
            });
        }
    };

    /**
     * The callbacks do nothing; the binding only keeps FloatWindowService alive, since
     * BIND_AUTO_CREATE creates it and it lives while bound.
     */
    private final ServiceConnection myCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Reacts to the host's answers keyed by "voice_code".
     */
    private class MyBCR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each host answer code has its own handling. 110001 refreshes the balance and may
            // warn. 110002 shows a toast and closes with status 4. 110003 is the answer check.
            // 110005 closes without a status, and 110006 shows a gift.
            switch (intent.getIntExtra("voice_code", 0)) {
                case 110001:
                    updateCoin(intent);
                    break;
                case 110002:
                    Toast.makeText(getApplicationContext(), R.string.dongxb, Toast.LENGTH_SHORT).show();
                    finished();
                    onInertStatusMsg(4);
                    break;
                case 110003:
                    manCheckBack(intent);
                    break;
                case 110004:
                    // Only a still-ringing page reacts and closes with status 3; in any other
                    // state this code is ignored.
                    if (pageStatus == STATUS_2) {
                        finished();
                        onInertStatusMsg(3);
                    }
                    break;
                case 110005:
                    finished();
                    break;
                case 110006:
                    showGiftOnUI(intent);
                    break;
                case 110007:
                    // With isfee 1 and min 3, for example, charging starts at second 181. Any
                    // isfee of 0 or below sets no free minutes.
                    freeMinutes = intent.getIntExtra("isfee", 0) > 0 ? intent.getIntExtra("min", 0) : 0;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags keep the screen on and let the call screen light it and show over the
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        ToolsUtil.initSystemBar(false, this, R.color.c_FF2F2A42);
        setContentView(R.layout.activity_voice_chat_view);
        // Bad call data closes the page before launch is set and before initView runs, which is
        // what onDestroy checks to skip its teardown.
        if (!initUIDataWithParams()) {
            Toast.makeText(this, R.string.tonghy, Toast.LENGTH_SHORT).show();
            finished();
            return;
        }
        launch = true;
        initView();
        refreshUIByStatus();
        registerLocalReceiver();
        // When the permission is missing, the engine is created later from
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
            initAgoraEngineAndJoinChannel();
        }
        timeoutFuture = executorService.scheduleAtFixedRate(timeoutTask, 1, PERIOD, TimeUnit.SECONDS);
        // Status 2 is sent here and status 1 in onDestroy, so every screen that passed validation
        // reports both.
        updateCallStatus(2);
        if (pageStatus == STATUS_1) {
            // The caller sends the "10011" message through the host to the other user with the
            // channel id; the callee only rings.
            Util.sendVoiceCallMsg("10011", otherUserId, myUserId, mChannelID);
        } else if (pageStatus == STATUS_2) {
            // The ringtone is released in onChat once connected and again in onDestroy.
            SoundUtils.playSound(this, R.raw.comming, -1);
        }
    }

    /**
     * Coming back from the floating bubble or the payment page releases the bubble.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        unbindFloatWindow();
    }

    /**
     * Reads the host's VoiceProtocol from the "bundle" extra by name, as its class belongs to the
     * host.
     */
    private boolean initUIDataWithParams() {
        try {
            ClassLoader classLoader = getClassLoader();
            Class<?> protocolClass = classLoader.loadClass("com.midenix.pelrorel.one.replugin.voice.VoiceProtocol");
            Bundle bundle = getIntent().getBundleExtra("bundle");
            // The bundle needs this activity's class loader to rebuild the host's parcelable
            // class. A missing "bundle" extra throws a NullPointerException, which the catch turns
            // into false.
            bundle.setClassLoader(classLoader);
            Object protocol = protocolClass.cast(bundle.getParcelable(KEY_PROTOCOL));
            mChannelID = (String) protocolClass.getField("mChannelID").get(protocol);
            myUserId = (String) protocolClass.getField("mUserID").get(protocol);
            otherUserId = (String) protocolClass.getField("otherUserID").get(protocol);
            otherNickName = (String) protocolClass.getField("otherNickName").get(protocol);
            otherIcon = (String) protocolClass.getField("otherIcon").get(protocol);
            // Missing fields or wrong types throw and also end in false, so any protocol mismatch
            // closes the screen.
            pageStatus = (int) protocolClass.getField("pageState").get(protocol);
            sex = (int) protocolClass.getField("sex").get(protocol);
            coin = (int) protocolClass.getField("coin").get(protocol);
            // The data is valid only with a non-empty channel and a starting state of 1 or 2. A
            // protocol that starts in state 3 is rejected.
            return !Util.isEmpty(mChannelID) && (pageStatus == STATUS_1 || pageStatus == STATUS_2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void initView() {
        ImageView icon = (ImageView) findViewById(R.id.voice_icon);
        TextView nick = (TextView) findViewById(R.id.voice_nick);
        mStatusText = (TextView) findViewById(R.id.voice_status_text);
        mCoinText = (TextView) findViewById(R.id.coin);
        mChronometer = (ChronometerALB) findViewById(R.id.voice_time);
        mLeftLayout = (RelativeLayout) findViewById(R.id.voice_left_btn_layout);
        mAnsCallBtn = (LinearLayout) findViewById(R.id.voice_btn_ans);
        mAnsCallBtn.setOnClickListener(this);
        mCenterLayout = (RelativeLayout) findViewById(R.id.voice_center_btn_layout);
        findViewById(R.id.voice_btn_gift).setOnClickListener(this);
        findViewById(R.id.voice_btn_float).setOnClickListener(this);
        mEndBtnText = (TextView) findViewById(R.id.voice_btn_end_text);
        giftView = (CustomGiftView) findViewById(R.id.gift_view);
        nick.setText(otherNickName);
        Util.loadRoundCornerImage(icon, otherIcon, 42);
    }

    /**
     * States 1 and 2 differ only in the answer button and the texts. Both restart startTime for
     * the timeout.
     */
    private void refreshUIByStatus() {
        switch (pageStatus) {
            case STATUS_1:
                mLeftLayout.setVisibility(View.GONE);
                mCenterLayout.setVisibility(View.GONE);
                mStatusText.setText(R.string.voice_calling);
                mEndBtnText.setText(R.string.cancel);
                mChronometer.setVisibility(View.GONE);
                startTime = SystemClock.elapsedRealtime();
                break;
            case STATUS_2:
                mLeftLayout.setVisibility(View.VISIBLE);
                mCenterLayout.setVisibility(View.GONE);
                mStatusText.setText(R.string.voice_incoming);
                mEndBtnText.setText(R.string.guad);
                mChronometer.setVisibility(View.GONE);
                startTime = SystemClock.elapsedRealtime();
                break;
            case STATUS_3:
                onChat();
                break;
            default:
                break;
        }
    }

    /**
     * Connected: the answer button goes, the in-call controls and the clock come.
     */
    private void onChat() {
        // Stopping the timeout here means a connected call never hits the 60-second ringing limit.
        SoundUtils.releaseSound();
        stopTask(timeoutFuture);
        mLeftLayout.setVisibility(View.GONE);
        mCenterLayout.setVisibility(View.VISIBLE);
        mStatusText.setVisibility(View.GONE);
        mEndBtnText.setText(R.string.guad);
        mChronometer.setVisibility(View.VISIBLE);
        // Setting the base to the current time starts the visible clock at zero.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        startTime = SystemClock.elapsedRealtime();
        chatSeconds = 0;
        if (sex == 0) {
            // The host answers with 110007 some time later, so ticks before that answer use a
            // freeMinutes of 0.
            checkFeeStatus();
        }
        // With no initial delay, the first tick runs at once and makes chatSeconds 1. With no free
        // minutes, the first charge is sent at the start of the call.
        chatFuture = executorService.scheduleAtFixedRate(chatTask, 0, 1, TimeUnit.SECONDS);
    }

    private void initAgoraEngineAndJoinChannel() {
        try {
            // A failure is logged and rethrown unchecked, so it ends the activity's startup with
            // the stack trace in the message.
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        // Only the caller joins right away; a callee joins from onAnsCall or manCheckBack after
        // answering.
        if (pageStatus == STATUS_1) {
            joinChannel();
        }
    }

    private void joinChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.joinChannel(null, mChannelID, "", 0);
        }
    }

    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Engine callbacks arrive off the UI thread, so the state change is posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first join switches to the call. A repeated join, or one while
                    // closing, does not restart the clock or the billing.
                    if (pageStatus != STATUS_3 && !isFinishing()) {
                        pageStatus = STATUS_3;
                        refreshUIByStatus();
                    }
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The other side leaving closes the call with status 5, whatever the current
                    // state.
                    finished();
                    onInertStatusMsg(5);
                }
            });
        }
    };

    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // When the permission is missing, this returns false and the request's answer arrives
            // in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQ_ID_RECORD_AUDIO) {
            // An empty result, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initAgoraEngineAndJoinChannel();
            } else {
                Toast.makeText(getApplicationContext(), R.string.quanxw, Toast.LENGTH_LONG).show();
                // A denial is treated like a hang-up, so the status for the current state is
                // recorded before closing.
                onEncCallClicked(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_btn_ans) {
            onAnsCall();
        } else if (v.getId() == R.id.voice_btn_gift) {
            showGiftPannel();
        } else if (v.getId() == R.id.voice_btn_float) {
            checkWindowPermission();
        }
    }

    /**
     * A male callee is checked first (VIP and balance, see manCheckBack); everyone else answers
     * at once. The button stays disabled so that repeated taps cannot join twice.
     */
    private void onAnsCall() {
        // Only a ringing page can be answered.
        if (pageStatus != STATUS_2) {
            return;
        }
        mAnsCallBtn.setClickable(false);
        if (sex == 0) {
            answerRequested = true;
            // The host replies to this request with 110003, which lands in manCheckBack.
            showManAnsCheck();
        } else {
            // A woman joins directly; the switch to the call waits for onUserJoined.
            joinChannel();
        }
    }

    /**
     * Answer from the host's balance check after the man tapped answer: a VIP with at least
     * BASE_FEE coins (and one minute's price) joins; otherwise the top-up prompt shows, type 1 for
     * a non-VIP and type 2 for too few coins. Closing that prompt refuses the call (110004).
     */
    private void manCheckBack(Intent intent) {
        int isvip = intent.getIntExtra("isvip", 0);
        int balance = intent.getIntExtra("coin", 0);
        // The balance on screen is updated even when no answer is pending.
        mCoinText.setText("" + balance);
        if (!answerRequested || pageStatus != STATUS_2) {
            return;
        }
        answerRequested = false;
        // With a price of 100 per minute a VIP needs 200 coins, and with a price of 300 he needs
        // 300.
        if (isvip > 0 && balance >= Math.max(BASE_FEE, coin)) {
            joinChannel();
        } else {
            showManCheckDialog(isvip > 0 ? 2 : 1);
        }
    }

    private void updateCoin(Intent intent) {
        int balance = intent.getIntExtra("coin", 0);
        mCoinText.setText("" + balance);
        // The coin > 0 check keeps the division below safe. For example, a price of 50 and a
        // balance of 80 give 80 < 100, and the dialog shows 1 minute.
        if (coin > 0 && balance < coin * 2) {
            showNoMoneyDialog(balance / coin);
        }
    }

    /**
     * Shown once per call while the balance covers fewer than two more minutes.
     */
    private void showNoMoneyDialog(int minutes) {
        if (noMoneyDialog != null || isFinishing()) {
            return;
        }
        noMoneyDialog = new VoiceConversationJudgeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("payFrom", 11);
        bundle.putInt("time", minutes);
        bundle.putString("fromId", otherUserId);
        noMoneyDialog.setArguments(bundle);
        noMoneyDialog.show(getSupportFragmentManager());
    }

    private void showManCheckDialog(int type) {
        OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("payFrom", 11);
        bundle.putString("fromId", otherUserId);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * The selected state is the mute flag.
     */
    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        // The selection is flipped first, so the tint and the engine both follow the new state.
        iv.setSelected(!iv.isSelected());
        if (iv.isSelected()) {
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        } else {
            iv.clearColorFilter();
        }
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(iv.isSelected());
        }
    }

    /**
     * Selected means the speakerphone is on.
     */
    public void onSwitchSpeakerphoneClicked(View view) {
        ImageView iv = (ImageView) view;
        iv.setSelected(!iv.isSelected());
        iv.setImageResource(iv.isSelected() ? R.drawable.voice_nobroad : R.drawable.voice_broad);
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(iv.isSelected());
        }
    }

    /**
     * The hang-up button. Records 2 (cancelled while dialing), 3 (refused while ringing) or 4
     * (hung up in a call) and closes.
     */
    public void onEncCallClicked(View view) {
        // The state is read before closing so the matching status can be reported afterwards.
        int status = pageStatus;
        finished();
        if (status == STATUS_1) {
            onInertStatusMsg(2);
        } else if (status == STATUS_2) {
            onInertStatusMsg(3);
        } else if (status == STATUS_3) {
            onInertStatusMsg(4);
        }
    }

    /**
     * Back presses ask before leaving the call.
     */
    @Override
    public void finish() {
        // Every call to finish(), including the default back press, opens the confirm dialog
        // instead of closing. Only finished() reaches super.finish(), so a confirmed exit does not
        // come back here.
        if (isFinishing()) {
            return;
        }
        VideoExitDialog.show(this, new VideoExitDialog.OnSureListener() {
            @Override
            public void onSure() {
                onEncCallClicked(null);
            }
        });
    }

    /**
     * Closes without asking; repeated calls do nothing.
     */
    public void finished() {
        // Guarding on isFinishing keeps the launch reset and super.finish() to one run per screen.
        if (!isFinishing()) {
            launch = false;
            super.finish();
        }
    }

    /**
     * A dialing call reports 1 (not answered), a ringing one 6 (missed).
     */
    private void onCallTimeout() {
        int status = pageStatus;
        finished();
        if (status == STATUS_1) {
            onInertStatusMsg(1);
        } else if (status == STATUS_2) {
            onInertStatusMsg(6);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null layout means onCreate returned before initView, so the receiver, engine and tasks
        // were never set up here.
        if (mLeftLayout == null) {
            return;
        }
        launch = false;
        stopTask(timeoutFuture);
        stopTask(chatFuture);
        // The pending futures are cancelled first, then the thread is stopped so no tick posts to
        // a destroyed activity.
        executorService.shutdownNow();
        if (mRtcEngine != null) {
            // The channel is left before the static engine is destroyed.
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
        }
        RtcEngine.destroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBCR);
        unbindFloatWindow();
        mChronometer.stop();
        updateCallStatus(1);
        // endCall reads the final pageStatus, so only a connected call gets the evaluation
        // broadcast.
        endCall();
        SoundUtils.releaseSound();
        giftView.cancel();
    }

    /**
     * A connected call asks the host to offer the evaluation.
     */
    private void endCall() {
        if (noMoneyDialog != null) {
            noMoneyDialog.dismiss();
        }
        if (pageStatus == STATUS_3) {
            Toast.makeText(getApplicationContext(), R.string.tonghj, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("com.pelrorel.voicecall.main");
            intent.putExtra("code", 100005);
            intent.putExtra("fromId", myUserId);
            intent.putExtra("receiveId", otherUserId);
            intent.putExtra("useIcon", otherIcon);
            intent.putExtra("nickName", otherNickName);
            intent.putExtra("groupId", GROUPID);
            // chatSeconds, not the clock view, gives the call length sent to the host.
            intent.putExtra("time", TimeUtil.formatHour(chatSeconds));
            sendCustomBC(intent);
        }
    }

    private long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private void stopTask(ScheduledFuture<?> future) {
        if (future != null) {
            // Passing true also interrupts a run that is in progress.
            future.cancel(true);
        }
    }

    private void registerLocalReceiver() {
        myBCR = new MyBCR();
        // The receiver only sees intents sent through LocalBroadcastManager in this process, on
        // the "voice" action.
        LocalBroadcastManager.getInstance(this).registerReceiver(myBCR, new IntentFilter("com.pelrorel.voicecall.voice"));
    }

    private void reductCoin() {
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code", 100001);
        intent.putExtra("userid", otherUserId);
        intent.putExtra("groupid", GROUPID);
        intent.putExtra("fromId", myUserId);
        intent.putExtra("toId", otherUserId);
        // The seconds are sent as a long extra.
        intent.putExtra("seconds", (long) chatSeconds);
        sendCustomBC(intent);
    }

    private void updateCallStatus(int status) {
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code", 100002);
        intent.putExtra("callstatus", status);
        intent.putExtra("fromId", myUserId);
        sendCustomBC(intent);
    }

    /**
     * Has the host record the outcome (1 to 6) in the chat with the other user.
     */
    private void onInertStatusMsg(int status) {
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code", 100003);
        intent.putExtra("status", status);
        intent.putExtra("fromId", myUserId);
        intent.putExtra("receiveId", otherUserId);
        intent.putExtra("useIcon", otherIcon);
        intent.putExtra("nickName", otherNickName);
        intent.putExtra("msg", "");
        sendCustomBC(intent);
    }

    private void showManAnsCheck() {
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code", 100004);
        sendCustomBC(intent);
    }

    private void checkFeeStatus() {
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code", 100007);
        intent.putExtra("receiveId", otherUserId);
        sendCustomBC(intent);
    }

    private void showGiftPannel() {
        Intent intent = new Intent("com.pelrorel.voicecall.main");
        intent.putExtra("code", 100006);
        intent.putExtra("fromId", myUserId);
        intent.putExtra("receiveId", otherUserId);
        intent.putExtra("useIcon", otherIcon);
        intent.putExtra("nickName", otherNickName);
        intent.putExtra("groupId", GROUPID);
        intent.putExtra("from", 11);
        // In a call this is the time since connecting, because onChat resets startTime; while
        // ringing it is the time since the screen opened.
        intent.putExtra("time", getElapsedTime());
        sendCustomBC(intent);
    }

    /**
     * A gift between this call's pair shows as "+ price"; one without ids as "- price".
     */
    private void showGiftOnUI(Intent intent) {
        String myAccountId = intent.getStringExtra("myUserid");
        String otherAccountId = intent.getStringExtra("otherUserid");
        CustomGiftView.GiftInfo giftInfo = new CustomGiftView.GiftInfo();
        giftInfo.setGiftUrl(intent.getStringExtra("gift_path"));
        if (myAccountId == null || otherAccountId == null) {
            giftInfo.giftPrice = "- " + intent.getStringExtra("gift_price");
        } else if (otherAccountId.equals(otherUserId) && myAccountId.equals(myUserId)) {
            giftInfo.giftPrice = "+ " + intent.getStringExtra("gift_price");
        } else {
            // Gifts between any other pair of users are dropped.
            return;
        }
        giftView.showGift(giftInfo);
        giftView.resume();
    }

    /**
     * From API 26 the host receiver is named, since implicit broadcasts no longer reach it.
     */
    private void sendCustomBC(Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setComponent(new ComponentName(getApplication().getPackageName(), "com.midenix.pelrorel.one.replugin.voice.OneVoiceBroadCastReceiver"));
            }
            sendBroadcast(intent);
        } catch (Exception e) {
            // Send failures are only printed, so a lost broadcast never closes the call.
            e.printStackTrace();
        }
    }

    private void checkWindowPermission() {
        if (FloatWindowManager.getInstance().checkPermission(this)) {
            showFloatWindow();
        } else {
            FloatWindowPermissionDialog dialog = new FloatWindowPermissionDialog();
            // The dialog calls back openSetting, which leads to the system overlay settings.
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * The call keeps running in the background behind the floating bubble.
     */
    private void showFloatWindow() {
        // The result of bindService decides whether unbindFloatWindow will unbind later.
        bound = bindService(new Intent(this, FloatWindowService.class), myCon, Context.BIND_AUTO_CREATE);
        moveTaskToBack(true);
    }

    private void unbindFloatWindow() {
        if (bound) {
            bound = false;
            unbindService(myCon);
        }
    }

    @Override
    public void openSetting() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission is checked again on return; if it is still denied, nothing happens.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && FloatWindowManager.getInstance().checkPermission(this)) {
            showFloatWindow();
        }
    }
}
