/*
 * Reads a registration reply holding a token, a String userId, two int times and a nested
 * UserInfoBean with a nickname and sex.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class FemaleRegisterResponse extends BaseResponse {
    private String token;
    private String userId;
    /**
     * loginTime and regTime are int, so values past Integer.MAX_VALUE cannot fit.
     */
    private int loginTime;
    private int regTime;
    private UserInfoBean userInfo;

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

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * It is static, so it can be built without a FemaleRegisterResponse instance; userInfo stays
     * null if never set.
     */
    public static class UserInfoBean {
        private String nickName;
        /**
         * sex is a bare int, and its values are not checked here.
         */
        private int sex;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
