/*
 * Builds the paged request for users who chose the same answer and turns the reply into either the
 * list or a failure callback on the attached view. Replies from any other URL pass through the
 * base presenter untouched. A detached view hears nothing.
 */
package com.midenix.pelrorel.one.myspace.myinteraction;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.interaction.OneGetTheSameAnsUserResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the users who gave the same answer to one of my questions.
 */
public class OneSpaceInteractionPresenter extends MvpBasePresenter<OneSpaceInteractionInView> {

    public void getSameAnsPeople(int pager, int qid, int ans, int amount) {
        Map<String, Object> maps = new HashMap<String, Object>();
        // The answer argument is sent under the key aid.
        maps.put("page", pager);
        maps.put("qid", qid);
        maps.put("aid", ans);
        maps.put("amount", amount);
        NetworkDataApi.getTheSameAnsUser(maps, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The base presenter runs first. If it reports the reply as handled, the view gets the
        // failure callback instead of the list. The same happens for a reply of another type or
        // one without a list.
        boolean handled = super.onSuccess(url, response);
        if (NetWorkConstants.URL_GET_USER_INTERACTION.equals(url) && isViewAttached()) {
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
        if (NetWorkConstants.URL_GET_USER_INTERACTION.equals(url) && isViewAttached()) {
            getView().getTheSameAnsUserFail();
        }
        return super.onFailure(url, e);
    }
}
