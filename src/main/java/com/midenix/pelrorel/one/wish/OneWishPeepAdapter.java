/*
 * Shows the user's peeked wish tasks as rows, and adds a load-more footer row once the list holds
 * twenty or more tasks. Each task row shows its first comment inline. When a task has more
 * comments, the row gets an expandable section that hosts a nested OneWishPeepItemAdapter for the
 * rest. The mediaPlayUtils field is shared by all rows: every voice play in a row or nested row
 * reports its player, and a play from a different player stops the one recorded before it. The
 * peep count given to the constructor and the list setters is written to the static
 * OneWishUtils.peepCount.
 */
package com.midenix.pelrorel.one.wish;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.myspace.auth.ExpansionHeader;
import com.midenix.pelrorel.one.myspace.auth.ExpansionLayout;
import com.midenix.pelrorel.one.online.VoicePlayView;
import com.midenix.pelrorel.one.recommend.OneLoadMoreHolder;

import java.util.List;

public class OneWishPeepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private List<OneWishTaskList> wishTaskList;
    /**
     * Holds the last player reported by any voice play in this adapter's rows or their nested
     * lists. It lives on the adapter so a new play in any row can stop the previous one.
     */
    private MediaPlayUtils mediaPlayUtils;
    /**
     * The position equal to the list size is the footer (ITEM_MORE), and every lower position is a
     * task (ITEM_WISH).
     */
    public static final int ITEM_MORE = 1;
    public static final int ITEM_WISH = 2;
    /**
     * Given to the footer on each bind. The footer changes only after the caller follows
     * setLoadComplete with a notify call.
     */
    private boolean loadComplete;

    public OneWishPeepAdapter(Activity mContext, List<OneWishTaskList> wishTaskList, int peepCount) {
        this.mContext = mContext;
        this.wishTaskList = wishTaskList;
        OneWishUtils.peepCount = peepCount;
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter afterwards.
     */
    public void setWishTaskList(List<OneWishTaskList> wishTaskList, int peepCount) {
        this.wishTaskList = wishTaskList;
        OneWishUtils.peepCount = peepCount;
    }

    /**
     * Appends into the list currently held, which is the caller's own list object from the
     * constructor or setWishTaskList, so that list grows too.
     */
    public void addWishTaskList(List<OneWishTaskList> wishTaskList, int peepCount) {
        this.wishTaskList.addAll(wishTaskList);
        OneWishUtils.peepCount = peepCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_WISH) {
            return new MyHolder(UIUtils.inflate(R.layout.one_wish_peep_item_layout, parent));
        } else {
            return OneLoadMoreHolder.getHolder(mContext, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions below the size are tasks; the only other position is the footer, which exists
        // when getItemCount adds one.
        if (position < wishTaskList.size()) {
            ((MyHolder) holder).bind(wishTaskList.get(position));
        } else {
            ((OneLoadMoreHolder) holder).setLoadComplete(loadComplete);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < wishTaskList.size()) {
            return ITEM_WISH;
        } else {
            return ITEM_MORE;
        }
    }

    @Override
    public int getItemCount() {
        // The footer row exists only for 20 or more tasks, the same count the fragment uses to
        // judge a full page. For example, 20 tasks give 21 items and position 20 binds the
        // load-more holder, while 19 tasks give 19 items and no footer.
        if (wishTaskList.size() > 19) {
            return wishTaskList.size() + 1;
        }
        return wishTaskList.size();
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView question;
        private ImageView portrait1;
        private TextView nick1;
        private ImageView portrait2;
        private TextView nick2;
        private VoicePlayView playView;
        private ImageView pic;
        private TextView spot;
        private ImageView see;
        private ExpansionLayout expansionLayout;
        private RecyclerView mRecyclerView;
        private LinearLayout mediaLayout;
        private ImageView down;
        private ExpansionHeader expansionHeader;

        public MyHolder(View view) {
            super(view);
            question = (TextView) view.findViewById(R.id.wish_peep_question);
            portrait1 = (ImageView) view.findViewById(R.id.wish_peep_image_1);
            nick1 = (TextView) view.findViewById(R.id.wish_peep_nick_1);
            portrait2 = (ImageView) view.findViewById(R.id.wish_peep_image_2);
            nick2 = (TextView) view.findViewById(R.id.wish_peep_nick_2);
            playView = (VoicePlayView) view.findViewById(R.id.wish_peep_voice_play);
            pic = (ImageView) view.findViewById(R.id.wish_peep_pic);
            spot = (TextView) view.findViewById(R.id.wish_peep_spot);
            expansionLayout = (ExpansionLayout) view.findViewById(R.id.wish_peep_expansion_layout);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.wish_peep_item_recycler);
            mediaLayout = (LinearLayout) view.findViewById(R.id.wish_peep_media_layout);
            down = (ImageView) view.findViewById(R.id.wish_peep_down);
            expansionHeader = (ExpansionHeader) view.findViewById(R.id.wish_peep_header_layout);
            see = (ImageView) view.findViewById(R.id.wish_peep_see);
        }

        public void bind(final OneWishTaskList taskList) {
            question.setText(taskList.content);
            // Hidden first so that a recycled row showing a task with no comments keeps no stale
            // media from its last task.
            mediaLayout.setVisibility(View.GONE);
            if (CollectionUtils.hasData(taskList.wishCommentList)) {
                mediaLayout.setVisibility(View.VISIBLE);
                // Only the first comment appears inline, and the rest go to the nested list. The
                // comment's expend field records whether the row is open, so the state survives
                // rebinding.
                final OneWishCommentList commentList = taskList.wishCommentList.get(0);
                ImageLoader.loadCircle(portrait1, commentList.replyUserIcon);
                ImageLoader.loadCircle(portrait2, commentList.createWishUserIcon);
                if (commentList.mediaType == 3) {
                    playView.setPlayListener(new VoicePlayView.OnVoicePlayListener() {
                        @Override
                        public void voicePlay(MediaPlayUtils utils) {
                            // When a different player starts, the one recorded before is stopped
                            // if it is still playing, and this row's voice view is reset to the
                            // comment's audio length. The new player is recorded in every case.
                            if (utils != mediaPlayUtils) {
                                if (mediaPlayUtils != null && mediaPlayUtils.isPlaying()) {
                                    mediaPlayUtils.stopPlay();
                                    playView.setTime(commentList.audioTime);
                                }
                            }
                            mediaPlayUtils = utils;
                        }
                    });
                }
                // OneWishUtils.initItemView receives this adapter, the picture, voice, spot and
                // see views, and the first comment.
                OneWishUtils.initItemView(mContext, OneWishPeepAdapter.this, pic, playView, spot, see, commentList);

                // With a single comment there is nothing to expand. The row is collapsed and the
                // early return skips the header click handler.
                if (taskList.wishCommentList.size() > 1) {
                    expansionHeader.setVisibility(View.VISIBLE);
                } else {
                    expansionHeader.setVisibility(View.INVISIBLE);
                    expansionLayout.collapse(false);
                    mRecyclerView.setAdapter(null);
                    return;
                }

                // expend 0 means collapsed: the nested adapter is dropped and the arrow points
                // down. Otherwise the section reopens without animation. Clearing the adapter
                // before initOthers makes it be rebuilt for this task instead of kept from a
                // recycled row.
                if (commentList.expend == 0) {
                    expansionLayout.collapse(false);
                    mRecyclerView.setAdapter(null);
                    down.setImageResource(R.drawable.one_wish_arrow_down);
                } else {
                    mRecyclerView.setAdapter(null);
                    initOthers(taskList);
                    expansionLayout.expand(false);
                    down.setImageResource(R.drawable.one_wish_arrow_up);
                }
                expansionHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each toggle writes expend back to the comment, so the choice returns on
                        // the next bind. Collapsing animates and drops the nested adapter;
                        // expanding builds the adapter first and then animates open.
                        if (expansionLayout.isExpanded()) {
                            commentList.expend = 0;
                            expansionLayout.collapse(true);
                            mRecyclerView.setAdapter(null);
                            down.setImageResource(R.drawable.one_wish_arrow_down);
                        } else {
                            initOthers(taskList);
                            commentList.expend = 1;
                            expansionLayout.expand(true);
                            down.setImageResource(R.drawable.one_wish_arrow_up);
                        }
                    }
                });
            } else {
                expansionHeader.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 初始化其他
         *
         * @param taskList
         */
        private void initOthers(final OneWishTaskList taskList) {
            // Builds the nested adapter only when none is set. The collapse paths and rebinding clear it, so a
            // recycled row never shows another task's comments.
            if (mRecyclerView.getAdapter() == null) {
                // subList(1, size) is a view over the task's comment list that holds every comment
                // after the first; 4 comments give a nested list of 3.
                OneWishPeepItemAdapter itemAdapter = new OneWishPeepItemAdapter(mContext, taskList.wishCommentList.subList(1, taskList.wishCommentList.size()));
                itemAdapter.setVoicePlayListener(new OneWishPeepItemAdapter.OnVoicePlayListener() {
                    @Override
                    public void voicePlay(OneWishCommentList commentList, MediaPlayUtils utils) {
                        // Plays in the nested list follow the same stop-the-previous rule as the
                        // inline play. When a clip is stopped, the inline voice view is reset to
                        // the first comment's audio length.
                        if (utils != mediaPlayUtils) {
                            if (mediaPlayUtils != null && mediaPlayUtils.isPlaying()) {
                                mediaPlayUtils.stopPlay();
                                playView.setTime(taskList.wishCommentList.get(0).audioTime);
                            }
                        }
                        mediaPlayUtils = utils;
                    }
                });
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setAdapter(itemAdapter);
            }
        }
    }
}
