/*
 * Holds the current user's UserView as a process-wide singleton. load fetches the profile from the
 * network, copies the counters into the view, updates the user portrait through the content
 * resolver and saves the ID-card and WeChat status flags. Then it stores the view with ObjectDao
 * on a background pool under the key "userview_" plus the user id. getUserView falls back from
 * memory to that stored copy, and then to a new empty UserView, so it never returns null.
 */
package com.midenix.pelrorel.data;

import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.DefaultCallBack;
import com.dalmerel.net.HttpException;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.dao.ObjectDao;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.impl.SpaceModelImpl;
import com.midenix.pelrorel.model.response.OneGetMeUserInfoResponse;
import com.midenix.pelrorel.util.IMConnect;
import com.midenix.pelrorel.util.SharePreferenceUtil;

public class UserProvider {


    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static UserProvider mInstance = new UserProvider();

    /**
     * Set while a request is in flight so repeated load calls return early. Both callbacks clear
     * it so a later load can run.
     */
    private volatile boolean loading;

    private UserView mUserView;

    private UserProvider() {

    }

    public static UserProvider getInstance() {
        return mInstance;
    }

    public void load() {
        if (loading) {
            return;
        }
        loading = true;

        SpaceModelImpl model = new SpaceModelImpl();
        // Passes the screen width, 415dp converted to pixels, then the screen width and height to
        // the request.
        model.getMeUserInfo(UIUtils.getScreenWidth(), UIUtils.dip2px(415), UIUtils.getScreenWidth(), UIUtils.getScreenHeight(), new DefaultCallBack() {
            @Override
            public boolean onFailure(String tag, HttpException exception) {
                loading = false;
                return super.onFailure(tag, exception);
            }

            @Override
            public boolean onSuccess(String tag, Object data) {
                loading = false;
                if (data != null && data instanceof OneGetMeUserInfoResponse) {
                    OneGetMeUserInfoResponse userInfoResponse = (OneGetMeUserInfoResponse) data;
                    // The cached view is replaced even when the response carries none, which
                    // leaves it null. getUserView then reloads it from storage.
                    mUserView = userInfoResponse.getUserView();
                    if (mUserView != null) {
                        // Counts arrive on the response, not on the view, so they are copied in
                        // before the view is shared and saved.
                        mUserView.setNotesCount(userInfoResponse.getNotesCount());
                        mUserView.setUserQACount(userInfoResponse.getUserQACount());
                        mUserView.setVisitNum(userInfoResponse.getVisitNum());
                        mUserView.setVisitUnReadNum(userInfoResponse.getVisitUnReadNum());
                        // The notification count is set only when there are unread visits, and it
                        // is never cleared here.
                        if (userInfoResponse.getVisitUnReadNum() > 0) {
                            IMConnect.setNotiCount(2, 1);
                        }

                        OnePeanutContract.UserEntry.UpdateUserPortrait(UIUtils.getContentResolver(), mUserView);
                        SharePreferenceUtil.saveIdnoStatus(mUserView.getIdcardStatus());
                        SharePreferenceUtil.saveWeChatCertiStatus(mUserView.getWeixinStatus());
                        save(mUserView);
                    }
                }
                return super.onSuccess(tag, data);
            }
        });
    }

    public UserView getUserView() {
        if (mUserView == null) {

            try {
                // The lookup key uses the id from UserPreference, while save uses the id on the
                // view. They match only when both hold the same user.
                Object result = ObjectDao.query(UIUtils.getContext(), getUserKey(UserPreference.getUserId()), UserView.class);
                if (result != null) {
                    mUserView = (UserView) result;
                    return mUserView;
                }
            } catch (Exception e) {
                // Any storage error is printed and ignored, and the code falls through to the
                // empty-view fallback.
                e.printStackTrace();
            }

            // The empty instance is cached, so later calls skip storage until load or setUserView
            // puts in a real view.
            mUserView = new UserView();
        }
        return mUserView;
    }

    public void setUserView(UserView userView) {
        mUserView = userView;

        // A null view clears the cache in memory, but save skips it, so the stored copy stays.
        save(userView);
    }


    private void save(final UserView userView) {
        if (userView == null)
            return;

        // The write runs on a pool thread and finishes later, so a query right after this call may
        // still read the older copy.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                ObjectDao.save(UIUtils.getContext(), getUserKey(userView.getUserId()), userView);
            }
        });
    }

    private String getUserKey(String userId) {
        // String concatenation turns a null id into the key "userview_null".
        return "userview_" + userId;
    }


}
