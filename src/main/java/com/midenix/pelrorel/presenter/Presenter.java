/*
 * Base network callback for presenters, holding the error handling they share. onSuccess and
 * onFailure return true when they have already handled a response; LogInPresenter calls them first
 * and stops on true. Messages go through showToast, which subclasses may redirect or leave empty.
 */
package com.midenix.pelrorel.presenter;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetWorkConstants;

public abstract class  Presenter implements NetWorkCallBack<BaseResponse> {

    /**
     * Resolved from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public boolean onLoading(String url, long total, long current,
                             boolean isUploading) {
        return false;
    }

    @Override
    public boolean onStart(String url) {
        return false;
    }

    @Override
    public boolean onSuccess(String url, BaseResponse result) {
        // A null result shows the server-error string and counts as handled. Server error codes 1
        // and 2 toast the server's message, and token-overdue is handled silently. Any other code
        // returns false so the subclass processes the response.
        if (result == null) {
            showToast(UIUtils.getString(R.string.server_error));
            return true;
        }
        switch (result.getErrorCode()) {
            case NetWorkConstants.SERVERCODE_SERVERERROR_1:
            case NetWorkConstants.SERVERCODE_SERVERERROR_2:
                showToast(result.getErrorMsg());
                return true;
            case NetWorkConstants.SERVERCODE_TOKEN_OVERDUE:
                return true;
        }
        return false;
    }

    @Override
    public boolean onFailure(String url, HttpException exception) {
        // Code 1 returns false with no toast. A 500 toasts and returns true. A 404 toasts but
        // still returns false; in debug builds both toasts have the URL appended.
        if(exception.code==1){
            return false;
        }
        if (exception.code == 500) {
            if (LogUtil.DEBUG) {
                showToast(UIUtils.getString(R.string.server_error_500) + url);
            } else {
                showToast(UIUtils.getString(R.string.server_error_500));
            }
            return true;
        }
        if (exception.code == 404) {
            if (LogUtil.DEBUG) {
                showToast(UIUtils.getString(R.string.server_error_404) + url);
            } else {
                showToast(UIUtils.getString(R.string.server_error_404));
            }
        }
        return false;
    }

    /**
     * Default toast; package-private so subclasses in this package can override it.
     */
    void showToast(String msg) {
        UIUtils.showToastSafe(msg);
    }

}
