/*
 * Lists interaction questions in a pull-to-refresh RecyclerView and opens a question screen when
 * one is tapped. Loading goes through the presenter. getData turns the spinner on and calls
 * getInteraction. The presenter answers with showInteractoin or getInteractionFail, and both turn
 * the spinner off. The adapter keeps an empty entry at position 0 for a header row, followed by
 * the fetched questions. A tapped question is put into an Intent under KEY_DATA and handed to
 * OneInteractionQuestionV2Activity.
 */
package com.midenix.pelrorel.one.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.LogUtil;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;
import com.midenix.pelrorel.one.interaction.v2.OneInteractionQuestionV2Activity;

import java.util.ArrayList;

/**
 * One 首页互动界面
 */
public class OneInteractionFragment extends MvpBaseFragment<OneInteractionPresenter>
        implements OneInteractionView,
        SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout refreshLayout;
    private MyAdapter myAdapter;

    @Override
    protected OneInteractionPresenter createPresenter() {
        return new OneInteractionPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.one_interaction_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load once the activity is created; onViewCreated has already set
        // refreshLayout and myAdapter, and getData and the result callbacks rely on both.
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        refreshLayout.setRefreshing(true);
        mPresenter.getInteraction();
    }

    @Override
    public void showInteractoin(ArrayList<OneInteraction> interactions) {
        refreshLayout.setRefreshing(false);
        // Replaces the list with the new results rather than appending to it.
        myAdapter.addData(interactions);
    }

    @Override
    public void getInteractionFail() {
        refreshLayout.setRefreshing(false);
    }


    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;

    private class MyAdapter extends RecyclerView.Adapter {
        /**
         * After addData, index 0 holds an empty OneInteraction bound to the header row and the
         * fetched questions follow, so the i-th fetched question sits at position i + 1.
         */
        ArrayList<OneInteraction> interaction = new ArrayList<>();

        public MyAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEAD) {
                return new MyHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one_interaction_qa_head_item, parent, false));
            }
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one_interaction_qa_item, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 always uses the header layout, which matches the empty entry that addData
            // puts first.
            if (position == 0) {
                return TYPE_HEAD;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header rows also fetch their entry but bind nothing from it; only MyHolder rows show
            // the question name.
            OneInteraction interaction = this.interaction.get(position);
            if (holder instanceof MyHolder) {
                ((MyHolder)holder).title.setText(interaction.name);
            }
        }

        @Override
        public int getItemCount() {
            return interaction == null ? 0 : interaction.size();
        }

        public void addData(ArrayList<OneInteraction> datas) {
            interaction.clear();
            // For example, two fetched questions give a list of three and an item count of 3, with
            // the header first.
            interaction.add(new OneInteraction());
            interaction.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Returns null instead of throwing when the position is out of range, for example
         * NO_POSITION (-1) while a row is being removed.
         */
        public OneInteraction getItemByPosition(int ans) {
            try {
                return interaction.get(ans);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private class MyHeadHolder extends RecyclerView.ViewHolder {

        public MyHeadHolder(View itemView) {
            super(itemView);
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView num;

        public MyHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            num = (TextView) itemView.findViewById(R.id.num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is looked up at click time, so it follows any later changes to
            // the list.
            OneInteraction interaction = myAdapter.getItemByPosition(getAdapterPosition());
            if (interaction == null) {
                LogUtil.i(TAG,"data error !!");
                return;
            }
            Intent intent = new Intent(getActivity(), OneInteractionQuestionV2Activity.class);
            // The whole question is passed as a Parcelable; the receiving screen reads it with the
            // same KEY_DATA key.
            intent.putExtra(KEY_DATA, interaction);
            startActivity(intent);
        }
    }

    public static final String KEY_DATA = "interaction";
}
