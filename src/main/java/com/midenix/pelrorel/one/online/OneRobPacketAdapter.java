/*
 * Shows a header row with the remaining grab count, then one row per user from
 * OneRobPacketResponse. While grabs remain, each user row's button sends grabRedPacketMember for
 * that user through NetworkDataApi; otherwise it opens a chat. A grab result changes the shared
 * response in place, removes the user and refreshes the whole list. The header and every button
 * then reflect the new count.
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
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;

public class OneRobPacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * All holders share this object. Grab results change its count and user list, so it is read at
     * bind and click time.
     */
    private OneRobPacketResponse robPacketResponse;

    public OneRobPacketAdapter(Context context, OneRobPacketResponse robPacketResponse) {
        mContext = context;
        this.robPacketResponse = robPacketResponse;
    }

    /**
     * Replaces the data only; the caller must call notifyDataSetChanged afterwards, as the
     * fragment does.
     */
    public void setOneOnlineResponse(OneRobPacketResponse robPacketResponse) {
        this.robPacketResponse = robPacketResponse;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the header and type 2 is a user row, matching getItemViewType.
        if (viewType == 1) {
            return new MyCountHolder(LayoutInflater.from(mContext).inflate(R.layout.one_online_count_layout, parent, false));
        }
        if (viewType == 2) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_rob_packet_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Position 0 binds the header, and position p binds userList.get(p-1). With three users,
        // positions 1 to 3 map to indexes 0 to 2.
        if (viewType == 1) {
            ((MyCountHolder) holder).bind(robPacketResponse.remainingGrabCount);
        } else if (viewType == 2) {
            ((MyHolder) holder).bind(robPacketResponse.userList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per user; with an empty or missing list, only the header is
        // counted.
        return CollectionUtils.hasData(robPacketResponse.userList) ? robPacketResponse.userList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public ImageView portrait;
        public TextView nickName;
        public TextView ageAndAddr;
        public ImageView chat;

        public MyHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.online_portrait);
            nickName = (TextView) itemView.findViewById(R.id.online_nickname);
            ageAndAddr = (TextView) itemView.findViewById(R.id.online_age_and_address);
            chat = (ImageView) itemView.findViewById(R.id.online_chat);

        }

        public void bind(final OneRobPacketUser user) {
            // The placeholder image depends on ToolsUtil.isMan: the female circle when it returns
            // true, the male circle otherwise.
            ImageLoader.loadCircle(portrait, user.userIcon, ToolsUtil.isMan() ? R.drawable.one_portrait_female_circle : R.drawable.one_portrait_male_circle, false);
            nickName.setText(user.nickName);
            ageAndAddr.setText(user.age + UIUtils.getString(R.string.sui) + " " + user.cityName);
            // The icon follows the shared count, so it changes on rebind once the count reaches
            // zero.
            if (robPacketResponse.remainingGrabCount > 0) {
                chat.setImageResource(R.drawable.one_pur_redpur);
            } else {
                chat.setImageResource(R.drawable.one_pur_chat);
            }
            // Enabled again on every bind, because the click handler disables the button during a
            // grab and holders are recycled.
            chat.setEnabled(true);
            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (robPacketResponse.remainingGrabCount > 0) {
                        grabRedPacketMember(user);
                        // Disabled right after the request is sent to block repeat grabs from this
                        // row; only a rebind enables it again.
                        chat.setEnabled(false);
                    } else {
                        IntentUtils.toChat(mContext, user.userId, user.userIcon, user.nickName, "");
                    }
                }
            });
        }

        private void grabRedPacketMember(final OneRobPacketUser user) {
            NetworkDataApi.getInstance().grabRedPacketMember(user.id, new NetWorkCallBackImpl() {
                @Override
                public boolean onSuccess(String url, Object response) {
                    if (url.equals("/v2/redPacket/grabRedPacketMember.dx")) {
                        OneRobResonse resonse = (OneRobResonse) response;
                        // A non-zero errorCode shows the server's message and leaves the count
                        // unchanged.
                        if (resonse.getErrorCode() != 0) {
                            UIUtils.showToast(resonse.getErrorMsg());
                        } else {
                            OneRobPacketDialog.show((Activity) mContext, user);
                            robPacketResponse.remainingGrabCount = resonse.remainingGrabCount;
                        }
                        // The user is removed whether the grab succeeded or not. The full refresh
                        // then rebinds the header and all rows with the current count.
                        robPacketResponse.userList.remove(user);
                        notifyDataSetChanged();
                    }
                    return super.onSuccess(url, response);
                }

                @Override
                public boolean onFailure(String url, HttpException exception) {
                    // A failure only shows a toast. The user stays in the list and the button
                    // stays disabled until the row is rebound.
                    UIUtils.showToast(mContext.getString(R.string.qianghbs));
                    return super.onFailure(url, exception);
                }
            });
        }

    }

    public class MyCountHolder extends RecyclerView.ViewHolder {

        public TextView countText;

        public MyCountHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.online_count);
        }

        public void bind(int count) {
            // Negative counts are shown as zero; for example, -2 displays 0.
            if (count < 0) {
                count = 0;
            }
            // The count goes between two strings inside a colored font tag, which Html.fromHtml
            // turns into styled text.
            countText.setText(Html.fromHtml(mContext.getString(R.string.dangqs) + "<font color=#fb3942>" + count + "</font>" + mContext.getString(R.string.ciqh)));
        }
    }

}
