/*
 * Loads pages of topic feed items for one user id into an in-memory list, and tells registered
 * AsyncObservers when the list changes or a load fails. start requests page mPage from
 * NetworkDataApi. The callback advances mPage and sets mMoreAvailable from the server's hasNext
 * flag, then onDataBack appends or replaces items and notifies. Callers read results through
 * getItems, getItem and getCount, and check onLoading, hasMore and isError to decide whether to
 * load more.
 */
package com.midenix.pelrorel.data;

import android.util.Log;

import com.dalmerel.net.DefaultCallBack;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.model.bean.TopicContentFeed;
import com.midenix.pelrorel.model.impl.AsyncObserver;
import com.midenix.pelrorel.model.response.TopicContentFeedResponse;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.ArrayList;
import java.util.List;

public class ListLoader {
    public static final String TAG = "ListLoader";

    /**
     * The same list object lives as long as the loader, and getItems returns it directly, so
     * holders see every later append and clear.
     */
    protected List<TopicContentFeed> mItems;
    /**
     * An observer added twice is notified twice, and removeObserver removes only its first
     * occurrence.
     */
    protected final List<AsyncObserver> mListeners;
    protected Throwable mError;
    /**
     * The next page to request, starting at 1; it advances only when the server reports more
     * pages.
     */
    protected int mPage = 1;
    protected boolean mLoading = false;
    protected boolean mMoreAvailable = false;
    protected String mUid;

    public ListLoader(String uid) {
        this.mUid = uid;
        mListeners = new ArrayList<AsyncObserver>();
        mItems = new ArrayList<>();
    }

    /**
     * Adds a listener to this data
     */
    public final void addObserver(AsyncObserver observer) {
        mListeners.add(observer);
    }

    /**
     * Removes a listener from this data
     */
    public final void removeObserver(AsyncObserver observer) {
        mListeners.remove(observer);
    }

    /**
     * Notifies attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    protected void notifyDataChanged() {
        // The size is read once before the loop, so observers added during notification are not
        // called in this pass.
        for (int i = 0, size = mListeners.size(); i < size; i++) {
            mListeners.get(i).onChanged();
        }
    }

    /**
     * Notifies attached observers that loading the data failed
     */
    protected void notifyError(Throwable throwable) {
        for (int i = 0, size = mListeners.size(); i < size; i++) {
            mListeners.get(i).onError(throwable);
        }
    }

    public List<TopicContentFeed> getItems() {
        return mItems;
    }

    public boolean onLoading() {
        return mLoading;

    }

    public boolean hasMore() {
        return mMoreAvailable;
    }

    /**
     * Returns the total count of items in this data
     */
    public int getCount() {
        return mItems.size();
    }

    /**
     * Returns the item associated with the specified position in the
     * data set
     */
    public final TopicContentFeed getItem(int i) {
        // A negative index throws. An index past the end is caught by the try below and returns
        // null.
        if (i < 0) {
            throw new
                    IllegalArgumentException(String.format("Can't return an item " +
                    "with a negative index: %d", i));
        }
        try {
            return mItems.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void clearErrors() {
        mError = null;
    }

    public boolean isError() {
        return mError != null;
    }

    /**
     * Items are appended before any observer is called, so observers see the new contents. With
     * clear set, they replace the old contents. A null error is stored and then cleared again
     * before onChanged; a non-null error stays set so that isError reports true.
     */
    protected void onDataBack(List<TopicContentFeed> items, Throwable error, boolean clear) {
        mError = error;
        if (clear) {
            mItems.clear();
        }
        mItems.addAll(items);
        if (error == null) {
            clearErrors();
            notifyDataChanged();
        } else {
            notifyError(error);
        }
    }

    private void test(List<TopicContentFeed> items) {
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
            TopicContentFeed feed = new TopicContentFeed();
            feed.setUid("24409");
            feed.setCreateTime(System.currentTimeMillis());
            feed.setFirstFramePath("http://photos.example/resize/photo/720/770/2016/7/18/ea15b2b2f65b4dbba8d64541e9036ce0.png");
            feed.setCid(3276);
            items.add(feed);
            mItems.addAll(items);
        }
    }

    /**
     * start() does not check mLoading, so overlapping calls each send a request. refresh resets
     * mPage to 1 and decides whether existing items are replaced. The page sent is always mPage.
     */
    public final void start(final boolean refresh) {
        if (refresh) {
            mPage = 1;
        }
        // mLoading is set here and reset in both callbacks, so onLoading stays true until the
        // response arrives.
        mLoading = true;
        clearErrors();
        NetworkDataApi.getHomePageTopicContents(mPage, mUid, new DefaultCallBack() {
            @Override
            public boolean onSuccess(String tag, Object object) {
                mLoading = false;
                if (object != null && object instanceof TopicContentFeedResponse) {
                    TopicContentFeedResponse response = (TopicContentFeedResponse) object;
                    TopicContentFeedResponse.ContentBean contentBean = response.getContent();
                    // A null content object resets mLoading but calls no observer and leaves the
                    // items as they were.
                    if (contentBean != null) {
                        // The page advances only when hasNext is 1; for example, page 1 with
                        // hasNext 1 sets mPage to 2. On the last page mPage stays put, so another
                        // start(false) requests that same page again.
                        if (contentBean.getHasNext() == 1) {
                            mMoreAvailable = true;
                            mPage += 1;
                        } else {
                            mMoreAvailable = false;
                        }

                        List<TopicContentFeed> items = contentBean.getData();
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        onDataBack(items, null, refresh);
                    }
                } else {
                    // A missing or wrongly typed response counts as an empty page: more loading is
                    // turned off, and a refresh empties the list.
                    mMoreAvailable = false;
                    onDataBack(new ArrayList<TopicContentFeed>(), null, refresh);
                }
                return super.onSuccess(tag, object);
            }

            @Override
            public boolean onFailure(String tag, HttpException error) {
                Log.d(TAG, "onFailure");
                Log.d(TAG, "mPage=" + mPage);
                mLoading = false;
                // clear is false, so a failed refresh keeps the existing items. mPage and
                // mMoreAvailable are left unchanged, so a retry requests the same page.
                onDataBack(new ArrayList<TopicContentFeed>(), error, false);
                return super.onFailure(tag, error);
            }
        });
    }
}
