/*
 * A nested list of a peeked task's comments after the first, shown inside an expanded
 * OneWishPeepAdapter row. Each row loads the replier's and the wish creator's round portraits. It
 * passes its picture, voice, spot and see views to OneWishUtils.initItemView. For voice comments,
 * each play is passed with its comment to the listener that the outer row sets, and that listener
 * applies the stop-the-previous rule.
 */
package com.midenix.pelrorel.one.wish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.online.VoicePlayView;

import java.util.List;

public class OneWishPeepItemAdapter extends RecyclerView.Adapter<OneWishPeepItemAdapter.MyHolder> {
    private Activity mContext;
    private List<OneWishCommentList> wishCommentList;
    /**
     * Stays null until setVoicePlayListener is called, and while it is null plays in this list are
     * not reported.
     */
    public OnVoicePlayListener voicePlayListener;

    public OneWishPeepItemAdapter(Activity mContext, List<OneWishCommentList> wishCommentList) {
        this.mContext = mContext;
        this.wishCommentList = wishCommentList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(UIUtils.inflate(R.layout.one_wish_peep_media_layout, parent));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.bind(wishCommentList.get(position));
    }

    @Override
    public int getItemCount() {
        return wishCommentList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView portrait1;
        private TextView nick1;
        private ImageView portrait2;
        private TextView nick2;
        private VoicePlayView playView;
        private ImageView pic;
        private TextView spot;
        private ImageView see;

        public MyHolder(View view) {
            super(view);
            portrait1 = (ImageView) view.findViewById(R.id.wish_peep_media_image_1);
            nick1 = (TextView) view.findViewById(R.id.wish_peep_media_nick_1);
            portrait2 = (ImageView) view.findViewById(R.id.wish_peep_media_image_2);
            nick2 = (TextView) view.findViewById(R.id.wish_peep_media_nick_2);
            pic = (ImageView) view.findViewById(R.id.wish_peep_media_pic);
            playView = (VoicePlayView) view.findViewById(R.id.wish_peep_media_voice_play);
            spot = (TextView) view.findViewById(R.id.wish_peep_media_spot);
            see = (ImageView) view.findViewById(R.id.wish_peep_media_see);
        }

        public void bind(final OneWishCommentList commentList) {
            ImageLoader.loadCircle(portrait1, commentList.replyUserIcon);
            ImageLoader.loadCircle(portrait2, commentList.createWishUserIcon);
            // Only voice comments (mediaType 3) get a play listener, and it passes the player up
            // to the outer row so that row can stop any other clip.
            if (commentList.mediaType == 3) {
                playView.setPlayListener(new VoicePlayView.OnVoicePlayListener() {
                    @Override
                    public void voicePlay(MediaPlayUtils mediaPlayUtils) {
                        if (voicePlayListener != null) {
                            voicePlayListener.voicePlay(commentList, mediaPlayUtils);
                        }
                    }
                });
            }
            OneWishUtils.initItemView(mContext, OneWishPeepItemAdapter.this, pic, playView, spot, see, commentList);
        }
    }

    public interface OnVoicePlayListener {
        void voicePlay(OneWishCommentList commentList, MediaPlayUtils mediaPlayUtils);
    }

    public void setVoicePlayListener(OnVoicePlayListener voicePlayListener) {
        this.voicePlayListener = voicePlayListener;
    }
}
