/*
 * List-item view holder for adapter getView calls. get either inflates a new row and tags it with
 * its holder, or takes the holder back from a recycled row's tag and updates its position. getView
 * caches child views by id so that findViewById runs once per id. The setters use the cache and
 * return the holder so that calls can be chained.
 */
package com.midenix.pelrorel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.net.image.ImageLoader;

@SuppressWarnings("unchecked")
public class ViewHolder 
{
	//控件树的存储结构
	private final SparseArray<View> mViews;
	
	private View mConvertView;
	
	private int mPosition;

	//构造函数
	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position)
	{
		// The position is only stored here; reused holders get the new position in get.
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		//转换根布局
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		//设置Tag
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position)
	{
		if (convertView == null)
		{
			// inflate with attachToRoot false uses the parent's layout params without adding the
			// row to it.
			return new ViewHolder(context, parent, layoutId, position);
		}
		// A non-null convertView must have been created by this class; any other tag makes the
		// cast throw ClassCastException.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}
	
	public View getConvertView()
	{
		return mConvertView;
	}

	/**
	  * 通过view的id来获取控件，
	  * 如果没有则加入views 
	  */ 
	public <T extends View> T getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null)
		{
			// If the id is not in the layout, null is cached, and the next call looks it up again
			// because get returns null.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so a wrong target type fails at the caller's assignment.
		return (T) view;
	}

	  /**
	    * 设置ImageView的resource 
	    */ 
	public ViewHolder setImageResource(int viewId, int resId)
	{
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;

	}
	/**
	  * 设置ImageView的Bitmap
	*/ 
	public ViewHolder setImageBitmap(int viewId, Bitmap bm)
	{
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	/**
	  * 直接设置要显示的字符串.
	  * @param viewId id
	  * @param text  字符串
	  * @return        ViewHolder
	  */
	public ViewHolder setText(int viewId, String text)
	{
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	  * 设置网络图片
	  */
	public ViewHolder setImageByUrl(int viewId, String url) 
	{
		ImageLoader.load((ImageView) getView(viewId),url);
		return this;
	}

	public int getPosition()
	{
		return mPosition;
	}

}
