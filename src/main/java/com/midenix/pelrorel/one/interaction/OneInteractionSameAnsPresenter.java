/*
 * Requests one page of users who gave a given answer to a given question, and passes that page or
 * a failure to the attached view. Replies for other urls fall through to the base presenter with
 * nothing done here.
 */
package com.midenix.pelrorel.one.interaction;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the users who chose one answer of one question.
 */
public class OneInteractionSameAnsPresenter extends MvpBasePresenter<OneInteractionSameAnsView> {

    public void getSameAnsPeople(int pager, int qid, int ans) {
        Map<String, Object> maps = new HashMap<String, Object>();
        // The answer id goes under the key aid; for example getSameAnsPeople(2, 5, 3) sends the
        // map {page: 2, qid: 5, aid: 3}.
        maps.put("page", pager);
        maps.put("qid", qid);
        maps.put("aid", ans);
        NetworkDataApi.getTheSameAnsUser(maps, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        boolean handled = super.onSuccess(url, response);
        if ("/v1/getUserByInteraction.dx".equals(url) && isViewAttached()) {
            // A null userList goes to the failure call rather than showing an empty page.
            if (!handled && response instanceof OneGetTheSameAnsUserResponse
                    && ((OneGetTheSameAnsUserResponse) response).userList != null) {
                getView().getTheSameAnsUserSuccess(((OneGetTheSameAnsUserResponse) response).userList);
            } else {
                getView().getTheSameAnsUserFail();
            }
        }
        return handled;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if ("/v1/getUserByInteraction.dx".equals(url) && isViewAttached()) {
            // On a network failure for this url, the view shows the failure state before the base
            // presenter gets the exception.
            getView().getTheSameAnsUserFail();
        }
        return super.onFailure(url, e);
    }
}
