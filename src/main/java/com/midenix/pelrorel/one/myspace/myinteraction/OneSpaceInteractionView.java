/*
 * Card that lists interaction questions by name together with their total count, where tapping a
 * row opens OneSpaceInteractionQuestionActivity for that question. setData writes the count and
 * replaces the adapter's list. On a click, each MyHolder looks up its row through the outer
 * adapter field and passes it as the "interaction" extra.
 */
package com.midenix.pelrorel.one.myspace.myinteraction;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.detail.OneAnswerInteraction;

import java.util.ArrayList;
import java.util.List;

public class OneSpaceInteractionView extends RelativeLayout {
    private TextView num;
    private MyAdapter adapter;

    public OneSpaceInteractionView(Context context) {
        super(context);
        init(context);
    }

    public OneSpaceInteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OneSpaceInteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        num = inflate(context, R.layout.one_space_interaction, this).findViewById(R.id.num);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling turned off, the list does not take part in nested scrolling with
        // an enclosing scroll parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }
    public void setData(List<OneAnswerInteraction> datas){
        // The count is the list size. A null list throws here before the adapter is touched.
        num.setText(datas.size()+"");
        adapter.addData(datas);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        /**
         * The adapter owns this list, which addData clears and refills, so the caller's list is
         * copied rather than kept.
         */
        List<OneAnswerInteraction> interaction = new ArrayList<>();

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one_space_interaction_qa_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder myHolder, int i) {
            OneAnswerInteraction oneAnswerInteraction = interaction.get(i);
            myHolder.title.setText(oneAnswerInteraction.name);
        }

        @Override
        public int getItemCount() {
            return interaction == null ? 0 : interaction.size();
        }

        /**
         * Replaces all rows rather than appending, then rebinds every row.
         */
        public void addData(List<OneAnswerInteraction> datas) {
            this.interaction.clear();
            this.interaction.addAll(datas);
            notifyDataSetChanged();
        }

        public OneAnswerInteraction getItemByPosition(int adapterPosition) {
            try {
                // Out-of-range positions, including the -1 that getAdapterPosition returns while a
                // row has no current position, throw here and come back as null.
                OneAnswerInteraction oneAnswerInteraction = interaction.get(adapterPosition);
                return oneAnswerInteraction;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

        private class MyHolder extends RecyclerView.ViewHolder implements OnClickListener {
            TextView title;

            public MyHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // A null item ends the click without opening anything.
                OneAnswerInteraction oneAnswerInteraction = adapter.getItemByPosition(getAdapterPosition());
                if (oneAnswerInteraction != null) {
                    Intent intent = new Intent(getContext(), OneSpaceInteractionQuestionActivity.class);
                    // The item goes in as an extra, so OneAnswerInteraction must be Parcelable or
                    // Serializable. The activity reads it back with getParcelableExtra.
                    intent.putExtra("interaction", oneAnswerInteraction);
                    UIUtils.startActivity(intent);
                }
        }
    }
}
