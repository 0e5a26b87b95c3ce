/*
 * Shows an incoming video call screen for a Chat, with the caller's portrait and nickname, a muted
 * video from a cached file and the ring sound. startActivity launches it only when
 * Constants.phoneShow is clear and the cached video.mp4 exists. That flag is shared state: it
 * blocks further launches until a button or onDestroy clears it. Refusing stops the ring, stores a
 * message from the current user and closes, and answering stops the ring and opens H5 payment. If
 * neither button is pressed within 45 seconds, a message from the caller is stored, the chat with
 * the caller opens and a toast is shown.
 */
package com.midenix.pelrorel.one.replugin.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.FileUtil;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.io.File;

public class OneVideoStrategyActivity extends OneBaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    private ImageView portrait;
    private TextView nick, answer, cancel;
    private Chat chat;
    private MediaPlayUtils playUtils;
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Set by both buttons and by onDestroy. The delayed timeout task checks it, so a screen that
     * was already answered, refused or destroyed doesn't also store the timeout message or open
     * the chat.
     */
    private boolean canceled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_video_strategy_activity);
        String path = getIntent().getStringExtra("path");
        // startActivity puts the Chat under this key. It is used right after for the icon and
        // nickname, so a null value would fail at chat.getIcon().
        chat = getIntent().getParcelableExtra("chat");
        portrait = findViewById(R.id.video_strategy_icon);
        ImageLoader.loadCircle(portrait, chat.getIcon());
        nick = findViewById(R.id.video_strategy_nick);
        nick.setText(chat.getNickname());
        answer = findViewById(R.id.video_strategy_answer);
        cancel = findViewById(R.id.video_strategy_refuse);
        videoView = findViewById(R.id.video_strategy_videoview);
        answer.setOnClickListener(this);
        cancel.setOnClickListener(this);
        initVideoView(path);
        initPlayVoice();
        // While set, this flag makes startActivity return early. The answer and refuse
        // buttons and onDestroy reset it.
        Constants.phoneShow = true;
        // Fires 1000 * 45 ms = 45 s after creation. The task is never removed, so it still runs
        // after finish(), and only the canceled flag, which onDestroy also sets, keeps it from
        // acting then.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!canceled && chat != null) {
                    insertOneMessageByOverTime();
                    IntentUtils.toChat(OneVideoStrategyActivity.this, chat.getFrom(), chat.getIcon(),
                            chat.getNickname(), null);
                    finish();
                    UIUtils.showToast(R.string.duifyg);
                }
            }
        }, 1000 * 45);
    }

    /**
     * Stores a message whose sender is the caller and whose receiver is the current user from
     * getUser_2, with type "10017" and an ext JSON whose phone field is 1. The id and the send
     * time both come from the current millisecond time. It then calls
     * ContactsDao.updateUnreadCountZero for the caller.
     */
    private void insertOneMessageByOverTime() {
        MessageBean backMag = new MessageBean();
        User user_2 = MyApplication.getInstance().getUser_2();
        backMag.setSendId(chat.getFrom());
        backMag.setReceiveId(user_2.getUserId());
        backMag.setMsgId(String.valueOf(System.currentTimeMillis()));
        backMag.setNickName(chat.getNickname());
        backMag.setContent(getString(R.string.duifyq));
        backMag.setTypeId("10017");
        backMag.setAvatar(chat.getIcon());
        backMag.setIsCreateByMyself(false);
        backMag.setSendTime(System.currentTimeMillis());
        MessageExt ext = new MessageExt();
        ext.setPhone(1);
        backMag.setExt(JSON.toJSONString(ext));
        MessageDao.insertMsg(backMag);
        ContactsDao.updateUnreadCountZero(backMag.getSendId(), true);
    }

    private void initPlayVoice() {
        playUtils = new MediaPlayUtils();
        // Plays R.raw.ring through MediaPlayUtils. Both buttons and onDestroy stop it.
        playUtils.startPlay(R.raw.ring, true);
    }

    private void initVideoView(String path) {
        // The custom controller's show() is empty, so playback controls never appear over the
        // video.
        mediaController = new MyMediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_strategy_refuse:
                // canceled is set before finish() so the pending timeout won't act on this screen.
                canceled = true;
                playUtils.stopPlay();
                if (chat != null) {
                    insertOneMessageByOwn();
                }
                Constants.phoneShow = false;
                finish();
                break;

            case R.id.video_strategy_answer:
                Constants.phoneShow = false;
                canceled = true;
                playUtils.stopPlay();
                // ToolsUtil.isVip() selects payment type 2 for VIP users and 1 otherwise. The
                // screen finishes right after either call.
                if (ToolsUtil.isVip()) {
                    H5PayUtil.startPay(OneVideoStrategyActivity.this, 2);
                } else {
                    H5PayUtil.startPay(this, 1);
                }
                finish();
                break;

            default:
                break;
        }
    }

    public static void startActivity(Chat chat) {
        // Returns at once while another of these screens is up. It then launches only if
        // cacheDir/video.mp4 exists, and does nothing at all when the file is missing. The intent
        // is started from the app's top activity, since this is static and has no context of its
        // own.
        if (Constants.phoneShow) return;
        LogUtil.e("videostrage", "-----2");
        String outPath = FileUtil.getCacheDir(UIUtils.getContext()).getPath() + "/" + "video.mp4";
        File file = new File(outPath);
        LogUtil.e("videostrage", "-----" + outPath);
        if (file.exists()) {
            LogUtil.e("videostrage", "-----3");
            Activity aty = MyApplication.getInstance().getTopActivityNew();
            Intent intent = new Intent(aty, OneVideoStrategyActivity.class);
            intent.putExtra("chat", chat);
            intent.putExtra("path", outPath);
            aty.startActivity(intent);
        }
    }

    private class MyMediaController extends MediaController {

        public MyMediaController(Context context) {
            super(context);
        }

        @Override
        public void show() {

        }

        @Override
        public void hide() {
            super.hide();
        }

    }

    /**
     * Stores a message from the current user to the caller, flagged as created by the user, with
     * the same type and ext as the timeout message. Unlike that message, it doesn't touch the
     * unread count.
     */
    private void insertOneMessageByOwn() {
        MessageBean message = new MessageBean();
        message.setSendId(MyApplication.getInstance().getUser_2().getUserId());
        message.setReceiveId(chat.getFrom());
        message.setMsgId(String.valueOf(System.currentTimeMillis()));
        message.setNickName(chat.getNickname());
        message.setIsCreateByMyself(true);
        message.setContent(getString(R.string.tonghy));
        message.setTypeId("10017");
        message.setAvatar(chat.getIcon());
        message.setSendTime(System.currentTimeMillis());
        MessageExt ext = new MessageExt();
        ext.setPhone(1);
        message.setExt(JSON.toJSONString(ext));
        MessageDao.insertMsg(message);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Hides the video once it has played to the end.
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Volume is set to 0 on both channels so only the ring sound is heard. The info listener
        // shows the video when the first frame renders or when buffering ends, and returning true
        // marks each event as handled.
        mp.setVolume(0f, 0f);
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    //视频缓冲
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    videoView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears phoneShow so the next startActivity can launch again, and sets canceled so the
        // pending timeout does nothing even when the screen closes some other way.
        if (playUtils != null) {
            playUtils.stopPlay();
        }
        canceled = true;
        Constants.phoneShow = false;
        super.onDestroy();
    }
}
