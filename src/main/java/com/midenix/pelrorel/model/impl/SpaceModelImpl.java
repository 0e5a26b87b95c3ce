/*
 * Implements ISpaceModel by turning each call into exactly one network request. Each method packs
 * its arguments into a HashMap or a request bean, then hands that, a response class and the
 * caller's NetWorkCallBack to APIClient.post, or to NetworkDataApi for a few calls. The class has
 * no fields, so calls share no state and may run in any order, and results come back only through
 * the callback passed in. Calls that send nothing but a user id go through postUserId.
 */
package com.midenix.pelrorel.model.impl;

import com.dalmerel.net.APIClient;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.model.ISpaceModel;
import com.midenix.pelrorel.model.bean.ScoreRequest;
import com.midenix.pelrorel.model.request.CollectRequest;
import com.midenix.pelrorel.model.request.GetMeUserInfoRequest;
import com.midenix.pelrorel.model.request.GetUserInfoRequest;
import com.midenix.pelrorel.model.request.SendMsgRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.GetCommonQAListResponse;
import com.midenix.pelrorel.model.response.GetMeCollectResponse;
import com.midenix.pelrorel.model.response.GetMoodLabelResponse;
import com.midenix.pelrorel.model.response.GetUserInfoResponse;
import com.midenix.pelrorel.model.response.GetUserTalkQaResponse;
import com.midenix.pelrorel.model.response.InterestedPersonResponse;
import com.midenix.pelrorel.model.response.OneGetMeUserInfoResponse;
import com.midenix.pelrorel.model.response.SendMsgResponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.HashMap;

public class SpaceModelImpl implements ISpaceModel {

    @Override
    public void getPhotos(long userId, NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().getPhotos(userId, callBack);
    }

    @Override
    public void getMoodLabel(long userId, NetWorkCallBack callBack) {
        postUserId(NetWorkConstants.URL_USER_GETMOODLABEL, userId, GetMoodLabelResponse.class, callBack);
    }

    @Override
    public void getCommonQAList(String selfId, int pageNum, int pageSize, NetWorkCallBack callBack) {
        // selfId is sent as a String next to the paging values; for example selfId "7", pageNum 2,
        // pageSize 20 give the map {selfId="7", pageNum=2, pageSize=20}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("selfId", selfId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        APIClient.post(NetWorkConstants.URL_SPACE_GETCOMMONQALIST, params, GetCommonQAListResponse.class, callBack);
    }

    @Override
    public void getMeCollect(int pageNum, int pageSize, NetWorkCallBack callBack) {
        // Only the paging values are sent; unlike getCommonQAList, no id goes in the map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        APIClient.post(NetWorkConstants.URL_SPACE_GETMECOLLECT, params, GetMeCollectResponse.class, callBack);
    }

    @Override
    public void getEditorQuestion(long userId, NetWorkCallBack callBack) {
        // Uses the talk-QA URL with the long userId and reads the reply as GetUserTalkQaResponse.
        postUserId(NetWorkConstants.URL_QA_GETUSERTALKQA, userId, GetUserTalkQaResponse.class, callBack);
    }

    @Override
    public void inviteUploadPic(String userId, NetWorkCallBack callBack) {
        // Here userId is a String, so the map carries a String where getMoodLabel's carries a
        // boxed Long.
        postUserId(NetWorkConstants.URL_INVITE_UPLOD_PIC, userId, CommonResponse.class, callBack);
    }

    @Override
    public void interestedPerson(String userId, NetWorkCallBack callBack) {
        postUserId(NetWorkConstants.URL_SPACE_INTERESTEDPERSON, userId, InterestedPersonResponse.class, callBack);
    }

    @Override
    public void invitePerfectInfo(long userId, int tag, NetWorkCallBack callBack) {
        // Has the same shape as sendInviteLetter below, but sends tag instead of type to a
        // different URL; both read only a CommonResponse.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("tag", tag);
        APIClient.post(NetWorkConstants.URL_SPACE_INVITEPERFECTINFO, params, CommonResponse.class, callBack);
    }

