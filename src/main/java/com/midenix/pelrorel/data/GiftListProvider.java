/*
 * Fetches gifts from one of three endpoints and splits them into lists for different audiences;
 * each tagged callback picks one of these lists by its type(). Each getter queues its callback and
 * sends a request. onSuccess stores the pid and the full list, rebuilds four filtered lists from
 * the gifts with status 1, and puts a free "hi" item at the front of both say-hi lists. onCallback
 * then gives every queued callback the pid and its matching list, and clears the queue. All three
 * endpoints write the same fields, so the most recent response decides what every later caller
 * receives.
 */
package com.midenix.pelrorel.data;

import android.support.annotation.Nullable;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.viewModel.LibraryModel;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.Gift;
import com.midenix.pelrorel.model.response.GetGiftListResponse;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class GiftListProvider extends LibraryModel<GiftListProvider.CallBack> {
    /**
     * Keyed by tag. A callback with a null tag is never stored, so it never receives a result.
     */
    private static ConcurrentMap<String, CallBack> mObservers = new ConcurrentHashMap<>();
    private static GiftListProvider mInstance = new GiftListProvider();
    String pid;
    List<Gift> list;
    List<Gift> listWoman;
    List<Gift> listMan;
    List<Gift> listSayHi;
    List<Gift> listSayHiW;

    public GiftListProvider() {
        super(null);
    }

    public static GiftListProvider getInstance() {
        return mInstance;
    }

    private static void addCallback(CallBack callback) {
        if (callback != null && callback.tag() != null)
            mObservers.put(callback.tag(), callback);
    }

    /**
     * There is no in-flight check: each call sends a new request, and each response answers every
     * callback queued up to that point.
     */
    public void getGiftList(CallBack callback) {
        addCallback(callback);
        NetworkDataApi.getGiftList(this);
    }

    public void getWishGiftList(CallBack callback) {
        addCallback(callback);
        NetworkDataApi.getWishGiftList(this);
    }

    public void getGiftListNew(CallBack callback) {
        addCallback(callback);
        NetworkDataApi.getGiftListV2(this);
    }

    void onCallback() {
        for (CallBack callBack : mObservers.values()) {
            setCallback(callBack);
        }
        mObservers.clear();
    }

    /**
     * type 1 gets listMan, 2 gets listWoman, 3 gets listSayHi and 4 gets listSayHiW; any other
     * type only receives the pid. Before the first non-empty response, all four lists are null.
     */
    private void setCallback(CallBack callBack) {
        callBack.setPid(pid);
        switch (callBack.type()) {
            case 1:
                callBack.onCallback(listMan);
                break;
            case 2:
                callBack.onCallback(listWoman);
                break;
            case 3:
                callBack.onCallback(listSayHi);
                break;
            case 4:
                callBack.onCallback(listSayHiW);
                break;
        }
    }

    @Override
    public boolean onSuccess(String tag, BaseResponse response) {
        super.onSuccess(tag, response);
        if (tag.equals("/space/getGiftList.dx") || tag.equals("/space/getGiftListV2.dx") || tag.equals("/space/getWishGiftList.dx")) {
            GetGiftListResponse response1 = (GetGiftListResponse) response;
            pid = response1.getPid();
            list = response1.getGiftList();
            // If the list is null or empty, the four derived lists keep what they held before.
            if (list != null && list.size() > 0) {
                listWoman = new ArrayList<>();
                listMan= new ArrayList<>();
                listSayHiW= new ArrayList<>();
                listSayHi= new ArrayList<>();
                for (Gift gift : list) {
                    if (gift.getStatus()==1){
                        // sex 1 goes into both woman lists, and any other value goes into both man
                        // lists.
                        if (gift.getSex() == 1) {
                            listWoman.add(gift);
                            listSayHiW.add(gift);
                        } else {
                            listMan.add(gift);
                            listSayHi.add(gift);
                        }
                    }
                }
                // A single placeholder object, with guid 0 and price 0, is inserted at index 0 of
                // both say-hi lists.
                Gift item =new Gift();
                item.setGuid(0);
                item.setGiftName("hi");
                item.setPrice(0);
                item.setNormal(true);
                listSayHi.add(0,item);
                // After the insert, listSayHi drops its last element, so its size equals the
                // number of matching gifts. For example, 5 matching gifts give "hi" plus the first
                // 4. If there were no matching gifts, the "hi" item itself is removed and the list
                // ends up empty. listSayHiW keeps n+1 entries.
                listSayHi.remove(listSayHi.size()-1);
                listSayHiW.add(0,item);
            }
            onCallback();
        }

        return false;
    }

    @Override
    public boolean onFailure(String tag, HttpException error) {
        // The toast appears only for the topic-list tag, but onCallback runs for every failure, so
        // queued callbacks receive the lists from the last successful response.
        if (tag.equals("/topic/getTopicList.dx")) {
            UIUtils.showToast(R.string.server_error);
        }
        onCallback();
        return super.onFailure(tag, error);
    }

    //------------------------------------------------interface api--------------------------
    public interface CallBack {
        void onCallback(List<Gift> list);
        void setPid(String pid);
        @Nullable
        String tag();
        @Nullable
        int type();
    }
}
