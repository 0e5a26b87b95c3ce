/*
 * Reply of a login: thirdPartyLogin in NetworkDataApi always parses into it, and login does so
 * when its caller passes this class. It carries the user id, token, password and rongToken, the
 * socket and push servers, a server time, several int states and the user's UserInfo. Two fields,
 * open and pushServer, are public with no accessors; the rest go through getters and setters.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.bean.UserInfo;
import com.dalmerel.model.response.BaseResponse;

public class LoginResponse extends BaseResponse {
    public boolean open;
    public String pushServer;
    private String msg;
    /**
     * userId is a String here, whereas several NetworkDataApi calls such as getPhotos and
     * getVisitorCount take a long userId, so callers convert between the two forms.
     */
    private String userId;
    private String token;
    private String password;
    private String socketServer;
    private String rongToken;
    private String regStep;
    /**
     * currentTime is a long while loginTime and regTime are ints; this class does no conversion or
     * comparison between them.
     */
    private long currentTime;
    private int useStatus;
    private int isFirst;
    private int loginTime;
    private int regTime;
    private UserInfo userInfo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getRegStep() {
        return regStep;
    }

    public void setRegStep(String regStep) {
        this.regStep = regStep;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
