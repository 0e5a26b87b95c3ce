/*
 * Shows a user's points history as a vertical list inside a fragment, with an image in place of
 * the list when there is nothing to show. The host sends data through setMyIntegralHistroy. Until
 * onViewCreated has built the adapter, that list waits in early and is replayed at the end of
 * onViewCreated. So a call made before or after the view exists both end up on screen.
 */
package com.midenix.pelrorel.one.myspace.integration;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class OneIntegralHistoryFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private MyAdapter adapter;
    private ImageView empty;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_integrate_source_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.integrate_source_recycler);
        // The adapter starts on an empty list, so getItemCount is zero until real data arrives.
        List<OneIntegralHistrory> sourcess = new ArrayList<>();
        adapter = new MyAdapter(sourcess,getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        empty = (ImageView)view.findViewById(R.id.integral_empty_iamge);
        // This runs only after empty has been looked up, because setMyIntegralHistroy toggles both
        // the list and the empty image.
        if (early != null) {
            setMyIntegralHistroy(early);
        }
    }

    /** A list that came before the page's view was made; shown once it is. */
    private List<OneIntegralHistrory> early;

    /**
     * Keeps the three text views of one row so that binding does not search the row layout again
     * each time.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        public TextView desc;
        public TextView time;
        public TextView integrate;
        public MyHolder(View itemView) {
            super(itemView);
            desc = (TextView)itemView.findViewById(R.id.integrate_source_desc);
            time = (TextView)itemView.findViewById(R.id.integrate_source_time);
            integrate = (TextView)itemView.findViewById(R.id.integrate_source_count);
        }
    }
    public class MyAdapter extends RecyclerView.Adapter<MyHolder>{
        private List<OneIntegralHistrory> sources;
        private Context mContext;
        public MyAdapter(List<OneIntegralHistrory> sources,Context context) {
            this.sources = sources;
            this.mContext = context;
        }

        /**
         * Only the list reference is swapped here; the caller must call notifyDataSetChanged for
         * the rows to redraw.
         */
        public void setSources(List<OneIntegralHistrory> sources) {
            this.sources = sources;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.one_integrate_source_item,parent,false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // position is always below sources.size(), since that is what getItemCount reports to
            // the RecyclerView.
            OneIntegralHistrory data = sources.get(position);
            holder.desc.setText(data.intro);
            holder.time.setText(TimeUtil.getCurrentDateYMD(data.createTime));
            // The text is wrapped in a font tag and parsed by Html.fromHtml, so symbol, points and
            // the R.string.jif suffix show in one color; symbol and points are joined with no
            // separator between them.
            holder.integrate.setText(Html.fromHtml("<font color=#ec434b>"+data.symbol+data.points+getString(R.string.jif)));

        }

        @Override
        public int getItemCount() {
            return sources.size();
        }
    }
    /**
     * Before onViewCreated the list is kept for it. A null or empty list shows the empty image but
     * keeps the previous rows in the adapter.
     */
    public void setMyIntegralHistroy(List<OneIntegralHistrory> viewList) {
        // adapter is only assigned in onViewCreated, so a null adapter means the view is not built
        // yet and the list must wait in early.
        if (adapter == null) {
            early = viewList;
            return;
        }
        if(CollectionUtils.hasData(viewList)){
            adapter.setSources(viewList);
            // This is required because setSources only replaces the reference and the RecyclerView
            // would otherwise keep showing the old rows.
            adapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }else {
            empty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
