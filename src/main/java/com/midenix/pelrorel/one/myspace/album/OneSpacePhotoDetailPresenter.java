/*
 * Sends a delete-photo request for the given id through NetworkDataApi, with this presenter as the
 * callback. A success on the delete path carrying a CommonResponse triggers the view's
 * deleteSuccess. A failure on that path shows the shancs toast. Both callbacks still return the
 * base class result.
 */
package com.midenix.pelrorel.one.myspace.album;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.request.DelPhotoRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneSpacePhotoDetailPresenter extends MvpBasePresenter<OneSpacePhotoDetailView> {
    public void deletePhoto(String _id) {
        DelPhotoRequest request = new DelPhotoRequest();
        request.setPhotoId(_id);
        NetworkDataApi.getInstance().delPhoto(request, CommonResponse.class, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The callbacks are matched by request path, so responses to other requests pass straight
        // through to the base class.
        if(url.equals("/user/delUserPhoto.dx")){
            if(response instanceof CommonResponse){
                getView().deleteSuccess();
            }
        }
        return super.onSuccess(url, response);
    }

    @Override
    public boolean onFailure(String url, HttpException errorResponse) {
        if(url.equals("/user/delUserPhoto.dx")){
            UIUtils.showToast(MyApplication.getInstance().getString(R.string.shancs));
        }
        return super.onFailure(url, errorResponse);
    }
}
