/*
 * Sends province and IP-to-region requests through NetworkDataApi with itself as the callback.
 * onSuccess matches each response by URL and type before handing it to the attached view.
 */
package com.midenix.pelrorel.one.signinlogin;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

public class PPSelectAddressPresenter extends MvpBasePresenter<PPSelectAddressView> {
    public void getProvinces(String country) {
        NetworkDataApi.getInstance().getProvinces(country, this);
    }

    public void getAddress() {
        NetworkDataApi.getInstance().getAddress(this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // Responses that arrive after the view has detached are not passed on, but the base class
        // still receives every response.
        if (isViewAttached()) {
            if("/international/regionLv2.dx".equals(url)&&response instanceof OneSelectProvinceResponse){
                OneSelectProvinceResponse selectProvinceResponse = (OneSelectProvinceResponse) response;
                getView().setProvince(selectProvinceResponse.userRegionList);
            }else  if ("/ip/ip2region.dx".equals(url) && response instanceof OneAddressResponse) {
                OneAddressResponse addressResponse = (OneAddressResponse) response;
                getView().setAddress(addressResponse);
            }
        }
        return super.onSuccess(url, response);
    }
}
