/*
 * Shows the visitors of the user's space as a pull-to-refresh list, with an empty page when there
 * are none. onCreate builds the views and starts a load. Each load turns the spinner on and asks
 * OneSpaceVisitorPresenter for the list. The presenter answers through showVisitor or
 * getVisitorFail, and both stop the spinner. showVisitor hands the list to VisitorAdapter, which
 * replaces its rows, and then chooses between the list and the empty page; initView must run
 * before getData because getData uses refreshLayout.
 */
package com.midenix.pelrorel.one.myspace.visitor;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.model.bean.UserVisitorBean;
import com.midenix.pelrorel.util.TimeUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class OneSpaceVisitorActivity extends MvpBaseActivity<OneSpaceVisitorPresenter> implements
        OneSpaceVisitorView, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VisitorAdapter adapter;
    private LinearLayout noContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_space_visitor_activity);
        initView();
        getData();
    }

    @Override
    protected OneSpaceVisitorPresenter createPresenter() {
        return new OneSpaceVisitorPresenter();
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        noContent = (LinearLayout) findViewById(R.id.space_visitor_empty_page);
        // The empty page starts hidden; only a failure or an empty result shows it.
        noContent.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VisitorAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        // The spinner stays on until the presenter calls back through showVisitor or
        // getVisitorFail.
        refreshLayout.setRefreshing(true);
        mBasePresenter.getMyVisitor();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void getVisitorFail() {
        refreshLayout.setRefreshing(false);
        // Rows from an earlier load stay in the adapter but are hidden behind the empty page.
        recyclerView.setVisibility(View.GONE);
        noContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVisitor(List<UserVisitorBean> userVisitorBeans) {
        refreshLayout.setRefreshing(false);
        // The adapter is updated before the check, so a null or empty result also clears the old
        // rows.
        adapter.addData(userVisitorBeans);
        if (userVisitorBeans == null || userVisitorBeans.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noContent.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noContent.setVisibility(View.GONE);
        }
    }

    private class VisitorAdapter extends RecyclerView.Adapter<VisitorHolder> {
        /**
         * Owned by the adapter; addData replaces its contents rather than appending to them.
         */
        List<UserVisitorBean> visitors = new ArrayList<>();

        @Override
        public VisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VisitorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one_space_visitor_item, parent, false));
        }

        @Override
        public void onBindViewHolder(VisitorHolder holder, int position) {
            try {
                UserVisitorBean userVisitorBean = visitors.get(position);
                // The placeholder is the opposite sex of the current user: when ToolsUtil.isMan()
                // is true the female circle is used.
                ImageLoader.load(holder.icon, userVisitorBean.getIcon(), 4, ToolsUtil.isMan() ? R.drawable.one_portrait_female_circle : R.drawable.one_portrait_male_circle, false);
                // The age is followed by the R.string.sui text, so age 25 gives "25" plus that
                // suffix.
                holder.age.setText(userVisitorBean.getAge()+ UIUtils.getString(R.string.sui));
                holder.nick.setText(userVisitorBean.getNickName());
                // getVisitTime must be a numeric string, or parseLong throws. The catch below then
                // prints the exception, and the time and purpose views of this row are not set.
                holder.time.setText(TimeUtil.whatTimeNew(Long.parseLong(userVisitorBean.getVisitTime())));
                holder.address.setText(userVisitorBean.getPurpose());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return visitors.size();
        }

        /**
         * A null list yields an empty adapter, and notifyDataSetChanged redraws every row.
         */
        public void addData(List<UserVisitorBean> list) {
            visitors.clear();
            if (list != null) {
                visitors.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    private class VisitorHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nick;
        TextView address;
        TextView age;
        TextView time;

        public VisitorHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            nick = (TextView) itemView.findViewById(R.id.nickname);
            address = (TextView) itemView.findViewById(R.id.address);
            age = (TextView) itemView.findViewById(R.id.age);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
