/*
 * Base view model that keeps a view reference and handles common network-callback outcomes for
 * subclasses. It shows toasts for certain server error codes and HTTP failures. It returns true
 * for a null response, codes -99, -995 and -500, and HTTP 500, and false otherwise; how that flag
 * is used is left to the NetWorkCallBack caller. Subclasses can override any callback and call
 * these as shared defaults.
 */
package com.dalmerel.viewModel;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;

public abstract class LibraryModel<ViewBinder> implements NetWorkCallBack<BaseResponse> {
    protected ViewBinder mView;
    protected String TAG = getClass().getSimpleName();

    public LibraryModel(ViewBinder mView) {
        this.mView = mView;
    }


    @Override
    public boolean onLoading(String url, long total, long current, boolean isUploading) {
        return false;
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // A null response shows a generic service-error toast and returns true.
        if (response == null) {
            showToast("服务异常");
            return true;
        }
        switch (response.getErrorCode()) {
            // -35 shows a fixed message yet returns false, unlike the other codes that show a
            // toast.
            case -35:
                showToast("有敏感词,请重新输入");//有敏感词 需要提示
                return false;
            // -99 returns true without any toast.
            case -99:
                return true;
            case -995:
                showToast(response.getErrorMsg());
                return true;
            case -500:
                showToast(response.getErrorMsg());
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onStart(String url) {
        return false;
    }

    @Override
    public boolean onFailure(String url, HttpException httpException) {
        // httpException must be non-null. Code 1 shows the exception message and returns false;
        // 500 shows a generic message, with the URL added in debug builds, and returns true. Any
        // other code returns false silently.
        if (httpException.code == 1) {
            showToast(httpException.getMessage());
            return false;
        } else if (httpException.code == 500) {
            if (LogUtil.DEBUG) {
                showToast("服务异常" + url);
            } else {
                showToast("服务异常");
            }
            return true;
        }
        return false;
    }

    /**
     * All toasts in this class go through here, so a subclass can override it to change how
     * messages are shown.
     */
    protected void showToast(String msg) {
        UIUtils.showToast(msg);
    }
}
