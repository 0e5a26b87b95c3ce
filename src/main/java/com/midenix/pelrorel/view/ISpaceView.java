/*
 * Callbacks a personal space screen implements to receive the results of its requests about a
 * user, such as profile data, avatar upload, social actions, gifts, topics, medals, photos and
 * labels. Many results arrive as a success and failure pair. Success methods carry the parsed
 * response, a list or a number. Failure methods carry nothing, except onReportFail, which gets the
 * server's CommonResponse. Two further methods ask the screen to scroll.
 */
package com.midenix.pelrorel.view;

import com.midenix.pelrorel.model.bean.CollectView;
import com.midenix.pelrorel.model.bean.CommonQAView;
import com.midenix.pelrorel.model.bean.TalkUserAnswer;
import com.midenix.pelrorel.model.bean.UserReceiveGiftView;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.DynamicTopicListResponse;
import com.midenix.pelrorel.model.response.GetILikeUserInfoResponse;
import com.midenix.pelrorel.model.response.GetMedalListResponse;
import com.midenix.pelrorel.model.response.GetMoodLabelResponse;
import com.midenix.pelrorel.model.response.GetTopicListNewResponse;
import com.midenix.pelrorel.model.response.InterestedPersonResponse;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;

import java.util.List;

/**
 * 个人空间页的回调
 */
public interface ISpaceView {

    void refreshUserInfo(UserView user);

    void onUploadUserIconSuccess(int userIconIndex);

    void onUploadUserIconFail();

    void onSendMsgSuccess();

    void onSendMsgFail();

    void onCollectSuccess();

    void onCollectFail();

    void onPullblackSuccess();

    void onPullblackFail();

    void onReportSuccess();

    /**
     * The response is passed so the screen can show the server's own reason for the failure.
     */
    void onReportFail(CommonResponse commonResponse);

    void onUpdateUserSignSuccess();

    void onUpdateUserSignFail();

    void refreshMeCollect(List<CollectView> datas);

    void onSayHiSuccess();

    void onSayHiFail();

    /**
     * getGiftNum arrives beside the list, so the shown total need not equal the list's size.
     */
    void refreshUserReceiveGiftView(List<UserReceiveGiftView> list, int getGiftNum);

    void onGetUserInfoServerError();

    void refreshOnGetCommonQAList(List<CommonQAView> list);

    void onScoreSuccess();

    void onScoreFail();

    void onLoadDefaultTopic(DynamicTopicListResponse result);

    void onLoadAllTopic(GetTopicListNewResponse result);

    void refreshGetMedalList(GetMedalListResponse data);

    void onGetPhotosFailure();

    void onGetPhotosSuccess(OneGetUserPhotosResponse data);

    void onGetUserReceiveGiftViewFail();

    void onInterestedPersonFailure();

    void onInterestedPersonSuccess(InterestedPersonResponse data);

    void onGetRelationShipStatusSuccess(RelationShipStatusResponse data);

    void onGetILikeUserInfoSuccess(GetILikeUserInfoResponse data);

    void onGetILikeUserInfoFailure();

    void onGetMoodLabelSuccess(GetMoodLabelResponse data);

    void onGetMoodLabelFailure();

    void onGetEditorQuestionSuccess(TalkUserAnswer talkUserAnswer, int spaceType);

    void onGetEditorQuestionFailure();

    /**
     * smoothSrollBy takes a vertical offset in offerY; smoothSrollTo takes an x position.
     */
    void smoothSrollBy(int offerY);

    void smoothSrollTo(int x);

    void onGetCollectNum(int result);
}
