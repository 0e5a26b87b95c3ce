/*
 * Issues user detail requests through NetworkDataApi, passing itself as the callback, and routes
 * each response to the attached OneDetailView by matching the request's URL path. Handling runs
 * only when the base presenter's onSuccess returns false and a view is attached. Block-list and
 * report results are split into success or fail callbacks by a response status of 1. Block-list
 * requests close the progress dialog on both success and failure.
 */
package com.midenix.pelrorel.one.detail;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.request.GetUserInfoRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.GetUserInfoResponse;
import com.midenix.pelrorel.model.response.ModifyBlackListResponse;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.DialogUtils;

public class OneDetailPresenter extends MvpBasePresenter<OneDetailView> {
    private int dialogCount;

    public OneDetailPresenter() {
    }

    /**
     * Only builds the request; the resulting UserView reaches the view later through onSuccess.
     * isShowPhoto is not put into the request.
     */
    public void getUserInfo(int smallWidth, int smallHeight, int bigWidth, int bigHeight, String lookUserId, boolean isShowPhoto, int formPage, String recReason) {
        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
        getUserInfoRequest.setSmallHeight(smallHeight);
        getUserInfoRequest.setSmallWidth(smallWidth);
        getUserInfoRequest.setBigHeight(bigHeight);
        getUserInfoRequest.setBigWidth(bigWidth);
        getUserInfoRequest.setLookUserId(lookUserId);
        getUserInfoRequest.setFromPage(formPage);
        getUserInfoRequest.setRecReason(recReason);
        NetworkDataApi.getInstance().getUserInfo(getUserInfoRequest, GetUserInfoResponse.class, this);
    }

    /**
     * Starts two independent requests, public and secret photos; each response reaches its own
     * branch in onSuccess, in whichever order they arrive.
     */
    public void getPhotos(long userId) {
        NetworkDataApi.getInstance().getPhotos(userId, this);
        NetworkDataApi.getInstance().getSecretPhotos(userId, 102, this);
    }

    public void getSecretPhotos(long userId) {
        NetworkDataApi.getInstance().getSecretPhotos(userId, 102, this);
    }

    /*
    获取用户的关注信息
     */
    public void getRelationShipStatus(String lookedUserId) {
        // The answer reaches the view through setRelationShip in onSuccess.
        NetworkDataApi.getInstance().getRelationShipStatus(lookedUserId, this);
    }

    public void pullBlack2(String lookedUserId, int status) {
        // Its outcome is handled in both onSuccess and onFailure, and each closes the progress
        // dialog.
        NetworkDataApi.getInstance().modifyBlackList(lookedUserId, status, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // Dispatch happens only when the base class does not take the response and a view is still
        // attached; otherwise results are dropped here.
        if (!super.onSuccess(url, response)) {
            if (isViewAttached()) {
                if ("/space/getUserInfo1.dx".equals(url)) {
                    if (response instanceof GetUserInfoResponse) {
                        GetUserInfoResponse res = (GetUserInfoResponse) response;
                        UserView view = res.getUserView();
                        // Counts and flags that come at the response's top level are copied onto
                        // the UserView so the view gets one object. A null UserView is still
                        // passed on.
                        if (view != null) {
                            view.setNotesCount(res.getNotesCount());
                            view.setUserQACount(res.getUserQACount());
                            view.setMsgPrivilege(res.getMsgPrivilege());
                            view.isShowFirstFollow = res.isShowFirstFollow;
                            view.isShowFollowGetBei = res.isShowFollowGetBei;
                            view.setMyUserInfoState(res.getMyUserInfoState());
                            view.setVoiceView(res.getVoiceView());
                        }
                        getView().setUserView(view);
                    }
                } else if ("/user/getPhotosV2.dx".equals(url)) {
                    if (response instanceof OneGetUserPhotosResponse) {
                        getView().setPhotos((OneGetUserPhotosResponse) response);
                    }
                } else if ("/user/getPrivatePhotos.dx".equals(url)) {
                    if (response instanceof OneGetUserPhotosResponse) {
                        getView().setSecretPhotos((OneGetUserPhotosResponse) response);
                    }
                } else if ("/relationship/getFollowStatus.dx".equals(url)) {
                    if (response instanceof RelationShipStatusResponse) {
                        getView().setRelationShip((RelationShipStatusResponse) response);
                    }
                } else if ("/relationship/modifyBlackList.dx".equals(url)) {
                    // The dialog is closed before the status check, so it goes away whether
                    // blocking worked or not.
                    DialogUtils.closeProgressFragment();
                    if (response instanceof ModifyBlackListResponse) {
                        // Only status 1 counts as success; any other status, like a network
                        // failure, ends in onPullblackFail.
                        if (response.getStatus() == 1) {
                            getView().onPullblackSuccess();
                        } else {
                            getView().onPullblackFail();
                        }
                    }
                } else if ("/relationship/modifyReportList.dx".equals(url)) {
                    if (response instanceof CommonResponse) {
                        CommonResponse res = (CommonResponse) response;
                        // A non-1 status passes the whole response to onReportFail so the view can
                        // use its contents.
                        if (res.getStatus() == 1) {
                            getView().onReportSuccess();
                        } else {
                            getView().onReportFail(res);
                        }
                    }
                }
            }
        }
        // The base result is returned, so callers see the base class's decision and not whether a
        // branch here ran.
        return super.onSuccess(url, response);
    }

    @Override
    public boolean onFailure(String url, HttpException exception) {
        // Only block-list failures get handling here, so the dialog closes and the view hears of
        // the failure; other failed requests go only to the base class.
        if ("/relationship/modifyBlackList.dx".equals(url) && isViewAttached()) {
            DialogUtils.closeProgressFragment();
            getView().onPullblackFail();
        }
        return super.onFailure(url, exception);
    }


    public void report(int modifyType, String reportedId, String reason) {
        // Called statically, unlike the other requests; its result goes to the modifyReportList
        // branch of onSuccess.
        NetworkDataApi.modifyReportList(modifyType, reportedId, reason, this);
    }

}
