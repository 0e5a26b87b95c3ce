/*
 * Sends wish list page requests and wish replies through NetworkDataApi with itself as the
 * callback. Each response is then routed by its URL path to the view. Responses that arrive while
 * no view is attached skip the view and go only to the base class.
 */
package com.midenix.pelrorel.one.wish;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.DialogUtils;

import java.util.ArrayList;

public class OneWishListPresenter extends MvpBasePresenter<OneWishListView> {
    
    public void getWishList(int pageNo) {
        NetworkDataApi.getInstance().getWishList(pageNo, this);
    }
    
    public void getMineList() {
        
    }
    
    public void wishReply(String wishId, long time, ArrayList<String> picPath) {
        NetworkDataApi.getInstance().wishReply(wishId, time, picPath, this);
    }
    
    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // For the list path, a non-zero error code is reported as a failure along with the
        // server's message. For the reply path, the fragment's progress dialog is closed before
        // the result is checked.
        if (isViewAttached()) {
            if (url.equals("/v2/getWishList.dx")) {
                if (response.getErrorCode() == 0) {
                    getView().setWishList(response);
                } else {
                    getView().setWishFailure();
                    UIUtils.showToast(response.getErrorMsg());
                }
            } else if (url.equals("/v2/wishReply.dx")) {
                DialogUtils.closeProgressFragment();
                OneWishReplyResponse replyResponse = (OneWishReplyResponse) response;
                if (replyResponse.getErrorCode() == 0) {
                    getView().replayWish(replyResponse.point);
                } else {
                    UIUtils.showToast(replyResponse.getErrorMsg());
                }
            }
            
        }
        return super.onSuccess(url, response);
    }
    
    @Override
    public boolean onFailure(String url, HttpException e) {
        // A failed list request lets the fragment show the empty layout or roll back pageNo. A
        // failed reply closes the dialog and shows a fixed message.
        if (isViewAttached()) {
            if (url.equals("/v2/getWishList.dx")) {
                getView().setWishFailure();
            } else if (url.equals("/v2/wishReply.dx")) {
                DialogUtils.closeProgressFragment();
                UIUtils.showToast(MyApplication.getInstance().getString(R.string.huifs));
            }
        }
        return super.onFailure(url, e);
    }
}
