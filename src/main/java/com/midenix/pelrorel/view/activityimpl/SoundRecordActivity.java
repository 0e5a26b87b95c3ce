/*
 * Records a voice clip and sends it on according to a mode flag read from the launching intent.
 * onCreate reads the intent extras and builds a mode-specific header through checkFlag. It then
 * puts the recording view in the content area and registers a listener on the shared Recorder
 * singleton. The IRecord callbacks swap the content area between the recording and ready views and
 * keep the optional header's timer in step. onSave dispatches on mFlag: most modes upload through
 * SoundRecordModel and then finish in the matching on*Response or upload*Result callback, while
 * question mode returns the local file at once.
 */
package com.midenix.pelrorel.view.activityimpl;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ActivitySoundRecordBinding;
import com.midenix.pelrorel.event.SendMutiResourceEnd;
import com.midenix.pelrorel.function.soundrecorder.IRecord;
import com.midenix.pelrorel.function.soundrecorder.Recorder;
import com.midenix.pelrorel.model.bean.DynamicTopic;
import com.midenix.pelrorel.model.response.FirstPublishDateResponse;
import com.midenix.pelrorel.model.response.PutAudioDynamicResponse;
import com.midenix.pelrorel.model.response.PutAudioSignResponse;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.presenter.HomePresenter;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.view.IHomeView;
import com.midenix.pelrorel.view.custome.MyDialogListener;
import com.midenix.pelrorel.view.holder.DynamicRecordHolder;
import com.midenix.pelrorel.view.holder.SignRecordHolder;
import com.midenix.pelrorel.view.holder.SoundReadyHolder;
import com.midenix.pelrorel.view.holder.SoundRecordHolder;
import com.midenix.pelrorel.viewModel.SoundRecordModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 录制语音
 */

public class SoundRecordActivity extends OneBaseActivity implements IRecord, View.OnClickListener, IHomeView {

    //录制签名
    public static final int FLAG_SIGN_UPLOAD = 1120;
    /**
     * Mode values carried in the KEY_FLAG extra; onCreate falls back to FLAG_SIGN_EDIT when the
     * extra is absent, and checkFlag, onSave and the response callbacks all switch on them.
     */
    public static final int FLAG_SIGN_EDIT = 1136;
    public static final int FLAG_SIGN_EDIT_LOVER_LETTER = 1137;
    public static final int FLAG_DYNAMIC = 1138;
    public static final int FLAG_QUESTION = 1139;
    public static final int FLAG_REWARD = 1140;
    public static final int FLAG_DMX_KC = 1141;
    public static final int FLAG_DATING = 1142;
    public static final int FLAG_DATING_B = 1143;
    public static final int FLAG_FAST_REPLY = 1144;//录制快捷回复
    /**
     * Key of an int extra read in onCreate with default 0; it is sent only with the FLAG_DATING_B
     * upload.
     */
    public static final String FLAG_THEME_ID = "theme_id";

    private ActivitySoundRecordBinding binding;
    /**
     * Read once in onCreate and never changed, so header layout, save handling and result handling
     * all follow the launch mode.
     */
    private int mFlag;

    private SoundRecordHolder mRecordHolder;
    private SoundReadyHolder mReadyHolder;

    private SoundRecordModel mModel;

    /**
     * When non-empty, the screen opens straight in the ready view and plays this file.
     */
    private String oldPath;

    /**
     * Assigned only in the FLAG_DYNAMIC branch of checkFlag, from the dynamic_topic extra.
     */
    DynamicTopic mDynamicTopic;
    /**
     * Null unless checkFlag built a header for the mode, so every IRecord callback null-checks it
     * before use.
     */
    private DynamicRecordHolder dynamicRecordHolder;
    private HomePresenter mPresenter;
    String bigAdventureId;
    private String rewardId;
    private String rewardContentId;
    /**
     * Defaults to 0 and is passed to the model only for FLAG_REWARD uploads.
     */
    private int isTool = 0; //是否需要付费录音
    private int themeId;

    private String from = "";

