/*
 * Hosts a user's profile sections in a single-column RecyclerView backed by OneInfoAdapter,
 * reading the user from the userView argument. Once the list is set up it asks the presenter for
 * that user's interactions. When they arrive, setInteractions posts an OneVideoIdentity on the
 * default EventBus, whose value depends on whether any interaction has type 3. An item decoration
 * sets the top gap above each section.
 */
package com.midenix.pelrorel.one.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseFragment;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.one.play.HerConversationHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OneInfoFragment extends MvpBaseFragment<OneDetailInteractPresenter> implements OneDetailInteractView {

    private RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.info_content);
        mRecyclerView.setLayoutManager(new OneFullGridLayoutManager(getActivity(), 1));
        UserView userView = getArguments().getParcelable("userView");
        // The field keeps the user for the conversation holders that MyAdapter creates.
        this.userView = userView;
        OneInfoAdapter oneInfoAdapter = new OneInfoAdapter(getActivity(), userView);
        mRecyclerView.setAdapter(oneInfoAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Top gaps are 21 dp above position 2, 20 dp above the last item when there are
                // more than three, and 30 dp above any other item. With all four sections this
                // gives 30, 30, 21 and 20; without an introduction the three items get 30, 30 and
                // 21. The count is read at call time, so it follows a section that the adapter
                // removes.
                int position = parent.getChildAdapterPosition(view);
                if (position == 2) {
                    outRect.set(0, UIUtils.dip2px(21), 0, 0);
                } else if (oneInfoAdapter.getItemCount() > 3 && position == oneInfoAdapter.getItemCount() - 1) {
                    outRect.set(0, UIUtils.dip2px(20), 0, 0);
                } else {
                    outRect.set(0, UIUtils.dip2px(30), 0, 0);
                }
            }
        });
        if (userView != null) {
            mPresenter.getInteraction(userView.getUserId());
        }
    }

    @Override
    protected OneDetailInteractPresenter createPresenter() {
        return new OneDetailInteractPresenter();
    }

    private UserView userView;

    public int getHeight() {
        // Gives 500 whenever the fragment has no view, before creation or after teardown.
        if (getView() == null) return 500;//获取布局高度
        return getView().getHeight();
    }

    @Override
    public void setInteractions(List<OneInteractView> dynamicInteractBeans) {
        if (CollectionUtils.hasData(dynamicInteractBeans)) {
            for (int i = 0; i < dynamicInteractBeans.size(); i++) {
                int id = dynamicInteractBeans.get(i).type;
                if (id == 3) {
                    EventBus.getDefault().post(new OneVideoIdentity(2));
                    break;
                } else if (i == dynamicInteractBeans.size() - 1) {
                    EventBus.getDefault().post(new OneVideoIdentity(1));
                }
            }
        }
    }

    /**
     * Gives each interaction item its own conversation holder, built with the fragment's context
     * and the stored userView.
     */
    public class MyAdapter extends RecyclerView.Adapter<HerConversationHolder> {

        private List<OneInteractView> interactViews;

        public MyAdapter(List<OneInteractView> interactViews) {
            this.interactViews = interactViews;
        }

        @Override
        public HerConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HerConversationHolder(LayoutInflater.from(getContext()).inflate(R.layout.one_detail_conversation, parent, false), getContext(), userView);
        }

        @Override
        public void onBindViewHolder(HerConversationHolder holder, int position) {
            holder.bind(interactViews.get(position));
        }

        @Override
        public int getItemCount() {
            return interactViews.size();
        }
    }
}
