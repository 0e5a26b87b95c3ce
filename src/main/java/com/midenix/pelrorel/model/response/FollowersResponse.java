/*
 * Reads a follower list reply. The top level holds now, a long, and a list of FollowersBean, and
 * each entry wraps one FollowUserViewBean holding the profile fields. Both nested classes are
 * static, so they can be built without an outer instance. FollowingsResponse reuses
 * FollowUserViewBean, so changing its fields changes both replies.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import java.util.List;

public class FollowersResponse extends BaseResponse {
    /**
     * now is stored as a long, with no unit or conversion applied here.
     */
    private long now;
    /**
     * followers stays null until setFollowers is called, so a caller iterating it must check
     * first.
     */
    private List<FollowersBean> followers;

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public List<FollowersBean> getFollowers() {
        return followers;
    }

    public void setFollowers(List<FollowersBean> followers) {
        this.followers = followers;
    }

    public static class FollowersBean {
        private FollowUserViewBean followUserView;

        public FollowUserViewBean getFollowUserView() {
            return followUserView;
        }

        public void setFollowUserView(FollowUserViewBean followUserView) {
            this.followUserView = followUserView;
        }

        public static class FollowUserViewBean {
            /**
             * userId is an int here, while FemaleRegisterResponse keeps userId as a String.
             */
            private int userId;
            private String icon;
            private String nickName;
            private int sex;
            private int age;
            private String sign;
            private String purpose;
            private String location;
            /**
             * vip is a plain int passed through as given, and no level values are checked here.
             */
            private int vip;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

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

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getPurpose() {
                return purpose;
            }

            public void setPurpose(String purpose) {
                this.purpose = purpose;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }
        }
    }
}
