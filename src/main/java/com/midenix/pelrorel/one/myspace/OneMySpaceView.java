/*
 * Callbacks the presenter uses to render the user's own space: profile fields, the public and
 * secret albums, interaction entries, an on/off switch and the binding button state.
 */
package com.midenix.pelrorel.one.myspace;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.one.detail.OneAnswerInteraction;

import java.util.List;

public interface OneMySpaceView extends IBaseView {
    /**
     * 显示用户头像
     */
    void showUserIcon(String url);

    /**
     * 显示昵称和用户ID
     */
    void showNameAndID(String nickName, String id);

    /**
     * 显示语音签名
     */
    void showVoiceSign(String voiceSign);

    /**
     * 显示个人签名
     */
    void showSign(String sign);

    /**
     * 显示访客数量
     */
    void showVisitorNum(int visitUnReadNum);

    /**
     * 显示相册
     */
    void showAlbum(List<OneGetUserPhotosResponse.PhotosBean> photoses);

    void showSecretAlbum(List<OneGetUserPhotosResponse.PhotosBean> photoses);

    void showInteractionData(List<OneAnswerInteraction> oneInteractions);

    /**
     * Receives the inverse of the server flag: false when the reply says "on", true otherwise.
     */
    void setOnOff(boolean onOff);

    void setFacebookBtnStatus(boolean status);
}
