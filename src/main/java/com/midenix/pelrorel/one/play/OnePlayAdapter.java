/*
 * Drives the play list. Each OneOther becomes a row with avatar, name, age, state, stars, up to
 * three label chips, an optional voice clip, a horizontal photo strip and an action bar. Once the
 * list holds more than 19 entries, one extra footer row is added after the last entry and rendered
 * by OneLoadMoreHolder. The mediaPlayUtils field is shared by all rows and tracks the player most
 * recently started, so starting a new clip stops the previous one. Tapping the action bar sends
 * male users to a chat for type 201 or to a turntable for type 202, after recording the target and
 * source in Constants.
 */
package com.midenix.pelrorel.one.play;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.one.conversation.OneConversationUtil;
import com.midenix.pelrorel.one.conversation.OneLabel;
import com.midenix.pelrorel.one.detail.OneDetialScoreView;
import com.midenix.pelrorel.one.detail.OneWrapLayout;
import com.midenix.pelrorel.one.payment.H5Pay.PayFromConstant;
import com.midenix.pelrorel.one.recommend.OneLoadMoreHolder;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 试玩item
 */

public class OnePlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<OneOther> others;
    /**
     * The player most recently reported by any row's voice view. It is null until the first clip
     * starts.
     */
    private MediaPlayUtils mediaPlayUtils;
    /**
     * Stored here and pushed into the footer holder each time the footer is bound.
     */
    private boolean loadComplete;

    public OnePlayAdapter(Context context, List<OneOther> others) {
        this.mContext = context;
        this.others = others;
    }

    /**
     * Pauses rather than stops, and only if a clip is playing, so calling it with nothing playing
     * is a no-op.
     */
    public void stopVoice() {
        if (mediaPlayUtils != null && mediaPlayUtils.isPlaying()){
            mediaPlayUtils.pausePlay();
        }
    }

    /**
     * Only swaps the reference. The caller must notify the adapter for the list to redraw.
     */
    public void setOthers(List<OneOther> others) {
        this.others = others;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 1 or 2, so the trailing null return is reached only for a
        // view type this adapter never produces.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.one_play_item_layout, parent, false);
            MyHolder myHolder = new MyHolder(view);
            return myHolder;
        } else if (viewType == 2) {
            return OneLoadMoreHolder.getHolder(mContext, parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 1){
            ((MyHolder) holder).bind(others.get(position));
        } else if (getItemViewType(position) == 2){
            OneLoadMoreHolder loadMoreHolder = (OneLoadMoreHolder) holder;
            loadMoreHolder.setLoadComplete(loadComplete);
        }
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index others.size(), one past the last entry. With 20 entries the
        // count is 21 and position 20 is the footer. With 19 entries there is no footer and every
        // position is an entry.
        if (others.size() > 19 && position == others.size()){
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        if (others.size() > 19) {
            return others.size() + 1;
        } else {
            return others.size();
        }
    }

    /**
     * Row holder. Being an inner class, it reads the adapter's mContext and shares mediaPlayUtils
     * across all rows.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public ImageView portrait;
        public TextView nickName;
        public TextView age;
        public ImageView state;
        public OneDetialScoreView star;
        public TextView rate;
        public OneWrapLayout assess;
        public RecyclerView mRecyclerView;
        public TextView desc;
        public OnePlayVoiceView voice;

        private ImageView topImage;
        private TextView bottomImage;
        private LinearLayout bottomLayout;



        public MyHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.play_item_portrait);
            nickName = (TextView) itemView.findViewById(R.id.play_item_nickname);
            age = (TextView) itemView.findViewById(R.id.play_item_age);
            state = (ImageView) itemView.findViewById(R.id.play_item_state);
            star = (OneDetialScoreView) itemView.findViewById(R.id.play_item_star);
            rate = (TextView) itemView.findViewById(R.id.play_item_rate);
            assess = (OneWrapLayout) itemView.findViewById(R.id.play_item_assess);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.play_item_ablum);
            desc = (TextView) itemView.findViewById(R.id.play_item_desc);
            voice = (OnePlayVoiceView) itemView.findViewById(R.id.emotion_voice_play);
            topImage = (ImageView) itemView.findViewById(R.id.play_item_top_image);
            bottomImage = (TextView) itemView.findViewById(R.id.play_item_bottom_image);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.play_item_bottom_layout);
        }

        /**
         * Rewrites every field of the row on each bind, because holders are recycled between
         * entries.
         */
        public void bind(final OneOther other) {
            // The placeholder depends on the viewer's gender from ToolsUtil.isMan(), not on the
            // listed user.
            ImageLoader.loadCircle(portrait, other.userIcon, ToolsUtil.isMan() ? R.drawable.one_portrait_male_circle : R.drawable.one_portrait_female_circle, false);

            portrait.setOnClickListener(v -> IntentUtils.startDetailActivity(mContext, other.userId));

            nickName.setText(other.nickName);
            age.setText(other.age + UIUtils.getString(R.string.sui));

            setOnlineState(other.status);

            desc.setText(other.text);

            // A score of 0 is shown as 3 stars rather than none.
            if (other.score == 0){
                star.setScore(3);
            } else {
                star.setScore(other.score);
            }

            if (other.audio != null){
                voice.setVisibility(View.VISIBLE);
                voice.setUrl(other.audio.path);
                voice.setTime(other.audio.time);
                // A new listener replaces the old one on each bind, so it always closes over the
                // entry currently shown in this row.
                voice.setPlayListener(new OnePlayVoiceView.OnVoicePlayListener() {
                    @Override
                    public void voicePlay(MediaPlayUtils mPlayUtils) {
                        // Runs only when a different player starts. It stops the one tracked
                        // earlier if it is still playing, then tracks the new one, so starting
                        // clip B stops clip A. A repeated report from the tracked player changes
                        // nothing.
                        if (mPlayUtils != mediaPlayUtils) {
                            if (mediaPlayUtils != null && mediaPlayUtils.isPlaying()) {//本地如果在播放，则先停止并还原
                                mediaPlayUtils.stopPlay();
                                voice.setTime(other.audio.time);
                            }
                            mediaPlayUtils = mPlayUtils;
                        }
                    }
                });
            } else {
                voice.setVisibility(View.GONE);
            }

            if (CollectionUtils.hasData(other.labelList)) {
                assess.setVisibility(View.VISIBLE);
                // At most three chips are shown: subList(0,3) passes a view of the first three
                // labels, so a list of five shows only the first three.
                if (other.labelList.size() > 3) {
                    setTagName(other.labelList.subList(0,3));
                } else {
                    setTagName(other.labelList);
                }
            } else {
                assess.setVisibility(View.GONE);
            }

            // The cast requires mContext to be an Activity. Users for whom isMan() is false only
            // get a single-button dialog. Male users have the target id and entry source written
            // to Constants before the chat or turntable opens. Types other than 201 and 202 do
            // nothing.
            bottomLayout.setOnClickListener(v -> {
                if (!ToolsUtil.isMan()){
                    DialogUtils.showSingleButtonFragment(MyApplication.getInstance().getString(R.string.henbq),
                            MyApplication.getInstance().getString(R.string.zaidd), ((Activity)mContext).getFragmentManager());
                } else {
                    if (other.type == 201){
                        Constants.payId = other.userId;
                        Constants.payFrom = PayFromConstant.FROM_PLAY_VOICE;
                        OneConversationUtil.openConversation((Activity) mContext, other.userIcon, other.userId, other.nickName);
                    } else if (other.type == 202){
                        Constants.payId = other.userId;
                        Constants.payFrom = PayFromConstant.FROM_PLAY_TABLE;
                        Utils.startTurntable((Activity) mContext, other.userId, other.userIcon, other.nickName);
                    }

                }
            });

            // Only types 201 and 202 set the top image, the caption and the rate text. Any other
            // type keeps whatever an earlier bind left in those views.
            if (other.type == 201){
                topImage.setImageResource(R.drawable.one_plagame_mo_emotion);
                bottomImage.setText(MyApplication.getInstance().getString(R.string.xiansp));
                rate.setText(MyApplication.getInstance().getString(R.string.tonghual) + other.callScale);
            } else if (other.type == 202){
                topImage.setImageResource(R.drawable.one_plagame_mo_rotate);
                bottomImage.setText(R.string.dongxz);
                // For type 202 the rate reads youxic + callScale + ci, so a callScale of 7 shows
                // "7" between the two strings.
                rate.setText(mContext.getString(R.string.youxic) + other.callScale + mContext.getString(R.string.ci));
            }

            if (CollectionUtils.hasData(other.images)) {
                mRecyclerView.setVisibility(View.VISIBLE);
                // A new layout manager and a new adapter are created on every bind. The anonymous
                // adapter captures this entry's images list.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                mRecyclerView.setAdapter(new RecyclerView.Adapter() {

                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.one_paly_pic_show, parent, false);
                        MyImageHolder holder = new MyImageHolder(view);
                        return holder;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        MyImageHolder photoHolder = (MyImageHolder) holder;
                        ImageLoader.load(photoHolder.pic, other.images.get(position).path, R.drawable.one_portrait_rect_default);
                        // A tap copies every photo path into ImageBeans and opens the browser at
                        // the tapped index, so swiping there covers the whole album, not just one
                        // picture.
                        photoHolder.pic.setOnClickListener(v -> {
                            ArrayList<ImageBean> images = new ArrayList<>();
                            for (int i = 0; i < other.images.size(); i++) {
                                ImageBean image = new ImageBean();
                                image.setBigPhotoUrl(other.images.get(i).path);
                                images.add(image);
                            }
                            mContext.startActivity(IntentUtils.getBrowserIntent(images, "photo_list", position));

                        });
                    }

                    @Override
                    public int getItemCount() {
                        return other.images.size();
                    }

                    private class MyImageHolder extends RecyclerView.ViewHolder {
                        public ImageView pic;
                        public MyImageHolder(View itemView) {
                            super(itemView);
                            pic = (ImageView) itemView.findViewById(R.id.emotion_pic_show);
                        }
                    }
                });
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }


        }

        /**
         * Clears the chips before adding new ones, so a recycled row keeps none from its previous
         * entry. The chips use a smaller text size and padding than the chat-page chips, and are
         * checked and non-clickable, so they only display the label.
         */
        private void setTagName(List<OneLabel> tagName) {
            assess.removeAllViews();
            for (int i = 0; i < tagName.size(); i++) {
                CheckBox tag = new CheckBox(mContext);
                tag.setText(tagName.get(i).labelName + "(" + tagName.get(i).total + ")");
                tag.setButtonDrawable(UIUtils.getDrawable(R.drawable.one_conversation_check_bg));
                tag.setTextColor(UIUtils.getColorStateList(R.drawable.one_conversation_check_text));
                tag.setBackgroundResource(R.drawable.one_conversation_check_bg);
                tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tag.setPadding(UIUtils.dip2px(8), UIUtils.dip2px(3), UIUtils.dip2px(8), UIUtils.dip2px(3));
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, UIUtils.dip2px(8), UIUtils.dip2px(10));
                tag.setChecked(true);
                tag.setClickable(false);
                assess.addView(tag, params);
            }
        }

        //在线状态
        private void setOnlineState(int status) {
            switch (status){
                case 1:
                    //在线
                    state.setImageResource(R.drawable.one_conversation_online);
                    break;
                case 2:
                    //busy
                    state.setImageResource(R.drawable.one_conversation_busy);
                    break;
                case 3:
                    //离开
                    state.setImageResource(R.drawable.one_conversation_leave);
                    break;
            }
        }


    }
}