    private SignRecordHolder signHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The binding supplies the navigation bar, the header container and the content container
        // that the holders are added to.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sound_record);
        binding.navigation.setBackgroundResCustom(R.color.white);
        binding.navigation.setCenterTitleTextColor(Color.parseColor("#4c4c4c"));
        binding.navigation.setLeftBtnOnClickListener(this);
        mModel = new SoundRecordModel(this);
        Intent intent = getIntent();
        mFlag = intent.getIntExtra("KEY_FLAG", FLAG_SIGN_EDIT);
        oldPath = intent.getStringExtra("KEY_PATH");
        bigAdventureId = getIntent().getStringExtra("bigAdventureId");
        rewardId = getIntent().getStringExtra("rewardId");
        rewardContentId = getIntent().getStringExtra("rewardId_contentId");
        String text = intent.getStringExtra("text");
        isTool = getIntent().getIntExtra("isTool", 0);
        // Must exist before checkFlag, because FLAG_DYNAMIC without a topic asks the presenter for
        // the topic list.
        mPresenter = new HomePresenter(this);
        checkFlag(mFlag);

        // The holders are built after checkFlag, so the header is already in place; the content
        // area starts with the recording holder.
        mRecordHolder = new SoundRecordHolder(this);
        mRecordHolder.setContext(this);
        mReadyHolder = new SoundReadyHolder(this);

        themeId = getIntent().getIntExtra(FLAG_THEME_ID,0);
        binding.content.addView(mRecordHolder.getRootView());
        //设置当用户按下音量键（其中包括手机音量键和机身的音量键）时，控制“Media”音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Registers this activity as the singleton Recorder's listener; onDestroy sets it back to
        // null so state changes stop reaching a finished screen.
        setRecorder();