    @Override
    public void sendInviteLetter(int type, long userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_SPACE_SENDINVITELETTER, params, CommonResponse.class, callBack);
    }

    @Override
    public void getMeUserInfo(int smallWidth, int smallHeight, int bigWidth, int bigHeight, NetWorkCallBack callBack) {
        // Sends no user id, only the two image size pairs; getUserInfo below sets the same sizes
        // and adds the looked-up user.
        GetMeUserInfoRequest request = new GetMeUserInfoRequest();
        request.setSmallWidth(smallWidth);
        request.setSmallHeight(smallHeight);
        request.setBigWidth(bigWidth);
        request.setBigHeight(bigHeight);
        APIClient.post(NetWorkConstants.URL_SPACE_GETMEUSERINFO, request, OneGetMeUserInfoResponse.class, callBack);
    }

    /**
     * The parameter order puts callBack before recReason, unlike the other methods here, where the
     * callback comes last.
     */
    @Override
    public void getUserInfo(int smallWidth, int smallHeight, int bigWidth, int bigHeight, String userId, int fromPage,
                            NetWorkCallBack callBack, String recReason) {
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setLookUserId(userId);
        request.setSmallWidth(smallWidth);
        request.setSmallHeight(smallHeight);
        request.setBigWidth(bigWidth);
        request.setBigHeight(bigHeight);
        request.setFromPage(fromPage);
        request.setRecReason(recReason);
        // Unlike getMeUserInfo, this goes through NetworkDataApi and reads the reply as
        // GetUserInfoResponse.
        NetworkDataApi.getInstance().getUserInfo(request, GetUserInfoResponse.class, callBack);
    }

    @Override
    public void upload(NetWorkCallBack callBack, String userIconPath) {
        // Fixes the last two upLoadUserIcon arguments to -1 and an empty string, while
        // UploadAvatarModelImpl.uploadAvatar leaves both to its caller.
        NetworkDataApi.upLoadUserIcon(callBack, userIconPath, -1, "");
    }

    @Override
    public void sayHi(String userId, NetWorkCallBack callBack) {
        // Only the target id is set on SendMsgRequest, and the other fields that sendMsg fills
        // stay at their defaults.
        SendMsgRequest request = new SendMsgRequest();
        request.setTargetId(userId);
        NetworkDataApi.getInstance().sayHi(request, SendMsgResponse.class, callBack);
    }

    @Override
    public void collect(String userId, NetWorkCallBack callBack) {
        // The user id goes in a CollectRequest bean rather than a map, and the reply is read as
        // CommonResponse.
        CollectRequest request = new CollectRequest();
        request.setCollectUserId(userId);
        APIClient.post(NetWorkConstants.URL_SPACE_COLLECT, request, CommonResponse.class, callBack);
    }

    @Override
    public void score(String userId, int score, NetWorkCallBack callBack) {
        ScoreRequest request = new ScoreRequest();
        request.setScoreUserId(userId);
        request.setScore(score);
        APIClient.post(NetWorkConstants.URL_SCORE, request, CommonResponse.class, callBack);
    }

    @Override
    public void updateUserSign(String userSign, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userSign", userSign);
        APIClient.post(NetWorkConstants.URL_SPACE_UPDATEUSERSIGN, params, CommonResponse.class, callBack);
    }

    @Override
    public void sendMsg(int clientMsgId, String targetId, String notesId, String message, NetWorkCallBack callBack) {
        // Builds the full SendMsgRequest, including the caller's clientMsgId, and posts it
        // straight through APIClient rather than through NetworkDataApi as sayHi does.
        SendMsgRequest request = new SendMsgRequest();
        request.setClientMsgId(clientMsgId);
        request.setTargetId(targetId);
        request.setNotesId(notesId);
        request.setMessage(message);
        APIClient.post(NetWorkConstants.URL_SEND_MSG, request, SendMsgResponse.class, callBack);
    }

    /**
     * Shared by the calls that send only a user id. userId is typed Object so that both long and
     * String ids fit, and each keeps its own boxed type in the map; responseClass is a raw Class,
     * so any type is accepted.
     */
    private static void postUserId(String api, Object userId, Class responseClass, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(api, params, responseClass, callBack);
    }
}
