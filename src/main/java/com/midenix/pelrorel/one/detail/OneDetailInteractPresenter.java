/*
 * getInteraction asks NetworkDataApi for a user's interactions with this presenter as the
 * callback. Both callbacks act only for the interaction URL while a view is attached, always
 * giving it a list or null. Replies for other URLs go straight to the base presenter.
 */
package com.midenix.pelrorel.one.detail;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

/**
 * Loads the media interactions of one user for the detail page.
 */
public class OneDetailInteractPresenter extends MvpBasePresenter<OneDetailInteractView> {

    public void getInteraction(String userId) {
        NetworkDataApi.getInstance().getDetailInteraction(userId, this);
    }

    /**
     * An error reply passes null, so the view treats it like an empty list.
     */
    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The base class sees the reply first; if it reports the reply handled, the view gets null
        // below.
        boolean handled = super.onSuccess(url, response);
        if ("/v2/liveVideo/getInteract.dx".equals(url) && isViewAttached()) {
            if (!handled && response instanceof OneInteractionResponse && response.getErrorCode() == 0) {
                getView().setInteractions(((OneInteractionResponse) response).interactList);
            } else {
                getView().setInteractions(null);
            }
        }
        return handled;
    }

    @Override
    public boolean onFailure(String url, HttpException exception) {
        if ("/v2/liveVideo/getInteract.dx".equals(url) && isViewAttached()) {
            getView().setInteractions(null);
        }
        // The view is cleared before the base class handles the failure.
        return super.onFailure(url, exception);
    }
}
