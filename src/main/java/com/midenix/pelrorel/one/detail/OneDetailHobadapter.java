/*
 * Lists interest options in a RecyclerView, each shown as "#" plus its name. The constructor
 * copies only the entries with a non-empty name into its own list, so blank options never take up
 * a row. Changing the passed list afterwards has no effect on what is shown.
 */
package com.midenix.pelrorel.one.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.GetPersonalDataOptionsBean;

import java.util.ArrayList;
import java.util.List;

public class OneDetailHobadapter extends RecyclerView.Adapter<OneDetailHobadapter.ViewHolder> {


    private Context mContext;

    private List<GetPersonalDataOptionsBean> interests;

    public OneDetailHobadapter(Context con, List<GetPersonalDataOptionsBean> list) {
        mContext = con;
        interests = new ArrayList<GetPersonalDataOptionsBean>();
        // The list passed in must be non-null. An entry named "" is dropped here, so positions and
        // the item count refer to the filtered list only.
        for (int i = 0; i < list.size(); i++) {
            if (!StringUtils.isEmpty(list.get(i).getName())) {
                interests.add(list.get(i));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.one_detail_hob_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.content.setText("#" + interests.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView content;

        public ViewHolder(View v) {
            super(v);
            content = (TextView) v.findViewById(R.id.detail_hob_text);
        }
    }
}
