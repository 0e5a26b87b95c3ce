/*
 * NetworkDataApi fetches each page with this presenter as the callback. onSuccess and onFailure
 * route replies for /v2/getWishWallList.dx to the attached OneWishWallView. Replies for other urls
 * only reach the base class, and its result is returned unchanged.
 */
package com.midenix.pelrorel.one.wish;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

/**
 * Loads the wish wall page by page.
 */
public class OneWishWallPresenter extends MvpBasePresenter<OneWishWallView> {

    /**
     * pageNo is passed through as is, with no range check here.
     */
    public void getWishWallList(int pageNo) {
        NetworkDataApi.getInstance().getWishWallList(pageNo, this);
    }

    /**
     * An error reply counts as a failure; its message is shown unless the base class already
     * handled it.
     */
    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The base class sees every reply first, and its result decides whether this class treats
        // the reply as already handled.
        boolean handled = super.onSuccess(url, response);
        // Replies that arrive after the view detached are dropped, so a closed screen is never
        // called.
        if (isViewAttached() && "/v2/getWishWallList.dx".equals(url)) {
            // Success needs all three checks: not handled, the expected type, and error code 0. A
            // reply with error code 1 goes to setWishWallFailure instead.
            if (!handled && response instanceof OneWishWallResponse && response.getErrorCode() == 0) {
                getView().setWishWallList((OneWishWallResponse) response);
            } else {
                getView().setWishWallFailure();
                if (!handled && !StringUtils.isEmpty(response.getErrorMsg())) {
                    UIUtils.showToast(response.getErrorMsg());
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        // Network errors also end the view's loading state before the base class handles them.
        if (isViewAttached() && "/v2/getWishWallList.dx".equals(url)) {
            getView().setWishWallFailure();
        }
        return super.onFailure(url, e);
    }
}
