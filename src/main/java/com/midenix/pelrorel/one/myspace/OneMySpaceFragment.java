/*
 * Drives the signed-in user's own space screen: avatar, name and ID, a playable voice signature,
 * the text signature, two photo albums, visitor count, interactions, and links to other screens.
 * Data is loaded through OneMySpacePresenter when the view is created, when the fragment is shown
 * again and on refresh events, and the results come back through the OneMySpaceView callbacks,
 * which fill the widgets. EventBus events and two local broadcasts also push updates; all of them
 * are registered in onCreate and removed in onDestroy. A single onClick switch sends taps to
 * activities, payment pages, audio playback or a Facebook login, whose result must be forwarded
 * from onActivityResult to the CallbackManager.
 */
package com.midenix.pelrorel.one.myspace;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.one.detail.OneAnswerInteraction;
import com.midenix.pelrorel.one.game.OneRiskSettingActivity;
import com.midenix.pelrorel.one.myspace.Event.ImageCropEvent;
import com.midenix.pelrorel.one.myspace.Event.OneRefreshSpaceDataEvent;
import com.midenix.pelrorel.one.myspace.album.OneMySpacePhotoActivity;
import com.midenix.pelrorel.one.myspace.album.OneSpaceEditIconDialog;
import com.midenix.pelrorel.one.myspace.album.OneSpacePhotoView;
import com.midenix.pelrorel.one.myspace.attention.OneAttentionFollowActivity;
import com.midenix.pelrorel.one.myspace.attention.OneAttentionUtil;
import com.midenix.pelrorel.one.myspace.audio.OneSpaceAudioRecordActivity;
import com.midenix.pelrorel.one.myspace.back.OneBackActivity;
import com.midenix.pelrorel.one.myspace.editinfo.OneSpaceEditInfoActivity;
import com.midenix.pelrorel.one.myspace.identity.OneSkillActivity;
import com.midenix.pelrorel.one.myspace.integration.OneSpaceIntegrateView;
import com.midenix.pelrorel.one.myspace.myinteraction.OneSpaceInteractionView;
import com.midenix.pelrorel.one.myspace.noti.OneMySpaceNotiManager;
import com.midenix.pelrorel.one.myspace.noti.OneSpaceNotifyActivity;
import com.midenix.pelrorel.one.myspace.set.OneSpaceSetActivity;
import com.midenix.pelrorel.one.myspace.signature.OneSpaceEditSignatureActivity;
import com.midenix.pelrorel.one.myspace.signature.OneSpaceSignatureView;
import com.midenix.pelrorel.one.myspace.visitor.OneSpaceVisitorActivity;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneMySpaceFragment extends MvpBaseFragment<OneMySpacePresenter> implements OneMySpaceView, View.OnClickListener {
    /**
     * Intent extra key under which editSignature hands the current text signature to the signature
     * editor.
     */
    public static final String KEY_SIGN = "sign";
    private OneSpaceIntegrateView integrate;
    private ImageView mIcon;
    private TextView mIcomCheck;
    private TextView goRecord;
    private TextView recordBtn;
    private ImageView playIcon, playAnim;
    private ImageView notiView;
    private TextView notiViewCount;
    private OneSpaceItemView visitorView;
    private OneSpaceInteractionView oneSpaceInteractionView;
    private OneSpaceItemView skillView;
    private OneSpaceItemView gameView;
    private OneSpaceItemView attentionFollower;
    private OneSpaceItemView backView;
    /**
     * Last signature received through showSign; it stays null until that callback has run, and
     * editSignature sends it as it is.
     */
    private String sign;
    private OneSpaceSignatureView oneSpaceSignatureView;
    /**
     * Both views share one class: the public album gets photos through showAlbum, and the secret
     * album through showSecretAlbum with the extra true flag.
     */
    private OneSpacePhotoView spacePhotoView, secretPhotoView;
    /**
     * Created only in showVoiceSign, so it is null until the voice signature has been shown;
     * onDestroy checks for null before stopping it.
     */
    private MediaPlayUtils playUtils;
    /**
     * True while the voice signature is meant to be playing; play() flips it, and the listener
     * resets it to false on idle or error so the next tap starts playback again.
     */
    private boolean play = false;
    /**
     * Wave animation taken from playAnim's background in showVoiceSign; animationWave needs
     * showVoiceSign to have run first.
     */
    private AnimationDrawable animationDrawable;
    private OneSpaceItemView heartCoin;
    private TextView facebookBtn;
    /**
     * Created in initFaceBookCallback before any login starts, and fed by onActivityResult so the
     * Facebook SDK can deliver the login outcome.
     */
    private CallbackManager callbackManager;


    /**
     * Keeps the play icon and wave animation in step with the player, so the UI follows the real
     * player state and not only the taps.
     */
    private MediaPlayUtils.OnStateChangedListener listener = new MediaPlayUtils.OnStateChangedListener() {
        @Override
        public void onStateChanged(MediaPlayUtils.State state) {
            LogUtil.i(TAG, "onStateChanged: " + state);
            switch (state) {
                // Idle means playback ended or stopped, so the play flag is cleared here; without
                // this, the next tap would call pausePlay instead of starting again.
                case IDLE_STATE:
                    play = false;
                    playIcon.setImageResource(R.drawable.pp_mine_intro_play);
                    animationWave(false);
                    break;
                case PLAYING_STATE:
                    playIcon.setImageResource(R.drawable.pp_mine_intro_pause);
                    break;
                // The flag is not touched on pause because play() has already flipped it when it
                // asked for the pause.
                case PLAYING_PAUSED_STATE:
                    playIcon.setImageResource(R.drawable.pp_mine_intro_play);
                    animationWave(false);
                    break;
            }
        }

        @Override
        public void onError(MediaPlayUtils.State state) {
            UIUtils.showToast(getString(R.string.dizc));
            play = false;
            playIcon.setImageResource(R.drawable.pp_mine_intro_play);
            animationWave(false);
        }

        @Override
        public void onPlayingProgress(int currentDuration, int totalDuration, float progressRatio) {

        }
    };
    /**
     * Local broadcast that carries the unread notice count in the long extra "unreadcount".
     */
    private IntentFilter intentFilter = new IntentFilter("com.pelrorel.noti_action");
    private BroadcastReceiver mBroadCastreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, and showNotiNum then hides the badge.
            long count = intent.getLongExtra("unreadcount", 0);
            showNotiNum(count);
        }
    };
    /**
     * Listens for the "com.pelrorel.WX_PAY_UI_SUCCESS" local broadcast and re-runs showCoin, so a
     * purchase can reveal the heart coin entry without reloading the screen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCoin();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the view exists, and is paired with unregister
        // in onDestroy; an unbalanced pair would leave this fragment receiving events after it is
        // gone.
        EventBus.getDefault().register(this);
        // The notice receiver uses the activity's LocalBroadcastManager and the payment receiver
        // uses the one from UIUtils.getContext(); onDestroy unregisters each through the same
        // context it was registered with.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadCastreceiver, intentFilter);
        LocalBroadcastManager.getInstance(UIUtils.getContext())
                .registerReceiver(receiver, new IntentFilter("com.pelrorel.WX_PAY_UI_SUCCESS"));
    }


    @Override
    public void onDestroy() {
        // Stops any voice playback that is still running so audio does not go on after the screen
        // is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != playUtils) {
            playUtils.stopPlay();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadCastreceiver);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null root means the layout_ attributes on the layout's root element are
        // not applied against the container.
        return inflater.inflate(R.layout.one_myspace_fragment, null);
    }

    @Override
    protected OneMySpacePresenter createPresenter() {
        return new OneMySpacePresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Facebook callback is registered before the views get their click listeners, so a
        // login can never start without a callback to receive its result.
        initFaceBookCallback();
        initView(view);
        getSpaceData();
        // Asks the notification manager to refresh the unread count; the count reaches this screen
        // later through the noti_action broadcast and showNotiNum.
        OneMySpaceNotiManager.getDefault().refreshUnreadCount();
    }

    @Override
    public void onStart() {
        super.onStart();
        // attentionFollower is assigned in initView during onViewCreated, which runs before
        // onStart, so the follower count always has a target view here.
        OneAttentionUtil.getFunsCount(attentionFollower.getContent());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show/hide do not go through onStart again, so the data is
        // reloaded here when the fragment becomes visible; the presenter check skips calls before
        // it exists.
        if (!hidden && mPresenter != null) {
            getSpaceData();
            OneAttentionUtil.getFunsCount(attentionFollower.getContent());
        }
    }


    private void initView(View view) {
        // Expands the tap area of the small record and notice views by 10dp on every side.
        int touchDelegate = UIUtils.dip2px(10);
        mIcon = (ImageView) view.findViewById(R.id.user_icon);
        mIcomCheck = (TextView) view.findViewById(R.id.icon_state_check);
        view.findViewById(R.id.user_info_layout).setOnClickListener(this);
        view.findViewById(R.id.user_icon_layout).setOnClickListener(this);

        gameView = (OneSpaceItemView) view.findViewById(R.id.game);
        gameView.setTitle(getString(R.string.zhuanpy));
        gameView.setOnClickListener(this);

        recordBtn = (TextView) view.findViewById(R.id.user_voice_record);
        UIUtils.expandViewTouchDelegate(recordBtn, touchDelegate, touchDelegate, touchDelegate,
                touchDelegate);
        recordBtn.setOnClickListener(this);
        goRecord = (TextView) view.findViewById(R.id.user_voice_go);

        OneSpaceItemView vipView = (OneSpaceItemView) view.findViewById(R.id.vip);
        heartCoin = (OneSpaceItemView) view.findViewById(R.id.heart_coin);
        attentionFollower = (OneSpaceItemView) view.findViewById(R.id.attent_follower);
        backView = (OneSpaceItemView) view.findViewById(R.id.back);
        backView.setOnClickListener(this);
        skillView = (OneSpaceItemView) view.findViewById(R.id.skill);
        skillView.setOnClickListener(this);
        spacePhotoView = (OneSpacePhotoView) view.findViewById(R.id.photo);
        secretPhotoView = (OneSpacePhotoView) view.findViewById(R.id.secret);
        spacePhotoView.setActivity(getActivity());
        secretPhotoView.setActivity(getActivity());
        oneSpaceSignatureView = (OneSpaceSignatureView) view.findViewById(R.id.signature);
        oneSpaceSignatureView.setTitleTextSize(15);
        oneSpaceSignatureView.setOnClickListener(this);
        heartCoin.setTitle(getString(R.string.wodd));
        // Trace of the branches: if isMan is false, VIP and heart coin are hidden and the secret
        // album shows only when IS_SHOW_ALIPAY is 0. If isMan is true and IS_SHOW_ALIPAY is 0, VIP
        // shows and showCoin decides the heart coin. If isMan is true and IS_SHOW_ALIPAY is
        // anything else, VIP is hidden and the heart coin shows. In both isMan cases, the secret
        // album, skill and game entries are hidden.
        if (!ToolsUtil.isMan()) {
            vipView.setVisibility(View.GONE);
            heartCoin.setVisibility(View.GONE);
            if (Constants.IS_SHOW_ALIPAY == 0) {
                secretPhotoView.setVisibility(View.VISIBLE);
            } else {
                secretPhotoView.setVisibility(View.GONE);
            }
        } else {
            if (Constants.IS_SHOW_ALIPAY == 0) {
                vipView.setVisibility(View.VISIBLE);
                vipView.setTitle(getString(R.string.huiyz));
                showCoin();
            } else {
                vipView.setVisibility(View.GONE);
                heartCoin.setVisibility(View.VISIBLE);
            }
            secretPhotoView.setVisibility(View.GONE);
            skillView.setVisibility(View.GONE);
            gameView.setVisibility(View.GONE);
        }
        // The back entry starts hidden; only setOnOff can make it visible, after the presenter
        // reports the switch.
        backView.setVisibility(View.GONE);
        vipView.setOnClickListener(this);
        heartCoin.setOnClickListener(this);
        notiView = (ImageView) view.findViewById(R.id.noti);
        notiView.setOnClickListener(this);
        UIUtils.expandViewTouchDelegate(notiView, touchDelegate, touchDelegate, touchDelegate,
                touchDelegate);
        notiViewCount = (TextView) view.findViewById(R.id.noti_count);
        visitorView = (OneSpaceItemView) view.findViewById(R.id.visitor);
        visitorView.setTitle(getString(R.string.shuick));
        visitorView.setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        oneSpaceInteractionView = (OneSpaceInteractionView) view.findViewById(R
                .id.interaction);
        integrate = (OneSpaceIntegrateView) view.findViewById(R.id.integrate);
        integrate.setOnClickListener(this);
        skillView.setTitle(getString(R.string.doongxd));
        attentionFollower.setOnClickListener(this);
        attentionFollower.setTitle(getString(R.string.wodg));
        // The integrate entry is shown only when isMan is false.
        if (ToolsUtil.isMan()) {
            integrate.setVisibility(View.GONE);
        }

        facebookBtn = (TextView) view.findViewById(R.id.bundle_facebook);
        facebookBtn.setOnClickListener(this);
    }

    private void showCoin() {
        // The heart coin entry follows the VIP status; this runs at setup and again on each
        // payment-success broadcast.
        if (ToolsUtil.isVip()) {
            heartCoin.setVisibility(View.VISIBLE);
        } else {
            heartCoin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noti:
                //查看通知
                seeNoti();
                break;
            case R.id.user_info_layout:
                //编辑个人资料
                editInfo();
                break;
            case R.id.user_icon_layout:
                // While the icon status is 0, the same value for which showUserIcon shows the
                // first label, taps on the avatar are ignored.
                if (MyApplication.getInstance().getUserView().getIconStatus() == 0) {
                    return;
                }
                //编辑头像
                Constants.mSelectedImage.clear();
                // The shared selection list is cleared first so earlier picks do not carry over;
                // the code 8194 is the value iconPrepared later matches as the string "8194" to
                // upload the cropped image.
                IntentUtils.toSelectPic(getActivity(), 1, 8194, 1);
                break;
            case R.id.visitor:
                //谁看过我
                seeVisitor();
                break;
            case R.id.user_voice_record:
                anewRecord();
                break;
            case R.id.signature:
                //编辑签名
                editSignature();
                break;
            case R.id.setting:
                //设置
                setting();
                break;
            case R.id.skill:
                //查看技能
                goToSkill();
                break;
            case R.id.integrate:
                goToIntegrate();
                break;
            case R.id.vip:
                //会员中心
                vipCenter();
                break;
            case R.id.heart_coin:
                //购买心币
                buyCoin();
                break;
            case R.id.attent_follower:
                //我的关注和粉丝
                goToAttention();
                break;
            case R.id.back:
                goToBack();
                break;
            // The voice area only gets this listener in showVoiceSign. When the "go record" prompt
            // is visible there is no voice signature yet, so the tap opens the recorder instead of
            // playing.
            case R.id.user_voice:
                if (goRecord.getVisibility() == View.VISIBLE) {
                    anewRecord();
                } else {
                    playAudioSign();
                }
                break;
            case R.id.game:
                //设置转盘游戏
                goToRisk();
                break;
            case R.id.bundle_facebook:
                bundleFacebook();
                break;
            default:
                break;
        }
    }

    private void goToRisk() {
        Intent intent = new Intent(getActivity(), OneRiskSettingActivity.class);
        startActivity(intent);
    }

    private void goToSkill() {
        Intent intent = new Intent(getActivity(), OneSkillActivity.class);
        startActivity(intent);
    }

    private void goToBack() {
        Intent intent = new Intent(getActivity(), OneBackActivity.class);
        startActivity(intent);
    }

    private void goToAttention() {
        Intent intent = new Intent(getActivity(), OneAttentionFollowActivity.class);
        startActivity(intent);
    }

    private void goToIntegrate() {
        // Opens the payment page through H5PayUtil; buyCoin and vipCenter below differ only in
        // their last argument.
        H5PayUtil.startPay(getActivity(), 3);
    }

    private void buyCoin() {
        H5PayUtil.startPay(6, "", getActivity(), 2);
    }

    private void vipCenter() {
        H5PayUtil.startPay(6, "", getActivity(), 1);
    }

    private void playAudioSign() {
        // Playback starts only when the storage permission check returns true; otherwise nothing
        // plays.
        if (ToolsUtil.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, getActivity())) {
            play(MyApplication.getInstance().getUserView().getVoiceSign());
        }
    }

    /**
     * 设置
     */
    public void setting() {
        Intent intent = new Intent(getActivity(), OneSpaceSetActivity.class);
        startActivity(intent);
    }

    /**
     * 编辑签名
     */
    private void editSignature() {
        Intent intent = new Intent(getActivity(), OneSpaceEditSignatureActivity.class);
        // sign may still be null if showSign has not been called yet.
        intent.putExtra(KEY_SIGN, sign);
        startActivity(intent);
    }

    /**
     * 编辑资料
     */
    private void editInfo() {
        Intent intent = new Intent(getActivity(), OneSpaceEditInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The album is reloaded only when the MY_SPACE_PHOTO_SELECT result carries data. A cancelled pick
            // returns no data and causes no request.
            case OneMySpacePhotoActivity.MY_SPACE_PHOTO_SELECT:
                if (null != data) {
                    getMyAlbum();
                }
                break;
        }
        // Forwarded for every request code, not only for the album case, because the Facebook
        // login result arrives here and the SDK filters its own codes.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static final int KEY_EDIT_ICON = 1;

    private void editIcon() {
        OneSpaceEditIconDialog dialog = new OneSpaceEditIconDialog();
        dialog.setmListener(new OneSpaceEditIconDialog.OneSpaceEditIconListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                //开始选图
                Constants.mSelectedImage.clear();
                IntentUtils.toSelectPic(getActivity(), 1, 8194, 1);
            }
        });
        dialog.show(getFragmentManager(), "editicon");
    }

    /**
     * 查看通知
     */
    private void seeNoti() {
        Intent intent = new Intent(UIUtils.getContext(), OneSpaceNotifyActivity.class);
        startActivity(intent);
    }

    /**
     * 访客
     */
    private void seeVisitor() {
        Intent intent = new Intent(getActivity(), OneSpaceVisitorActivity.class);
        startActivity(intent);

    }

    /**
     * 重新录制
     */
    private void anewRecord() {
        Intent intent = new Intent(getActivity(), OneSpaceAudioRecordActivity.class);
        startActivity(intent);
    }


    @Subscribe
    public void iconPrepared(ImageCropEvent event) {
        // Only crops started with the 8194 code from the avatar picker are uploaded; crops from
        // other sources are ignored here.
        if (event.from.equals("8194")) {
            mPresenter.uploadIcon(event.path);
        }
    }

    @Subscribe
    public void refreshMySpaceData(OneRefreshSpaceDataEvent event) {
        // Event 1 reloads all space data and event 2 reloads only the album; any other value does
        // nothing.
        switch (event.event) {
            case 1:
                getSpaceData();
                break;
            case 2:
                getMyAlbum();
                break;
        }
    }

    private void getSpaceData() {
        // Fires the profile, interaction and album requests one after another without waiting for
        // results; each answer arrives later through its own view callback.
        mPresenter.getMeData();
        mPresenter.getMyInteraction();
        getMyAlbum();
    }

    private void getMyAlbum() {
        mPresenter.getAlbum();
    }

    @Override
    public void showUserIcon(String iconUrl) {
        // Both branches make the check label visible and differ only in its text, chosen by the
        // icon status (0 or other) read from the application's user view.
        if (MyApplication.getInstance().getUserView().getIconStatus() == 0) {
            mIcomCheck.setVisibility(View.VISIBLE);
            mIcomCheck.setText(UIUtils.getString(R.string.shenhz));
        } else {
            mIcomCheck.setVisibility(View.VISIBLE);
            mIcomCheck.setText(UIUtils.getString(R.string.huan_tou_xing));
        }
        ImageLoader.load(mIcon, iconUrl, 22, R.drawable.default_headicon, R.drawable.default_headicon, false);
    }

    /**
     * An empty name shows as blank; an id of "123" shows "ID:123", and an empty id leaves just
     * "ID:".
     */
    @Override
    public void showNameAndID(String name, String id) {
        ((TextView) getView().findViewById(R.id.user_name)).setText(StringUtil.isEmpty(name) ? "" : name);
        ((TextView) getView().findViewById(R.id.user_id)).setText(StringUtil.isEmpty(id) ? "ID:" : "ID:" + id);
    }

    @Override
    public void showVoiceSign(String voiceSign) {
        // Sets up the player, the voice area's click listener and the wave animation here rather
        // than in initView, so playback is only possible after the voice signature data has
        // arrived.
        playUtils = new MediaPlayUtils();
        ((RelativeLayout) getView().findViewById(R.id.user_voice)).setOnClickListener(this);
        playIcon = (ImageView) getView().findViewById(R.id.user_voice_play);
        playAnim = (ImageView) getView().findViewById(R.id.user_voice_play_anim);
        playAnim.setBackgroundResource(R.drawable.one_mysapce_voice_play_anim);
        animationDrawable = (AnimationDrawable) playAnim.getBackground();
        // With no voice signature, the re-record button and wave are hidden and the record prompt
        // and icon show; otherwise the play icon, re-record text and wave show and the prompt is
        // hidden.
        if (StringUtils.isEmpty(voiceSign)) {
            recordBtn.setVisibility(View.GONE);
            playAnim.setVisibility(View.GONE);
            goRecord.setVisibility(View.VISIBLE);
            playIcon.setImageResource(R.drawable.pp_record_voice);
        } else {
            playIcon.setImageResource(R.drawable.pp_mine_intro_play);
            recordBtn.setText(R.string.chongl);
            recordBtn.setVisibility(View.VISIBLE);
            playAnim.setVisibility(View.VISIBLE);
            goRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSign(String sign) {
        // Cached so editSignature can pass the current text to the editor.
        this.sign = sign;
        oneSpaceSignatureView.setContent(sign);
    }

    @Override
    public void showVisitorNum(int num) {
        // A positive count such as 5 shows "5" followed by the unit string, at text size 15 in
        // color #4a82fa; zero or less hides the content.
        if (num > 0) {
            visitorView.setContentVisiable(true);
            visitorView.setContentSizeAndColor(15, Color.parseColor("#4a82fa"));
            visitorView.setContent(num + getString(R.string.ren));
        } else {
            visitorView.setContentVisiable(false);
        }
    }

    @Override
    public void showAlbum(List<OneGetUserPhotosResponse.PhotosBean> photos) {
        spacePhotoView.setPhotoData(photos);
    }

    @Override
    public void showSecretAlbum(List<OneGetUserPhotosResponse.PhotosBean> photos) {
        secretPhotoView.setPhotoData(photos, true);
    }

    @Override
    public void showInteractionData(List<OneAnswerInteraction> list) {
        oneSpaceInteractionView.setData(list);
    }

    @Override
    public void setOnOff(boolean onOff) {
        // The back entry shows only when isMan is true, onOff is true and IS_SHOW_ALIPAY is 0, and
        // then it carries an icon instead of text; every other combination hides it.
        if (!ToolsUtil.isMan()) {
            backView.setVisibility(View.GONE);
        } else {
            if (onOff) {
                if (Constants.IS_SHOW_ALIPAY == 0) {
                    backView.setVisibility(View.VISIBLE);
                    backView.setContent("");
                    backView.setContentLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    backView.setContentDrawable(R.drawable.one_back100_mine_icon);
                } else {
                    backView.setVisibility(View.GONE);
                }
            } else {
                backView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setFacebookBtnStatus(boolean show) {
        // A true argument makes the Facebook button INVISIBLE, so it still keeps its space in the
        // layout; false makes it visible.
        facebookBtn.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    public void showNotiNum(long count) {
        // A count of 3 shows "3" on the badge; zero or less hides the badge.
        if (count > 0) {
            notiViewCount.setVisibility(View.VISIBLE);
            notiViewCount.setText(count + "");
        } else {
            notiViewCount.setVisibility(View.GONE);
        }
    }

    private void play(String url) {
        // When not playing, an empty URL shows a toast and returns before the flag flips, so the
        // UI stays stopped. A second tap pauses, and the next tap after that calls startPlay
        // again.
        if (!play) {
            if (StringUtils.isEmpty(url)) {
                UIUtils.showToast(getString(R.string.nihm));
                return;
            }
            playUtils.startPlay(url, listener);
        } else {
            playUtils.pausePlay();
        }
        // The flag and the animation are changed right after the request to the player; the
        // listener later corrects both if the player reports idle or an error.
        play = !play;
        animationWave(play);
    }

    private void animationWave(boolean start) {
        // Depends on animationDrawable set in showVoiceSign, which is always done before any
        // playback can be requested.
        if (start) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    private void bundleFacebook() {
        // Requests only the public_profile read permission; the outcome comes back through
        // onActivityResult to the callback registered in initFaceBookCallback.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    private void initFaceBookCallback() {
        // The manager must be the same instance that onActivityResult forwards to, or the
        // callbacks below would never fire.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                try {
                    String facebookId = loginResult.getAccessToken().getUserId();
                    Log.e(TAG, "the facebook id == " + facebookId);
                    // The Facebook user id is sent to the presenter with a first argument of 0;
                    // any exception while reading the token is caught and reported with the same
                    // failure toast that onError uses.
                    mPresenter.bundleFacebook(0, facebookId);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIUtils.showToast(R.string.dengl_facebook_fail);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Cancel shows nothing, but an SDK error is logged and reported with the same
                // failure toast as a failed success path.
                Log.e(TAG, error.getMessage());
                UIUtils.showToast(R.string.dengl_facebook_fail);
            }
        });
    }
}
