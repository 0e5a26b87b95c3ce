/*
 * Shows a user's interaction history in a RecyclerView. onViewCreated takes the UserView from the
 * arguments and asks the presenter for that user's interactions, and setInteractions, from the
 * view interface, fills the list. Each time it receives data it posts a OneVideoIdentity event on
 * EventBus telling whether any interaction has type 3. An empty result calls the optional empty
 * listener instead.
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

public class OneDetailInteractFragment extends MvpBaseFragment<OneDetailInteractPresenter> implements
        OneDetailInteractView {

    private UserView userView;

    private RecyclerView mRecyclerView;

    private EmptyCallbackListener emptyCallbackListener;

    @Override
    protected OneDetailInteractPresenter createPresenter() {
        return new OneDetailInteractPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.one_fragment_detail_interact, container, false);
    }

    public int getHeight() {
        // Gives 500 before the view exists, and the measured height afterwards.
        return getView() == null ? 500 : getView().getHeight();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.detail_interact_recycler);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userView = bundle.getParcelable("userView");
        }
        // Without a UserView in the arguments, no request is made and the list stays empty.
        if (userView != null) {
            mPresenter.getInteraction(userView.getUserId());
        }
    }

    @Override
    public void setInteractions(List<OneInteractView> interactViews) {
        if (CollectionUtils.hasData(interactViews)) {
            // Posts 2 and stops as soon as a type-3 item is found; otherwise it posts 1 when it
            // reaches the last item. For types [1,3,2] the loop posts 2 at index 1. For types
            // [1,2] it posts 1 at index 1. Either way exactly one event is posted.
            for (int i = 0; i < interactViews.size(); i++) {
                if (interactViews.get(i).type == 3) { //视频互动
                    EventBus.getDefault().post(new OneVideoIdentity(2));
                    break;
                } else {
                    if (i == interactViews.size() - 1) {   //互动中没有视频
                        EventBus.getDefault().post(new OneVideoIdentity(1));
                    }
                }
            }
            mRecyclerView.setLayoutManager(new OneFullGridLayoutManager(getActivity(), 1));
            MyAdapter adapter = new MyAdapter(interactViews);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
                        .State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // Every item except the first gets a 20dp top gap, so items are spaced apart
                    // without a gap above the first one.
                    if (position > 0) {
                        outRect.set(0, UIUtils.dip2px(20), 0, 0);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            // A null or empty list ends up here, and nothing happens if no listener was set.
            if (emptyCallbackListener != null) {
                emptyCallbackListener.onEmptyCallback();
            }
        }
    }

    public void setEmptyListener(EmptyCallbackListener callbackListener) {
        this.emptyCallbackListener = callbackListener;
    }

    public class MyAdapter extends RecyclerView.Adapter<HerConversationHolder> {
        private List<OneInteractView> interactViews;

        public MyAdapter(List<OneInteractView> interactViews) {
            this.interactViews = interactViews;
        }

        @Override
        public HerConversationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder receives the profile's UserView along with the context.
            return new HerConversationHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.one_detail_conversation, parent, false), getContext(), userView);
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

    public interface EmptyCallbackListener {
        void onEmptyCallback();
    }
}
