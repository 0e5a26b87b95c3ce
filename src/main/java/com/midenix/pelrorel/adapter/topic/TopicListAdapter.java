/*
 * Binds a list of DynamicTopic items to rows that show a type icon and the topic name. getView
 * inflates item_topic_list only when no row is recycled and caches its two child views in a
 * ViewHolder tag. The topic type picks the icon background, and the name is shown as-is or left
 * blank. A null list yields no rows.
 */
package com.midenix.pelrorel.adapter.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.DynamicTopic;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {

	private List<DynamicTopic> mList;
	private Context mContext;

	public TopicListAdapter(List<DynamicTopic> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? 0 : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		try {

			ViewHolder mViewHolder;
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_list, null);
				mViewHolder.mIcon = (ImageView) convertView.findViewById(R.id.icon);
				mViewHolder.mTopicTxt = (TextView) convertView.findViewById(R.id.topic_txt);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			DynamicTopic dtp = mList.get(pos);
			// 话题类型: 1 视频, 2 图片, 3 语音
			switch (dtp.getTopicType()) {
			case 1:
				mViewHolder.mIcon.setBackgroundResource(R.drawable.home_icon_video);
				break;
			case 2:
				mViewHolder.mIcon.setBackgroundResource(R.drawable.home_icon_pic);
				break;
			case 3:
				mViewHolder.mIcon.setBackgroundResource(R.drawable.home_icon_voice);
				break;

			default:
				// Unknown types clear the background so a recycled row does not keep another
				// topic's icon.
				mViewHolder.mIcon.setBackgroundResource(0);
				break;
			}

			// A null or empty name becomes an empty string, clearing text left by a recycled row.
			mViewHolder.mTopicTxt.setText(TextUtils.isEmpty(dtp.getTopicName()) ? "" : dtp.getTopicName());

		} catch (Exception e) {
			// Any exception while binding is printed and the row is returned as it stands. It may
			// still show its previous topic, or be null if inflation failed.
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView mIcon;
		TextView mTopicTxt;
	}
}
