/*
 * Shared base for chat message rows. Subclasses inflate their own layout and call these helpers
 * from refreshView to fill media, text, avatars, audio controls and the time header from a
 * MessageBean and its MessageExt. Most helpers return early, or fall back to a default drawable,
 * when the extension object or URL is absent. setTime reads the previous item from the adapter's
 * data list, so it depends on the holder's position matching that list. The static expireIds list
 * is shared by all holder instances and tracks messages already scheduled for expiry.
 */
package com.midenix.pelrorel.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.dalmerel.net.image.PicassoUtil;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.dao.RelationDao;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.bean.RelationBean;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.PlayViewHelper;
import com.midenix.pelrorel.util.SmileyParser;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.TimeUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UmsUitl;
import com.midenix.pelrorel.view.widget.GifView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天内容样式
 */
public abstract class ChatItemHolder extends BaseHolder<MessageBean> {

    /**
     * Static, so one list is shared by every holder. An id is added when an expiry task is
     * scheduled and removed when that task runs.
     */
    public static List<String> expireIds = new ArrayList<>();

    /**
     * Sizes the thumbnail so its longer side is 180dp and the shorter side keeps the media's
     * aspect ratio, then loads the thumbnail. A missing (zero) width or height, or a square
     * source, gives a 180x180dp box. A null extension object logs an error and leaves the view as
     * it was.
     */
    protected void setVideoView(ImageView videoView, final MessageBean data) {
        final MessageExt extObject = data.getExtObject();
        if (extObject == null) {
            LogUtil.e(TAG, "setVideoView: by ext object NULL!!!!");
            return;
        }
        int fixedWidth = UIUtils.dip2px(180);
        if (extObject.getWidth() == 0 || extObject.getHeight() == 0 || extObject.getHeight() == extObject.getWidth()) {
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.height = fixedWidth;
            layoutParams.width = fixedWidth;
            videoView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            // Example, if dip2px(180) yields 540: a 720x1280 video has height > width. The height
            // becomes 540, and the width becomes 720 / (1280 / 540.0) = 720 / 2.370 ≈ 303.
            if (extObject.getHeight() > extObject.getWidth()) {
                layoutParams.height = fixedWidth;
                // The 1.0f factor forces float division. Integer division would truncate the
                // ratio, turning 1280/540 into 2 and giving the wrong width.
                layoutParams.width = (int) (extObject.getWidth() / (extObject.getHeight() / (1.0f * fixedWidth)));
            } else {
                layoutParams.width = fixedWidth;
                layoutParams.height = (int) (extObject.getHeight() / (extObject.getWidth() / (1.0f * fixedWidth)));
            }
            videoView.setLayoutParams(layoutParams);
        }


        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RelationBean relationBean = RelationDao.query(UIUtils.getContext(), data.getSendId());
                if (relationBean != null) {
                    relationBean.getSource();
                }
            }

        });

        ImageLoader.load(videoView, extObject.getThumbnail(), 3, 0, true);
    }

    /**
     * Content starting with "http" is shown as plain text. Tapping it opens the text as a URI in
     * an ACTION_VIEW intent and reports the click through UmsUitl.pullAdvToServer. Any other
     * content gets smiley spans, and its listener and clickability are cleared so a view that
     * earlier held a link does not stay clickable. A null view or empty content leaves the view
     * untouched.
     */
    protected void setContentText(TextView textView, final String content) {
        if (textView != null && !StringUtil.isEmpty(content)) {
            if (content.startsWith("http")) {
                textView.setText(content);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(content);
                        intent.setData(content_url);
                        MyApplication.getInstance().getTopActivityNew().startActivity(intent);
                        UmsUitl.pullAdvToServer("chat_click_count", 10000, content);
                    }
                });
            } else {
                textView.setOnClickListener(null);
                textView.setClickable(false);

                textView.setText(SmileyParser.getInstance(UIUtils.getContext())
                        .addSmileySpansWithoutScal(content, false));
            }
        }
    }

    /**
     * For own messages, the logged-in user's icon comes from MyApplication and no click handler is
     * set. If getUserView() is null, nothing is loaded. Received messages load the sender avatar
     * and open the sender's detail page on tap. When ToolsUtil.isMan() is true, own messages use
     * the male circle placeholder and received ones the female one; when it is false, this is
     * reversed.
     */
    protected void loadUserIcon(final MessageBean data, final ImageView userIconView) {
        if (data.isCreateByMyself()) {
            if (MyApplication.getInstance().getUserView() != null) {
                ImageLoader.loadCircle(userIconView, MyApplication.getInstance()
                        .getUserView()
                        .getUserIcon(),
                        ToolsUtil.isMan() ? R.drawable.one_portrait_male_circle
                                : R.drawable.one_portrait_female_circle, true);
            }
        } else {
            ImageLoader.loadCircle(userIconView, data.getAvatar(),
                    ToolsUtil.isMan() ? R.drawable.one_portrait_female_circle
                            : R.drawable.one_portrait_male_circle,
                    true);
            userIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startDetailActivity(
                            userIconView.getContext(),
                            data.getSendId());
                }
            });

        }

    }

    public void setHongBaoDesc(TextView hongBaoDesc, MessageBean data) {
        String str = data.getContent();
        hongBaoDesc.setText(str);
    }

    /**
     * Picks the loader by the form of the extension URL. A URL accepted by StringUtil.isUrl is
     * loaded as a network image, and any other non-empty string is treated as a local file path.
     * Both are fitted to 150x150dp with default_pic passed for both drawable arguments. A null or
     * empty URL sets default_pic directly.
     */
    protected void setImage(ImageView imageView, MessageBean data) {
        String url = null;
        if (data.getExtObject() != null) {
            MessageExt msgExt = data.getExtObject();
            url = msgExt.getUrl();
        }
        if (StringUtil.isUrl(url)) {
            PicassoUtil.loadRoundCornerImg(url, imageView, UIUtils.dip2px(150), UIUtils.dip2px(150), R.drawable.default_pic, R.drawable.default_pic);
        } else if (!StringUtil.isEmpty(url)) {
            PicassoUtil.loadRoundCornerImg(new File(url), imageView, UIUtils.dip2px(150),
                    UIUtils.dip2px(150), R.drawable.default_pic, R.drawable.default_pic);
        } else {
            imageView.setImageResource(R.drawable.default_pic);
        }
    }

    protected void setGif(GifView mImgGif, MessageBean data) {
        if (data.getContent() != null) {
            Integer.parseInt(data.getContent());
        }
    }

    /**
     * Loads the gift picture from the extension object's gift URL. With no extension object, the
     * image view keeps its previous content.
     */
    protected void setGift(ImageView mImgGift, MessageBean data) {
        if (data.getExtObject() != null) {
            MessageExt msgExt = data.getExtObject();
            ImageLoader.load(mImgGift, msgExt.getGiftUrl());
        }
    }

    /**
     * Sizes the voice bubble by clip length, then wires playback through PlayViewHelper with the
     * left-side drawables. The width grows linearly from 90dp at 0s to 200dp at 10s and above. For
     * example, time 4 gives percent 0.4 and a width of 90 + 110 * 0.4 = 134dp, converted to px by
     * dip2px. playView must carry RelativeLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    protected void setAudio(final Activity activity,
                            TextView tvVoiceTime,
                            final View newDot,
                            final ImageView imgPlay,
                            final View playView,
                            final MessageBean data,
                            final MediaPlayUtils playUtils) {

        // Stays empty when there is no extension object. In that case the time text and width are
        // not set, but PlayViewHelper is still wired with the empty URL.
        String url = "";
        final MessageExt msgExt = data.getExtObject();
        if (msgExt != null) {

            url = msgExt.getUrl();
            int time = msgExt.getTime();
            tvVoiceTime.setText(String.valueOf(time) + "\"");
            RelativeLayout.LayoutParams initLayoutParams = (RelativeLayout.LayoutParams) playView
                    .getLayoutParams();
            if (time < 10) {
                float percent = 1.0f * time / 10;
                initLayoutParams.width = (int) (UIUtils.dip2px(90)
                        + UIUtils.dip2px(110) * percent);
            } else {
                initLayoutParams.width = UIUtils.dip2px(200);

            }
            playView.setLayoutParams(initLayoutParams);

        }

        PlayViewHelper.setPlayView(activity, playView, imgPlay, url,
                R.drawable.voice_play_progress, R.drawable.voice_play_03,
                playUtils, new PlayViewHelper.PlayClickListener() {
                    // On tap, this stops any playback on the shared player. If an unread dot view
                    // was passed, it hides the dot, sets send state 2 on the message and persists
                    // that state through MessageDao.updateSendState with its client and message
                    // ids.
                    @Override
                    public boolean onClick(View v) {
                        if (playUtils != null) {
                            playUtils.stopPlay();
                        }

                        if (newDot != null) {
                            newDot.setVisibility(View.INVISIBLE);
                            data.setSendState(2);
                            MessageDao.updateSendState(data.getClientMsgId(),
                                    data.getMsgId(),
                                    false);
                        }

                        return false;
                    }
                });

    }

    /**
     * Same sizing rule and tap handling as setAudio, but uses the right-side progress and idle
     * drawables for sent voice messages.
     */
    protected void setRightAudio(final Activity activity,
                                 TextView tvVoiceTime,
                                 final View newDot,
                                 final ImageView imgPlay,
                                 final View playView,
                                 final MessageBean data,
                                 final MediaPlayUtils playUtils) {

        String url = "";
        final MessageExt msgExt = data.getExtObject();
        if (msgExt != null) {

            url = msgExt.getUrl();
            int time = msgExt.getTime();
            tvVoiceTime.setText(String.valueOf(time) + "\"");
            RelativeLayout.LayoutParams initLayoutParams = (RelativeLayout.LayoutParams) playView
                    .getLayoutParams();
            if (time < 10) {
                float percent = 1.0f * time / 10;
                initLayoutParams.width = (int) (UIUtils.dip2px(90)
                        + UIUtils.dip2px(110) * percent);
            } else {
                initLayoutParams.width = UIUtils.dip2px(200);
            }
            playView.setLayoutParams(initLayoutParams);

        }

        PlayViewHelper.setPlayView(activity, playView, imgPlay, url,
                R.drawable.voice_play_right_progress, R.drawable.voice_play_right_03,
                playUtils, new PlayViewHelper.PlayClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        if (playUtils != null) {
                            playUtils.stopPlay();
                        }

                        if (newDot != null) {
                            newDot.setVisibility(View.INVISIBLE);
                            data.setSendState(2);
                            MessageDao.updateSendState(data.getClientMsgId(),
                                    data.getMsgId(),
                                    false);
                        }
                        return false;
                    }
                });

    }

    /**
     * Plays url on the given player and ties the frame animation to the player's state.
     * PLAYING_STATE starts the animation, and IDLE_STATE stops it and rewinds it to frame 0 so the
     * icon rests on its first frame. Errors stop the animation and show a toast, with a separate
     * message for DOWNLOAD_ERROR.
     */
    private void playVoice(final AnimationDrawable animationDrawable,
                           final String url,
                           final MediaPlayUtils player) {

        player.startPlay(url, new MediaPlayUtils.OnStateChangedListener() {


            @Override
            public void onError(MediaPlayUtils.State state) {
                animationDrawable.stop();
                if (state == MediaPlayUtils.State.DOWNLOAD_ERROR) {
                    UIUtils.showToastSafe("播放错误DD");
                } else {
                    UIUtils.showToastSafe("播放错误 " + state);
                }
            }

            @Override
            public void onStateChanged(MediaPlayUtils.State state) {
                switch (state) {
                    case PLAYING_STATE:
                        animationDrawable.start();
                        break;
                    case IDLE_STATE:
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                        com.midenix.pelrorel.util.LogUtil.i(TAG, " 停止，, entity  >>>> ");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayingProgress(int progress, int duration,
                                          float percent) {
            }
        });


    }

    /**
     * The first row always shows its timestamp. Later rows pass the previous item's send time and
     * their own to TimeUtil.isShowTime, then show the formatted date or set the header to GONE, so
     * a reused view never keeps a stale header. Null data returns without touching the view, and a
     * null timeView only skips the view updates.
     */
    protected void setTime(MessageBean data, int position, final TextView timeView) {
        if (data == null) {
            return;
        }
        long millisecond = data.getSendTime();
        // position - 1 is read directly from getAdapter().getData(), so position must be a valid
        // index into that same list.
        if (position > 0) {
            MessageBean letterRes = getAdapter().getData().get(
                    position - 1);
            long preMillisecond = letterRes.getSendTime();
            boolean isShowTime = TimeUtil.isShowTime(preMillisecond, millisecond);
            if (isShowTime) {
                if (timeView != null) {
                    timeView.setVisibility(View.VISIBLE);
                    String timeStyleStr = TimeUtil.getFormatDate(millisecond);
                    timeView.setText(timeStyleStr);
                }
            } else {
                if (timeView != null) {
                    timeView.setVisibility(View.GONE);
                }
            }
        } else {
            if (timeView != null) {
                timeView.setVisibility(View.VISIBLE);
                String timeStyleStr = TimeUtil.getFormatDate(millisecond);
                timeView.setText(timeStyleStr);
            }
        }
    }

}
