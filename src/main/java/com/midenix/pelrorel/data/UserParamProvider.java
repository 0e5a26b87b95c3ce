/*
 * Keeps static in-memory caches of subtitles, interests, topics and topic colors for the whole
 * process. Subtitles and interests are filled from a user-parameter request and topics from a
 * topic-list request, and both run asynchronously. The getters start a load when their list is
 * empty but return at once, so the first call can return an empty list that fills in later.
 * Getters hand out the same list objects that the loads change in place, so callers see updates
 * without fetching again. obtain pages through the subtitles three at a time using the shared
 * starPos cursor.
 */
package com.midenix.pelrorel.data;

import android.util.Log;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.model.bean.Interest;
import com.midenix.pelrorel.model.bean.Subtitle;
import com.midenix.pelrorel.model.bean.Topic;
import com.midenix.pelrorel.model.request.GetTopicListRequest;
import com.midenix.pelrorel.model.response.GetTopicListResponse;
import com.midenix.pelrorel.model.response.GetUserParamResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.view.IFullInfoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <p/>
 * Description 用户配置数据管理
 */
public class UserParamProvider {

    private static final String TAG = "UserParamProvider";

    private UserParamProvider() {
    }

    /**
     * These list objects are never swapped out, only cleared and refilled, so references already
     * handed out stay in sync with the cache.
     */
    private static List<Subtitle> subtitles = new ArrayList<>();
    private static List<Interest> interests = new ArrayList<>();
    private static List<Topic> topics = new ArrayList<>();
    private static List<Integer> colors = new ArrayList<>();

    /**
     * Start index of the next page obtain will return, carried over between calls.
     */
    private static int starPos = 0;

    /**
     * 预加载用户数据
     */
    public static void initData() {
        // If either list is empty, both are reloaded, because one request fills both.
        if(subtitles.isEmpty() || interests.isEmpty()){
            loadUserParam();
        }
        if (topics.isEmpty()) {
            // With a null view, no screen is told when the load finishes.
            loadTopics(null);
        }
    }

