/*
 * Feeds one page of emoticon icons to a GridView and adds one delete cell at the end; each
 * emoticon is a map whose "emo_id" entry is a drawable resource id. Clicks go to an optional
 * EmoticonItemListener: an emoticon cell passes its map, and the delete cell calls
 * onDeleteEmoticon.
 */
package com.midenix.pelrorel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情GridView适配器(单个表情图标适配器)
 */
public class EmoticonGridViewAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, Object>> emos;
    private Context context;
    private EmoticonItemListener mlistener;

    public EmoticonGridViewAdapter(Context context,
                                   ArrayList<HashMap<String, Object>> emos) {
        this.emos = emos;
        this.context = context;
    }

    @Override
    public int getCount() {

        // One cell more than the emoticons for the trailing delete button: with 20 emoticons there
        // are 21 cells and position 20 is delete. A null list gives no cells, so getView never
        // reads it.
        return emos != null ? emos.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reused views carry their holder in the view tag, so this fresh holder is replaced in the
        // else branch.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.emoticon_item, null);
            holder.iamge = (ImageView) convertView.findViewById(R.id.emoticon_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == emos.size()) {
            // An Arabic locale gets its own delete icon.
            if (Utils.checkLanguage("ar")) {
                holder.iamge.setBackgroundResource(R.drawable.one_delete_emoticon_ar);
            } else {
                holder.iamge.setBackgroundResource(R.drawable.one_delete_emoticon);
            }
        } else {

            // The "emo_id" value must be an Integer, or this cast throws.
            holder.iamge.setBackgroundResource((Integer) emos.get(position).get("emo_id"));
        }
        // Reset on every bind so the listener captures this call's position, not the one from when
        // the view was first made.
        holder.iamge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    if (position == emos.size()) {
                        mlistener.onDeleteEmoticon();
                    } else {
                        mlistener.onClickEmoticonItem(emos.get(position));
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 表情item ViewHolder
     */
    private static class ViewHolder {
        private ImageView iamge;
    }

    public void setEmoticonItemListener(EmoticonItemListener listener) {
        this.mlistener = listener;
    }

    public interface EmoticonItemListener {

        public void onClickEmoticonItem(HashMap<String, Object> emo);

        public void onDeleteEmoticon();
    }
}
