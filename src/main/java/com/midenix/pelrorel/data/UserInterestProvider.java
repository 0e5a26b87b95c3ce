/*
 * Sorts the cached user interests into five lists by their numeric type and forwards user-info and
 * favorite-topic requests to the network layer. getUserInterests reads the interest list held by
 * MyApplication, and getTopicList hands back the topic list that UserParamProvider keeps.
 * setFavoriteTopic builds its request from the given ids and source, then wraps the caller's
 * DefaultCallBack so that only the success and failure results reach it.
 */
package com.midenix.pelrorel.data;

import com.dalmerel.net.DefaultCallBack;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.Interest;
import com.midenix.pelrorel.model.bean.Topic;
import com.midenix.pelrorel.model.request.SetFavoriteTopicRequest;
import com.midenix.pelrorel.model.request.UpdateUserInfoRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户兴趣的数据提供者
 */
public class UserInterestProvider {



    /**
     * 到后台修改用户的信息
     * @param request
     * @param callBack
     */
    public static void updateUser(UpdateUserInfoRequest request, Class<CommonResponse> cz, final DefaultCallBack callBack){
        // Passes the request, the expected response class and the callback straight through, so
        // the result arrives on callBack and not as a return value.
        NetworkDataApi.getInstance().updateUserInfo(request,cz,callBack);
    }

    /**
     * 返回用户的兴趣列表信息
     * @return
     */
    public static List<List<Interest>> getUserInterests(){
        // The outer list always holds exactly five inner lists, even when the cached interests are
        // null or empty, so callers can index 0 to 4 without checking the size.
        List<List<Interest>> userInterestList = new ArrayList<>();
        List<Interest> favoriteList = new ArrayList<>();
        List<Interest> cpFavoriteList = new ArrayList<>();
        List<Interest> gameFavoriteList = new ArrayList<>();
        List<Interest> listenFavoriteList = new ArrayList<>();
        List<Interest> skillFavoriteList = new ArrayList<>();
        List<Interest> list = MyApplication.getInstance().getUserInterests();
        if (list != null && !list.isEmpty()) {
            // Null entries and types other than 10 to 14 are dropped. For example, cached types
            // [10, 14, 99] give the 14 at index 0, the 10 at index 3, and nothing for the 99.
            for (Interest interest : list) {
                if(interest != null){
                    if(interest.getType() == 14){
                        favoriteList.add(interest);
                    }else if(interest.getType() == 11){
                        cpFavoriteList.add(interest);
                    }else if(interest.getType() == 12){
                        gameFavoriteList.add(interest);
                    }else if(interest.getType() == 10){
                        listenFavoriteList.add(interest);
                    }else if(interest.getType() == 13){
                        skillFavoriteList.add(interest);
                    }
                }
            }
        }
        // The order of these adds fixes the indexes callers rely on: 0 is type 14, 1 is type 11, 2
        // is type 12, 3 is type 10 and 4 is type 13.
        userInterestList.add(favoriteList);
        userInterestList.add(cpFavoriteList);
        userInterestList.add(gameFavoriteList);
        userInterestList.add(listenFavoriteList);
        userInterestList.add(skillFavoriteList);
        return userInterestList;
    }

    public static List<Topic> getTopicList(){
        // Returns the shared cached list, whose topics getTopics has just set to state 1, and does
        // not start a network load itself.
        return UserParamProvider.getTopics();
    }

    public static void setFavoriteTopic(int topicIds[], int source, final DefaultCallBack callBack){
        SetFavoriteTopicRequest setFavoriteTopicRequest = new SetFavoriteTopicRequest();
        setFavoriteTopicRequest.setTopicIds(topicIds);
        setFavoriteTopicRequest.setSource(source);
        // Start and progress events stop in this wrapper and are not passed on to callBack.
        NetworkDataApi.getInstance().setFavoriteTopic(setFavoriteTopicRequest, new NetWorkCallBack() {
            @Override
            public boolean onStart(String tag) {
                return false;
            }
            @Override
            public boolean onLoading(String tag, long total, long current, boolean isUploading) {
                return false;
            }
            @Override
            public boolean onSuccess(String tag, Object data) {
                // The tag and the raw data are passed on unchanged, so callBack must do its own
                // cast of data.
                callBack.onSuccess(tag, data);
                return false;
            }
            @Override
            public boolean onFailure(String tag, HttpException error) {
                callBack.onFailure(tag, error);
                return false;
            }
        });
    }
}
