/*
 * Fetches the full list of interests with the user's current choice for the profile screen, and
 * sends a new choice of interest ids. Only the fetch reply reaches the view; the save reply goes
 * through onSuccess without any view call. onSuccess returns true for every reply.
 */
package com.midenix.pelrorel.one.myspace.editinfo;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the interests of the profile screen and saves the user's choice.
 */
public class OneSpaceEditInfoPresenter extends MvpBasePresenter<OneSpaceEditInfoView> {

    public void findInterest(String userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        APIClient.post(NetWorkConstants.URL_FIND_INTEREST, params, OneEditInfoResponese.class, this);
    }

    public void putInterest(List<Integer> interestIds) {
        // Copied into an int array for the network call; each element is unboxed, so the list must
        // hold no nulls.
        int[] ids = new int[interestIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = interestIds.get(i);
        }
        NetworkDataApi.putInterest(ids, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The view is called only when the base presenter did not handle the reply and a view is
        // attached.
        if (!super.onSuccess(url, response) && isViewAttached()) {
            if (url.equals(NetWorkConstants.URL_FIND_INTEREST) && response instanceof OneEditInfoResponese
                    && response.isSuccessful()) {
                getView().setInterest((OneEditInfoResponese) response);
            }
        }
        return true;
    }
}
