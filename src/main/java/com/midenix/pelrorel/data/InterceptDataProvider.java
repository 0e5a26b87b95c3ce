/*
 * Helpers for the registration flow. register sends the female registration request. When the
 * response carries a token, it installs the new session: the API client user, the stored tokens,
 * the in-memory user and its database row. It then requests the audio and video templates, reports
 * success to the caller and starts the IM service. getAudios and getVedios return templates cached
 * on MyApplication, or fetch and cache them first, and getVideoAndVoice sends a broadcast as each
 * set arrives. The remaining methods pass requests to NetworkDataApi, or save and read the last
 * registration step for each user id.
 */
package com.midenix.pelrorel.data;

import android.content.Intent;

import com.dalmerel.net.APIClient;
import com.dalmerel.net.DefaultCallBack;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.model.bean.AudioBean;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.request.UserTermRequest;
import com.midenix.pelrorel.model.response.FemaleRegisterResponse;
import com.midenix.pelrorel.model.response.VedioBean;
import com.midenix.pelrorel.model.response.VedioTemplateResponse;
import com.midenix.pelrorel.model.response.VoiceTemplateResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.IMConnect;
import com.midenix.pelrorel.util.PreferenceUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.yy.analytics.UmsAgent;

import java.util.List;
import java.util.Map;

public class InterceptDataProvider {
    /**
     * Intent actions that getVideoAndVoice broadcasts once the audio or video templates are
     * available.
     */
    public static final String ACTION_GETAUDIO_SUCESS = "ACTION_GETAUDIO_SUCESS";
    public static final String ACTION_GETVIDEO_SUCESS = "ACTION_GETVIDEO_SUCESS";

    /**
     * defCallBack may be null, and every path checks for that. type and param are passed to
     * femaleRegister unchanged.
     */
    public static void register(final DefaultCallBack defCallBack, String type, Map<String, Object> param) {
        NetworkDataApi.femaleRegister(new DefaultCallBack() {

            @Override
            public boolean onSuccess(String tag, Object object) {
                // A missing or wrongly typed response is reported as onFailure with a null error,
                // so callers must accept a null HttpException.
                if (object == null || !(object instanceof FemaleRegisterResponse)) {//失败
                    if (defCallBack != null) {
                        defCallBack.onFailure(tag, null);
                    }
                } else {
                    FemaleRegisterResponse response = (FemaleRegisterResponse) object;
                    // A response without a token is also reported as a failure, and no session
                    // state is saved.
                    if (!StringUtil.isEmpty(response.getToken())) {
                        // The token is written to UserPreference, to the user object and to
                        // PreferenceUtil; all three happen before getVideoAndVoice sends its
                        // requests.
                        APIClient.setUser(response.getUserId() + "");
                        UserPreference.saveCurrentToken(response.getToken());
                        FemaleRegisterResponse.UserInfoBean userInfoBean = response.getUserInfo();
                        // Without userInfo, the user object keeps its previous nickname and sex.
                        if (userInfoBean != null) {
                            MyApplication.getInstance().getUser_2().setNickname(userInfoBean.getNickName());
                            MyApplication.getInstance().getUser_2().setSex(userInfoBean.getSex());
                        }
                        MyApplication.getInstance().getUser_2().setUserId(response.getUserId() + "");
                        MyApplication.getInstance().getUser_2().setToken(response.getToken());
                        // The mobile number field is filled with the user id text, the same value
                        // as userId.
                        MyApplication.getInstance().getUser_2().setMobileNo(response.getUserId() + "");
                        MyApplication.getInstance().getUser_2().setLoginTime(response.getLoginTime());
                        MyApplication.getInstance().getUser_2().setRegTime(response.getRegTime());
                        // 00.保存数据base
                        OnePeanutContract.UserEntry.insertUser(MyApplication.getInstance().getContentResolver(), MyApplication.getInstance().getUser_2());
                        // 01.保存token
                        PreferenceUtil.getInstance().setUserToken(response.getToken());
                        // The template requests start before the caller is told about success. The
                        // caller then gets tag "" and the raw response object.
                        getVideoAndVoice();
                        if (defCallBack != null) {
                            defCallBack.onSuccess("", object);
                        }
                        IMConnect.startIMService();
                        SharePreferenceUtil.saveBoolean("login_user", false);
                        // Analytics binding uses the sex just set on the user object and the
                        // registration time converted to a string.
                        UmsAgent.bindUserInfo(MyApplication.getInstance(), false, String.valueOf(response.getRegTime()), MyApplication.getInstance().getUser_2().getSex(), response.getUserId() + "", 0);
                    } else {
                        if (defCallBack != null) {
                            defCallBack.onFailure(tag, null);
                        }
                    }
                }
                return super.onSuccess(tag, object);
            }

            @Override
            public boolean onFailure(String tag, HttpException error) {
                if (defCallBack != null) {
                    defCallBack.onFailure(tag, error);
                }
                return super.onFailure(tag, error);
            }
        }, type, param);
    }

