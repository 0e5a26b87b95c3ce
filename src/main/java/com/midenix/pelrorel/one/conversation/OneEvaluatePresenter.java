/*
 * Turns the dialog's report and save actions into NetworkDataApi requests, passing itself as the
 * callback, and routes each response to the view by matching the request URL. A report result is
 * split on the response status. A save counts as successful on any onSuccess for its URL, and as
 * failed only through onFailure. A failed report request calls no view method.
 */
package com.midenix.pelrorel.one.conversation;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class OneEvaluatePresenter extends BasePresenter {

    private OneEvaluateView mView;

    public OneEvaluatePresenter(OneEvaluateView view) {
        mView = view;
    }

    public void report(int type, String userId, String nickName) {
        NetworkDataApi.modifyReportList(type, userId, nickName, this);
    }


    public void saveComment(float level, List<Integer> labelIds, String byUserId, String fromUserId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        // level is the float rating, and labelIds is the dialog's tag list itself.
        params.put("level", level);
        params.put("labelIds", labelIds);
        params.put("byUserId", byUserId);
        params.put("fromUserId", fromUserId);
        params.put("type", type);
        NetworkDataApi.saveComment(params, this);
    }


    @Override
    public boolean onSuccess(String url, BaseResponse baseResponse) {
        // These URL strings must equal the ones NetworkDataApi reports, or no view callback fires.
        if ("/relationship/modifyReportList.dx".equals(url)) {
            if (baseResponse instanceof CommonResponse) {
                CommonResponse commonResponse = (CommonResponse) baseResponse;
                // Only status 1 counts as success; a response that is not a CommonResponse
                // triggers neither callback.
                if (commonResponse.getStatus() == 1) {
                    mView.onReportSuccess();
                } else {
                    mView.onReportFail(commonResponse);
                }
            }

        } else if ("/v1/saveComment.dx".equals(url)){
            // The save response's status is not checked, so any successful HTTP response is
            // reported as saved.
            mView.onSaveSuccess();
        }
        // The base class still handles the response and supplies the return value.
        return super.onSuccess(url, baseResponse);
    }

    @Override
    public boolean onFailure(String url, HttpException exception) {
        if ("/v1/saveComment.dx".equals(url)){
            mView.onSaveFailure();
        }

        return super.onFailure(url, exception);
    }
}
