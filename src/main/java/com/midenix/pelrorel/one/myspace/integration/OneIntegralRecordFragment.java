/*
 * Lists a user's withdrawal records in a fragment, with an image in place of the list when there
 * is nothing to show. Each row shows the amount, the date and a status label colored by status
 * code. Data comes in through setMonies. A list that arrives before onViewCreated is kept in early
 * and applied once the adapter exists.
 */
package com.midenix.pelrorel.one.myspace.integration;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class OneIntegralRecordFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private MyAdapter adapter;
    private ImageView empty;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_integrate_draw_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.integrate_draw_recycler);
        // empty is looked up before setMonies can run at the end of this method, because setMonies
        // toggles it.
        empty = (ImageView)view.findViewById(R.id.integral_empty_iamge);
        List<OneIntegralRecord> monies = new ArrayList<>();
        adapter = new MyAdapter(getContext(),monies);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // This replays a list that was delivered before the view existed; without it that first
        // result would never be shown.
        if (early != null) {
            setMonies(early);
        }
    }

    /** A list that came before the page's view was made; shown once it is. */
    private List<OneIntegralRecord> early;

    public class MyHolder extends RecyclerView.ViewHolder{
        public TextView intro;
        public TextView money;
        public TextView time;
        public MyHolder(View itemView) {
            super(itemView);
            intro = (TextView)itemView.findViewById(R.id.integrate_money_intro);
            money = (TextView)itemView.findViewById(R.id.integrate_money_count);
            time = (TextView)itemView.findViewById(R.id.integrate_money_time);
        }
    }
    public class MyAdapter extends RecyclerView.Adapter<MyHolder>{
        private Context mContext;
        private List<OneIntegralRecord> monies;

        /**
         * Only the list reference is replaced; the fragment's setMonies follows this with
         * notifyDataSetChanged.
         */
        public void setMonies(List<OneIntegralRecord> monies) {
            this.monies = monies;
        }

        public MyAdapter(Context context, List<OneIntegralRecord> monies) {
            mContext = context;
            this.monies = monies;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.one_integrate_draw_record_item, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // The amount shown is points divided by 100, placed between the R.string.tix and
            // R.string.yuan strings; for points 500 the middle part reads 5.
            OneIntegralRecord oneIntegralRecord = monies.get(position);
            // 金额
            holder.money.setText(getString(R.string.tix)+oneIntegralRecord.points/100+getString(R.string.yuan));
            // 时间
            holder.time.setText(TimeUtil.getCurrentDateYMD(oneIntegralRecord.createTime));
            // 提现状态
            switch (oneIntegralRecord.status){
                // Statuses 0, 1 and 2 each set both a label and a text color. Both are set every
                // time because holders are reused across rows. A value outside 0 to 2 changes
                // neither.
                case 0:
                    holder.intro.setText(R.string.shenhz);
                    holder.intro.setTextColor(Color.parseColor("#242424"));
                    break;
                case 1:
                    holder.intro.setText(R.string.tixc);
                    holder.intro.setTextColor(Color.parseColor("#ec434b"));
                    break;
                case 2:
                    holder.intro.setText(R.string.tiss);
                    holder.intro.setTextColor(Color.parseColor("#22c539"));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from whichever list setMonies last installed, or the empty starting
            // list.
            return monies.size();
        }
    }

    /**
     * A null or empty list shows the empty image and hides the list, but the earlier rows stay in
     * the adapter. Before onViewCreated the list is kept for it.
     */
    public void setMonies(List<OneIntegralRecord> viewList) {
        // adapter is only created in onViewCreated, so a null adapter means the list must be
        // parked in early.
        if (adapter == null) {
            early = viewList;
            return;
        }
        if (CollectionUtils.hasData(viewList)){
            adapter.setMonies(viewList);
            // This is needed because adapter.setMonies only swaps the reference.
            adapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }else {
            empty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
