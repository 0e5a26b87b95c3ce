/*
 * Shows wishes in a RecyclerView, each with a grab button, and adds a loading footer row once the
 * list holds 20 or more wishes. A java.util.Timer task runs each second and counts down grabbed
 * wishes, removing those whose time has run out. Tapping a wish that is not yet grabbed sends a
 * grab request. Tapping one already grabbed records which wish was picked and opens picture
 * selection or a voice recorder. The fragment's reply request reads that picked id back, and so
 * does replySuccess. Removals on expiry, on reply or on a refused grab report an emptied list
 * through OnEmptyListener, and destroy stops the timer.
 */
package com.midenix.pelrorel.one.wish;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.myspace.Event.ImageCropEvent;
import com.midenix.pelrorel.one.recommend.OneLoadMoreHolder;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class OneWishListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Position and id of the grabbed wish last tapped. The fragment sends selectId with its reply,
     * and replySuccess matches on it, so the right wish is removed even if positions have shifted.
     */
    public int selectPosition;
    public String selectId;
    /**
     * The list passed in is kept as given, not copied, so removals here change the caller's list
     * object.
     */
    private List<OneWishList> wishLists;
    private FragmentActivity mContext;
    /**
     * Handed to the footer row each time that row is bound.
     */
    private boolean loadComplete;
    /**
     * Runs the countdown task; destroy cancels it and clears the field.
     */
    private Timer mTimer;
    private OnEmptyListener emptyListener;
    
    public OneWishListAdapter(FragmentActivity context, List<OneWishList> lists) {
        mContext = context;
        this.wishLists = lists;
        
        // Counts down grabbed wishes every second and drops the expired ones
        mTimer = new Timer();
        // The first tick comes after 1000 ms, then one every 1000 ms. The task runs on the Timer's
        // own thread and hands its work to UIUtils.post.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                if (wishLists.size() > 0) {
                    boolean needRefresh = false;
                    for (int i = 0; i < wishLists.size(); i++) {
                        final OneWishList wishList = wishLists.get(i);
                        // Only grabbed wishes with time left count down. For example,
                        // timeRemaining 1500 becomes 500 after one tick and -500 after the next,
                        // and the wish is then removed.
                        if (wishList.isGrab == 1 && wishList.timeRemaining >= 0) {
                            wishList.timeRemaining -= 1000;
                            if (wishList.timeRemaining < 0) {
                                // The i-- makes the loop revisit this index, which now holds the
                                // next wish after the removal shifted the list.
                                wishLists.remove(i--);
                                // The empty callback is posted rather than called, so it runs
                                // after this tick has finished.
                                if (wishLists.size() == 0 && emptyListener != null) {
                                    UIUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            emptyListener.onEmpty();
                                        }
                                    });
                                }
                            }
                            // Set for every grabbed wish that is still counting, not only on
                            // removals, so any tick that changed a wish ends in a full refresh.
                            needRefresh = true;
                        }
                    }
                    if (needRefresh) {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
                    }
                });
            }
        }, 1000, 1000);
    }
    
    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }
    
    /**
     * Replaces the list reference without notifying; the caller must call notifyDataSetChanged.
     */
    public void setWishLists(List<OneWishList> wishLists) {
        this.wishLists = wishLists;
    }
    
    /**
     * Puts the new wishes at the top, at index 0, and first creates a list if none is set; the
     * caller must notify.
     */
    public void addWishList(List<OneWishList> wishLists) {
        if (null == this.wishLists) {
            this.wishLists = new ArrayList<>();
        }
        this.wishLists.addAll(0, wishLists);
    }
    
    /**
     * Adds a later page below the wishes already listed; the caller must notify the adapter.
     */
    public void appendWishList(List<OneWishList> wishLists) {
        this.wishLists.addAll(wishLists);
    }
    
    /**
     * Sets the flag that the footer row is bound with.
     */
    public void setLoadComplete(boolean complete) {
        this.loadComplete = complete;
    }
    
    /**
     * Removes the wish picked by the last tap on a grabbed item, found by selectId.
     */
    public void replySuccess() {
        // Removes only the first wish whose _id equals selectId. With no match, or a null
        // selectId, the list is unchanged but still refreshed. Here onEmpty is called directly,
        // while the timer posts it.
        for (int i = 0; i < wishLists.size(); i++) {
            if (selectId != null && selectId.equals(wishLists.get(i)._id)) {
                wishLists.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
        if (wishLists.size() == 0 && emptyListener != null) {
            emptyListener.onEmpty();
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the loading footer and type 1 is a wish row; getItemViewType returns only
        // these two values.
        if (viewType == 2) {
            return OneLoadMoreHolder.getHolder(mContext, parent);
        } else if (viewType == 1) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_wish_list_item_layout, parent, false));
        }
        return null;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type comes from the position measured against the current list size, the same rule
        // getItemCount uses.
        final int itemViewType = getItemViewType(position);
        if (itemViewType == 2) {
            ((OneLoadMoreHolder) holder).setLoadComplete(loadComplete);
        } else if (itemViewType == 1) {
            ((MyHolder) holder).bind(position);
        }
        
    }
    
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        
    }
    
    @Override
    public int getItemViewType(int position) {
        // A footer exists only when the list holds more than 19 wishes, and it sits at position
        // size, one past the last wish. For example, with 20 wishes, positions 0 to 19 are wishes
        // and 20 is the footer.
        if (CollectionUtils.hasData(wishLists) && (wishLists.size() > 19)) {
            if (position == wishLists.size()) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }
    
    @Override
    public int getItemCount() {
        if (CollectionUtils.hasData(wishLists)) {
            // Counts the footer row once there are 20 or more wishes. So 20 wishes give 21 rows,
            // 19 give 19, and a null or empty list gives 0.
            if (wishLists.size() > 19) {
                return wishLists.size() + 1;
            } else {
                return wishLists.size();
            }
        }
        return 0;
    }
    
    /**
     * Row view for one wish; bind fills it from the wish at the given position and wires up the
     * button.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        
        private ImageView portrait;
        
        private TextView nickName;
        
        private TextView question;
        
        private TextView count;
        
        private TextView rob;
        
        public MyHolder(View itemView) {
            super(itemView);
            
            portrait = (ImageView) itemView.findViewById(R.id.wish_list_portrait);
            nickName = (TextView) itemView.findViewById(R.id.wish_list_nick);
            question = (TextView) itemView.findViewById(R.id.wish_list_question);
            count = (TextView) itemView.findViewById(R.id.wish_list_count);
            rob = (TextView) itemView.findViewById(R.id.wish_list_rob);
        }
        
        public void bind(final int position) {
            OneWishList bean = wishLists.get(position);
            
            ImageLoader.loadCircle(portrait, bean.userIcon);
            nickName.setText(bean.nickName);
            question.setText(bean.content);
            // The count line is two string resources with redPacketCount placed between them.
            count.setText(mContext.getString(R.string.fabule) + bean.redPacketCount + mContext.getString(R.string.gehb));
            
            // isGrab 0 sets the grab style, text and white colour. isGrab 1 changes only the
            // background and text colour.
            if (bean.isGrab == 0) {
                rob.setBackgroundResource(R.drawable.one_btn_bg);
                rob.setText(R.string.qianghb);
                rob.setTextColor(Color.WHITE);
            } else if (bean.isGrab == 1) {
                rob.setBackgroundResource(R.drawable.one_wish_list_media);
                rob.setTextColor(Color.parseColor("#4a82fa"));
                if (bean.mediaType == 2) {
                } else if (bean.mediaType == 3) {
                }
            }
            
            rob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time, so the tap reads whichever wish is
                    // at that index now.
                    if (wishLists.get(position).isGrab == 0) {
                        // Held by reference so the callbacks act on this wish even if the list
                        // changes while the request runs.
                        final OneWishList grabbed = wishLists.get(position);
                        DialogUtils.showProgressFragment("", mContext.getSupportFragmentManager());
                        // The progress dialog opened above is closed in both callbacks.
                        NetworkDataApi.getInstance().grabRedPacket(wishLists.get(position)._id, new NetWorkCallBackImpl() {
                            @Override
                            public boolean onSuccess(String url, Object obj) {
                                OneWishRobRedResonse robRedResonse = (OneWishRobRedResonse) obj;
                                DialogUtils.closeProgressFragment();
                                if (robRedResonse.getErrorCode() == 0) {
                                    // A zero error code marks the wish grabbed only when the
                                    // returned time is zero or less; otherwise nothing changes.
                                    // indexOf finds where the wish sits now, and a result of -1
                                    // means it was removed meanwhile, so no row is updated.
                                    if (robRedResonse.time <= 0) {
                                        grabbed.isGrab = 1;
                                        int shown = wishLists.indexOf(grabbed);
                                        if (shown >= 0) {
                                            notifyItemChanged(shown);
                                        }
                                    }
                                } else {
                                    // A refused grab removes the wish, refreshes the list and
                                    // reports an empty list, then shows the server's message.
                                    wishLists.remove(grabbed);
                                    notifyDataSetChanged();
                                    if (wishLists.size() == 0 && emptyListener != null) {
                                        emptyListener.onEmpty();
                                    }
                                    UIUtils.showToast(robRedResonse.getErrorMsg());
                                }
                                return super.onSuccess(url, obj);
                            }
                            
                            @Override
                            public boolean onFailure(String url, HttpException e) {
                                // The list may have shrunk since bind, so the grabbed wish is
                                // removed by reference.
                                if (CollectionUtils.hasData(wishLists)) {
                                    wishLists.remove(grabbed);
                                }
                                DialogUtils.closeProgressFragment();
                                notifyDataSetChanged();
                                return super.onFailure(url, e);
                            }
                        });
                    } else {
                        // Saved for the reply step: the fragment sends selectId with the picked
                        // picture or voice, and replySuccess then removes that wish.
                        selectId = wishLists.get(position)._id;
                        selectPosition = position;
                        if (wishLists.get(position).mediaType == 2) {
                            // The value 8449 matches the from value that the fragment's
                            // ImageCropEvent subscriber checks for a picture reply.
                            IntentUtils.toSelectPic(mContext, 1, 8449, 4247);
                        } else if (wishLists.get(position).mediaType == 3) {
                            recordVoice(wishLists.get(position).timeRemaining);
                        }
                    }
                }
            });
        }
        
        /**
         * Shows the voice dialog with timeRemaining stored under the key "time". A saved recording
         * is posted on EventBus as an ImageCropEvent with from set to 8450 and its duration, and
         * the fragment turns that into a reply request.
         */
        private void recordVoice(long timeRemaining) {
            OneWishVoiceDialog voiceDialog = new OneWishVoiceDialog();
            Bundle bundle = new Bundle();
            bundle.putLong("time", timeRemaining);
            voiceDialog.setArguments(bundle);
            voiceDialog.show(mContext.getFragmentManager(), "");
            voiceDialog.setListener(new OneWishVoiceDialog.OnVoiceSaveListener() {
                @Override
                public void onSave(String voicePath, int duration) {
                    ImageCropEvent event = new ImageCropEvent(voicePath);
                    event.from = "8450";
                    event.audioTime = duration;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }
    
    private interface OnTickListener {
        void onTick();
    }
    
    /**
     * Stops the countdown; the fragment calls this from onDestroy. A second call does nothing
     * because the field has been cleared.
     */
    public void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    
    /**
     * Called when removals leave the list empty; the fragment then switches to its empty layout.
     */
    public interface OnEmptyListener {
        void onEmpty();
    }
    
}
