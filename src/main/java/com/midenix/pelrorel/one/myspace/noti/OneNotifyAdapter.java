/*
 * Maps adapter positions onto the data list around at most one fixed header view and one fixed
 * footer view, and binds each notification row. A tap writes the read flag back through
 * NotifyContract before opening the row's target. lastRecordTime is static, so it is shared by
 * every instance and a new adapter starts from the value the previous one left.
 */
package com.midenix.pelrorel.one.myspace.noti;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.NotifyContract;
import com.midenix.pelrorel.model.bean.NotifyCommonObj;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification list: an optional header, one row per notification and an optional footer. A tap
 * marks the row read and opens what its type links to.
 */
public class OneNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Send time of the last row shown, the point from which older history is loaded.
     */
    public static String lastRecordTime = "";

    private Context mContext;
    private List<NotifyCommonObj> mData = new ArrayList<>();
    private View headerView;
    private View footerView;

    public OneNotifyAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given list itself (null becomes an empty list) and moves lastRecordTime, but
     * unlike addData it does not notify the RecyclerView.
     */
    public void setData(List<NotifyCommonObj> data) {
        mData = data == null ? new ArrayList<NotifyCommonObj>() : data;
        updateLastRecordTime();
    }

    public void addData(List<NotifyCommonObj> data) {
        // A null or empty page changes nothing, so lastRecordTime keeps the previous last row's
        // time.
        if (data == null || data.isEmpty()) {
            return;
        }
        mData.addAll(data);
        updateLastRecordTime();
        notifyDataSetChanged();
    }

    private void updateLastRecordTime() {
        // With no rows the previous time stays, so an empty list never clears it.
        if (!mData.isEmpty()) {
            lastRecordTime = mData.get(mData.size() - 1).getSendTime();
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * With a header, a footer and three rows the count is 5: position 0 is the header, 1 to 3 are
     * rows 0 to 2, and 4 is the footer. With only a footer and no rows, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData.size() + headerCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same header or footer View serves every holder, so it is first removed from any
            // earlier parent. Android throws when a View that already has a parent is added to
            // another.
            return new FixedHolder(detach(headerView));
        } else if (viewType == TYPE_FOOTER) {
            return new FixedHolder(detach(footerView));
        }
        return new NotifyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_notify_item, parent, false));
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders carry fixed views and need no binding.
        if (!(holder instanceof NotifyHolder)) {
            return;
        }
        final NotifyCommonObj bean = mData.get(position - headerCount());
        NotifyHolder notifyHolder = (NotifyHolder) holder;
        notifyHolder.title.setText(bean.getTitle());
        if (StringUtils.isEmpty(bean.getContent())) {
            // Visibility is set on both branches because holders are recycled and may still carry
            // a previous row's state.
            notifyHolder.content.setVisibility(View.GONE);
        } else {
            notifyHolder.content.setVisibility(View.VISIBLE);
            notifyHolder.content.setText(bean.getContent());
        }
        notifyHolder.time.setText(TimeUtil.whatTime(parseTime(bean.getSendTime())));
        notifyHolder.unread.setVisibility(bean.getIsRead() == 0 ? View.VISIBLE : View.GONE);
        ImageLoader.load(notifyHolder.icon, bean.getSendUserIcon(), R.drawable.one_portrait_default_small);
        notifyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes on the shown object and in the database before the target
                // opens, and the list is redrawn so the unread dot disappears. A row already read
                // just opens.
                if (bean.getIsRead() == 0) {
                    bean.setIsRead(1);
                    NotifyContract.update(mContext.getApplicationContext(), bean);
                    notifyDataSetChanged();
                }
                IntentUtils.startActivityByNotify(mContext, bean);
            }
        });
    }

    /**
     * Package-visible so the detail screen parses times the same way. Any failure, including a
     * null string, gives 0, e.g. "1500" gives 1500 and "abc" gives 0.
     */
    static long parseTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            return 0;
        }
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    private static class NotifyHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
        TextView time;
        View unread;

        NotifyHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.notify_item_icon);
            title = (TextView) itemView.findViewById(R.id.notify_item_title);
            content = (TextView) itemView.findViewById(R.id.notify_item_content);
            time = (TextView) itemView.findViewById(R.id.notify_item_time);
            unread = itemView.findViewById(R.id.notify_item_unread);
        }
    }
}
