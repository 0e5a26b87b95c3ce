/*
 * Shows a dialog with a horizontal row of users taken from the "content" argument, each shown with
 * a round portrait and a chat button. onViewCreated reads the parcelled list and hands it to
 * MyAdapter, which makes one MyHolder per row. MyHolder.bind sets the chat button to open a video
 * chat with that user, unless a chat is already in progress, and then to dismiss the dialog. The
 * close icon also dismisses it. Callers must put the list under the "content" key before the view
 * is created.
 */
package com.midenix.pelrorel.one.replugin.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.util.BaseDialogFragment;

import java.util.ArrayList;

public class OneVideoRecommendDialog extends BaseDialogFragment {

    private RecyclerView mRecyclerView;
    private ImageView close;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.video_recommend_content);
        close = view.findViewById(R.id.video_recommend_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The list is read straight from getArguments() with no null check, and getItemCount calls
        // size() on it, so the arguments and the "content" key must be present.
        ArrayList<OneVideoRecommendUser> content =
                getArguments().getParcelableArrayList("content");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(new MyAdapter(content));
        // Every item, the last one included, gets 14 dp of right-hand spacing, converted to pixels
        // by UIUtils.dip2px, which separates the portraits in the horizontal row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, UIUtils.dip2px(14), 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.one_video_recommend_dialog;
    }

    public class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private ArrayList<OneVideoRecommendUser> userList;

        public MyAdapter(ArrayList<OneVideoRecommendUser> user) {
            userList = user;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
             View view = UIUtils.inflate(R.layout.one_video_recmommend);
             return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            holder.bind(userList.get(position));
        }

        @Override
        public int getItemCount() {
            return userList.size();
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private Button chat;
        private ImageView portrait;

        public MyHolder(View view) {
            super(view);
            portrait = view.findViewById(R.id.video_recommend_icon);
            chat = view.findViewById(R.id.video_recommend_chat);
        }

        public void bind(final OneVideoRecommendUser user) {
            // A null entry leaves the row unbound, with no image load and no click listener, so a
            // recycled holder keeps what its previous bind set.
            if (user != null) {
                ImageLoader.loadCircle(portrait, user.userIcon);
                chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OneVideoChatUtils.calling stops a second chat from opening while one is
                        // active, and the dialog is dismissed either way. The chat is opened from
                        // the app's top activity, not from this dialog's activity.
                        if (!OneVideoChatUtils.calling) {
                            OneVideoChatUtils.openVideoChat(MyApplication.getInstance().
                                    getTopActivityNew(), user.userId, user.userIcon, user.nickName);
                        }
                        dismiss();
                    }
                });
            }
        }
    }

}
