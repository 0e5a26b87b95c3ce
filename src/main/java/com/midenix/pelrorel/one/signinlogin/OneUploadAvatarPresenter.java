/*
 * Drives avatar upload, big-icon lookup and invite-message requests for a view that must also be
 * an OneBaseActivity, showing a progress dialog on that activity's fragment manager before each
 * model call. The model and NetworkDataApi call back into onSuccess and onFailure, which dispatch
 * on the request URL. A successful upload notifies the view and updates the in-memory user and its
 * database row on a single background pool. It also broadcasts an UpdateUserIcon event carrying
 * the path kept from the last uploadAvatar call. Invite replies go to the InviteDialog stored by
 * userInvite.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.support.v4.app.FragmentManager;

import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.event.UpdateUserIcon;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.impl.UploadAvatarModelImpl;
import com.midenix.pelrorel.model.response.GetUserBigIconResponse;
import com.midenix.pelrorel.model.response.UpLoadIconResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.presenter.Presenter;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.view.IUploadAvatarView;
import com.midenix.pelrorel.view.widget.InviteDialog;

import org.greenrobot.eventbus.EventBus;

public class OneUploadAvatarPresenter extends Presenter {
    private IUploadAvatarView mView;
    private UploadAvatarModelImpl mModel;
    /**
     * Set by each uploadAvatar call and read later when the upload succeeds, so the saved portrait
     * is the most recently requested path.
     */
    private String path;

    public OneUploadAvatarPresenter(IUploadAvatarView view) {
        mView = view;
        mModel = new UploadAvatarModelImpl();
    }

    public void uploadAvatar(String path){
        // -1 selects neither special case; only method 2 sends a non-empty icon value.
        uploadAvatar(path,-1);
    }

    public void uploadAvatar(String path,int method) {
        this.path = path;
        // An empty path shows a toast and returns before any progress dialog opens, so nothing is
        // left to close.
        if (mModel == null || StringUtil.isEmpty(path)) {
            UIUtils.showToastSafe(MyApplication.getInstance().getString(R.string.qingxztx));
            return;
        }
        // The cast requires the view to be an OneBaseActivity; any other IUploadAvatarView type
        // throws ClassCastException here.
        FragmentManager fm = ((OneBaseActivity)mView).getSupportFragmentManager();
        DialogUtils.showProgressFragment(null, fm);
        String icon = "";
        // Method 2 sends Constants.THIRD_PARTY_ID as the icon argument; every other method sends
        // an empty string.
        if(method == 2){
            icon = Constants.THIRD_PARTY_ID;
        }
        mModel.uploadAvatar(this, path,method,icon);
    }

    public void getUserBigIcon(int idphotoType, long userId,int start,int size){
        FragmentManager fm = ((OneBaseActivity)mView).getSupportFragmentManager();
        DialogUtils.showProgressFragment(null, fm);
        mModel.getUserBigIcon(this, idphotoType,userId,start,size);
    }

    @Override
    public boolean onStart(String url) {
        return super.onStart(url);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {

        // Responses are handled here only when the base class did not already consume them, that
        // is, when it returned false.
        if (!super.onSuccess(url, response)) {
            if ("/user/uploadIcon.dx".equals(url)) {
                if (response instanceof UpLoadIconResponse) {
                    UpLoadIconResponse result = (UpLoadIconResponse) response;
                    // Clears the shared list of picked images once the upload is accepted.
                    Constants.mSelectedImage.clear();
                    mView.uploadIconSuccess();
                    mView.startHome();
                    UIUtils.showToastSafe(MyApplication.getInstance().getString(R.string.shangctx));
                    // The user copy and its content-provider row are written on the single pool,
                    // off the main thread; the status is reset to 0 on both the user and the user
                    // view, and the user view is skipped when it is null.
                    ThreadManager.getSinglePool().execute(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().getUser_2().setPortrait_path(path);
                            MyApplication.getInstance().getUser_2().setUseStatus(0);
                            UserView userView = MyApplication.getInstance().getUserView();
                            if(userView!=null){
                                userView.setUserIcon(path);
                                userView.setIconStatus(0);
                            }
                            OnePeanutContract.UserEntry.updatePortraitAndState2(UIUtils.getContentResolver(),MyApplication.getInstance().getUser_2());
                        }
                    });
                    UpdateUserIcon updateUserIcon = new UpdateUserIcon();
                    updateUserIcon.setPath(path);
                    EventBus.getDefault().post(updateUserIcon);
                } else {
                    // A response of another type on the upload URL counts as a failed upload and
                    // only shows a toast.
                    UIUtils.showToastSafe(MyApplication.getInstance().getString(R.string.shangctxs));
                }
            } else if(url.equals("/user/getUserBigIcon.dx")){
                if(response instanceof GetUserBigIconResponse){
                    mView.getUserBigIconSuccess(((GetUserBigIconResponse) response).getBigUrl());
                }
            }else if (url.equals("/user/userInvite.dx")) {
                inviteDialog.loadInviteMessage(response);
            }
        }
        // The progress dialog is closed at once and again after 1000 ms, and true is returned for
        // every URL, including ones the base class handled.
        DialogUtils.closeProgressFragment();
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.closeProgressFragment();
            }
        },1000);

        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException error) {
        // Only invite failures show a toast; upload and big-icon failures just close the progress
        // dialog and defer to the base class.
        if (url.equals("/user/userInvite.dx")) {
            UIUtils.showToast(MyApplication.getInstance().getString(R.string.yanzs));
        }
        DialogUtils.closeProgressFragment();
        return super.onFailure(url, error);
    }

    /**
     * Holds the dialog whose invite reply onSuccess fills; it is replaced on each userInvite call.
     */
    private InviteDialog inviteDialog;
    public void userInvite(String msgId, InviteDialog inviteDialog) {
        NetworkDataApi.getInstance().userInvite(msgId, this);
        this.inviteDialog = inviteDialog;
    }
}
