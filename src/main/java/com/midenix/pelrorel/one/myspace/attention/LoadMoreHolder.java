/*
 * A footer row for a list that shows either a tappable "more" label with a down arrow or a label
 * that can't be tapped once loading has finished. getHolder inflates the row, setLoadComplete
 * switches between the two states, and taps go to the OnLoadMoreListener given to setListener.
 */
package com.midenix.pelrorel.one.myspace.attention;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

/**
 * LoadMoreItem.
 */
public class LoadMoreHolder extends RecyclerView.ViewHolder {
    private OnLoadMoreListener mListener;
    private TextView more;

    public LoadMoreHolder(View itemView) {
        super(itemView);
        more = (TextView) itemView.findViewById(R.id.load_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setListener is called are ignored.
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setListener(OnLoadMoreListener listener) {
        this.mListener = listener;
    }

    public static LoadMoreHolder getHolder(Context context, ViewGroup parent) {
        return new LoadMoreHolder(LayoutInflater.from(context).inflate(R.layout.one_load_more_layout, parent, false));
    }

    /**
     * true shows meiyg with no icon and turns off clicks. false shows chakg with the arrow on the
     * right and turns clicks back on, so one holder can switch back and forth.
     */
    public void setLoadComplete(boolean loadComplete) {
        if (loadComplete) {
            more.setText(R.string.meiyg);
            more.setCompoundDrawables(null, null, null, null);
            more.setClickable(false);
        } else {
            more.setText(R.string.chakg);
            Drawable drawable = UIUtils.getDrawable(R.drawable.one_more_arrow_down);
            // setCompoundDrawables does not size the drawable itself, so bounds are set to its
            // minimum size, or it would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            more.setCompoundDrawables(null, null, drawable, null);
            more.setClickable(true);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
