/*
 * Sends the field map through NetworkDataApi with itself as the callback. onSuccess handles only
 * responses for the saveWithdrawAuth path, and only while a view is attached. Error code 0 calls
 * commitSuccess; any other code toasts the server's message.
 */
package com.midenix.pelrorel.one.myspace.identity;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.HashMap;

public class OnePhoneIdentityPresenter extends MvpBasePresenter<OnePhoneIdentityView> {

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        if (isViewAttached()) {
            if (url.equals("/international/saveWithdrawAuth.dx")) {
                if (response.getErrorCode() == 0) {
                    getView().commitSuccess();
                } else {
                    UIUtils.showToast(response.getErrorMsg());
                }
            }
        }
        return super.onSuccess(url, response);
    }

    public void commit(HashMap<String, String> data) {
        NetworkDataApi.getInstance().saveWithdrawAuth(data, this);
    }
}