    /**
     * 加载用户话题的颜色列表
     */
    private static void loadTopicColors(){
        // Colors are stored as comma-separated integers, such as "3,0,4", and each entry must
        // parse as an int.
        String saveColor = SharePreferenceUtil.getString("KEY_TOPIC_COLORS", "");
        if(!StringUtil.isEmpty(saveColor)){
            String colorStr[] = saveColor.split(",");
            if(colorStr != null){
                int len = colorStr.length;
                for(int i = 0; i<len; i++){
                    int icolor = Integer.parseInt(colorStr[i]);
                    colors.add(icolor);
                }
            }
        }else{
            // With nothing saved yet, this makes ten values from 0 to 4 and saves them, so later
            // runs get the same colors back.
            Random random = new Random();
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i<10; i++){
                colors.add(random.nextInt(5));
                // Only the first nine values get a trailing comma, which gives for example
                // "3,0,4,1,1,2,0,3,4,2".
                if(i <9){
                    sb.append(colors.get(i)+",");
                }else{
                    sb.append(""+colors.get(i));
                }
            }
            SharePreferenceUtil.saveString("KEY_TOPIC_COLORS", sb.toString());
        }
    }

    private static void loadTopics(){
    }


    /**
     * Requests page 1 with 10 items and asks for width 330 and height 160.
     */
    private static void loadTopics(final IFullInfoView callBack){
        GetTopicListRequest request = new GetTopicListRequest();
        request.setPage(1);
        request.setSize(10);
        request.setHeight(160);
        request.setWidth(330);

        NetworkDataApi.getInstance().getTopicList(request, new NetWorkCallBack() {
            @Override
            public boolean onSuccess(String tag, Object data) {
                if (data instanceof GetTopicListResponse) {
                    Log.i("mengl", "onSuccess");
                    GetTopicListResponse response = (GetTopicListResponse) data;
                    if (response.getIsSucceed() == 1) {
                        Log.i("mengl", "" + topics + response.getContent());
                        // The new content is appended, not put in place of the old, so existing
                        // entries are kept.
                        topics.addAll(response.getContent());
                        // The view moves on after a success flagged 1 or after a failure. It gets
                        // no call when the data has a different type or the flag is not 1.
                        if(callBack != null){
                            callBack.moveToNext();
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onFailure(String tag, HttpException exception) {
                if(callBack != null){
                    callBack.moveToNext();
                }
                return false;
            }

            @Override
            public boolean onLoading(String tag, long total, long current, boolean finish) {
                return false;
            }

            @Override
            public boolean onStart(String tag) {
                return false;
            }
        });

    }

    /**
     * 加载用户配置参数
     */
    public static void loadUserParam() {
        NetworkDataApi.getUserParam(new NetWorkCallBack<BaseResponse>() {
            @Override
            public boolean onStart(String tag) {
                return false;
            }

            @Override
            public boolean onLoading(String tag, long total, long current, boolean finish) {
                return false;
            }

            @Override
            public boolean onSuccess(String tag, BaseResponse response) {
                if (response.isSuccessful()) {
                    // The cast assumes that every successful response from this call is a
                    // GetUserParamResponse.
                    GetUserParamResponse getUserParamResponse = (GetUserParamResponse) response;
                    // A list is replaced only when the response has data for it, so an empty field
                    // keeps the old cached values.
                    if (CollectionUtils.hasData(getUserParamResponse.getInterests())) {
                        interests.clear();
                        interests.addAll(getUserParamResponse.getInterests());
                    }

                    if (CollectionUtils.hasData(getUserParamResponse.getSubtitles())) {
                        subtitles.clear();
                        subtitles.addAll(getUserParamResponse.getSubtitles());
                    }
                }
                return false;
            }

            @Override
            public boolean onFailure(String tag, HttpException error) {
                // On failure the caches stay as they were, and a later getter call on an empty
                // list will try again.
                return false;
            }
        });
    }

    public static List<Integer> getTopicColors(){
        // Colors load lazily on first request, either from preferences or freshly generated.
        if(colors.isEmpty()){
            loadTopicColors();
        }
        return colors;
    }

    /**
     * Replaces the contents in memory only and keeps the same list object. Nothing is written back
     * to preferences.
     */
    public static void setTopicColors(List<Integer> colorlist){
        colors.clear();
        colors.addAll(colorlist);
    }

    public static List<Topic> getTopics() {
        return getTopics(null);
    }

    /**
     * callBack is not used. Each call marks every cached topic with state 1, which changes the
     * shared objects, and no load is started.
     */
    public static List<Topic> getTopics(final IFullInfoView callBack){
        for (Topic topic : topics) {
            topic.setState(1);
        }
        return topics;
    }

    public static List<Interest> getInterests() {
        // An empty cache starts an asynchronous load but still returns the empty list right away.
        if (interests.isEmpty()) {
            loadUserParam();
        }
        return interests;
    }

    public static List<Subtitle> getSubtitles() {
        if (subtitles.isEmpty()) {
            loadUserParam();
        }
        return subtitles;
    }

    public static List<Subtitle> obtain() {
        List<Subtitle> subtitles = getSubtitles();
        int size = subtitles.size();
        // A page is taken from starPos only when starPos + 3 < size, otherwise the cursor wraps to
        // 0. With 7 subtitles the calls return [0,3), then [3,6), and then 6 + 3 ≥ 7 resets to
        // [0,3).
        if (starPos + 3 >= size) {
            starPos = 0;
        }
        // subList returns a view backed by the shared cache, not a copy. Math.min only matters
        // when fewer than three subtitles exist, and then it returns all of them.
        List<Subtitle> list = subtitles.subList(starPos, Math.min(starPos + 3, size));

        LogUtil.i(TAG, "obtain subtitls :: " + list);

        // The cursor moves on by three even when the page held fewer items, and the next call's
        // check wraps it.
        starPos = starPos + 3;
        return list;
    }
}
