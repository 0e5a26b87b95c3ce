/*
 * Fills the bottom sheet grid with round avatars of users who chose the same answer. addData
 * replaces the list and redraws it. Each item view is an ImageView that acts as its own holder's
 * click target, and clicking it opens that user's detail page.
 */
package com.midenix.pelrorel.one.interaction.v2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.interaction.TheSameAnsUser;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.ArrayList;

public class OneInteractionResultAdapter extends RecyclerView.Adapter<OneInteractionResultAdapter.MyHolder> {
    ArrayList<TheSameAnsUser> userList;

    public OneInteractionResultAdapter() {
        super();
        userList = new ArrayList<>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.one_interaction_question_bottom_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The placeholder is the male circle when sex is 0, and the female circle for any other
        // value.
        final TheSameAnsUser user = userList.get(position);
        ImageLoader.loadCircle(holder.imageView, user.userIcon,
                user.sex == 0 ? R.drawable.one_portrait_male_circle : R.drawable.one_portrait_female_circle, true);
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public void addData(ArrayList<TheSameAnsUser> userList) {
        this.userList.clear();
        this.userList.addAll(userList);
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            // The inflated item layout's root must itself be an ImageView, or this cast fails.
            imageView = (ImageView) itemView;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Positions can be NO_POSITION while the list is changing, and the guard stops an
            // out-of-range lookup.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The user is looked up when the click happens, so the click follows the list as it
            // stands after any addData.
            String userId = userList.get(position).userId;
            IntentUtils.startDetailActivity(v.getContext(), userId);
        }
    }
}