        // Lover-letter mode shows the prompt passed in the text extra above the recorder.
        if(mFlag==FLAG_SIGN_EDIT_LOVER_LETTER){
            mRecordHolder.setContainerVisiable(true);
            mRecordHolder.setPromptText(text);
        }
        // Because checkFlag has already run, onRecordComplete here also updates any header holder
        // before playback of the earlier clip begins.
        if (!StringUtils.isEmpty(oldPath)){
            //变更为就绪界面
            onRecordComplete();
            mReadyHolder.playVoice(oldPath);
        }
    }

    /**
     * Runs only while registered with EventBus, between onCreate and onDestroy; it closes the
     * screen with result code 4449 and no data.
     */
    @Subscribe
    public void OnSendMutiResourceEnd(SendMutiResourceEnd end){
        setResult(4449);
        finish();
    }

    /**
     * Empty IHomeView callbacks; this screen uses the presenter only for the topic request.
     */
    @Override
    public void refreshUnreadCount() {

    }

    @Override
    public void loadFirstPublishDate(FirstPublishDateResponse firstPublishDateResponse) {
    }

    @Override
    public void pinResponse(BaseResponse response) {

    }

    /**
     * Guarded by the has_record_request preference, so it does its work once; it starts the
     * Recorder after 200 ms and stops it at 2000 ms, a short probe recording.
     */
    private void requestRecordPermission() {
        if (PreferenceUtil.getBoolean("has_record_request", false)) {
            return;
        }
        PreferenceUtil.saveBoolean("has_record_request", true);
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Recorder.getInstance().startRecording();
            }
        }, 200);

        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Recorder.getInstance().stopRecording();
            }
        }, 2000);

    }

    /**
     * Each branch adds at most one header view and swallows its exceptions after printing them.
     * FLAG_SIGN_UPLOAD and FLAG_SIGN_EDIT_LOVER_LETTER get no header, so dynamicRecordHolder stays
     * null for them.
     */
    private void checkFlag(int flag) {
        switch (flag) {
            case FLAG_DYNAMIC:
                try {
                    mDynamicTopic = (DynamicTopic) getIntent().getSerializableExtra("dynamic_topic");
                    if (mDynamicTopic == null) {
                        // With no topic in the intent, the presenter is asked for the list with
                        // argument 3 and no header is added here.
                        mPresenter.getTopicList(3);// 获取话题
                    } else {
                        dynamicRecordHolder = new DynamicRecordHolder();
                        dynamicRecordHolder.setData(mDynamicTopic);
                        binding.header.addView(dynamicRecordHolder.getRootView());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FLAG_QUESTION:
                try {
                    dynamicRecordHolder = new DynamicRecordHolder();
                    dynamicRecordHolder.setData(mDynamicTopic);
                    binding.header.addView(dynamicRecordHolder.getRootView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FLAG_SIGN_UPLOAD:
                break;
            case FLAG_REWARD:
                try {
                    dynamicRecordHolder = new DynamicRecordHolder();
                    // Reward, course and dating modes share the same header with the topic name
                    // disabled.
                    dynamicRecordHolder.setTopicNameDisable();
                    binding.header.addView(dynamicRecordHolder.getRootView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FLAG_DMX_KC:
                try {
                    dynamicRecordHolder = new DynamicRecordHolder();
                    dynamicRecordHolder.setTopicNameDisable();
                    binding.header.addView(dynamicRecordHolder.getRootView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FLAG_DATING:
            case FLAG_DATING_B:
            case FLAG_FAST_REPLY:
                try {
                    dynamicRecordHolder = new DynamicRecordHolder();
                    dynamicRecordHolder.setTopicNameDisable();
                    binding.header.addView(dynamicRecordHolder.getRootView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Signature editing uses SignRecordHolder, which is not a DynamicRecordHolder, so the
            // IRecord header updates skip it.
            case FLAG_SIGN_EDIT:
                try {
                    signHolder = new SignRecordHolder();
                    binding.header.addView(signHolder.getRootView());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Recorder state changes go to updateUi. Error 1 maps to the SD card message and errors 2 and
     * 3 to the yulm string. Any other code leaves message null, so no dialog is shown.
     */
    private void setRecorder() {
        Recorder.getInstance().setOnStateChangedListener(new Recorder.OnStateChangedListener() {
            public void onStateChanged(int state) {
                updateUi(state);
            }

            public void onError(int error) {
                String message = null;
                switch (error) {
                    case 1:
                        message = UIUtils.getResources().getString(R.string.error_sdcard_access);
                        break;
                    case 3:
                    case 2:
                        message = getString(R.string.yulm);
                        break;
                }
                if (message != null) {
                    DialogUtils.showDialogFragment(message,new MyDialogListener() {
                        @Override
                        public void onConfirm(DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    },getSupportFragmentManager());
                }
                // Logs every error, including codes that produced no message, in which case the
                // text is "null".
                LogUtil.e(TAG, "onError MSG " + message);
            }
        });
    }

    /**
     * State 1 refreshes the recording holder's timer and state 2 the ready holder's timer; 0 and
     * any other state do nothing.
     */
    private void updateUi(int state) {
        switch (state) {
            case 1:
                mRecordHolder.updateTimerView();
                break;
            case 2:
                mReadyHolder.updateTimerView();
                break;
            case 0:
                break;
            default:
                break;
        }
    }

    /**
     * Swaps to the ready view and lets the header end its recording display.
     */
    @Override
    public void onRecordComplete() {
        //变更为就绪界面
        exchangeRcordHolder(false);
        if (dynamicRecordHolder != null) {
            dynamicRecordHolder.onRecordComplete();
        }
    }

    //录制时间太短
    @Override
    public void onRecordShortVoice() {
        if (dynamicRecordHolder != null) {
            dynamicRecordHolder.onRecordComplete();
        }
    }

    @Override
    public void onStartPlay() {
        if (dynamicRecordHolder != null) {
            dynamicRecordHolder.setTvTimer("00:00");
        }
    }

    @Override
    public void onPlayComplete() {
        if (dynamicRecordHolder != null) {
            dynamicRecordHolder.setTvTimer("00:00");
            dynamicRecordHolder.onRecordComplete();
        }
    }

    @Override
    public void onUpdate(String time) {
        if (dynamicRecordHolder != null) {
            dynamicRecordHolder.setTvTimer(time);
        }
    }

    /**
     * Clearing the container first keeps exactly one holder in it; true refreshes the recording
     * progress bar and shows the recorder, false refreshes and shows the ready view.
     */
    void exchangeRcordHolder(boolean isRecord) {
        binding.content.removeAllViews();
        if (isRecord) {
            mRecordHolder.updateRecordPb();
            binding.content.addView(mRecordHolder.getRootView());
        } else {
            mReadyHolder.refreshView();
            binding.content.addView(mReadyHolder.getRootView());
        }
    }

    @Override
    public void onReRecord() {
        // The Recorder is reset before the views swap back, and onUpdate("00:00") then clears the
        // header timer.
        Recorder.getInstance().reset();
        exchangeRcordHolder(true);
        onUpdate("00:00");
    }

    @Override
    public void onSave() {
        // Taken once for logging and for the question result; the other branches call sampleFile()
        // again for the same file.
        String path = Recorder.getInstance().sampleFile().getAbsolutePath();
        LogUtil.i(TAG, "上传文件 file " + path);
        // Upload branches show a progress dialog that the response callbacks close. FLAG_DATING_B
        // uploads without one, FLAG_FAST_REPLY only stops the Recorder, and FLAG_DATING and
        // FLAG_DMX_KC match no case here.
        switch (mFlag) {
            case FLAG_SIGN_UPLOAD:
                DialogUtils.showProgressFragment(null,getSupportFragmentManager());
                mModel.uploadAudio(Recorder.getInstance().sampleLength(),Recorder.getInstance().sampleFile().getAbsolutePath());
                break;
            case FLAG_SIGN_EDIT:
                DialogUtils.showProgressFragment(null,getSupportFragmentManager());
                mModel.uploadAudio(Recorder.getInstance().sampleLength(),Recorder.getInstance().sampleFile().getAbsolutePath());
                break;
            case FLAG_SIGN_EDIT_LOVER_LETTER:
                DialogUtils.showProgressFragment(null, getSupportFragmentManager());
                mModel.uploadAudioFromLoverLetter(Recorder.getInstance().sampleLength(), Recorder.getInstance().sampleFile().getAbsolutePath());
                break;
            case FLAG_DYNAMIC:
                DialogUtils.showProgressFragment(null, getSupportFragmentManager());
                // Plain dynamic upload: the false flag and null ids separate it from the reward
                // upload below.
                mModel.uploadAudioFromDynamic(Recorder.getInstance().sampleLength(), Recorder.getInstance().sampleFile().getAbsolutePath(), false,null,null);
                break;
            case FLAG_FAST_REPLY:
                Recorder.getInstance().stop();

                break;
            case FLAG_REWARD:
                DialogUtils.showProgressFragment(null, getSupportFragmentManager());
                // The paid-recording flag is set on the model before the upload that uses it.
                mModel.setTool(isTool);
                mModel.uploadAudioFromDynamic(Recorder.getInstance().sampleLength(), Recorder.getInstance().sampleFile().getAbsolutePath(), true,rewardId,rewardContentId);
                break;
            // Question mode uploads nothing: it returns the local file path under both KEY_RESULT
            // and voice_path, together with the sample length.
            case FLAG_QUESTION:
                UIUtils.showToast(getString(R.string.baocc));

                Intent intent = new Intent();
                intent.putExtra("KEY_RESULT", Recorder.getInstance().sampleFile().getAbsolutePath());
                intent.putExtra("voice_length", Recorder.getInstance().sampleLength());
                intent.putExtra("voice_path", path);

                setResult(RESULT_OK, intent);
                finish();
                break;
            case FLAG_DATING_B:
                // The dating upload takes the length as a string, built here by string
                // concatenation.
                mModel.uploadGirlAnswerDateHiAudio(Recorder.getInstance().sampleFile().getAbsolutePath(), Recorder.getInstance().sampleLength() + "",themeId);
                break;


        }
    }

    @Override
    public void onStartRecord() {
        if (dynamicRecordHolder != null) {
            dynamicRecordHolder.startRecordWave();
        }
    }

    /**
     * Launches with request code 153; if t is neither an Activity nor a support Fragment, nothing
     * is started.
     */
    public static <T> void start(T t, int flag) {
        Intent intent = new Intent(UIUtils.getContext(), SoundRecordActivity.class);
        intent.putExtra("KEY_FLAG", flag);
        if (t instanceof Activity) {
            ((Activity) t).startActivityForResult(intent, 153);
        } else if (t instanceof Fragment) {
            ((Fragment) t).startActivityForResult(intent, 153);
        }
    }

    /**
     * Same launch as above plus the text extra, which onCreate shows as the prompt in lover-letter
     * mode.
     */
    public static <T> void start(T t, int flag, String text) {
        Intent intent = new Intent(UIUtils.getContext(), SoundRecordActivity.class);
        intent.putExtra("KEY_FLAG", flag);
        intent.putExtra("text", text);
        if (t instanceof Activity) {
            ((Activity) t).startActivityForResult(intent, 153);
        } else if (t instanceof Fragment) {
            ((Fragment) t).startActivityForResult(intent, 153);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the navigation bar's left button is handled; it closes the screen without setting a
        // result.
        switch (v.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
        }
    }


    /**
     * Closes the progress dialog first. On success only FLAG_SIGN_EDIT returns the local path and
     * finishes; FLAG_SIGN_UPLOAD leaves the screen open. On failure the ready holder is told and
     * an error toast is shown.
     */
    public void onUploadSignResponse(boolean isSuccess) {
        DialogUtils.closeProgressFragment();
        if (isSuccess) {

            switch (mFlag) {
                case FLAG_SIGN_EDIT:
                    // 编辑签名
                    UIUtils.showToast(UIUtils.getString(R.string.baocc));
                    Intent intent = new Intent();
                    intent.putExtra("KEY_RESULT", Recorder.getInstance().sampleFile().getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        } else {
            mReadyHolder.onSaveFail();
            UIUtils.showToast(getString(R.string.baocs));
        }
    }

    /**
     * On success, lover-letter mode returns the server's audio id and file location together with
     * the local path and length; question mode returns everything except the id. Any other mode
     * does nothing on success.
     */
    public void onUploadSignResponseByLetter(PutAudioSignResponse response, boolean isSuccess) {
        DialogUtils.closeProgressFragment();
        if (isSuccess) {
            if (mFlag == SoundRecordActivity.FLAG_SIGN_EDIT_LOVER_LETTER) {
                UIUtils.showToast(getString(R.string.baocc));
                Intent intent = new Intent();
                intent.putExtra("KEY_RESULT", Recorder.getInstance().sampleFile().getAbsolutePath());
                intent.putExtra("voice_id", response.getAudioId());
                intent.putExtra("voice_length", Recorder.getInstance().sampleLength());
                intent.putExtra("voice_path", response.getFileLocation());

                setResult(RESULT_OK, intent);
                finish();
            }else if (mFlag==FLAG_QUESTION){
                UIUtils.showToast(getString(R.string.baocc));
                Intent intent = new Intent();
                intent.putExtra("KEY_RESULT", Recorder.getInstance().sampleFile().getAbsolutePath());
                intent.putExtra("voice_length", Recorder.getInstance().sampleLength());
                intent.putExtra("voice_path", response.getFileLocation());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            mReadyHolder.onSaveFail();
            UIUtils.showToast(getString(R.string.baocs));
        }
    }

    /**
     * A null response counts as failure, which shows the ready view again. Success only shows a
     * toast and keeps the screen open, so closing relies on events such as SendMutiResourceEnd.
     */
    public void uploadDynamicResult(PutAudioDynamicResponse response) {
        DialogUtils.closeProgressFragment();
        if (response != null && response.isSuccessful()) {
            UIUtils.showToast(getString(R.string.baocc));
        } else {
            UIUtils.showToast(getString(R.string.baocs));
            exchangeRcordHolder(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Recorder.getInstance().setOnStateChangedListener(null);
    }

    /**
     * Finishes with RESULT_OK and no data intent.
     */
    public void uploadTemplateSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    public void uploadTemplateFailure() {

    }

    @Override
    protected void onPause() {
        Recorder.getInstance().stop();
        super.onPause();
    }
}
