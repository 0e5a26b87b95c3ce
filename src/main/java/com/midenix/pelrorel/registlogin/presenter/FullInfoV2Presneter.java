/*
 * Builds a registration request from the entered profile values plus stored device and third-party
 * identifiers, sends it, and routes the server's answer back to the attached FullInfoV2View. The
 * short registSCV2 overload picks the skip flag and delegates to the long one, which reads
 * Constants.thirdId and Constants.thirdType and clears them after dispatch. Network results arrive
 * in onSuccess or onFailure, keyed by request path, and each path ends in a view callback while a
 * view is attached. getUserByDeviceId follows the same route and passes null to the view whenever
 * no usable response came back.
 */
package com.midenix.pelrorel.registlogin.presenter;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.ishumei.smantifraud.SmAntiFraud;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.response.GetUserByDeviceIdResponse;
import com.midenix.pelrorel.model.response.SimpleSiginReponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.registlogin.request.RegisterSCV2Request;
import com.midenix.pelrorel.registlogin.view.FullInfoV2View;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.ReportUtils;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

public class FullInfoV2Presneter extends MvpBasePresenter<FullInfoV2View> {
    private static final int ILLEGAL_REGISTRATION = -4003;

    public void registSCV2(String nickName, String avaterId, int sex, String thirdPartyId, String city,
                           String country, String language, String province) {
        // An empty value selects skip 1 with no mobile number; otherwise skip is 0 and the value
        // is sent as the mobile number. Both branches pass a null icon URL and isInfinite 0.
        if (StringUtils.isEmpty(thirdPartyId)) {
            registSCV2(nickName, avaterId, sex, null, 0, 1, null, city,
                    country, language, province);
        } else {
            registSCV2(nickName, avaterId, sex, null, 0, 0, thirdPartyId, city,
                    country, language, province);
        }
    }


    public void registSCV2(String nickName, String avaterId, int sex, String iconUrl, int isInfinite,
                           int skip, String thirdPartyId, String city, String country,
                           String language, String province) {
        RegisterSCV2Request request = new RegisterSCV2Request();
        request.setNickName(nickName);
        request.setBirthday(avaterId);
        request.setSex(sex);
        // The third-party id and type come from the shared Constants fields, not from the
        // thirdPartyId argument, which is sent as the mobile number below.
        request.setThirdPartyId(Constants.thirdId);
        request.thirdPartyType = Constants.thirdType;
        request.setIsInfinite(isInfinite);
        request.setSkip(skip);
        request.setMobileNo(thirdPartyId);// 这里是手机号（0是手机号注册登录，1是跳过注册）
        request.setDid(SharePreferenceUtil.getString("did", ""));
        request.province = "";
        request.city = "";
        request.languageCode = language;
        request.country = country;
        request.smDeviceId = SmAntiFraud.getDeviceId();
        request.deviceId = SharePreferenceUtil.getString("device_id","");

        // The Constants fields are cleared only after the request is handed to NetworkDataApi, so
        // this request still carries them, while a later registration without a fresh third-party
        // login sends an empty id and type -1.
        NetworkDataApi.registSCV2(request, this);
        //请求发出后重置第三方登录信息
        Constants.thirdId = "";
        Constants.thirdType = -1;
    }




    public void getUserByDeviceId() {
        NetworkDataApi.getUserByDeviceId(this);
    }

    @Override
    public boolean onSuccess(String tag, BaseResponse response) {
        // With no view there is nobody to notify, so the response only goes to the base presenter.
        if (!isViewAttached()) {
            return super.onSuccess(tag, response);
        }

        if ("/user/register.dx".equals(tag)) {

            // Success needs a non-null response, the SimpleSiginReponse type and error code 0
            // together. The socket server URL is stored before the user id and token are checked.
            if (null != response && response instanceof SimpleSiginReponse && response.getErrorCode() == 0) {
                SimpleSiginReponse loginResponse = (SimpleSiginReponse) response;
                MyApplication.getInstance().setSocketServerUrl(loginResponse.getSocketServer());

                if (!StringUtil.isEmpty(loginResponse.getUserId()) && !StringUtil.isEmpty(loginResponse.getToken())) {
                    // registSuccess and the view callback sit in separate try blocks, so an
                    // exception while storing the login still lets the view hear of success.
                    try {
                        ToolsUtil.registSuccess(loginResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        getView().registSCSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    UIUtils.showToastSafe(response.getErrorMsg());
                    getView().registSCFailure();
                }
            } else {
                // Error codes are checked in order: -4001 tells the view the account is already
                // registered, -4002 opens the forbidden dialog, and any other nonzero code shows
                // the server message, or the zhucs string resource when that message is empty. A
                // zero code here means the type check failed, and it also gets the zhucs string.
                if (response.getErrorCode() != 0) {
                    if (response.getErrorCode() == -4001 && isViewAttached()) {//已经注册
                        getView().registedSecond();
                    } else if (response.getErrorCode() == -4002){//违规
                        ReportUtils.showForbiddenDialog(response.getErrorMsg());
                    } else if (!StringUtil.isEmpty(response.getErrorMsg())) {
                        UIUtils.showToastSafe(response.getErrorMsg());
                    } else {
                        UIUtils.showToastSafe(MyApplication.getInstance().getString(R.string.zhucs));
                    }
                } else {
                    UIUtils.showToastSafe(MyApplication.getInstance().getString(R.string.zhucs));
                }
                // Every failed registration ends here, -4001 included, so the view can receive
                // registedSecond followed by registSCFailure.
                if (isViewAttached()) {
                    getView().registSCFailure();
                }
            }

        }else if ("/user/getUserByDeviceId.dx".equals(tag) && isViewAttached()) {
            // An unsuccessful or wrongly typed response is reported as null, the same value
            // onFailure passes, so the view handles a single empty case.
            if (null != response && response.isSuccessful() && response instanceof GetUserByDeviceIdResponse) {
                getView().getUserByDeviceId((GetUserByDeviceIdResponse) response);
            } else {
                getView().getUserByDeviceId(null);
            }

        }

        return super.onSuccess(tag, response);
    }

    @Override
    public boolean onFailure(String url, HttpException error) {
        if (!isViewAttached()) {
            return super.onFailure(url, error);
        }

        // A transport failure on registration gets the zhucs toast rather than a server message,
        // because no response body exists.
        if (url.equals("/user/register.dx")) {
            UIUtils.showToastSafe(MyApplication.getInstance().getString(R.string.zhucs));
            getView().registSCFailure();
        }else if ("/user/getUserByDeviceId.dx".equals(url)) {
            getView().getUserByDeviceId(null);
        }

        return super.onFailure(url, error);
    }
}
