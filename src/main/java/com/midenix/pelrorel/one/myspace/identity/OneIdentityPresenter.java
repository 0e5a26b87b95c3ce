/*
 * Requests either the certification status for a type and auth type or the turntable settings
 * state. Each reply is passed as is to the matching view method, chosen by url and response type.
 */
package com.midenix.pelrorel.one.myspace.identity;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.HashMap;

/**
 * Asks for certification states and the turntable settings state and hands them to the view.
 */
public class OneIdentityPresenter extends MvpBasePresenter<OneIdentityView> {

    public void getIdentStatus(int type, int authType) {
        NetworkDataApi.getInstance().getIdentStatus(type, authType, this);
    }

    public void getAdventureStatus() {
        // The turntable state request sends an empty parameter map.
        APIClient.post(NetWorkConstants.URL_GET_ADVENTURE, new HashMap<String, Object>(),
                OneGameStatusResponse.class, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        if (!super.onSuccess(url, response) && isViewAttached()) {
            if (NetWorkConstants.URL_GET_IDENT_STATUS.equals(url) && response instanceof OneIdentityResponse) {
                getView().setIdentityStatus((OneIdentityResponse) response);
            } else if (NetWorkConstants.URL_GET_ADVENTURE.equals(url) && response instanceof OneGameStatusResponse) {
                getView().setGameModify((OneGameStatusResponse) response);
            }
        }
        // Returns true for every reply, whatever the base presenter returned.
        return true;
    }
}
