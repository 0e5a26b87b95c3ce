/*
 * Base list-item holder: the constructor builds the item view through initView and tags that view
 * with the holder so it can be recovered from a recycled view. setData stores an item and calls
 * refreshView to redraw it, while the position and the adapter reference are set separately
 * through their own setters.
 */
package com.dalmerel.ui.holder;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.adapter.DefaultAdapter;

public abstract class BaseHolder<Data> {

    public final String TAG = getClass().getSimpleName();

	/** 管理的条目视图 */
	protected View mRootView;
	protected Data mData;
	/** 对应的下标 */
	protected int mPosition;
	private DefaultAdapter<Data> mAdapter;

	/**
	 * initView runs inside this constructor, before subclass field initializers, so subclass
	 * fields it assigns must have no initializers; it must not return null because setTag is
	 * called on the result.
	 */
	public BaseHolder() {
		mRootView = initView();
		mRootView.setTag(this);
	}

	/** 返回holder的条目视图 */
	public View getRootView() {
		return mRootView;
	}

	/** 给条目设置数据并刷新界面 */
	public void setData(Data data) {
		mData = data;

		refreshView();
	}

	public DefaultAdapter<Data> getAdapter(){
		return mAdapter;
	}

	public void setAdapter(DefaultAdapter<Data> adapter){
		mAdapter = adapter;
	}

	public Data getData() {
		return mData;
	}

	/** 初始化条目视图 */
	protected abstract View initView();

	/** 刷新当前条目视图 */
	public abstract void refreshView();

	/** 记录当前条目对应的位置 */
	public void setPosition(int position) {
		this.mPosition = position;
	}

	/** 返回对象应的位置 */
	public int getPosition() {
		return mPosition;
	}

    /**
     * 回收ImageView
     * @param imageView
     */
    public void recycleImageView(ImageView imageView) {
        Object obj = imageView.getTag();
        if (obj != null && obj instanceof String) {
            String tag = (String) obj;
        }
    }

    /**
     * Inflates with no parent and without attaching, using the context from UIUtils.
     */
    protected static <T extends ViewDataBinding> T inflate(int layoutId){
        return DataBindingUtil.inflate(LayoutInflater.from(UIUtils.getContext()), layoutId, null, false);
    }

    public void recycle(){
        LogUtil.i(TAG, "recycle: " + this);
    }

	@Override
	public String toString() {
		return  TAG + "{" +
				"mData=" + mData +
				", mPosition=" + mPosition +
				'}';
	}
}
