/*
 * Extends BaseResponse with user session values: user id, token and pass strings, socket and push
 * server strings, an ExtendUser and a UserInfo, time values and a registration step string. Most
 * fields are private, with plain getter and setter pairs that do no checks. The fields open and
 * pushServer are public and are reached only by direct field access.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.bean.ExtendUser;
import com.dalmerel.model.bean.UserInfo;
import com.dalmerel.model.response.BaseResponse;

public class SimpleSiginReponse extends BaseResponse {
    /**
     * False until assigned, and no method here sets it.
     */
    public boolean open;
    private String rongToken;
    private int giveBei;
    /**
     * Stored as a long, while loginTime and regTime are ints, and each setter stores its value as
     * given with no conversion.
     */
    private long currentTime;
    private ExtendUser mExtendUser;
    private UserInfo userInfo;
    private String regStep;
    private String userId;
    private String token;
    private String pass;
    private int loginTime;
    private int regTime;
    private String socketServer;
    /**
     * Null until assigned. Like open, it has no getter or setter.
     */
    public String pushServer;

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getSocketServer() {
        return socketServer;
    }

    public void setSocketServer(String socketServer) {
        this.socketServer = socketServer;
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public int getGiveBei() {
        return giveBei;
    }

    public void setGiveBei(int giveBei) {
        this.giveBei = giveBei;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public ExtendUser getmExtendUser() {
        return mExtendUser;
    }

    public void setmExtendUser(ExtendUser mExtendUser) {
        this.mExtendUser = mExtendUser;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getRegStep() {
        return regStep;
    }

    public void setRegStep(String regStep) {
        this.regStep = regStep;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public int getRegTime() {
        return regTime;
    }

    public void setRegTime(int regTime) {
        this.regTime = regTime;
    }
}
