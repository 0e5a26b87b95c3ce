/*
 * Gathers the app's server calls into one method each: the method builds the request body and
 * names the reply type, then leaves sending, parsing and callback dispatch to APIClient. Bodies
 * come from three sources: a fresh HashMap filled from the arguments, a request object passed
 * through whole, or a map the caller built. A few methods copy a Map<String, String> into a new
 * HashMap<String, Object>. Replies arrive on the caller's NetWorkCallBack, so no method returns a
 * result. Media messages are the one two-step flow: sendMessage uploads the files, joins the
 * returned ids, then posts the message through sendNoUploadMsg.
 */
package com.midenix.pelrorel.net;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.MediaType;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.config.data.SettingResponse;
import com.midenix.pelrorel.model.bean.UserDatas;
import com.midenix.pelrorel.model.request.GetCollectNumRequest;
import com.midenix.pelrorel.model.request.GetMedalListRequest;
import com.midenix.pelrorel.model.request.GetTopicListRequest;
import com.midenix.pelrorel.model.request.GetUserInfoRequest;
import com.midenix.pelrorel.model.request.GetUserReceiveGiftListRequest;
import com.midenix.pelrorel.model.request.DelPhotoRequest;
import com.midenix.pelrorel.model.request.LoginRequest;
import com.midenix.pelrorel.model.request.SaveBlackListRequest;
import com.midenix.pelrorel.model.request.SendMsgRequest;
import com.midenix.pelrorel.model.request.SendMsgRequestNew;
import com.midenix.pelrorel.model.request.SetFavoriteTopicRequest;
import com.midenix.pelrorel.model.request.Step0Request;
import com.midenix.pelrorel.model.request.UpdatePasswordRequest;
import com.midenix.pelrorel.model.request.UpdateUserInfoRequest;
import com.midenix.pelrorel.model.request.UserTermRequest;
import com.midenix.pelrorel.model.response.AlipayWithHoldResponse;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.DynamicTopicListResponse;
import com.midenix.pelrorel.model.response.ExtendUserInfoResponse;
import com.midenix.pelrorel.model.response.FemaleRegisterResponse;
import com.midenix.pelrorel.model.response.FirstPublishDateResponse;
import com.midenix.pelrorel.model.response.FollowCountsResponse;
import com.midenix.pelrorel.model.response.FollowersResponse;
import com.midenix.pelrorel.model.response.GetCollectNumResponse;
import com.midenix.pelrorel.model.response.GetGiftListResponse;
import com.midenix.pelrorel.model.response.GetILikeUserInfoResponse;
import com.midenix.pelrorel.model.response.GetMedalListResponse;
import com.midenix.pelrorel.model.response.GetMyInterestToolSettingsResponse;
import com.midenix.pelrorel.model.response.GetOfflineMsgResponse;
import com.midenix.pelrorel.model.response.GetOnlineResponse;
import com.midenix.pelrorel.model.response.GetQuickReplyResponse;
import com.midenix.pelrorel.model.response.GetSystemSettingResponse;
import com.midenix.pelrorel.model.response.GetTopicListNewResponse;
import com.midenix.pelrorel.model.response.GetTopicListResponse;
import com.midenix.pelrorel.model.response.GetUserByDeviceIdResponse;
import com.midenix.pelrorel.model.response.GetUserParamResponse;
import com.midenix.pelrorel.model.response.GetUserReceiveGiftListResponse;
import com.midenix.pelrorel.model.response.InterceptConfResponse;
import com.midenix.pelrorel.model.response.IsOnlineResponse;
import com.midenix.pelrorel.model.response.LoginResponse;
import com.midenix.pelrorel.model.response.ModifyBlackListResponse;
import com.midenix.pelrorel.model.response.OneGetMeUserInfoResponse;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.model.response.OneVistorListResponse;
import com.midenix.pelrorel.model.response.PutAudioDynamicResponse;
import com.midenix.pelrorel.model.response.PutAudioSignResponse;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;
import com.midenix.pelrorel.model.response.SayGiftHiNewResponse;
import com.midenix.pelrorel.model.response.SayHiNewResponse;
import com.midenix.pelrorel.model.response.SendMsgResponse;
import com.midenix.pelrorel.model.response.SendReceiptResponse;
import com.midenix.pelrorel.model.response.SimpleSiginReponse;
import com.midenix.pelrorel.model.response.TopicContentFeedResponse;
import com.midenix.pelrorel.model.response.UpLoadIconResponse;
import com.midenix.pelrorel.model.response.UploadImageResponse;
import com.midenix.pelrorel.model.response.VipMarkResponse;
import com.midenix.pelrorel.model.response.VistorCountResponse;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.chat.OneSendAllMsgResponse;
import com.midenix.pelrorel.one.chat.gift.OneGiftGiveResponse;
import com.midenix.pelrorel.one.chat.gift.OneGiftListResponse;
import com.midenix.pelrorel.one.city.OneSayHiResponse;
import com.midenix.pelrorel.one.conversation.OneBalanceResponse;
import com.midenix.pelrorel.one.conversation.OneCoinPriceResponse;
import com.midenix.pelrorel.one.conversation.OneLabelListResponse;
import com.midenix.pelrorel.one.conversation.OneReduceCoinResponse;
import com.midenix.pelrorel.one.detail.OneInteractionResponse;
import com.midenix.pelrorel.one.game.OneRiskOption;
import com.midenix.pelrorel.one.game.OneRiskResponse;
import com.midenix.pelrorel.one.interaction.OneGetAllInteractionResponse;
import com.midenix.pelrorel.one.interaction.OneGetTheSameAnsUserResponse;
import com.midenix.pelrorel.one.myspace.audio.OneGetVoiceDemoResponse;
import com.midenix.pelrorel.one.myspace.auth.OneAuthQaResponse;
import com.midenix.pelrorel.one.myspace.auth.OneAuthStatusResponse;
import com.midenix.pelrorel.one.myspace.back.OneBackResponse;
import com.midenix.pelrorel.one.myspace.identity.OneCertificateResponse;
import com.midenix.pelrorel.one.myspace.identity.OneIdentityResponse;
import com.midenix.pelrorel.one.myspace.identity.OneUploadMediaResponse;
import com.midenix.pelrorel.one.myspace.integration.OneIntegralListResponse;
import com.midenix.pelrorel.one.myspace.integration.OneIntegralResponse;
import com.midenix.pelrorel.one.myspace.integration.OneMyInteralHistroyResponse;
import com.midenix.pelrorel.one.online.OneOnlineResponse;
import com.midenix.pelrorel.one.online.OneReduceResponse;
import com.midenix.pelrorel.one.online.OneRobPacketResponse;
import com.midenix.pelrorel.one.online.OneRobReplyResponse;
import com.midenix.pelrorel.one.online.OneRobResonse;
import com.midenix.pelrorel.one.online.OneUserAuthResonse;
import com.midenix.pelrorel.one.payment.OneAlipayOrderResponse;
import com.midenix.pelrorel.one.payment.OnePayStatusResponse;
import com.midenix.pelrorel.one.payment.OneWechatOrderResponse;
import com.midenix.pelrorel.one.payment.H5Pay.OrderStatusResponse;
import com.midenix.pelrorel.one.payment.H5Pay.VerifyGooglePayResponse;
import com.midenix.pelrorel.one.play.OnePlayResponse;
import com.midenix.pelrorel.one.ranklist.OneRankListResponse;
import com.midenix.pelrorel.one.recommend.OneGetRecommendUsers;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseResponse;
import com.midenix.pelrorel.one.recommend.advertisement.OneSubtractResponse;
import com.midenix.pelrorel.one.replugin.PluginResponse;
import com.midenix.pelrorel.one.replugin.turntable.CommentLabelReponse;
import com.midenix.pelrorel.one.replugin.video.OneVideoRecommendResponse;
import com.midenix.pelrorel.one.replugin.video.OneVideoStrategyResponse;
import com.midenix.pelrorel.one.replugin.voice.OneIsMaleFreeReponse;
import com.midenix.pelrorel.one.replugin.voice.OneVoiceUserStatusResponse;
import com.midenix.pelrorel.one.signinlogin.OneAddressResponse;
import com.midenix.pelrorel.one.signinlogin.OneSelectCountryResponse;
import com.midenix.pelrorel.one.signinlogin.OneSelectProvinceResponse;
import com.midenix.pelrorel.one.signinlogin.wayofmf.OneGetAllInterestResponse;
import com.midenix.pelrorel.one.signinlogin.wayofmf.OneSayGroupHelloRequest;
import com.midenix.pelrorel.one.wish.OneWishLikeResponse;
import com.midenix.pelrorel.one.wish.OneWishListResponse;
import com.midenix.pelrorel.one.wish.OneWishMineResponse;
import com.midenix.pelrorel.one.wish.OneWishReplyResponse;
import com.midenix.pelrorel.one.wish.OneWishRobRedResonse;
import com.midenix.pelrorel.one.wish.OneWishWallResponse;
import com.midenix.pelrorel.one.wxnumber.GetWxBackResponse;
import com.midenix.pelrorel.one.wxnumber.GetWxRecResponse;
import com.midenix.pelrorel.registlogin.request.RegisterSCV2Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's calls to its server. Each method sends its request through APIClient to one endpoint
 * of NetWorkConstants and hands the caller's callback on, so the callback's tag is that constant.
 */
