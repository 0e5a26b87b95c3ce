/*
 * Loads and shows the signed-in user's own space: profile data, public and private photos and
 * interaction data, plus avatar upload and third-party account binding. Each public request method
 * hands this presenter to NetworkDataApi as the callback. Replies come back to onSuccess or
 * onFailure, which branch on the request path and push results to the attached OneMySpaceView. The
 * last profile received is kept in mUserView and also handed to MyApplication. A view must be
 * attached before replies arrive, because the branches that display data call getView().
 */
package com.midenix.pelrorel.one.myspace;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.response.OneGetMeUserInfoResponse;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.detail.OneInteractionResponse;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class OneMySpacePresenter extends MvpBasePresenter<OneMySpaceView> {

    /**
     * Holds the last profile from the getMeUserInfo reply. It is replaced only when a reply
     * carries a non-null profile, and showUserInfoRespectively reads it.
     */
    private UserView mUserView;

    public void getMeData() {
        Map<String, Object> map = new HashMap<>();

        // Asks for a 200 by 200 small image and a 999 by 999 large one. The reply is handled in
        // onSuccess.
        map.put("smallWidth", 200);
        map.put("smallHeight", 200);
        map.put("bigWidth", 999);
        map.put("bigHeight", 999);

        NetworkDataApi.getOneMeUserInfo(map, this);
    }

    public void uploadIcon(String filePath) {
        NetworkDataApi.upLoadUserIcon(this, filePath, -1, "");
    }

    public void getAlbum() {
        // Skips both requests when no user id is stored. The stored id must parse as a long, or
        // Long.parseLong throws NumberFormatException. The public and secret photo replies arrive
        // separately and fill the two albums independently.
        if (!StringUtils.isEmpty(SharePreferenceUtil.getUserId())) {
            NetworkDataApi.getInstance().getPhotos(Long.parseLong(SharePreferenceUtil.getUserId()), this);
            NetworkDataApi.getInstance().getSecretPhotos(Long.parseLong(SharePreferenceUtil.getUserId()), 102, this);
        }
    }

    public void getMyInteraction() {
        // Takes the id from UserPreference, unlike getAlbum, which reads it from
        // SharePreferenceUtil.
        NetworkDataApi.getInstance().getDetailInteraction(UserPreference.getUserId(), this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // Path-specific handling runs only when the base presenter did not already handle the
        // reply (it returned false). This method returns true either way.
        if (!super.onSuccess(url, response)) {
            if (url.equals("/space/getMeUserInfo.dx")) {
                if (response instanceof OneGetMeUserInfoResponse) {
                    OneGetMeUserInfoResponse OneGetMeUserInfoResponse = (OneGetMeUserInfoResponse) response;

                    mUserView = OneGetMeUserInfoResponse.getUserView();
                    // A null profile leaves mUserView and the displayed info as they were, but the
                    // on/off flag and binding status below are still applied.
                    if (mUserView != null) {
                        MyApplication.getInstance().setUserView(mUserView);
                        showUserInfoRespectively();
                    }

                    // The mapping is inverted: "on" sets the view flag to false, and any other
                    // value sets it to true.
                    if (OneGetMeUserInfoResponse.getOnOff().equals("on")) {
                        getView().setOnOff(false);
                    } else {
                        getView().setOnOff(true);
                    }

                    getView().setFacebookBtnStatus(OneGetMeUserInfoResponse.bindingFacebook);
                }
            } else if (url.equals("/user/uploadIcon.dx")) {
                if (response.isSuccessful()) {
                    UIUtils.showToast(MyApplication.getInstance().getString(R.string.touxscc));
                    // Refetches the profile after a successful upload, so the view shows the new
                    // icon through the getMeUserInfo branch.
                    getMeData();
                } else {
                    UIUtils.showToast(MyApplication.getInstance().getString(R.string.touxscs));
                }
            } else if (url.equals("/user/getPhotosV2.dx")) {

                analysePhotos(response);

            } else if (url.equals("/user/getPrivatePhotos.dx")) {

                if (response instanceof OneGetUserPhotosResponse) {
                    OneGetUserPhotosResponse photosResponse = (OneGetUserPhotosResponse) response;
                    getView().showSecretAlbum(photosResponse.getPhotos());
                }

            } else if (url.equals("/v2/liveVideo/getInteract.dx")) {
                if (response instanceof OneInteractionResponse)
                    showInteraction((OneInteractionResponse) response);
            } else if (url.equals("/user/thirdPartyLoginBinding.dx")) {
                if (response.isSuccessful()) {
                    UIUtils.showToast(R.string.bundle_fb_prompt_success);
                    getView().setFacebookBtnStatus(true);
                } else if (response.getErrorCode() == -4001) {
                    UIUtils.showToast(R.string.bundle_fb_prompt_used);
                } else {
                    UIUtils.showToast(R.string.bundle_fb_prompt_fail);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        // Shows the same failure messages used for unsuccessful replies in onSuccess, then lets
        // the base presenter decide the return value.
        if (url.equals("/user/uploadIcon.dx")) {
            UIUtils.showToast(MyApplication.getInstance().getString(R.string.touxscs));
        } else if (url.equals("/user/thirdPartyLoginBinding.dx")) {
            UIUtils.showToast(R.string.bundle_fb_prompt_fail);
        }
        return super.onFailure(url, e);
    }

    //显示用户信息
    private void showUserInfoRespectively() {
        getView().showUserIcon(mUserView.getUserIcon());
        getView().showNameAndID(mUserView.getNickName(), mUserView.getUserId());
        getView().showVoiceSign(mUserView.getVoiceSign());
        // A null or empty sign is shown as an empty string rather than passed through.
        getView().showSign(StringUtil.isEmpty(mUserView.getSign()) ? "" : mUserView.getSign());
        getView().showVisitorNum(mUserView.getVisitUnReadNum());
    }

    private void showInteraction(OneInteractionResponse response) {
    }

    private void analysePhotos(BaseResponse response) {
        // Replies of any other type are ignored, so the album stays unchanged.
        if (response instanceof OneGetUserPhotosResponse) {
            OneGetUserPhotosResponse photosResponse = (OneGetUserPhotosResponse) response;
            getView().showAlbum(photosResponse.getPhotos());
        }
    }

    /**
     * 绑定三方账号
     */
    public void bundleFacebook(int thirdPartyType, String thirdPartyId) {
        // Both values go to bundleThird with this presenter as the callback. A successful binding
        // reply sets the binding button status to true.
        HashMap<String, Object> map = new HashMap<>();
        map.put("thirdPartyType", thirdPartyType);
        map.put("thirdPartyId", thirdPartyId);

        NetworkDataApi.getInstance().bundleThird(map, this);
    }
}
