/*
 * Full-screen activity that plays one short video and shows the uploader's profile card over it.
 * All inputs come from Intent extras, and initData must run before initVideoView, which reads
 * them. Playback starts straight away with a still frame and a spinner on top. The MediaPlayer
 * info callbacks hide that cover once the first video frame renders, and show the spinner again
 * while buffering. The lifecycle methods pause and resume the player through the shared isPause
 * flag. Taps on the views open the profile, start a video chat or show a dialog, or close the
 * screen.
 */
package com.midenix.pelrorel.one.svideo.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.conversation.OneLabel;
import com.midenix.pelrorel.one.detail.OneDetialScoreView;
import com.midenix.pelrorel.one.detail.OneWrapLayout;
import com.midenix.pelrorel.one.replugin.video.OneVideoChatUtils;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.List;

/**
 * @Includce描述     视频播放界面
 */

public class OneShortVideoPlayerActivity extends AppCompatActivity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    /**
     * Extra keys that callers put in the launching Intent; the profile extras ("userId", "icon",
     * "nick", "state", "tag", "score", "content") are read as plain literals further down.
     */
    public static final String SHORT_VIDEO_PATH = "short_video_path";
    public static final String SHORT_FRAME_PATH = "short_frame_path";
    public static final String SHORT_VIDEO_WIDTH = "short_video_width";
    public static final String SHORT_VIDEO_HEIGHT = "short_video_height";
    private String videoPath;
    private String framePath;
    private MyVideoView videoView;
    private MediaController mediaController;
    private ImageView imageView;
    private ProgressBar loading;
    private int videoWidth;
    private int videoHeight;
    private ImageView mCloseBtn;
    /**
     * Set only by onPause, so onResume restarts playback only after a real pause and not on the
     * first resume after onCreate.
     */
    private boolean isPause;
    private String userId;
    private String userIcon;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.one_short_video_player);
        initData();
        initVideoView();
    }

    private void initData() {
        videoPath = getIntent().getStringExtra(SHORT_VIDEO_PATH);
        framePath = getIntent().getStringExtra(SHORT_FRAME_PATH);
        // When the width or height extra is missing, the value falls back to -1.
        videoWidth = getIntent().getIntExtra(SHORT_VIDEO_WIDTH, -1);
        videoHeight = getIntent().getIntExtra(SHORT_VIDEO_HEIGHT, -1);
    }


    private void initVideoView() {
        loading = findViewById(R.id.loading);
        mCloseBtn = findViewById(R.id.short_video_close);
        mCloseBtn.setOnClickListener(this);
        // The video setup is in its own try block, so a failure here still lets the profile
        // section below be filled.
        try {
            imageView = findViewById(R.id.image);
            // The still frame covers the video area until the player reports that rendering has
            // started.
            Glide.with(this).load(framePath).into(imageView);
            videoView = findViewById(R.id.videoview);
            // The custom controller changes how the close button shows and hides; see
            // MyMediaController.
            mediaController = new MyMediaController(this);
            videoView.setMediaController(mediaController);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            // start() is called right after the URI is set; the video plays once it is prepared,
            // and onPrepared then attaches the info listener.
            videoView.setVideoURI(getUri());
            videoView.start();
            isPause = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            userId = getIntent().getStringExtra("userId");
            TextView state = (TextView) findViewById(R.id.play_item_state);
            // When the "state" extra is missing it defaults to -1, which matches no case in
            // setOnlineState, so the label keeps its layout text.
            setOnlineState(state, getIntent().getIntExtra("state", -1));
            ImageView icon = findViewById(R.id.icon);
            icon.setOnClickListener(this);
            userIcon = getIntent().getStringExtra("icon");
            ImageLoader.loadCircle(icon, userIcon);
            TextView nick = findViewById(R.id.nickname);
            userName = getIntent().getStringExtra("nick");
            nick.setText(userName);
            TextView content = findViewById(R.id.content);
            content.setText(getIntent().getStringExtra("content"));
            List<OneLabel> tag = getIntent().getParcelableArrayListExtra("tag");
            OneWrapLayout tag1 = (OneWrapLayout) findViewById(R.id.play_item_assess);
            if (CollectionUtils.hasData(tag)) {
                tag1.setVisibility(View.VISIBLE);
                // At most three labels are shown; with five labels, subList(0, 3) passes only the
                // first three.
                if (tag.size() > 3) {
                    setTagName(tag1, tag.subList(0, 3));
                } else {
                    setTagName(tag1, tag);
                }
            } else {
                tag1.setVisibility(View.GONE);
            }
            OneDetialScoreView star = (OneDetialScoreView) findViewById(R.id.play_item_star);
            float score = getIntent().getFloatExtra("score", 0f);
            // A missing score reads as 0 and is shown as 3 stars, so a score of exactly 0 can
            // never be displayed.
            if (score == 0) {
                star.setScore(3);
            } else {
                star.setScore(score);
            }
            findViewById(R.id.btn).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored path is parsed as-is, so it may be a file path or a network URL.
     */
    public Uri getUri() {
        return Uri.parse(videoPath);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * @param tags
     * @Includce描述  标签
     */
    private void setTagName(OneWrapLayout tagLayout, List<OneLabel> tags) {
        // Old chips are removed first, so calling this again replaces the labels instead of adding
        // more.
        tagLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            // The chip text is the label name with its count, for example "Funny(12)".
            checkBox.setText(tags.get(i).labelName + "(" + tags.get(i).total + ")");
            checkBox.setButtonDrawable(UIUtils.getDrawable(R.drawable.one_conversation_check_bg));
            checkBox.setTextColor(UIUtils.getColorStateList(R.drawable.one_tag_text_color));
            checkBox.setBackgroundResource(R.drawable.one_tag_bg);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            checkBox.setPadding(UIUtils.dip2px(8), UIUtils.dip2px(3), UIUtils.dip2px(8), UIUtils.dip2px(3));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, UIUtils.dip2px(8), 0);
            // Each chip is shown checked and can't be toggled, so it only displays the label.
            checkBox.setChecked(true);
            checkBox.setClickable(false);
            tagLayout.addView(checkBox, params);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // The listener is attached in onPrepared because the MediaPlayer instance is only handed
        // over here.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The first rendered frame removes both the cover image and the spinner, and
                // buffering events toggle only the spinner.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    imageView.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loading.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loading.setVisibility(View.GONE);
                }
                // Returning true marks every info event as handled, including ones that match no
                // branch.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released when the activity is destroyed.
        videoView.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && isPause) {
            videoView.start();
            isPause = false;
            // If playback hasn't resumed yet, the cover and spinner come back until the next
            // rendering-start event hides them.
            if (!videoView.isPlaying()) {
                imageView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // The paused state is recorded so that onResume knows to restart playback.
            videoView.pause();
            isPause = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Close finishes the activity, the avatar opens the user's detail screen, and the button
        // either starts a video chat or shows a dialog, depending on ToolsUtil.isMan().
        switch (view.getId()) {
            case R.id.short_video_close:
                finish();
                break;
            case R.id.icon:
                IntentUtils.startDetailActivity(this, userId);
                break;
            case R.id.btn: {
                if (ToolsUtil.isMan()) {
                    OneVideoChatUtils.openVideoChat(this, userId, userIcon, userName);

                } else {
                    DialogUtils.showSingleButtonFragment(getString(R.string.henbq), getString(R.string.zaidd), getFragmentManager());
                }
            }
            break;
        }

    }

    /**
     * show() never calls super.show(), so the standard control bar isn't shown from here; it only
     * reveals the close button. hide() hides both.
     */
    private class MyMediaController extends MediaController {

        public MyMediaController(Context context) {
            super(context);
        }

        @Override
        public void show() {
            mCloseBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void hide() {
            super.hide();
            mCloseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置在线
     *
     * @param textView
     */
    private void setOnlineState(TextView textView, int state) {
        // The status dot is a 6dp square, converted to pixels once for all three cases.
        int wh = UIUtils.dip2px(6);
        // State 1, 2 and 3 each set their own icon, color and text; any other value leaves the
        // TextView unchanged.
        switch (state) {
            case 1:
                Drawable drawable1 = UIUtils.getDrawable(R.drawable.one_conversation_online);
                drawable1.setBounds(0, 0, wh, wh);
                textView.setCompoundDrawables(drawable1, null, null, null);
                textView.setTextColor(Color.parseColor("#17db3c"));
                textView.setText(UIUtils.getString(R.string.kongx));
                break;
            case 2:
                Drawable drawable2 = UIUtils.getDrawable(R.drawable.one_conversation_busy);
                drawable2.setBounds(0, 0, wh, wh);
                textView.setCompoundDrawables(drawable2, null, null, null);
                textView.setText(UIUtils.getString(R.string.mangx));
                textView.setTextColor(Color.parseColor("#fb3942"));
                break;
            case 3: {
                Drawable drawable3 = UIUtils.getDrawable(R.drawable.one_conversation_leave);
                drawable3.setBounds(0, 0, wh, wh);
                textView.setCompoundDrawables(drawable3, null, null, null);
                textView.setText(UIUtils.getString(R.string.wur));
                // The text is white under Arabic and grey otherwise.
                if (Utils.checkLanguage("ar")) {
                    textView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    textView.setTextColor(Color.parseColor("#9c9c9c"));
                }
            }
            break;
        }
    }
}
