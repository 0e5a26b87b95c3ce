/*
 * Shows a header with the user's remaining contact count, followed by one row per online user, all
 * read from a shared OneOnlineResponse. Each row's phone, video and chat buttons are blocked with
 * a toast when restTotal is zero or less. Otherwise they open the conversation, video call or chat
 * and ask the server to subtract one for that user. The server's reply overwrites restTotal and
 * redraws the list, so the header and the blocking rule follow the server's count rather than a
 * local decrement.
 */
package com.midenix.pelrorel.one.online;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.conversation.OneConversationUtil;
import com.midenix.pelrorel.one.replugin.video.OneVideoChatUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;

public class OneOnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Must not be null: getItemCount and every bind read it directly.
     */
    private OneOnlineResponse oneOnlineResponse;
    public OneOnlineAdapter(Context context, OneOnlineResponse oneOnlineResponse) {
        this.mContext = context;
        this.oneOnlineResponse = oneOnlineResponse;
    }

    public void setOneOnlineResponse(OneOnlineResponse oneOnlineResponse) {
        // Only swaps the reference; the caller has to call a notify method for the rows to change.
        this.oneOnlineResponse = oneOnlineResponse;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only 1 or 2, so these two branches cover every row.
        if (viewType == 1){
            return new MyCountHolder(LayoutInflater.from(mContext).inflate(R.layout.one_online_count_layout, parent, false));
        }else if (viewType == 2){
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_online_item_layout_1, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 1){
            MyCountHolder countHolder = (MyCountHolder) holder;
            countHolder.bind(oneOnlineResponse.restTotal);
        }else if (type == 2){
            MyHolder myHolder = (MyHolder)holder;
            // Row n shows data[n - 1] because row 0 is the header; for example, row 3 shows the
            // third user.
            myHolder.bind(oneOnlineResponse.data.get(position-1));
        }
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.hasData(oneOnlineResponse.data)){
            return oneOnlineResponse.data.size() + 1;
        }
        // With no users the adapter still shows the header row.
        return 1;
    }

    private void subtractFemaleCount(String uid){
        NetworkDataApi.getInstance().subtractFemaleCount(uid, new NetWorkCallBackImpl(){
            @Override
            public boolean onSuccess(String url, Object response) {
                if (response instanceof OneReduceResponse){
                    OneReduceResponse onlineResponse = (OneReduceResponse) response;
                    // The server's remaining count replaces the local one; any other response type
                    // leaves it unchanged.
                    oneOnlineResponse.restTotal = onlineResponse.restTotal;
                    // Redraws all rows so the header shows the new count.
                    notifyDataSetChanged();
                }
                return super.onSuccess(url, response);
            }

            @Override
            public boolean onFailure(String url, HttpException error) {
                return super.onFailure(url, error);
            }
        });
    }

    // position 0 is the remaining-count header, the rest are users
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 1;
        }
        return 2;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public ImageView portrait;
        public TextView nickName;
        public TextView age;
        public ImageView phone;
        public ImageView chat;
        public LinearLayout mediaLayout;
        public ImageView video;

        public MyHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.online_portrait);
            nickName = (TextView) itemView.findViewById(R.id.online_nickname);
            age = (TextView) itemView.findViewById(R.id.online_age);
            phone = (ImageView) itemView.findViewById(R.id.online_phone);
            chat = (ImageView) itemView.findViewById(R.id.online_chat);
            mediaLayout = (LinearLayout) itemView.findViewById(R.id.online_layout);
            video = (ImageView) itemView.findViewById(R.id.online_video);
        }

        /**
         * Called on every bind, so the listeners refer to the user this holder currently shows.
         */
        public void bind(final OneOnlineUser user) {
            // When ToolsUtil.isMan() is true the female placeholder is used, otherwise the male
            // one.
            ImageLoader.loadCircle(portrait, user.userIcon, ToolsUtil.isMan() ?R.drawable.one_portrait_female_circle:R.drawable.one_portrait_male_circle, false);
            nickName.setText(user.nickName);
            age.setText(user.age+UIUtils.getString(R.string.sui));
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked against the last value from the server; it is not lowered locally
                    // before the request returns.
                    if (oneOnlineResponse.restTotal <= 0){
                        UIUtils.showToast(mContext.getString(R.string.jintq));
                        return;
                    }
                    subtractFemaleCount(user.userId);
                    // mContext must be an Activity here and for the video call, since it is cast
                    // to one.
                    OneConversationUtil.openConversation((Activity) mContext, user.userIcon, user.userId, user.nickName);
                }
            });
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (oneOnlineResponse.restTotal <= 0){
                        UIUtils.showToast(mContext.getString(R.string.jintq));
                        return;
                    }
                    subtractFemaleCount(user.userId);
                    OneVideoChatUtils.openVideoChat((Activity) mContext, user.userId, user.userIcon, user.nickName);
                }
            });
            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (oneOnlineResponse.restTotal <= 0){
                        UIUtils.showToast(mContext.getString(R.string.jintq));
                        return;
                    }
                      // Unlike phone and video, chat opens first and the count request is sent
                      // afterwards.
                      IntentUtils.toChat(mContext,user.userId,user.userIcon,user.nickName,"");
                      subtractFemaleCount(user.userId);
                }
            });
        }
    }

    public class MyCountHolder extends RecyclerView.ViewHolder{

        public TextView countText;

        public MyCountHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.online_count);
        }

        public void bind(int count){
            // Negative counts are shown as 0; for example, -2 displays as 0.
            if (count < 0){
                count = 0;
            }
            // Builds HTML from the R.string.ninjt text, then the count inside a font tag with
            // color #fb3942, then R.string.ci; Html.fromHtml turns this into styled text.
            countText.setText(Html.fromHtml(mContext.getString(R.string.ninjt)+"<font color=#fb3942>"+count+"</font>"+mContext.getString(R.string.ci)));
        }
    }
}