public class NetworkDataApi {

    /**
     * Lazily created singleton. The class has no instance fields, so static and instance methods
     * behave alike apart from how they are called.
     */
    private static NetworkDataApi instance;

    /**
     * synchronized so that two threads calling first at the same time still share one instance.
     */
    public static synchronized NetworkDataApi getInstance() {
        if (instance == null) {
            instance = new NetworkDataApi();
        }
        return instance;
    }

    /**
     * Posts infoId alone to URL_ADD_GF_PIN; the reply type is BaseResponse itself, which adds no
     * endpoint-specific fields.
     */
    public void addInvitation(String infoId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        APIClient.post(NetWorkConstants.URL_ADD_GF_PIN, params, BaseResponse.class, callBack);
    }

    /**
     * One id per call: liking several comments means several requests, each answered on its own
     * callback under the same tag.
     */
    public void addLike(String wishCommentId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("wishCommentId", wishCommentId);
        APIClient.post(NetWorkConstants.URL_ADD_LIKE, params, OneWishLikeResponse.class, callBack);
    }

    /**
     * The caller builds the whole order map; nothing is added or checked here, so its keys must
     * already be the ones the ALIPAY endpoint expects.
     */
    public void alipayOder(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.ALIPAY, params, OneAlipayOrderResponse.class, callBack);
    }

    /**
     * Static, so it can be called without getInstance(); no instance state is used anywhere in the
     * class. The map is posted unchanged.
     */
    public static void alipayWithHold(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_ALIPAY_WITH_HOLD, params, AlipayWithHoldResponse.class, callBack);
    }

    /**
     * The caller's map is the whole body; the reply carries no fields beyond BaseResponse.
     */
    public static void ansInteraction(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_ANSWER_INTERACTION, params, BaseResponse.class, callBack);
    }

    /**
     * uuid, otherUserId and status go into one map, with status boxed to an Integer.
     */
    public void asyncTurntableStatus(String uuid, String otherUserId, int status, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("otherUserId", otherUserId);
        params.put("status", status);
        APIClient.post(NetWorkConstants.URL_TURNTABLE_ASYNC, params, BaseResponse.class, callBack);
    }

    /**
     * An empty HashMap is posted, so the request carries no fields of its own; a new map is made
     * per call, so calls never share one.
     */
    public static void backRun(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_USER_BACKRUN, new HashMap<String, Object>(), BaseResponse.class, callBack);
    }

    /**
     * The caller's map is the whole body, posted unchanged.
     */
    public void bundleThird(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_BUNDLE_THIRD, params, BaseResponse.class, callBack);
    }

    /**
     * Takes the callback first and the map second, the reverse of most map-taking methods here;
     * because the types differ, swapping them at a call site does not compile.
     */
    public void certificate(NetWorkCallBack callBack, Map<String, Object> params) {
        APIClient.post(NetWorkConstants.URL_CERTIFICATE, params, BaseResponse.class, callBack);
    }

    /**
     * The caller picks the reply class; the raw Class type means the compiler does not check it
     * against the endpoint's answer.
     */
    public void delPhoto(DelPhotoRequest request, Class responseClass, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SPACE_DELPHOTO, request, responseClass, callBack);
    }

    /**
     * Posts an empty map and reads a plain BaseResponse.
     */
    public static void exitApp(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_USER_EXITAPP, new HashMap<String, Object>(), BaseResponse.class, callBack);
    }

    /**
     * userId is a String here; getPhotos, getILikeUserInfo and getVisitorCount take a long
     * instead.
     */
    public static void extendUserInfo(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.SPACE_EXTENDUSERINFO, params, ExtendUserInfoResponse.class, callBack);
    }

    /**
     * Copies the caller's map into a new one before adding type, so the caller's map is never
     * changed, and a null map gives a body with type alone. A type key already in param is
     * overwritten: param {type: "a", x: 1} with type "b" posts {type: "b", x: 1}.
     */
    public static void femaleRegister(NetWorkCallBack callBack, String type, Map<String, Object> param) {
        HashMap<String, Object> params = new HashMap<>();
        if (param != null) {
            params.putAll(param);
        }
        params.put("type", type);
        APIClient.post(NetWorkConstants.URL_SIGIN_FEMALE, params, FemaleRegisterResponse.class, callBack);
    }

    /**
     * Only the int type is sent; the reply is read as OneAdvertiseResponse.
     */
    public void floowAdv(int type, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        APIClient.post(NetWorkConstants.URL_GET_FLOOW_ADV, params, OneAdvertiseResponse.class, callBack);
    }

    /**
     * Sends both followUserId and userId; unfollow posts the same two keys to URL_UNFOLLOW, so the
     * two calls differ only in endpoint.
     */
    public void follow(String followUserId, String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("followUserId", followUserId);
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_FOLLOW, params, BaseResponse.class, callBack);
    }

    /**
     * type and userId are both sent; the counts come back in a FollowCountsResponse.
     */
    public static void followerCount(int type, String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.FLUSH_FOLLOWER_COUNT, params, FollowCountsResponse.class, callBack);
    }

    /**
     * No arguments: an empty map is posted and the reply is read as OneAddressResponse.
     */
    public void getAddress(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_ADDRESS, new HashMap<String, Object>(), OneAddressResponse.class, callBack);
    }

    /**
     * userId and the int type are sent together; the reply is read as OneRiskResponse.
     */
    public void getAdventureSetList(String userId, int type, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        APIClient.post(NetWorkConstants.URL_GET_ADVENTURE_SET_LIST, params, OneRiskResponse.class, callBack);
    }

    public void getAllInterest(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_ALL_INTEREST, new HashMap<String, Object>(), OneGetAllInterestResponse.class, callBack);
    }

    public void getAllInteraction(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_INTERACTION, new HashMap<String, Object>(), OneGetAllInteractionResponse.class,
                callBack);
    }

    /**
     * GetTopicListNewResponse declares no fields of its own, so this call has no typed field for
     * topic data.
     */
    public static void getAllTopic(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_ALL_TOPIC, new HashMap<String, Object>(), GetTopicListNewResponse.class, callBack);
    }

    /**
     * Both this and getAuthStatus post the caller's map unchanged; only endpoint and reply type
     * differ.
     */
    public void getAuthQAList(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_AUTH_QA_LIST, params, OneAuthQaResponse.class, callBack);
    }

    public void getAuthStatus(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_AUTH_STATUS, params, OneAuthStatusResponse.class, callBack);
    }

    public void getBalance(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_BALANCE, new HashMap<String, Object>(), OneBalanceResponse.class, callBack);
    }

    /**
     * Same argument order as certificate (callback, then map), but a different endpoint and a
     * OneCertificateResponse reply.
     */
    public void getCertificate(NetWorkCallBack callBack, Map<String, Object> params) {
        APIClient.post(NetWorkConstants.URL_GET_CERTIFICATE, params, OneCertificateResponse.class, callBack);
    }

    /**
     * Only userId is sent; the price comes back as OneCoinPriceResponse.
     */
    public void getCoinPrice(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_COIN_PRICE, params, OneCoinPriceResponse.class, callBack);
    }

    /**
     * Uses a request object instead of a map: myFav is set on a new GetCollectNumRequest, which is
     * posted whole.
     */
    public void getCollectNum(int myFav, NetWorkCallBack callBack) {
        GetCollectNumRequest request = new GetCollectNumRequest();
        request.setMyFav(myFav);
        APIClient.post(NetWorkConstants.URL_GETCOLLECTNUM, request, GetCollectNumResponse.class, callBack);
    }

    public void getCommentLabel(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_COMMENT_LABEL, params, CommentLabelReponse.class, callBack);
    }

    public void getCountries(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_COUNTRY, new HashMap<String, Object>(), OneSelectCountryResponse.class, callBack);
    }

    public void getDetailInteraction(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_DETAIL_INTERACTION, params, OneInteractionResponse.class, callBack);
    }

    /**
     * One of several gift-list calls: this one and getGiftListV2 read a GetGiftListResponse from
     * different endpoints, getGiftListV1 reads a OneGiftListResponse, and getWishGiftList also
     * reads GetGiftListResponse.
     */
    public static void getGiftList(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SPACE_GETGIFTLIST, new HashMap<String, Object>(), GetGiftListResponse.class, callBack);
    }

    public void getGiftListV1(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_GIFT_LIST, new HashMap<String, Object>(), OneGiftListResponse.class, callBack);
    }

    public static void getGiftListV2(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SPACE_GETGIFTLIST_V2, new HashMap<String, Object>(), GetGiftListResponse.class, callBack);
    }

    /**
     * page and userId are sent together; each page is a separate request, so paging is driven by
     * the caller.
     */
    public static void getHomePageTopicContents(int page, String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_TOPIC_GETHERSPACETOPIC, params, TopicContentFeedResponse.class, callBack);
    }

    /**
     * type and authType are two independent ints, both forwarded unchecked.
     */
    public void getIdentStatus(int type, int authType, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("authType", authType);
        APIClient.post(NetWorkConstants.URL_GET_IDENT_STATUS, params, OneIdentityResponse.class, callBack);
    }

    /**
     * userId is a long here and is held in the map boxed as a Long.
     */
    public static void getILikeUserInfo(long userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_SPACE_GETILIKEUSERINFO, params, GetILikeUserInfoResponse.class, callBack);
    }

    public void getIntegralAmount(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_INTEGRAL_AMOUNT, new HashMap<String, Object>(), OneIntegralResponse.class, callBack);
    }

    /**
     * All four arguments go into the map even when null: HashMap accepts null values, so a null
     * tag or fromId is still put under its key.
     */
    public void getLabelList(String tag, String fromId, String userId, int type, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", tag);
        params.put("fromId", fromId);
        params.put("userId", userId);
        params.put("type", type);
        APIClient.post(NetWorkConstants.URL_GET_LABEL_LIST, params, OneLabelListResponse.class, callBack);
    }

    /**
     * The int topicId is the only field; the reply is read as DynamicTopicListResponse.
     */
    public void getListByTopicId(int topicId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("topicId", topicId);
        APIClient.post(NetWorkConstants.URL_GET_TOPIC_BY_ID, params, DynamicTopicListResponse.class, callBack);
    }

    /**
     * The userId is set as seeUserId on a GetMedalListRequest, the same field
     * getUserReceiveGiftList fills on its own request type.
     */
    public void getMedalList(String userId, NetWorkCallBack callBack) {
        GetMedalListRequest request = new GetMedalListRequest();
        request.setSeeUserId(userId);
        APIClient.post(NetWorkConstants.URL_SPACE_GETMEDALLIST, request, GetMedalListResponse.class, callBack);
    }

    /**
     * now and time are both longs boxed into the map; nothing here checks their order or range.
     */
    public static void getMyFansList(long now, long time, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("now", now);
        params.put("time", time);
        APIClient.post(NetWorkConstants.MY_FANS_LIST, params, FollowersResponse.class, callBack);
    }

    public void getMyIntegralHistory(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_INTEGRAL_HISTORY, params, OneMyInteralHistroyResponse.class, callBack);
    }

    public static void getMyInterestToolSettings(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_TOOL_GETMYINTERESTTOOLSETTINGS, new HashMap<String, Object>(),
                GetMyInterestToolSettingsResponse.class, callBack);
    }

    public static void getMyInvitationStatus(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_INVITATION_STATUS, new HashMap<String, Object>(), BaseResponse.class, callBack);
    }

    /**
     * score is sent as a long; the visitor list comes back as OneVistorListResponse, while
     * getVisitorCount is the separate call for a count.
     */
    public static void getMyVisitor(long score, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("score", score);
        APIClient.post(NetWorkConstants.MY_VISITOR_LIST, params, OneVistorListResponse.class, callBack);
    }

    /**
     * Paired by endpoint with setOfflineMsg; both post caller-built maps, and this one reads
     * GetOfflineMsgResponse, whose Chat records sit in a public list field.
     */
    public static void getOfflineMsg(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_OFFLINE_MSG, params, GetOfflineMsgResponse.class, callBack);
    }

    public static void getOneMeUserInfo(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SPACE_GETMEUSERINFO, params, OneGetMeUserInfoResponse.class, callBack);
    }

    /**
     * The whole List is put in the map as one value under userIds; an empty list is still sent,
     * and the reply's onlineList is a separate list from the one passed in.
     */
    public static void getOnLineList(List<String> userIds, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userIds", userIds);
        APIClient.post(NetWorkConstants.URL_GET_ONLINE_LIST, params, GetOnlineResponse.class, callBack);
    }

    /**
     * Shares OneGetUserPhotosResponse with getSecretPhotos, which adds an int type and posts to
     * its own endpoint.
     */
    public void getPhotos(long userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_USER_GET_PHOTOS, params, OneGetUserPhotosResponse.class, callBack);
    }

    public void getPlugin(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_PLUGIN, new HashMap<String, Object>(), PluginResponse.class, callBack);
    }

    public void getPointsOrderList(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_PAY_GETPOINTORDERLIST, new HashMap<String, Object>(), OneIntegralListResponse.class, callBack);
    }

    /**
     * type and pageNo are sent; pageNo is forwarded unchanged, so whether numbering starts at 0 or
     * 1 is for the caller and server to agree.
     */
    public void getPlayWomenUserList(int type, int pageNo, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("pageNo", pageNo);
        APIClient.post(NetWorkConstants.URL_DATING_PLAY, params, OnePlayResponse.class, callBack);
    }

    public void getPopUpStatus(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_POPUP_STATUS, new HashMap<String, Object>(), OnePayStatusResponse.class, callBack);
    }

    public void getProvinces(String country, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("country", country);
        APIClient.post(NetWorkConstants.URL_GET_PROVINCES, params, OneSelectProvinceResponse.class, callBack);
    }

    /**
     * The reply fills GetQuickReplyResponse's five fixed msg slots.
     */
    public static void getQuickReply(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_USER_GETQUICKREPLY, new HashMap<String, Object>(), GetQuickReplyResponse.class, callBack);
    }

    /**
     * Both this and getRecommendMenUsers post empty maps but differ in endpoint and reply type:
     * OneOnlineResponse here, OneGetRecommendUsers there.
     */
    public void getRecommendMenUserList(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_RECOMMENT_MEN_USER_LIST, new HashMap<String, Object>(), OneOnlineResponse.class, callBack);
    }

    public void getRecommendMenUsers(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_RECOMMEND_MEN_USERS, new HashMap<String, Object>(), OneGetRecommendUsers.class, callBack);
    }

    /**
     * Same reply type as getRecommendMenUsers and getTheCityUsers; this one sends a pageNo.
     */
    public void getRecommendUsers(int pageNo, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        APIClient.post(NetWorkConstants.URL_GET_RECOMMEND_USERS, params, OneGetRecommendUsers.class, callBack);
    }

    public void getRecWXId(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_WX_REC_ID, new HashMap<String, Object>(), GetWxRecResponse.class, callBack);
    }

    /**
     * Takes a userId and reads GetWxBackResponse, whereas getRecWXId sends nothing and reads
     * GetWxRecResponse.
     */
    public void getRecWXIdBack(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_WX_REC_ID_BACK, params, GetWxBackResponse.class, callBack);
    }

    public void getRedPacketList(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_RED_PACKERLIST, new HashMap<String, Object>(), OneRobPacketResponse.class, callBack);
    }

    public void getRelationShipStatus(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_RELATIONSHIP_STATUS, params, RelationShipStatusResponse.class, callBack);
    }

    /**
     * Same reply type as getPhotos, with an extra int type in the body and a different endpoint.
     */
    public void getSecretPhotos(long userId, int type, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", type);
        APIClient.post(NetWorkConstants.URL_USER_GET_SECRET_PHOTOS, params, OneGetUserPhotosResponse.class, callBack);
    }

    /**
     * Paired with setSignin: both send empty maps, this one reading OneBackResponse and setSignin
     * a plain BaseResponse.
     */
    public void getSignin(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_SIGNIN, new HashMap<String, Object>(), OneBackResponse.class, callBack);
    }

    /**
     * Only mobileNo is sent; saveMobileNo later posts the same mobileNo key together with an
     * smsCode.
     */
    public void getSmsCode(String mobileNo, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobileNo", mobileNo);
        APIClient.post(NetWorkConstants.URL_GET_SMS_CODE, params, BaseResponse.class, callBack);
    }

    public void getStrategyVideo(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_STRATEGY_VIDEO, new HashMap<String, Object>(), OneVideoStrategyResponse.class, callBack);
    }

    /**
     * Not the same as systemSetting: this posts to URL_GET_SYSTEM_SETTING and reads
     * GetSystemSettingResponse's two int fields, while systemSetting posts to URL_SYSTEM_SETTING
     * and reads a SettingResponse.
     */
    public static void getSystemSetting(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_SYSTEM_SETTING, new HashMap<String, Object>(), GetSystemSettingResponse.class, callBack);
    }

    /**
     * Paged like getRecommendUsers, but under the key page rather than pageNo, and read into the
     * same OneGetRecommendUsers type.
     */
    public void getTheCityUsers(int page, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        APIClient.post(NetWorkConstants.URL_GET_THE_CITY_USERS, params, OneGetRecommendUsers.class, callBack);
    }

    public static void getTheSameAnsUser(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_USER_INTERACTION, params, OneGetTheSameAnsUserResponse.class, callBack);
    }

    /**
     * The caller's GetTopicListRequest is posted whole; this method sets nothing on it.
     */
    public void getTopicList(GetTopicListRequest request, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_TOPICLIST, request, GetTopicListResponse.class, callBack);
    }

    public void getUserAuth(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_USER_AUTH, params, OneUserAuthResonse.class, callBack);
    }

    /**
     * No device id is put in the map; the request body is empty, so this method adds nothing that
     * identifies the device.
     */
    public static void getUserByDeviceId(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_USER_GETUSERBYDEVICEID, new HashMap<String, Object>(), GetUserByDeviceIdResponse.class, callBack);
    }

    /**
     * The reply class is chosen by the caller, so GetUserInfoResponse or another type may be used;
     * the raw Class gives no compile-time check.
     */
    public void getUserInfo(GetUserInfoRequest request, Class responseClass, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SPACE_GETUSERINFO, request, responseClass, callBack);
    }

    public static void getUserParam(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.SPACE_GETUSERPARAM, new HashMap<String, Object>(), GetUserParamResponse.class, callBack);
    }

    /**
     * width and height are set on the request next to seeUserId; this method does not check them,
     * so 0 or negative values go out as given.
     */
    public void getUserReceiveGiftList(String userId, int width, int height, NetWorkCallBack callBack) {
        GetUserReceiveGiftListRequest request = new GetUserReceiveGiftListRequest();
        request.setSeeUserId(userId);
        request.setWidth(width);
        request.setHeight(height);
        APIClient.post(NetWorkConstants.URL_SPACE_GETUSERRECEIVEGIFTLIST, request, GetUserReceiveGiftListResponse.class, callBack);
    }

    /**
     * Posts the whole userIds list under one key, as getOnLineList and redPacketList do.
     */
    public static void getUserVipMark(List<String> userIds, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userIds", userIds);
        APIClient.post(NetWorkConstants.URL_USER_GETUSERVIPMARK, params, VipMarkResponse.class, callBack);
    }

    public void getUserVoiceStatus(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_VOICE_CALL_STATUS, params, OneVoiceUserStatusResponse.class, callBack);
    }

    /**
     * Posts an empty map and parses into whatever class the caller passes.
     */
    public static void getVedioTemplate(Class responseClass, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_VEDIO_TEMLATE, new HashMap<String, Object>(), responseClass, callBack);
    }

    public void getVideoRecommend(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_LIVE_VIDEO_RECOMMEND, params, OneVideoRecommendResponse.class, callBack);
    }

    /**
     * The long userId is boxed into the map; VistorCountResponse declares no fields of its own.
     */
    public static void getVisitorCount(long userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.VISITOR_COUNT, params, VistorCountResponse.class, callBack);
    }

    public static void getVoiceDemo(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_VOICE_DEMO, new HashMap<String, Object>(), OneGetVoiceDemoResponse.class, callBack);
    }

    /**
     * Same shape as getVedioTemplate but for URL_VOICE_TEMLATE; the caller picks the reply class.
     */
    public static void getVoiceTemplate(Class responseClass, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_VOICE_TEMLATE, new HashMap<String, Object>(), responseClass, callBack);
    }

    public static void getWishGiftList(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_GET_WISH_GIFT_LIST, new HashMap<String, Object>(), GetGiftListResponse.class, callBack);
    }

    /**
     * Paged by pageNo like getWishWallList; the two differ only in endpoint and reply type.
     */
    public void getWishList(int pageNo, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        APIClient.post(NetWorkConstants.URL_GET_WISH_LIST, params, OneWishListResponse.class, callBack);
    }

    public void getWishWallList(int pageNo, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        APIClient.post(NetWorkConstants.URL_GET_WISH_WALL_LIST, params, OneWishWallResponse.class, callBack);
    }

    /**
     * guid is sent as an int and toUserId as a String; the sender is not named in the body.
     */
    public static void giveGift(int guid, String toUserId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("guid", guid);
        params.put("toUserId", toUserId);
        APIClient.post(NetWorkConstants.URL_GIVE_GIFT, params, OneGiftGiveResponse.class, callBack);
    }

    /**
     * The Map<String, String> is copied into a new HashMap<String, Object> holding the same
     * entries; the caller's map is not the one posted, so changing it afterwards does not affect
     * this request.
     */
    public void googlePayVerify(Map<String, String> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_VERIFY_GOOGLE_PAY, new HashMap<String, Object>(params),
                VerifyGooglePayResponse.class, callBack);
    }

    /**
     * Keyed by wishId and read as OneWishRobRedResonse; grabRedPacketMember is the userId-keyed
     * call with a OneRobResonse reply.
     */
    public void grabRedPacket(String wishId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("wishId", wishId);
        APIClient.post(NetWorkConstants.URL_GRAB_RED_PACKET, params, OneWishRobRedResonse.class, callBack);
    }

    public void grabRedPacketMember(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GRAB_RED_PACKET_MEMBER, params, OneRobResonse.class, callBack);
    }

    public static void hadAddDateTemp(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_HAD_ADD_DATE_TEMP, new HashMap<String, Object>(), BaseResponse.class, callBack);
    }

    /**
     * amount is sent as given; it is not checked here for zero or negative values.
     */
    public void integralWithdraw(int amount, String intro, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("intro", intro);
        APIClient.post(NetWorkConstants.URL_INTEGRAL_WITH_DRAW, params, BaseResponse.class, callBack);
    }

    /**
     * The configs come back as InterceptConf entries, each an int point and priority.
     */
    public static void interceptConf(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.USER_INTERCEPTCONF, new HashMap<String, Object>(), InterceptConfResponse.class, callBack);
    }

    public static void isFirstPublicDate(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_FIRST_PUBLISH_STATUS, new HashMap<String, Object>(), FirstPublishDateResponse.class, callBack);
    }

    public void isMaleFree(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_GET_MALE_IS_FREE, params, OneIsMaleFreeReponse.class, callBack);
    }

    /**
     * Checks one userId; getOnLineList takes a list of ids in one request and answers with a
     * GetOnlineResponse.
     */
    public static void isOnline(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_USER_ISONLINE, params, IsOnlineResponse.class, callBack);
    }

    /**
     * Posts an empty map and reads only a plain BaseResponse.
     */
    public static void isVIP(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_PAY_VIPSTATUS, new HashMap<String, Object>(), BaseResponse.class, callBack);
    }

    /**
     * cid is a String while topicId and type are ints; all three go into one map.
     */
    public static void likeDynamicContent(String cid, int topicId, int type, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("topicId", topicId);
        params.put("type", type);
        APIClient.post(NetWorkConstants.URL_DYNAMIC_LIKEDYNAMIC, params, BaseResponse.class, callBack);
    }

    /**
     * The reply class comes from the caller; thirdPartyLogin instead fixes it to LoginResponse.
     */
    public void login(LoginRequest request, Class responseClass, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_LOGIN, request, responseClass, callBack);
    }

    public static void loginGuide(long time, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("time", time);
        APIClient.post(NetWorkConstants.URL_LOGIN_GUIDE, params, BaseResponse.class, callBack);
    }

    /**
     * Sends userId with an int status and reads ModifyBlackListResponse; saveBlackList instead
     * posts a SaveBlackListRequest with blackUserId and reads a CommonResponse.
     */
    public void modifyBlackList(String userId, int status, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", status);
        APIClient.post(NetWorkConstants.URL_MODIFY_BLACKLIST, params, ModifyBlackListResponse.class, callBack);
    }

    /**
     * type, userId and reason are all sent; a null reason still goes in under its key.
     */
    public static void modifyReportList(int type, String userId, String reason, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("userId", userId);
        params.put("reason", reason);
        APIClient.post(NetWorkConstants.URL_MODIFY_REPORTLIST, params, CommonResponse.class, callBack);
    }

    public void oneGroupHello(OneSayGroupHelloRequest request, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SAY_GROUP_HELLO, request, BaseResponse.class, callBack);
    }

    /**
     * step is forwarded as given; this method keeps no record of earlier steps, so any order
     * between steps is left to the caller and server.
     */
    public void openRedPacket(String packetId, int step, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("packetId", packetId);
        params.put("step", step);
        APIClient.post(NetWorkConstants.URL_OPEN_RED_PACKET, params, BaseResponse.class, callBack);
    }

    /**
     * Same copy of a String-valued map into a new HashMap<String, Object> as googlePayVerify.
     */
    public void pushAdjustLog(Map<String, String> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_ADJUS_LOG, new HashMap<String, Object>(params), BaseResponse.class, callBack);
    }

    public void pushLog(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_LOG, params, BaseResponse.class, callBack);
    }

    public void pushUserStatus(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SYSTEM_LIVE, params, BaseResponse.class, callBack);
    }

    /**
     * An upload rather than a post: the map's weibo field travels with the single file at
     * audioPath, sent as MediaType.AUDIO.
     */
    public static void putAudioFromDynamic(int weibo, String audioPath, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("weibo", weibo);
        APIClient.upload(NetWorkConstants.URL_UPLOADVOICE_DYNAMIC, params, audioPath, PutAudioDynamicResponse.class,
                callBack, MediaType.AUDIO);
    }

    /**
     * Same as putAudioFromDynamic but to URL_UPLOADVOICE_LOVER_LETTER, read as
     * PutAudioSignResponse, the reply type putAudioSign also uses.
     */
    public static void putAudioFromLoverLetter(int weibo, String audioPath, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("weibo", weibo);
        APIClient.upload(NetWorkConstants.URL_UPLOADVOICE_LOVER_LETTER, params, audioPath, PutAudioSignResponse.class,
                callBack, MediaType.AUDIO);
    }

    /**
     * Sends a long time with the audio file in place of the int weibo the other audio uploads
     * send.
     */
    public static void putAudioSign(long time, String audioPath, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("time", time);
        APIClient.upload(NetWorkConstants.SPACE_PUTAUDIOSIGN, params, audioPath, PutAudioSignResponse.class,
                callBack, MediaType.AUDIO);
    }

    /**
     * The int[] is put in the map as one object, so an empty array is still sent under
     * interestIds.
     */
    public static void putInterest(int[] interestIds, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("interestIds", interestIds);
        APIClient.post(NetWorkConstants.SPACE_PUTINTEREST, params, BaseResponse.class, callBack);
    }

    /**
     * answer is a List<String> stored under one key next to the two ids.
     */
    public static void putReward(List<String> answer, String rewardId, String contentId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("answer", answer);
        params.put("rewardId", rewardId);
        params.put("contentId", contentId);
        APIClient.post(NetWorkConstants.URL_PUT_REWARD, params, BaseResponse.class, callBack);
    }

    /**
     * Like putReward, but with toolContent and an int type in place of answer and contentId.
     */
    public static void putRewardTool(List<String> toolContent, String rewardId, int type, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("toolContent", toolContent);
        params.put("rewardId", rewardId);
        params.put("type", type);
        APIClient.post(NetWorkConstants.URL_PUT_REWARD_TOOL, params, BaseResponse.class, callBack);
    }

    /**
     * Same copy of a String-valued map as googlePayVerify before posting.
     */
    public void queryOrderStatus(Map<String, String> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_ORDER_STATUS, new HashMap<String, Object>(params), OrderStatusResponse.class, callBack);
    }

    public void receiveScore(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_RECEIVE_SCORE, new HashMap<String, Object>(), BaseResponse.class, callBack);
    }

    /**
     * The whole userIds list goes under one key; the reply is a plain BaseResponse.
     */
    public static void redPacketList(List<String> userIds, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userIds", userIds);
        APIClient.post(NetWorkConstants.URL_PAY_REDPACKETLIST, params, BaseResponse.class, callBack);
    }

    /**
     * Both this and ttReduceCoin read a OneReduceCoinResponse; this one posts a caller map to
     * URL_REDUCE_COIN_V2, while ttReduceCoin builds its own four fields.
     */
    public void reduceCoin(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_REDUCE_COIN_V2, params, OneReduceCoinResponse.class, callBack);
    }

    /**
     * The request object is posted whole; the reply is read as SimpleSiginReponse.
     */
    public static void registSCV2(RegisterSCV2Request request, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_USER_REGISTERSCV2, request, SimpleSiginReponse.class, callBack);
    }

    /**
     * A voice reply (an audio file is given) is uploaded with the other values in the query; a text
     * reply is posted.
     */
    public void replyRedPacketMember(String messageType, String userId, String content, String audioPath, int voiceTime,
                                     NetWorkCallBack callBack) {
        // The same four keys are built for both paths, so voiceTime goes out with a text reply
        // too, whatever its value.
        HashMap<String, Object> params = new HashMap<>();
        params.put("messageType", messageType);
        params.put("userId", userId);
        params.put("content", content);
        params.put("voiceTime", voiceTime);
        // The path is chosen by audioPath alone: a reply with both content and an audio file is
        // sent as an upload, carrying content in the map.
        if (StringUtils.isEmpty(audioPath)) {
            APIClient.post(NetWorkConstants.URL_REPLY_RED_PACKET_MEMBER, params, OneRobReplyResponse.class, callBack);
        } else {
            APIClient.upload(NetWorkConstants.URL_REPLY_RED_PACKET_MEMBER, params, audioPath, OneRobReplyResponse.class,
                    callBack, MediaType.AUDIO);
        }
    }

    public void saveAuthAnswer(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SAVE_AUTH_ANSWER, params, BaseResponse.class, callBack);
    }

    public void saveAuthInfo(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SAVE_AUTH_INFO, params, BaseResponse.class, callBack);
    }

    /**
     * Builds a SaveBlackListRequest instead of a map, naming the user as blackUserId.
     */
    public void saveBlackList(String userId, NetWorkCallBack callBack) {
        SaveBlackListRequest request = new SaveBlackListRequest();
        request.setBlackUserId(userId);
        APIClient.post(NetWorkConstants.URL_SPACE_SAVEBLACKLIST, request, CommonResponse.class, callBack);
    }

    public static void saveComment(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SAVE_COMMENT, params, BaseResponse.class, callBack);
    }

    /**
     * Sends the mobileNo together with the smsCode, the same mobileNo key getSmsCode posts.
     */
    public void saveMobileNo(String mobileNo, String smsCode, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobileNo", mobileNo);
        params.put("smsCode", smsCode);
        APIClient.post(NetWorkConstants.URL_SAVE_MOBILE_NO, params, BaseResponse.class, callBack);
    }

    /**
     * Same copy of a String-valued map as googlePayVerify before posting.
     */
    public void saveWithdrawAuth(Map<String, String> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SAVE_WITH_DRAW_AUTH, new HashMap<String, Object>(params), BaseResponse.class, callBack);
    }

    /**
     * Posts a SendMsgRequest with a caller-chosen reply class; the two sayHiNew overloads build
     * maps instead.
     */
    public void sayHi(SendMsgRequest request, Class responseClass, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SAY_HI, request, responseClass, callBack);
    }

    /**
     * to is a long and sayType is forwarded unchanged. The answer is SayHiNewResponse, which has
     * an errCode of its own.
     */
    public static void sayHiNew(NetWorkCallBack callBack, long to, int sayType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to", to);
        params.put("sayType", sayType);
        APIClient.post(NetWorkConstants.SAY_HI_NEW, params, SayHiNewResponse.class, callBack);
    }

    /**
     * The overload is chosen by argument list: with url, giftId, msg and type it posts to
     * SAY_HI_NEW_GIFT and reads SayGiftHiNewResponse. The callback sits second here but first in
     * the other overload.
     */
    public static void sayHiNew(String url, NetWorkCallBack callBack, long to, int giftId, String msg, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("to", to);
        params.put("giftId", giftId);
        params.put("msg", msg);
        params.put("type", type);
        APIClient.post(NetWorkConstants.SAY_HI_NEW_GIFT, params, SayGiftHiNewResponse.class, callBack);
    }

    /**
     * index is sent alongside type; this method does not range-check it.
     */
    public void selectLeaderboardList(int type, int index, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("index", index);
        APIClient.post(NetWorkConstants.URL_SELECT_LEADER_BOARDLIST, params, OneRankListResponse.class, callBack);
    }

    /**
     * type and pageNo are sent together; the reply is read as OneWishMineResponse.
     */
    public void selectMyWishTask(int type, int pageNo, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("pageNo", pageNo);
        APIClient.post(NetWorkConstants.URL_SELECT_MY_WISH_TASK, params, OneWishMineResponse.class, callBack);
    }

    /**
     * Takes an ArrayList<Integer> rather than a List, so callers holding another List type must
     * copy it first; selectNum is sent separately and is not compared with labels.size().
     */
    public static void selectLable(ArrayList<Integer> labels, int selectNum, int attribute, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("labels", labels);
        params.put("selectNum", selectNum);
        params.put("attribute", attribute);
        APIClient.post(NetWorkConstants.URL_SELECT_LABLE, params, BaseResponse.class, callBack);
    }

    public static void sendGiftToGirl(int type, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        APIClient.post(NetWorkConstants.URL_STRATEGY_SENDGIFTTOGIRL, params, BaseResponse.class, callBack);
    }

    /**
     * A text message. While the chat screen sends to many (group-send mode) it goes to the group
     * send endpoint and is answered with a OneSendAllMsgResponse.
     */
    public static void sendMessage(SendMsgRequestNew request, NetWorkCallBack callBack) {
        // The check runs on every call against the static OneChatNewActivity.sendAllCount: any
        // value above -1, 0 included, selects the group endpoint, and -1 or lower selects
        // URL_SEND_MESSAGE.
        if (OneChatNewActivity.sendAllCount > -1) {
            APIClient.post(NetWorkConstants.URL_SEND_ALL_MESSAGE, request, OneSendAllMsgResponse.class, callBack);
        } else {
            APIClient.post(NetWorkConstants.URL_SEND_MESSAGE, request, SendMsgResponse.class, callBack);
        }
    }

    /**
     * A media message. The message itself never carries the file: local files are first uploaded to
     * the media store, and the message then names the stored media by id (mediaId, ids joined with
     * ','). A mediaId given by the caller skips the upload.
     */
    public static void sendMessage(final MediaType mediaType, final String receiveId, final String typeId,
                                   final int clientMsgId, final String message, final int width, final int height,
                                   final int time, List<String> pictureList, String mediaId,
                                   final NetWorkCallBack callBack) {
        // A non-empty mediaId means the media is already stored, so pictureList is ignored and no
        // upload happens; a mediaId of "42", say, goes straight to sendNoUploadMsg.
        if (!StringUtils.isEmpty(mediaId)) {
            sendNoUploadMsg(mediaType, receiveId, typeId, clientMsgId, message, width, height, time, mediaId, callBack);
            return;
        }
        // The upload map carries only mediaType, width, height and time; receiveId, typeId,
        // clientMsgId and message are captured by the callback below and sent in the second
        // request, which is why those parameters are final.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mediaType", mediaTypeValue(mediaType));
        params.put("width", width);
        params.put("height", height);
        params.put("time", time);
        // The caller's callback is not handed to the upload; a wrapper receives the upload result
        // and reports to the caller only once the whole send has gone ahead or failed.
        APIClient.upload(NetWorkConstants.URL_UPLOAD_MEDIA, params, pictureList, OneUploadMediaResponse.class,
                new NetWorkCallBackImpl() {
                    @Override
                    public boolean onSuccess(String tag, Object result) {
                        // ids stays null for any reply that cannot be used: a wrong type, a
                        // non-zero error code, or a null or empty medias list.
                        String ids = null;
                        if (result instanceof OneUploadMediaResponse) {
                            OneUploadMediaResponse response = (OneUploadMediaResponse) result;
                            if (response.getErrorCode() == 0 && response.medias != null && !response.medias.isEmpty()) {
                                StringBuilder sb = new StringBuilder();
                                // Joins the ids in list order with commas, e.g. medias with ids 7,
                                // 9 and 12 give "7,9,12".
                                for (int i = 0; i < response.medias.size(); i++) {
                                    if (i > 0) {
                                        sb.append(',');
                                    }
                                    sb.append(response.medias.get(i).id);
                                }
                                ids = sb.toString();
                            }
                        }
                        // An unusable upload is reported under URL_SEND_NO_UPLOAD_MSG, the same
                        // tag the caller's callback gets from a finished send, so the caller sees
                        // one tag for both stages.
                        if (ids == null) {
                            if (callBack != null) {
                                // The server's error message is passed on when the reply is a
                                // BaseResponse; otherwise the HttpException gets a null message.
                                String msg = result instanceof BaseResponse ? ((BaseResponse) result).getErrorMsg() : null;
                                callBack.onFailure(NetWorkConstants.URL_SEND_NO_UPLOAD_MSG, new HttpException(msg));
                            }
                        } else {
                            // On success the caller's callback goes to the second request, so its
                            // onSuccess receives a SendMsgResponse from URL_SEND_NO_UPLOAD_MSG.
                            sendNoUploadMsg(mediaType, receiveId, typeId, clientMsgId, message, width, height, time,
                                    ids, callBack);
                        }
                        // Returns true whether or not the send went on to its second stage.
                        return true;
                    }

                    @Override
                    public boolean onFailure(String tag, HttpException e) {
                        if (callBack != null) {
                            callBack.onFailure(NetWorkConstants.URL_SEND_NO_UPLOAD_MSG, e);
                        }
                        return true;
                    }
                }, mediaType);
    }

    /**
     * The second stage of a media send, also called directly when a mediaId is given. All nine
     * values go into one map, and width, height and time are sent for every media type.
     */
    private static void sendNoUploadMsg(MediaType mediaType, String receiveId, String typeId, int clientMsgId,
                                        String message, int width, int height, int time, String mediaId,
                                        NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mediaType", mediaTypeValue(mediaType));
        params.put("receiveId", receiveId);
        params.put("typeId", typeId);
        params.put("clientMsgId", clientMsgId);
        params.put("message", message);
        params.put("width", width);
        params.put("height", height);
        params.put("time", time);
        params.put("mediaId", mediaId);
        APIClient.post(NetWorkConstants.URL_SEND_NO_UPLOAD_MSG, params, SendMsgResponse.class, callBack);
    }

    /** The media store's numbers for a media type: 1 video, 2 picture, 3 voice. */
    private static int mediaTypeValue(MediaType mediaType) {
        // Any MediaType other than VIDEO and AUDIO, IMAGE included, falls through to 2.
        if (mediaType == MediaType.VIDEO) {
            return 1;
        } else if (mediaType == MediaType.AUDIO) {
            return 3;
        }
        return 2;
    }

    /**
     * from is an int sent alongside the note text.
     */
    public static void sendPhotoNotes(String notesContent, int from, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("notesContent", notesContent);
        params.put("from", from);
        APIClient.post(NetWorkConstants.URL_SENDPHOTONOTES, params, BaseResponse.class, callBack);
    }

    /**
     * sendId, typeId and clientMsgId are sent together; typeId and clientMsgId are the same keys
     * sendNoUploadMsg posts. The reply is SendReceiptResponse.
     */
    public static void sendReceipt(String sendId, String typeId, int clientMsgId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sendId", sendId);
        params.put("typeId", typeId);
        params.put("clientMsgId", clientMsgId);
        APIClient.post(NetWorkConstants.URL_SEND_RECEIPT_MSG, params, SendReceiptResponse.class, callBack);
    }

    /**
     * Read as SendMsgResponse like the other message sends; packetId is put in the map even when
     * null.
     */
    public static void sendRecordMsg(String receiveId, int type, String content, String packetId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("receiveId", receiveId);
        params.put("type", type);
        params.put("content", content);
        params.put("packetId", packetId);
        APIClient.post(NetWorkConstants.URL_SENDRECORDMSG, params, SendMsgResponse.class, callBack);
    }

    /**
     * Unlike the other message sends this reads a plain BaseResponse, so no typed msgId comes
     * back.
     */
    public void sendVoiceCallMsg(String typeId, String receiveId, String sendId, String message, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("typeId", typeId);
        params.put("receiveId", receiveId);
        params.put("sendId", sendId);
        params.put("message", message);
        APIClient.post(NetWorkConstants.URL_SEND_VOICE_MSG, params, BaseResponse.class, callBack);
    }

    /**
     * The caller's SetFavoriteTopicRequest is posted whole.
     */
    public void setFavoriteTopic(SetFavoriteTopicRequest request, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.USER_SETFAVORITETOPIC, request, BaseResponse.class, callBack);
    }

    /**
     * The list of OneRiskOption objects is put in the map as one value under list.
     */
    public void setModifySet(List<OneRiskOption> list, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("list", list);
        APIClient.post(NetWorkConstants.URL_MODIFY_SET, params, BaseResponse.class, callBack);
    }

    /**
     * Posts a caller map to URL_SET_OFFLINE_MSG and reads a plain BaseResponse.
     */
    public static void setOfflineMsg(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SET_OFFLINE_MSG, params, BaseResponse.class, callBack);
    }

    public void setSignin(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SET_SIGNIN, new HashMap<String, Object>(), BaseResponse.class, callBack);
    }

    /**
     * The reply class is chosen by the caller, as in login.
     */
    public void siginStep0(Step0Request request, Class responseClass, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SIGIN_STEP0, request, responseClass, callBack);
    }

    public static void startMassTruth(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URl_TRUTH_STARTMASSTRUTH, new HashMap<String, Object>(), BaseResponse.class, callBack);
    }

    /**
     * price is sent as the caller gives it; the amount is neither computed nor checked here.
     */
    public void subtractCoinForGroundGlass(String userId, int price, String toUserId, int type, String photoId,
                                           NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("price", price);
        params.put("toUserId", toUserId);
        params.put("type", type);
        params.put("photoId", photoId);
        APIClient.post(NetWorkConstants.URL_SUBTRACT_COIN, params, OneSubtractResponse.class, callBack);
    }

    public void subtractFemaleCount(String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_SUBTRACT_FEMALE_COUNT, params, OneReduceResponse.class, callBack);
    }

    public static void systemSetting(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SYSTEM_SETTING, new HashMap<String, Object>(), SettingResponse.class, callBack);
    }

    /**
     * token is the only field; the reply is fixed to LoginResponse, unlike login's caller-chosen
     * class.
     */
    public void thirdPartyLogin(String token, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        APIClient.post(NetWorkConstants.URL_USER_THIRDPARTYLOGIN, params, LoginResponse.class, callBack);
    }

    public static void triggerPlus(long userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_STRATEGY_TRIGGERPLUS, params, BaseResponse.class, callBack);
    }

    /**
     * Builds userId, toUserId, uuid and betId itself; uuid is the same key asyncTurntableStatus
     * sends.
     */
    public void ttReduceCoin(String userId, String toUserId, String uuid, int betId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("toUserId", toUserId);
        params.put("uuid", uuid);
        params.put("betId", betId);
        APIClient.post(NetWorkConstants.URL_TURNTABLE_REDUCE_COIN, params, OneReduceCoinResponse.class, callBack);
    }

    /**
     * Same two keys as follow, sent to URL_UNFOLLOW.
     */
    public static void unfollow(String followUserId, String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("followUserId", followUserId);
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_UNFOLLOW, params, BaseResponse.class, callBack);
    }

    public void updateCallStatus(int status, String userId, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_UPDATE_CALLSTATUS, params, BaseResponse.class, callBack);
    }

    /**
     * The caller's request and reply class are passed through; updateUserInfo has the same shape
     * for its own endpoint.
     */
    public void updatePassword(UpdatePasswordRequest request, Class responseClass, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SPACE_UPDATEPASSWORD, request, responseClass, callBack);
    }

    public void updateUserInfo(UpdateUserInfoRequest request, Class responseClass, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SPACE_UPDATEUSERINFO, request, responseClass, callBack);
    }

    public void updateUserSign(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_SPACE_UPDATEUSERSIGN, params, BaseResponse.class, callBack);
    }

    public static void updateUserTerm(UserTermRequest request, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_UPDATEUSERTERM, request, BaseResponse.class, callBack);
    }

    /**
     * Like uploadMedia, but the MediaType is passed in directly instead of being read from the
     * map.
     */
    public void uploadCommonMedia(NetWorkCallBack callBack, Map<String, Object> params, List<String> files,
                                  MediaType mediaType) {
        APIClient.upload(NetWorkConstants.URL_UPLOAD_MEDIA, params, files, OneUploadMediaResponse.class, callBack, mediaType);
    }

    public void uploadFeedback(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_FEEDBACK, params, BaseResponse.class, callBack);
    }

    /**
     * The String[] is wrapped by Arrays.asList, a fixed-size view of the same array rather than a
     * copy; a null paths array throws NullPointerException before any request is made.
     */
    public void uploadImage(NetWorkCallBack callBack, Map<String, Object> params, String[] paths) {
        APIClient.upload(NetWorkConstants.URL_UPLOAD_IDNO, params, Arrays.asList(paths), BaseResponse.class, callBack,
                MediaType.IMAGE);
    }

    /**
     * type and text travel in the map with the images, all in one upload.
     */
    public static void uploadImageOnPutTopic(List<String> paths, int type, String text, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("text", text);
        APIClient.upload(NetWorkConstants.URL_UPLOAD_UPLOADIMAGE, params, paths, UploadImageResponse.class, callBack,
                MediaType.IMAGE);
    }

    /**
     * The map's mediaType says what the files are (2 pictures, 3 voice); only pictures are shrunk
     * before the upload.
     */
    public void uploadMedia(NetWorkCallBack callBack, Map<String, Object> params, List<String> paths) {
        // AUDIO is the default: a missing mediaType key, or any value other than 2, uploads as
        // audio, so mediaType 1 is also sent as AUDIO.
        MediaType mediaType = MediaType.AUDIO;
        Object type = params.get("mediaType");
        // toString() lets both an Integer 2 and a String "2" match.
        if (type != null && "2".equals(type.toString())) {
            mediaType = MediaType.IMAGE;
        }
        APIClient.upload(NetWorkConstants.URL_UPLOAD_MEDIA, params, paths, OneUploadMediaResponse.class, callBack, mediaType);
    }

    public void uploadPhone(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_FEEDBACK_PHONE, params, BaseResponse.class, callBack);
    }

    /**
     * Only the files are sent; the map is empty.
     */
    public static void uploadPhotos(List<String> paths, NetWorkCallBack callBack) {
        APIClient.upload(NetWorkConstants.URL_PUTPHOTO, new HashMap<String, Object>(), paths, BaseResponse.class, callBack,
                MediaType.IMAGE);
    }

    /**
     * method and icon go in the map alongside the single file at filePath.
     */
    public static void upLoadUserIcon(NetWorkCallBack callBack, String filePath, int method, String icon) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("icon", icon);
        APIClient.upload(NetWorkConstants.URL_UPLOADICON, params, filePath, UpLoadIconResponse.class, callBack,
                MediaType.IMAGE);
    }

    public static void userData(NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_USERDATA, new HashMap<String, Object>(), UserDatas.class, callBack);
    }

    public void userInvite(String inviteCode, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        APIClient.post(NetWorkConstants.USER_INVITE, params, BaseResponse.class, callBack);
    }

    public void videoCertificate(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.URL_VIDEO_CERTIFICATE, params, BaseResponse.class, callBack);
    }

    /**
     * Same shape as alipayOder: the caller's map is the whole order, posted unchanged.
     */
    public void wechatOrder(Map<String, Object> params, NetWorkCallBack callBack) {
        APIClient.post(NetWorkConstants.WECHAT_PAY, params, OneWechatOrderResponse.class, callBack);
    }

    /** A reply with a voice length is a voice file; without one it is a picture. */
    public void wishReply(String wishId, long time, List<String> filePaths, NetWorkCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("wishId", wishId);
        params.put("time", time);
        // time > 0 picks AUDIO, and zero or a negative time picks IMAGE, e.g. time 15 uploads the
        // files as audio and time 0 as images; time is sent in the map either way.
        APIClient.upload(NetWorkConstants.URL_WISH_REPLY, params, filePaths, OneWishReplyResponse.class, callBack,
                time > 0 ? MediaType.AUDIO : MediaType.IMAGE);
    }
}
