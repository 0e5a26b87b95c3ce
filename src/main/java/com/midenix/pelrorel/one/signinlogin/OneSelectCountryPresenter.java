/*
 * Fetches the country list over the network and passes it to the attached view.
 */
package com.midenix.pelrorel.one.signinlogin;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneSelectCountryPresenter extends MvpBasePresenter<OneSelectCountryView> {
    //获取国家数据
    public void getCountries(){
        NetworkDataApi.getInstance().getCountries(this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        if (isViewAttached()){
            // Only the country endpoint's reply of the right type is passed on, and only while a
            // view is attached; super.onSuccess still runs and supplies the return value.
            if ("/international/regionLv1.dx".equals(url) && response instanceof OneSelectCountryResponse){
                getView().setCountry((OneSelectCountryResponse) response);
            }
        }
        return super.onSuccess(url, response);
    }
}
