/*
 * Backs an AbsListView with a data list plus one trailing load-more row, which getItemViewType
 * marks as type 0. getView binds normal rows through holders from getHolder and shows the footer
 * through one DefaultMoreHolder made on first use. The constructor registers the adapter as the
 * list's click and recycler listener, so taps reach onItemClickInner with headers removed and rows
 * moved to the scrap heap recycle their holder.
 */
package com.dalmerel.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalmerel.ui.holder.BaseHolder;
import com.dalmerel.ui.holder.DefaultMoreHolder;
import com.dalmerel.ui.holder.MoreHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：最后一行为“加载更多”行(类型0)，其余行由getHolder()创建的holder显示
 */
public abstract class DefaultAdapter<Data> extends BaseAdapter implements AdapterView.OnItemClickListener,
        AbsListView.RecyclerListener {
    /** 加载更多行的类型 */
    protected static final int MORE_VIEW_TYPE = 0;
    /** 普通行的类型 */
    protected static final int ITEM_VIEW_TYPE = 1;

    protected AbsListView mListView;
    private List<Data> mDatas;
    protected MoreHolder moreHolder;
    protected boolean hasMore = true;
    protected int mCurrentPostion;

    public DefaultAdapter(AbsListView listView, List<Data> datas) {
        mListView = listView;
        // A null list becomes an empty one. A given list is kept as the same object, so later
        // changes to it show after notifyDataSetChanged.
        mDatas = datas != null ? datas : new ArrayList<Data>();
        if (listView != null) {
            listView.setOnItemClickListener(this);
            listView.setRecyclerListener(this);
        }
    }

    public List<Data> getData() {
        return mDatas;
    }

    public void setData(List<Data> datas) {
        mDatas = datas != null ? datas : new ArrayList<Data>();
    }

    public void addItem(Data data, int position) {
        mDatas.add(position, data);
        notifyDataSetChanged();
    }

    public int getCurrentPostion() {
        return mCurrentPostion;
    }

    @Override
    public int getCount() {
        // The extra row is the footer: an empty list gives 1 row, and 3 items give 4 rows with
        // position 3 as the footer.
        return mDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports 1, so this gives 2, enough for types 0 and 1. An override of
        // getItemViewTypeInner that returns more types must raise this count too.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getCount() - 1) {
            return MORE_VIEW_TYPE;
        }
        return getItemViewTypeInner(position);
    }

    /**
     * 普通行的类型，不能为0
     */
    public int getItemViewTypeInner(int position) {
        return ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mCurrentPostion = position;
        BaseHolder holder;
        if (convertView != null && convertView.getTag() instanceof BaseHolder) {
            holder = (BaseHolder) convertView.getTag();
        } else if (getItemViewType(position) == MORE_VIEW_TYPE) {
            holder = getMoreHolder();
        } else {
            holder = getHolder();
        }
        // The footer holder keeps its own content; only item rows get adapter, position and data.
        if (getItemViewType(position) != MORE_VIEW_TYPE) {
            holder.setAdapter(this);
            holder.setPosition(position);
            holder.setData(mDatas.get(position));
        }
        return holder.getRootView();
    }

    /**
     * 加载更多行的holder
     */
    public BaseHolder getMoreHolder() {
        if (moreHolder == null) {
            // hasMore is read once, when the holder is made.
            moreHolder = new DefaultMoreHolder(this, hasMore());
        }
        return moreHolder;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 加载更多行显示时调用
     */
    public void onLoadMore() {
    }

    /**
     * 普通行的holder
     */
    protected abstract BaseHolder getHolder();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListView instanceof ListView) {
            // With 1 header, list position 3 reaches onItemClickInner as 2, which is the index
            // into the data.
            position -= ((ListView) mListView).getHeaderViewsCount();
        }
        onItemClickInner(position);
    }

    /**
     * 条目点击，position不含列表头
     */
    public void onItemClickInner(int position) {
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // The recycler listener set in the constructor lands here; views whose tag is a BaseHolder
        // get recycle.
        if (view != null && view.getTag() instanceof BaseHolder) {
            ((BaseHolder) view.getTag()).recycle();
        }
    }
}
