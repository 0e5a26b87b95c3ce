package com.midenix.pelrorel.one.wish;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

/**
 * Loads wish tasks page by page: type 1 my own wishes, type 2 other people's wishes to peep at.
 */
public class OneWishMinePresenter extends MvpBasePresenter<OneWishMineView> {

    public void selectMyWishTask(int type, int pageNo) {
        NetworkDataApi.getInstance().selectMyWishTask(type, pageNo, this);
    }

    /**
     * An error reply counts as a failure; its message is shown unless the base class already
     * handled it.
     */
    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        boolean handled = super.onSuccess(url, response);
        if (isViewAttached() && "/v2/selectMyWishTask.dx".equals(url)) {
            if (!handled && response instanceof OneWishMineResponse && response.getErrorCode() == 0) {
                getView().setWishTask((OneWishMineResponse) response);
            } else {
                getView().setWishTaskFailure();
                if (!handled && !StringUtils.isEmpty(response.getErrorMsg())) {
                    UIUtils.showToast(response.getErrorMsg());
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if (isViewAttached() && "/v2/selectMyWishTask.dx".equals(url)) {
            getView().setWishTaskFailure();
        }
        return super.onFailure(url, e);
    }
}
