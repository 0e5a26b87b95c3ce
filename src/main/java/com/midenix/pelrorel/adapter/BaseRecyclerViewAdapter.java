/*
 * Generic RecyclerView adapter that shows an optional header row, the data rows and an optional
 * trailing load-more footer, and maps between adapter positions and list indices. getItemCount and
 * getItemViewType derive that layout from getHeaViewHolder and hasMore. onCreateViewHolder and
 * onBindViewHolder then build and fill each row, with a header shifting data indices by one.
 * Subclasses supply item holders and may override hasMore, onLoadMore and the click hooks.
 */
package com.midenix.pelrorel.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    public static int PAGE_SIZE = 20;
    /**
     * 日志打印TAG
     */
    protected final String TAG = getClass().getSimpleName();
    protected View customLoadMoreView = null;
    protected RecyclerView mRecyclerView;
    //视图类型 头部、脚部、正余
    protected class VIEW_TYPES {
        public static final int count = 4;

        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;
        public static final int CHANGED_FOOTER = 3;
    }
    /** 网格布局的水平和垂直的间隙默认11 */
    int horizontalSpace = 11;
    /**
     * Each side of a column gap gets horizontalSpace / 2, so the default 11 gives 5 + 5 = 10
     * pixels between neighbours after integer division. verticalSpace goes below every row but the
     * last.
     */
    int verticalSpace = 11;
    /** 网格布局标志位 */
    protected boolean isGridlayout;
    /** 网格布局中每一行的布局数量 */
    private final int mSpanCount;
    /** 列表动画类型 */
    protected enum AdapterAnimationType {
        AlphaIn, SlideInBottom, ScaleIn, SlideInLeft, SlideInRight
    }
    /** 是否使用替换后的加载更多视图 */
    public boolean isLoadMoreChanged = false;
    /**
     * The single header holder; when non-null, position 0 is the header and every data index is
     * the adapter position minus one.
     */
    BaseViewHolder mHeaViewHolder;
    private List<T> mDatas;
    private Interpolator mAnimaInterpolator = new LinearInterpolator();
    private int mLastPosition = -1;
    private boolean isAnimaFirstOnly = true;

    /**
     * The RecyclerView's layout manager should already be set here, since the span count is read
     * once and kept; a later manager change is not seen.
     */
    public BaseRecyclerViewAdapter(RecyclerView recyclerView, List<T> datas) {
        mRecyclerView = recyclerView;
        mDatas = datas;
        mSpanCount = getSpanCount(mRecyclerView);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Footer rows are hidden when there are no data items, so an empty list shows no load-more
        // row; this visibility is set only when the holder is created.
        if (viewType == VIEW_TYPES.FOOTER) {
            BaseViewHolder viewHolder = getDefaultLoadMoreViewHolder(parent);
            if (getAdapterItemCount() == 0) {
                viewHolder.itemView.setVisibility(View.GONE);
            }
            return viewHolder;
        } else if (viewType == VIEW_TYPES.HEADER) {
            // Returns the one holder set by setHeaderHolder rather than inflating a new one.
            return getHeaViewHolder();
        } else if (viewType == VIEW_TYPES.CHANGED_FOOTER) {
            // Used once swipeCustomLoadMoreView has set isLoadMoreChanged; subclasses provide this
            // holder by overriding getCustomLoadMoreViewHolder.
            BaseViewHolder viewHolder = getCustomLoadMoreViewHolder(parent);
            if (getAdapterItemCount() == 0) {
                viewHolder.itemView.setVisibility(View.GONE);
            }
            return viewHolder;
        }

        final BaseViewHolder holder = onCreateViewHolder(viewType, parent);
        // Replaces the listener the BaseViewHolder constructor set, so item clicks reach
        // onItemClicked with a data index: with a header, adapter position 3 becomes index 2.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickPosition = getHeaViewHolder() == null ? holder.getAdapterPosition() : holder.getAdapterPosition() - 1;
                onItemClicked(view, clickPosition);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int longClickPosition = getHeaViewHolder() == null ? holder.getAdapterPosition() : holder.getAdapterPosition() - 1;
                return onItemLongClicked(view, longClickPosition);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Runs before the type switch, so in a grid the header and footer rows get margins too,
        // computed from their adapter position.
        if (isGridlayout) {
            calculateMargin(holder, position);
        }
        switch (getItemViewType(position)) {
            case VIEW_TYPES.FOOTER:
                // The footer state is recomputed from the current data on every bind.
                holder.bindData2View(checkLoadMoreState(getData()), position);
                break;
            case VIEW_TYPES.CHANGED_FOOTER:
                holder.bindData2View(checkLoadMoreState(getData()), position);
                break;
            case VIEW_TYPES.HEADER:
                holder.bindData2View(null, position);
                break;
            default:
                int dataPosition;
                // A null list binds nothing; an index past the end binds null, so item holders
                // must accept a missing item.
                if (this.mDatas != null) {
                    if (this.getHeaViewHolder() != null) {
                        dataPosition = position - 1;
                    } else {
                        dataPosition = position;
                    }
                    if (this.mDatas.size() > dataPosition) {
                        holder.bindData2View(this.mDatas.get(dataPosition), position);
                    } else {
                        holder.bindData2View(null, position);
                    }
                }
                break;
        }

    }

    /**
     * 动态获取网格布局中每一行的布局数量
     *
     * @param recyclerView 传入的recycleView对象
     */
    private int getSpanCount(RecyclerView recyclerView) {
        // Linear or absent layout managers count as one column, which makes calculateMargin return
        // without touching margins.
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * 设置水平间距
     */
    public void setHorizontalSpace(int size) {
        horizontalSpace = size;
    }

    /**
     * 设置垂直 间距
     */
    public void setVerticalSpace(int size) {
        verticalSpace = size;
    }

    /**
     * 计算正余item的布局边距
     *
     * @param holder 传入的item ViewHolder对象
     * @param i      传入的item下标
     */
    private void calculateMargin(RecyclerView.ViewHolder holder, int i) {
        LogUtil.i(TAG, "calculateMargin >> " + i);

        if (mSpanCount <= 1) {
            return;
        }

        int columnPosition = mSpanCount - 1;
        // Example with span 3: i = 4 gives column 1, a middle column with half gaps on both sides;
        // i = 5 gives column 2, the last column with a left half gap only.
        int column = (i % mSpanCount);

        boolean isLastRow = false;
        if (mDatas != null) {
            // This compares the row of i with the row of the last item. With 10 items and span 3,
            // only i = 9 is in the last row, so only it gets no bottom margin.
            int lastRow = (mDatas.size() - 1) / mSpanCount;
            if (i / mSpanCount >= lastRow) {
                isLastRow = true;
            }
        }

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;

            // The outer edges of the first and last columns get no horizontal margin, so only
            // inner gaps are spaced.
            if (column == 0) {//第一列
                if (isLastRow) {
                    marginLayoutParams.setMargins(0, 0, horizontalSpace / 2, 0);
                } else {
                    marginLayoutParams.setMargins(0, 0, horizontalSpace / 2, verticalSpace);
                }
            } else if (column == columnPosition) {//最后一列
                if (isLastRow) {
                    marginLayoutParams.setMargins(horizontalSpace / 2, 0, 0, 0);
                } else
                    marginLayoutParams.setMargins(horizontalSpace / 2, 0, 0, verticalSpace);
            } else {
                if (isLastRow) {
                    marginLayoutParams.setMargins(horizontalSpace / 2, 0, horizontalSpace / 2, 0);
                } else
                    marginLayoutParams.setMargins(horizontalSpace / 2, 0, horizontalSpace / 2, verticalSpace);
            }
            holder.itemView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * load more ViewHolder
     *
     * @param parent 加载更多视图的父容器
     * @return BaseViewHolder
     */
    public BaseViewHolder getDefaultLoadMoreViewHolder(ViewGroup parent) {
        MoreViewHolder holder = new MoreViewHolder(this, getCustomLoadMoreView(parent));
        holder.setState(checkLoadMoreState(getData()));
        return holder;
    }

    /**
     * 设置改变的加载更多view,调用这个方法后，前一次设置的失效
     *
     * @param view 设置该view时，警惕以防adapter中数据改变和范型不一致时的转型错误，谨慎处理
     */
    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
    }


    /**
     * 设置滑动改变的加载更多view ,调用这个方法后，前一次设置的失效
     *
     * @param view 设置该view时，警惕以防adapter中数据改变和范型不一致时的转型错误，谨慎处理
     */
    public void swipeCustomLoadMoreView(View view) {
        customLoadMoreView = view;
        // Unlike setCustomLoadMoreView, this also switches the last row to CHANGED_FOOTER, built
        // by getCustomLoadMoreViewHolder instead of MoreViewHolder.
        isLoadMoreChanged = true;
    }

    /**
     * 获取加载更多自定义view
     */
    public View getCustomLoadMoreView(ViewGroup parent) {

        // Without a custom view, each call inflates a fresh default loading layout into the
        // parent.
        if (customLoadMoreView == null) {
            //设置默认
            return UIUtils.inflate(R.layout.list_more_loading, parent);
        }

        return customLoadMoreView;
    }

    public BaseViewHolder getCustomLoadMoreViewHolder(ViewGroup parent) {

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first, so with no header and no data but hasMore true, position 0
        // is the footer. Example: a header, three items and hasMore give five rows: 0 header, 1 to
        // 3 data, 4 footer.
        if (position == getItemCount() - 1 && hasMore()) {
            if (isLoadMoreChanged) {
                return VIEW_TYPES.CHANGED_FOOTER;
            }
            return VIEW_TYPES.FOOTER;
        }

        //头布局
        if (position == 0 && getHeaViewHolder() != null) {
            return VIEW_TYPES.HEADER;
        }

        return super.getItemViewType(position);
    }

    /**
     * 设置头View
     *
     * @param viewHolder
     */
    public void setHeaderHolder(BaseViewHolder viewHolder) {
        mHeaViewHolder = viewHolder;
    }

    /**
     * 获取头布局ViewHolder
     *
     * @return
     */
    public BaseViewHolder getHeaViewHolder() {
        return mHeaViewHolder;
    }

    @Override
    public int getItemCount() {
        int plus = 0;
        //加上头布局
        if (getHeaViewHolder() != null) {
            plus++;
        }

        //加上最后加载更多条目
        if (hasMore()) {
            plus++;
        }

        return plus + getAdapterItemCount();
    }

    /**
     * 获取Adapter数据项个数
     * 不包括头布局和最后一项加载更多
     *
     * @return 项集合个数
     */
    public int getAdapterItemCount() {
        return getData() != null ? getData().size() : 0;
    }

    /**
     * None of the selection methods keep selection state; each only asks RecyclerView to rebind
     * the row at that adapter position.
     */
    public void toggleSelection(int pos) {
        notifyItemChanged(pos);
    }

    public void clearSelection(int pos) {
        notifyItemChanged(pos);
    }

    public void setSelected(int pos) {
        notifyItemChanged(pos);
    }

    public void swapPositions(List<T> data, int from, int to) {
        // from and to are adapter positions, turned into list indices here; the list is swapped
        // without notifying the adapter.
        if (getHeaViewHolder() != null) {
            from -= 1;
            to -= 1;
        }
        Collections.swap(data, from, to);
    }

    public void insert(List<T> data, T item, int position) {
        // Here position is a list index, inserted first and then shifted by one for the header
        // before notifying.
        data.add(position, item);
        if (getHeaViewHolder() != null) {
            position += 1;
        }
        notifyItemInserted(position);
    }

    public void remove(List<T> data, int position) {
        if (data.size() > 0) {
            // Unlike insert, position is an adapter position: with a header, position 2 removes
            // list index 1 and notifies row 2. An empty list is left alone.
            data.remove(getHeaViewHolder() != null ? position - 1 : position);
            notifyItemRemoved(position);
        }
    }

    public void clear(List<?> data) {
        if (data == null) {
            return;
        }
        int size = data.size();
        data.clear();
        // Announces removal of every former item, starting after the header row when one exists.
        notifyItemRangeRemoved(getHeaViewHolder() != null ? 1 : 0, size);
    }

    /**
     * 更新加载更多状态
     *
     * @return State 加载更多状态
     */
    public MoreViewHolder.State loadMore() {
        @SuppressWarnings("unchecked")
        List<T> datas = onLoadMore();

        // A null result means the load failed: nothing is added and the state is ERROR.
        if (datas != null) {
            // Existing data is extended in place with the filtered result; with no data yet, the
            // unfiltered result becomes the adapter's list. No notify call is made here, so
            // callers refresh the view.
            if (getData() != null) {
                List<T> adapterDatas = getData();
                List<T> filterData = filterLoadMoreData(datas);
                adapterDatas.addAll(filterData);
            } else {
                setData(datas);
            }
        }
        LogUtil.i(TAG, "loadMore >> datas 》》 " + datas);
        return checkLoadMoreState(datas);
    }

    /**
     * 根据返回的数据检测更多
     *
     * @param datas 数据
     * @return 状态State
     */
    protected MoreViewHolder.State checkLoadMoreState(List<T> datas) {
        // Only whether the list is null matters, not its contents; for a list, the answer comes
        // from hasMore.
        if (datas == null) {
            return MoreViewHolder.State.ERROR;
        } else {
            return hasMore() ? MoreViewHolder.State.HAS_MORE : MoreViewHolder.State.NO_MORE;
        }
    }

    public void setData(List<T> data) {
        mDatas = data;
    }

    public List<T> getData() {
        return mDatas;
    }

    protected void onItemClicked(View view, int clickPosition) {
    }

    protected boolean onItemLongClicked(View view, int longClickPosition) {
        return false;
    }

    protected abstract BaseViewHolder onCreateViewHolder(int viewType, ViewGroup parent);

    /**
     * Defaults to false, so without an override there is never a footer row.
     */
    protected boolean hasMore() {
        return false;
    }

    /**
     * The default empty list makes loadMore report NO_MORE unless hasMore is overridden.
     */
    protected List onLoadMore() {
        return Collections.emptyList();
    }

    protected List<T> filterLoadMoreData(List<T> datas) {
        return datas;
    }

    public void addItem(int position, T item) {
        // Both addItem overloads create the list on first use and do not notify the adapter.
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        mDatas.add(position, item);
    }

    /**
     * 追加数据到最后
     */
    public void addItem(T item) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.add(item);
    }

    /* interface animation */

    /**
     * 是否执行一次动画
     *
     * @param flag
     */
    public void setAnimaFirstOnly(boolean flag) {
        isAnimaFirstOnly = flag;
    }

    /**
     * 设置资源动画
     *
     * @param interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        mAnimaInterpolator = interpolator;
    }

    public AdapterAnimationType getAnimaType() {

        return AdapterAnimationType.SlideInBottom;
    }

    @TargetApi(11)
    protected Animator[] getAnimators(View view, AdapterAnimationType adapterAnimationType) {
        // Builds entry animators for a row. ScaleIn grows from 0.8 width and 0.7 height over 600
        // ms, AlphaIn fades in from half opacity, and SlideInBottom rises 60 pixels over 700 ms.
        // The side slides start one root-view width off screen. Every enum value is handled, so
        // null comes back only for a null type.
        if (adapterAnimationType == AdapterAnimationType.ScaleIn) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1f);
            scaleX.setDuration(600);
            scaleY.setDuration(600);
            return new ObjectAnimator[]{scaleX, scaleY};
        } else if (adapterAnimationType == AdapterAnimationType.AlphaIn) {
            return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f)};
        } else if (adapterAnimationType == AdapterAnimationType.SlideInBottom) {
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", 60, 0f).setDuration(700)};
        }
        if (adapterAnimationType == AdapterAnimationType.SlideInLeft) {
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0f)};
        }
        if (adapterAnimationType == AdapterAnimationType.SlideInRight) {
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0f)};
        }
        return null;
    }
}
