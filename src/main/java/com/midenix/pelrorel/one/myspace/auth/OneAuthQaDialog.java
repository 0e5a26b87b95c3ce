/*
 * Dialog that lists OneAuth entries in a RecyclerView, taking the title and the list from its
 * arguments under "title" and "content". Tapping a row passes the row's position and entry to an
 * optional OnSelectListener, then dismisses the dialog. If the list is missing or hasData rejects
 * it, no adapter is attached and only the title shows.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

import java.util.ArrayList;

public class OneAuthQaDialog extends DialogFragment{

    private TextView title;
    private RecyclerView content;


    private OnSelectListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_auth_qa_dialog,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        title = (TextView) view.findViewById(R.id.auth_qa_title);
        content = (RecyclerView) view.findViewById(R.id.auth_qa_content);

        // The arguments Bundle must be set before showing; without it getString throws on the null
        // Bundle.
        Bundle bundle = getArguments();
        String titleStr = bundle.getString("title");
        title.setText(titleStr);

        ArrayList<OneAuth> list = bundle.getParcelableArrayList("content");

        // Without data no adapter is set, so the list area stays empty and rows can't be chosen.
        if (CollectionUtils.hasData(list)) {
            content.setLayoutManager(new LinearLayoutManager(getActivity()));
            MyAdapter adapter = new MyAdapter(list,getActivity());

            content.setAdapter(adapter);

            // Adds a 9 dp gap below every row, converted to pixels by dip2px.
            content.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(0,0,0, UIUtils.dip2px(9));
                }
            });
        }
    }

    public void setListener(OnSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Inner (non-static) class, so row clicks can reach the dialog's listener and dismiss().
     */
    public class MyAdapter extends RecyclerView.Adapter<MyHolder>{

        ArrayList<OneAuth> mData;
        private Context context;
        public MyAdapter(ArrayList<OneAuth> mData,Context context) {
            this.mData = mData;
            this.context = context;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.one_auth_qa_content,parent,false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // Each row shows only the entry's name; id and voice travel with it to the listener.
            holder.content.setText(mData.get(position).name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position captured at bind time is passed as the first argument,
                        // which the interface names type.
                        mListener.onSelect(position,mData.get(position));
                    }
                    // The dialog closes on any row tap, whether or not a listener is set.
                    dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        public TextView content;

        public MyHolder(View itemView) {
            super(itemView);
            // The row layout reuses the id name auth_qa_content for its text view; this lookup
            // searches only the row, so it doesn't find the dialog's RecyclerView.
            content = (TextView) itemView.findViewById(R.id.auth_qa_content);
        }
    }

    /**
     * The first argument is the tapped row's position in the list, and the second is that row's
     * entry.
     */
    public interface OnSelectListener{
        void onSelect(int type,OneAuth auth);
    }

}
