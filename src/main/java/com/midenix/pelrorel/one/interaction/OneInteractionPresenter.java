/*
 * Asks the network layer for every interaction question and routes the reply to the attached view:
 * a list on success, the failure call otherwise. Each callback first checks the url, so replies to
 * other requests pass to the base presenter with nothing done here.
 */
package com.midenix.pelrorel.one.interaction;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.ArrayList;

/**
 * Loads the interaction questions for the interaction tab.
 */
public class OneInteractionPresenter extends MvpBasePresenter<OneInteractionView> {

    public void getInteraction() {
        // The reply comes back through onSuccess or onFailure of this presenter, which is passed
        // as the callback.
        NetworkDataApi.getInstance().getAllInteraction(this);
    }

    /**
     * A successful reply without questions shows an empty list; an error reply counts as a
     * failure.
     */
    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        boolean handled = super.onSuccess(url, response);
        if ("/v1/getAllInteraction.dx".equals(url) && isViewAttached()) {
            // A list is shown only if the base presenter did not claim the reply, the reply has
            // the expected type and its error code is 0; any other case shows the failure state.
            if (!handled && response instanceof OneGetAllInteractionResponse && response.getErrorCode() == 0) {
                ArrayList<OneInteraction> list = ((OneGetAllInteractionResponse) response).interactionList;
                // A null list is replaced by a new empty one, so the view never receives null.
                getView().showInteractoin(list == null ? new ArrayList<OneInteraction>() : list);
            } else {
                getView().getInteractionFail();
            }
        }
        // The base presenter's result is returned unchanged.
        return handled;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if ("/v1/getAllInteraction.dx".equals(url) && isViewAttached()) {
            getView().getInteractionFail();
        }
        return super.onFailure(url, e);
    }
}
