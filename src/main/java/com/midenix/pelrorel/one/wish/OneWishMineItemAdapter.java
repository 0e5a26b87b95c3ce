/*
 * Binds a list of wish comments into rows. Each row shows the replier's round portrait, a like
 * count with its icon, and either a tappable picture or a voice player, chosen by the comment's
 * media type. Tapping the like count posts a like through NetworkDataApi. On success the handler
 * edits the comment object in place and calls notifyDataSetChanged, so every row rebinds from the
 * shared list. Voice plays are not handled here: each one is passed with its comment to the
 * OnVoicePlayListener given to setVoicePlayListener.
 */
package com.midenix.pelrorel.one.wish;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.online.VoicePlayView;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class OneWishMineItemAdapter extends RecyclerView.Adapter<OneWishMineItemAdapter.MyHolder> {
    private Activity mContext;
    /**
     * The caller's list is kept by reference, not copied. The like handler changes its elements
     * and rebinding reads them back, so the caller's list also sees the new isLike and likeCount.
     */
    private List<OneWishCommentList> wishCommentList;
    /**
     * Stays null until setVoicePlayListener is called, and while it is null voice plays in these
     * rows are not reported to anyone.
     */
    public OnVoicePlayListener voicePlayListener;

    public OneWishMineItemAdapter(Activity mContext, List<OneWishCommentList> wishCommentList) {
        this.mContext = mContext;
        this.wishCommentList = wishCommentList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(UIUtils.inflate(R.layout.one_wish_mine_media_layout, parent));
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
        private ImageView portrait;
        private TextView nick;
        private ImageView pic;
        private VoicePlayView playView;
        private TextView spot;

        public MyHolder(View view) {
            super(view);
            portrait = (ImageView) view.findViewById(R.id.wish_mine_media_portrait);
            nick = (TextView) view.findViewById(R.id.wish_mine_media_nick);
            pic = (ImageView) view.findViewById(R.id.wish_mine_media_pic);
            playView = (VoicePlayView) view.findViewById(R.id.wish_mine_media_voice_play);
            spot = (TextView) view.findViewById(R.id.wish_mine_media_spot);
        }

        /**
         * The parameter shadows the adapter's list field of the same name, so inside bind and its
         * listeners the name means only this row's comment.
         */
        public void bind(final OneWishCommentList wishCommentList) {
            ImageLoader.loadCircle(portrait, wishCommentList.replyUserIcon);
            // isLike 1 picks the one_wish_ico_praise_nor drawable and any other value picks the
            // _pre one. setBounds with the intrinsic size is needed because setCompoundDrawables,
            // unlike setCompoundDrawablesWithIntrinsicBounds, draws nothing without bounds.
            if (wishCommentList.isLike == 1) {
                Drawable drawable = UIUtils.getDrawable(R.drawable.one_wish_ico_praise_nor);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spot.setCompoundDrawables(null, drawable, null, null);
            } else {
                Drawable drawable = UIUtils.getDrawable(R.drawable.one_wish_ico_praise_pre);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spot.setCompoundDrawables(null, drawable, null, null);
            }
            // Appending an empty string turns the int into text. Passing the int alone would
            // select the setText overload that treats it as a string resource id.
            spot.setText(wishCommentList.likeCount + "");
            clickSpot(wishCommentList);
            // mediaType 2 shows the picture and hides the voice view, and mediaType 3 does the
            // reverse.
            if (wishCommentList.mediaType == 2) {
                pic.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                ImageLoader.load(pic, wishCommentList.url);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wraps the single URL as the big photo of a one-item list, so the browser
                        // opens on just this picture.
                        ArrayList<ImageBean> list = new ArrayList<>();
                        ImageBean imageBean = new ImageBean();
                        imageBean.setBigPhotoUrl(wishCommentList.url);
                        list.add(imageBean);
                        ToolsUtil.startBrowseActivity(list, "none");
                    }
                });
            } else if (wishCommentList.mediaType == 3) {
                pic.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                playView.setUrl(wishCommentList.url);
                playView.setTime(wishCommentList.audioTime);
                playView.setPlayListener(new VoicePlayView.OnVoicePlayListener() {
                    @Override
                    public void voicePlay(MediaPlayUtils mediaPlayUtils) {
                        if (voicePlayListener != null) {
                            voicePlayListener.voicePlay(wishCommentList, mediaPlayUtils);
                        }
                    }
                });
            }
        }

        /**
         * 点赞
         *
         * @param commentList
         */
        private void clickSpot(final OneWishCommentList commentList) {
            spot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a comment with isLike 1 sends a request. After success it becomes 2, so
                    // a second tap on the same row sends nothing.
                    if (commentList.isLike == 1) {
                        NetworkDataApi.getInstance().addLike(commentList.wishCommentId, new NetWorkCallBackImpl() {
                            @Override
                            public boolean onSuccess(String url, Object result) {
                                OneWishLikeResponse response = (OneWishLikeResponse) result;
                                // A positive point value opens the like dialog with that value:
                                // point 5 shows the dialog with 5, and 0 or less shows no dialog.
                                if (response.point > 0) {
                                    OneWishLikeDialog.showDialog(1, response.point, mContext.getFragmentManager());
                                }
                                commentList.isLike = 2;
                                commentList.likeCount++;
                                // Rebinding every row redraws the icon and count from the changed
                                // comment. It also reinstalls the click listener, which now sees
                                // isLike 2.
                                notifyDataSetChanged();
                                return super.onSuccess(url, result);
                            }

                            @Override
                            public boolean onFailure(String url, HttpException e) {
                                return super.onFailure(url, e);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 用于语音点击播放监听接口
     */
    public interface OnVoicePlayListener {
        void voicePlay(OneWishCommentList commentList, MediaPlayUtils mediaPlayUtils);
    }

    public void setVoicePlayListener(OnVoicePlayListener voicePlayListener) {
        this.voicePlayListener = voicePlayListener;
    }
}
