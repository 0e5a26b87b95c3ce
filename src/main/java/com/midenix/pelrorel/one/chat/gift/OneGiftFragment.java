/*
 * Shows one page of gifts in a four-column grid and reports a tapped gift through EventBus.
 * setIndex gives the page number, and setGiftData supplies the gifts after a short delay.
 * MyAdapter binds each OneGiftList to a MyHolder cell. A tap posts a OneGiftEvent carrying the
 * gift's number across all pages rather than its row in this page.
 */
package com.midenix.pelrorel.one.chat.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OneGiftFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    /**
     * Page number of this fragment. It is read only when a cell is tapped and is combined with the
     * row as index * 8 + position.
     */
    private int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_gift_fragment, container, false);
    }

    /**
     * Can be called at any time before a tap, because the click listener reads the field when
     * clicked and does not capture its value at bind time.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.gift_chat_content);
        myAdapter = new MyAdapter(getContext(), new ArrayList<OneGiftList>());
        // Four cells per row, so page row 5 is drawn in the second row, second column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(myAdapter);
        // Leaves a 1dp gap to the right of and below every cell, which draws the grid lines
        // between gifts.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int length = UIUtils.dip2px(1);
                outRect.set(0, 0, length, length);
            }
        });
    }

    /**
     * Waits 100 ms before handing the list to the adapter. If onViewCreated has not created the
     * adapter by then, the data is dropped and is not retried. The list reference itself becomes
     * the adapter's backing list.
     */
    public void setGiftData(final List<OneGiftList> giftBeans) {
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myAdapter != null) {
                    myAdapter.setGifts(giftBeans);
                    myAdapter.notifyDataSetChanged();
                }
            }
        }, 100);
    }

    /**
     * Needs onViewCreated to have run first, because myAdapter is only assigned there.
     */
    public void notify(int i) {
        myAdapter.notifyItemChanged(i);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public ImageView present;
        public TextView count;
        public TextView name;
        private LinearLayout layout;
        public TextView thisWeek;
        public TextView nickName;

        public MyHolder(View itemView) {
            super(itemView);
            present = (ImageView) itemView.findViewById(R.id.gift_present);
            name = (TextView) itemView.findViewById(R.id.gift_present_name);
            count = (TextView) itemView.findViewById(R.id.gift_bit_count);
            layout = (LinearLayout) itemView.findViewById(R.id.gift_present_layout);
            thisWeek = (TextView) itemView.findViewById(R.id.gift_this_week);
            nickName = (TextView) itemView.findViewById(R.id.gift_nickname);
        }


    }

    public class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private Context mContext;
        private List<OneGiftList> gifts;


        public MyAdapter(Context mContext, List<OneGiftList> mGifts) {
            this.mContext = mContext;
            this.gifts = mGifts;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_gift_item_layout, parent, false));
        }

        /**
         * Swaps the backing list without notifying. setGiftData calls notifyDataSetChanged right
         * after this.
         */
        public void setGifts(List<OneGiftList> gifts) {
            this.gifts = gifts;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // position is the row within this page. gifts must hold at least getItemCount()
            // entries, which it does since both use the same list.
            OneGiftList oneGift = gifts.get(position);
            ImageLoader.load(holder.present, oneGift.giftImg);
            holder.count.setText(oneGift.price + "");
            // The selected flag is stored on the gift itself, so a selection change shows up only
            // after the row is rebound, for example through notify(i).
            if (oneGift.select) {
                holder.layout.setBackgroundResource(R.drawable.one_gift_item_selected_bg);
            } else {
                holder.layout.setBackgroundColor(Color.parseColor("#1d1a2c"));
            }
            // A non-empty lastWeekGift shows that text in the nickname view and prefixes the gift
            // name with the R.string.de string. Otherwise the nickname is hidden and the plain
            // name is shown.
            if (!StringUtils.isEmpty(oneGift.lastWeekGift)) {
                holder.nickName.setVisibility(View.VISIBLE);
                holder.nickName.setText(oneGift.lastWeekGift);
                holder.name.setText(getString(R.string.de) + oneGift.giftName);
            } else {
                holder.nickName.setVisibility(View.GONE);
                holder.name.setText(oneGift.giftName);
            }
            if (!StringUtils.isEmpty(oneGift.thisWeekGift)) {
                holder.thisWeek.setVisibility(View.VISIBLE);
                holder.thisWeek.setText(oneGift.thisWeekGift);
            } else {
                holder.thisWeek.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Global gift number: with index 2 and row 3, the event carries 2 * 8 + 3 =
                    // 19.
                    EventBus.getDefault().post(new OneGiftEvent(index * 8 + position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }
}