    /**
     * Sends both requests without waiting for either. Each broadcast depends only on its own
     * result, and a failure sends nothing. When templates are already cached, the broadcast fires
     * synchronously during this call.
     */
    public static void getVideoAndVoice() {
        //获取语音模板
        InterceptDataProvider.getAudios(new DefaultCallBack() {

            @Override
            public boolean onSuccess(String tag, Object object) {
                sendBroadcast(ACTION_GETAUDIO_SUCESS);
                return super.onSuccess(tag, object);
            }
        });
        //获取视频模板
        InterceptDataProvider.getVedios(new DefaultCallBack() {
            @Override
            public boolean onSuccess(String tag, Object object) {
                sendBroadcast(ACTION_GETVIDEO_SUCESS);
                return super.onSuccess(tag, object);
            }
        });
    }

    /**
     * A broadcast that carries only the action, sent through the application instance.
     */
    private static void sendBroadcast(String intentAction) {
        Intent broadcast = new Intent();
        broadcast.setAction(intentAction);
        MyApplication.getInstance().sendBroadcast(broadcast);
    }

    /**
     * A null or empty cache triggers a fetch; otherwise defCallBack receives the cached list
     * synchronously with tag "".
     */
    public static void getAudios(final DefaultCallBack defCallBack) {
        List<AudioBean> audios = MyApplication.getInstance().getAudios();
        if (audios == null || audios.isEmpty()) {
            NetworkDataApi.getVoiceTemplate(VoiceTemplateResponse.class, new DefaultCallBack() {
                @Override
                public boolean onSuccess(String tag, Object object) {
                    // A response of another type calls neither onSuccess nor onFailure on
                    // defCallBack.
                    if (object != null & object instanceof VoiceTemplateResponse) {
                        VoiceTemplateResponse response = (VoiceTemplateResponse) object;
                        List<AudioBean> audios = response.getAudios();
                        // If the server's list is null or empty, it is still stored, so the next
                        // call fetches again.
                        MyApplication.getInstance().setAudios(audios);
                        if (defCallBack != null) {
                            defCallBack.onSuccess("", audios);
                        }
                    }
                    return super.onSuccess(tag, object);
                }

                @Override
                public boolean onFailure(String tag, HttpException error) {
                    if (defCallBack != null) {
                        defCallBack.onFailure(tag, error);
                    }
                    return super.onFailure(tag, error);
                }
            });
        } else {
            if (defCallBack != null) {
                defCallBack.onSuccess("", audios);
            }
        }
    }

    public static void getVedios(final DefaultCallBack defCallBack) {
        // Works the same way as getAudios, using the video template cache and endpoint.
        List<VedioBean> vedios = MyApplication.getInstance().getVedios();
        if (vedios == null || vedios.isEmpty()) {
            NetworkDataApi.getVedioTemplate(VedioTemplateResponse.class, new DefaultCallBack() {
                @Override
                public boolean onSuccess(String tag, Object object) {
                    if (object != null & object instanceof VedioTemplateResponse) {
                        VedioTemplateResponse response = (VedioTemplateResponse) object;
                        List<VedioBean> vedios = response.getVedios();
                        MyApplication.getInstance().setVedios(vedios);
                        if (defCallBack != null) {
                            defCallBack.onSuccess("", vedios);
                        }
                    }
                    return super.onSuccess(tag, object);
                }

                @Override
                public boolean onFailure(String tag, HttpException error) {
                    if (defCallBack != null) {
                        defCallBack.onFailure(tag, error);
                    }
                    return super.onFailure(tag, error);
                }
            });
        } else {
            if (defCallBack != null) {
                defCallBack.onSuccess("", vedios);
            }
        }
    }

    /**
     * Pass-through to NetworkDataApi; this method and uploadPhotos below add no logic.
     */
    public static void updateUserTerm(UserTermRequest request, DefaultCallBack defCallBack) {
        NetworkDataApi.updateUserTerm(request, defCallBack);
    }

    public static void uploadPhotos(List<String> imgList, NetWorkCallBack calBack) {
        NetworkDataApi.uploadPhotos(imgList, calBack);
    }

    public static void saveLastStep(int step) {
        // The key is suffixed with the user id, so each account keeps its own step; for example,
        // user 1001 uses "USER_REGISTRE_STEP1001". The current user is dereferenced without a null
        // check.
        SharePreferenceUtil.saveNum("USER_REGISTRE_STEP" + MyApplication.getInstance().getUser_2().getUserId(), step);
    }

    public static int getLastStep() {
        User user = MyApplication.getInstance().getUser_2();
        // With no current user the result is -1. Otherwise it is whatever
        // SharePreferenceUtil.getNum returns for this key.
        int loginStep = -1;
        if (user != null)
            loginStep = SharePreferenceUtil.getNum("USER_REGISTRE_STEP" + user.getUserId());
        return loginStep;
    }
}
