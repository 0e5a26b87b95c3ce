/*
 * Keeps a single cached list of followers and hands it to callers through callbacks identified by
 * tag. loadData either answers at once from the cache, or queues the callback and starts a network
 * request if none is in flight. On a successful response, a worker thread saves the server's `now`
 * value, writes the followers to FansContacts and reloads the list from that table. It then posts
 * onCallback, which gives the list to every queued observer and clears the queue. Failures and
 * unsuccessful responses call onCallback directly, so waiters get whatever is cached at that
 * moment, which may be null.
 */
package com.midenix.pelrorel.data;

import android.net.Uri;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.viewModel.LibraryModel;
import com.midenix.pelrorel.dao.FansContacts;
import com.midenix.pelrorel.model.response.FollowersResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class FansListProvider extends LibraryModel<FansListProvider.CallBack> {
    /**
     * Holds the last positive `now` from the server; it is sent back as the second time argument
     * of the next request.
     */
    public static final String KEY_ATTENT_SCORE = "KEY_ATTENT_SCORE_new";
    /**
     * Observers are keyed by tag, so a second loadData with the same tag before the response
     * arrives replaces the first callback, and only the newer one is called.
     */
    private static ConcurrentMap<String, CallBack> mObservers = new ConcurrentHashMap<>();
    private static FansListProvider mInstance = new FansListProvider();
    public static final Uri URI_STATE = Uri.parse("content://fanslist.state/update");

    public FansListProvider() {
        super(null);
    }

    public static FansListProvider getInstance() {
        return mInstance;
    }

    /**
     * A null callback is ignored, so the call just triggers a load. A non-null callback with a
     * null tag throws.
     */
    private static void addCallback(CallBack callback) {
        if (callback != null) {
            if (callback.tag() == null) {
                throw new RuntimeException("tag can't be null ;-) ");
            }
            mObservers.put(callback.tag(), callback);
        }
    }

    private List<FollowersResponse.FollowersBean.FollowUserViewBean> list;
    private boolean loadComplete;

    public void loadData(boolean force, CallBack callback) {
        // force reloads even when data is cached; a null or empty cache also forces a load.
        if (force || CollectionUtils.isEmpty(list)) {
            addCallback(callback);
            LogUtil.i(TAG, "loadData: " + loading);
            // While a request is in flight, the new callback is only queued and is answered by the
            // pending response.
            if (loading) return;
            loading = true;
            long time = SharePreferenceUtil.getLong(KEY_ATTENT_SCORE);
            NetworkDataApi.getMyFansList(System.currentTimeMillis(), time, this);
        } else {
            // On the cached path the callback runs synchronously and is never added to mObservers.
            if (callback != null)
                callback.onCallback(list);
        }
    }

    /**
     * volatile because it is cleared on the pool thread in onSuccess and read by loadData on the
     * caller's thread.
     */
    volatile boolean loading;

    /**
     * Resets loading so that a later loadData can start a new request, then answers each queued
     * observer once and empties the map.
     */
    void onCallback() {
        loading = false;
        for (CallBack callBack : mObservers.values()) {
            callBack.onCallback(list);
        }
        mObservers.clear();
    }

    @Override
    public boolean onSuccess(String tag, final BaseResponse response) {
        if (tag.equals("/relationship/followers.dx")) {
            if (response.isSuccessful()) {
                // The database write and read run on the long pool instead of the calling thread.
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        FollowersResponse response1 = (FollowersResponse) response;
                        if (response1.getNow() > 0) SharePreferenceUtil.saveLong(KEY_ATTENT_SCORE, response1.getNow());
                        // A response with no followers leaves the cached list unchanged instead of
                        // clearing it.
                        if (CollectionUtils.hasData(response1.getFollowers())) {
                            List<FollowersResponse.FollowersBean.FollowUserViewBean> list =new ArrayList<>();
                            for (FollowersResponse.FollowersBean bean:response1.getFollowers()){
                                list.add(bean.getFollowUserView());
                            }
                            FansContacts.bulkInsert(UIUtils.getContext(),list);
                            // The cache is reloaded from the table after bulkInsert, so it holds
                            // everything stored there, not only this response's entries.
                            FansListProvider.this.list = FansContacts.findAll(UIUtils.getContext());
                        }
                        loading=false;
                        // onCallback is handed to UIUtils.post rather than run on the pool thread.
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                onCallback();
                            }
                        });
                    }
                });
            } else {
                onCallback();
            }
        }
        return false;
    }

    @Override
    public boolean onFailure(String tag, HttpException error) {
        if (tag.equals("/relationship/followers.dx")) {
            // A failure on the followers endpoint releases the waiting callbacks with the current
            // cache.
            onCallback();
        }
        return super.onFailure(tag, error);
    }

    //------------------------------------------------interface api--------------------------
    public interface CallBack {
        void onCallback(List<FollowersResponse.FollowersBean.FollowUserViewBean> list);

        String tag();
    }
}
