/*
 * RecyclerView adapter for the wish wall list: items with contentType 1 bind as wish rows,
 * contentType 2 as notice rows, and a load-more footer is added once the list holds at least 20
 * items. Wish rows hand most of their binding to OneWishUtils.initItemView, passing this adapter
 * so like results can refresh it. The adapter tracks which row's voice player is active, so
 * starting one stops the previous one. The constructor and addWishList also copy the peep value
 * into OneWishUtils.peepCount.
 */
package com.midenix.pelrorel.one.wish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.online.VoicePlayView;
import com.midenix.pelrorel.one.recommend.OneLoadMoreHolder;

import java.util.List;

/**
 * 可以许愿的回复列表
 *
 */

public class OneWishWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; ITEM_MORE is the footer and also the fallback type.
     */
    public static final int ITEM_MORE = 1;
    public static final int ITEM_WISH = 2;
    public static final int ITEM_NOTIFY = 3;

    private Activity mContext;
    private List<OneWishCommentList> wishViews;
    private boolean loadComplete;
    /**
     * The currently playing voice row, held as its player, its view and its comment, so that
     * another row starting playback can stop it and restore its duration label.
     */
    private MediaPlayUtils mediaPlayUtils;
    private VoicePlayView mediaPlayView;
    private OneWishCommentList mediaPlayWish;

    public OneWishWallAdapter(Activity context, List<OneWishCommentList> data,int peep) {
        mContext = context;
        wishViews = data;
        OneWishUtils.peepCount = peep;
    }
    
    /**
     * Replaces the backing list without notifying; callers refresh the adapter themselves.
     */
    public void setWallResponse(List<OneWishCommentList> data) {
        wishViews = data;
    }

    /**
     * Read by the footer holder on its next bind.
     */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
    }

    /**
     * Appends to the current list in place, so that list must be mutable; no change notification
     * is sent.
     */
    public void addWishList(List<OneWishCommentList> wishList,int peep) {
        OneWishUtils.peepCount = peep;
        wishViews.addAll(wishList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_WISH) {
            return new MyHolder(UIUtils.inflate(R.layout.one_wish_wall_item_layout, parent));
        } else if (viewType == ITEM_NOTIFY) {
            return new MyNoticeHolder(UIUtils.inflate(R.layout.one_wish_wall_notify_layout, parent));
        } else if (viewType == ITEM_MORE) {
            return OneLoadMoreHolder.getHolder(mContext, parent);
        }
        // Not reached for types from getItemViewType, which only returns the three constants.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the list are the footer; a list item whose contentType is neither 1 nor 2
        // gets the footer type but is not bound here.
        if (position < wishViews.size()) {
            if (wishViews.get(position).contentType == 1) {
                ((MyHolder) holder).bind(wishViews.get(position));
            } else if (wishViews.get(position).contentType == 2) {
                ((MyNoticeHolder) holder).bind(wishViews.get(position));
            }
        } else {
            ((OneLoadMoreHolder) holder).setLoadComplete(loadComplete);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position < wishViews.size()) {
            if (wishViews.get(position).contentType == 1) {
                return ITEM_WISH;
            } else if (wishViews.get(position).contentType == 2) {
                return ITEM_NOTIFY;
            }
        }
        return ITEM_MORE;
    }

    @Override
    public int getItemCount() {
        // The footer is added only for more than 19 items: 20 items give a count of 21, with
        // position 20 as the footer, while 5 items give a count of 5 and no footer.
        if (wishViews.size() > 19) {
            return wishViews.size() + 1;
        }
        return wishViews.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView portrait1, portrait2;
        private TextView nick1, nick2;
        private TextView question;
        private ImageView see;
        private ImageView pic;
        private VoicePlayView playView;
        private TextView spot;

        public MyHolder(View itemView) {
            super(itemView);
            question = (TextView) itemView.findViewById(R.id.wish_wall_question);
            portrait1 = (ImageView) itemView.findViewById(R.id.wish_wall_image_1);
            nick1 = (TextView) itemView.findViewById(R.id.wish_wall_nick_1);
            portrait2 = (ImageView) itemView.findViewById(R.id.wish_wall_image_2);
            nick2 = (TextView) itemView.findViewById(R.id.wish_wall_nick_2);
            see = (ImageView) itemView.findViewById(R.id.wish_wall_see);
            pic = (ImageView) itemView.findViewById(R.id.wish_wall_pic);
            playView = (VoicePlayView) itemView.findViewById(R.id.wish_wall_voice_play);
            spot = (TextView) itemView.findViewById(R.id.wish_wall_spot);
        }

        public void bind(final OneWishCommentList wishView) {
            question.setText(wishView.content);

            ImageLoader.loadCircle(portrait1, wishView.replyUserIcon);
            ImageLoader.loadCircle(portrait2, wishView.createWishUserIcon);

            if (wishView.mediaType == 3) {
                // Runs when this row starts playing. If a different player is still playing, it is
                // stopped and its row's time label is reset to its audioTime; this row then
                // becomes the tracked one.
                playView.setPlayListener(new VoicePlayView.OnVoicePlayListener() {
                    @Override
                    public void voicePlay(MediaPlayUtils utils) {
                        if (utils != mediaPlayUtils && mediaPlayUtils != null && mediaPlayUtils
                                .isPlaying()) {
                            mediaPlayUtils.stopPlay();
                            if (mediaPlayView != null && mediaPlayWish != null) {
                                mediaPlayView.setTime(mediaPlayWish.audioTime);
                            }
                        }
                        mediaPlayUtils = utils;
                        mediaPlayView = playView;
                        mediaPlayWish = wishView;
                    }
                });
            }

            // Passing the adapter lets a successful like call notifyDataSetChanged on it.
            OneWishUtils.initItemView(mContext, OneWishWallAdapter.this, pic, playView, spot, see, wishView);

        }
    }

    public class MyNoticeHolder extends RecyclerView.ViewHolder {
        private TextView nick, coin;


        public MyNoticeHolder(View itemView) {
            super(itemView);
            nick = (TextView) itemView.findViewById(R.id.wish_wall_notify_nick);
            coin = (TextView) itemView.findViewById(R.id.wish_wall_notify_coin);
        }

        public void bind(OneWishCommentList wishView) {
            nick.setText(wishView.createWishNickName);
            // Notice content is HTML and is rendered through Html.fromHtml.
            coin.setText(Html.fromHtml(wishView.content));
        }
    }
}
