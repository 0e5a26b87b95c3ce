/*
 * Binds a list of BeautyTitle names to a row of text items. The item at mSelectPos is painted with
 * a highlight colour and every other item is left transparent. A tap reports its position to the
 * registered BeautyTitleSelectListener. The adapter never changes mSelectPos itself, so the
 * listener has to call setSelectPos and refresh the list for the highlight to move.
 */
package com.midenix.pelrorel.one.media.beauty;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.pelrorel.R;

import java.util.ArrayList;

public class BeautyTitleAdapter extends RecyclerView.Adapter {

    private ArrayList<BeautyTitle> beautyTitles;
    /**
     * Defaults to 0, so the first title is highlighted until setSelectPos is called.
     */
    private int mSelectPos = 0;
    private BeautyTitleSelectListener mSelectListener;


    public BeautyTitleAdapter(ArrayList<BeautyTitle> beautyTitles) {
        this.beautyTitles = beautyTitles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_tile_item, null);
        return new BeautyTitleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        BeautyTitleHolder beautyHolder = (BeautyTitleHolder) holder;
        beautyHolder.title.setText(beautyTitles.get(position).name);
        // Resetting to transparent first matters because recycled holders can still carry the
        // highlight from the position they showed before.
        beautyHolder.title.setBackgroundColor(Color.TRANSPARENT);
        if (mSelectPos == position) {
            beautyHolder.title.setBackgroundColor(Color.parseColor("#FC007D"));
        }
        beautyHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSelectListener != null) {
                    // The position is captured when the item is bound. Clicks report it only when
                    // a listener is registered.
                    mSelectListener.onBeautyTitleSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return beautyTitles == null ? 0 : beautyTitles.size();
    }

    /**
     * Only stores the index. The caller must trigger a rebind for the colours to change.
     */
    public void setSelectPos(int selectPos) {
        mSelectPos = selectPos;
    }

    public void setBeautySelectListener(BeautyTitleSelectListener listener) {
        mSelectListener = listener;
    }

    private class BeautyTitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        public BeautyTitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.beauty_title_text);
        }
    }
}
