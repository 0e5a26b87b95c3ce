/*
 * Drives the picture browser's praise and delete actions and reports their outcomes to the view. A
 * praise takes two requests: prePhotoPraise stores the request and display data in fields, then
 * asks whether the photo may be praised. onSuccess sends the stored praise request only when that
 * answer's flag is 0. Deleting goes straight through NetworkDataApi, and a rejected, failed or
 * base-handled delete response calls onDeletePhotoFail.
 */
package com.midenix.pelrorel.presenter;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.model.impl.BrowsePictureModelImpl;
import com.midenix.pelrorel.model.request.DelPhotoRequest;
import com.midenix.pelrorel.model.request.PhotoPraiseRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.IsPhotoPraiseResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.view.IBrowsePictureView;

public class BrowsePicturePresenter extends Presenter {

    private IBrowsePictureView mView;
    private BrowsePictureModelImpl mModel;
    /**
     * The request is held between the check and the praise call, and each call to prePhotoPraise
     * overwrites it, so only the latest stored request is sent.
     */
    private PhotoPraiseRequest request;
    private ImageBean image;
    private String nick;
    private String icon;

    public BrowsePicturePresenter(IBrowsePictureView view) {
        mView = view;
        mModel = new BrowsePictureModelImpl();
    }

    public void preIsPhotoPraise(String photoid){
        mModel.isPicCanPraise(photoid,this);
    }

    public void prePhotoPraise(PhotoPraiseRequest request, ImageBean image,String nick,String icon){
        this.request = request;
        this.image = image;
        this.nick = nick;
        this.icon = icon;
        preIsPhotoPraise(request.getPhotoId());
    }

    public void deletePhoto(String picId){
        DelPhotoRequest delPhotoRequest = new DelPhotoRequest();
        delPhotoRequest.setPhotoId(picId);
        NetworkDataApi.getInstance().delPhoto(delPhotoRequest,CommonResponse.class,this);
    }

    @Override
    public boolean onStart(String url) {
        return super.onStart(url);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        if(!super.onSuccess(url, response)){
            if(url == "/space/isPhotoPraise.dx" && response instanceof  IsPhotoPraiseResponse){
                // A flag of 0 continues to the praise request; any other value ends the sequence
                // without telling the view.
                if(((IsPhotoPraiseResponse) response).getIsPraise() == 0){
                    if(request != null){
                        mModel.photoPraise(request,this);
                    }
                }
            }
            else if(url == "/space/photoPraise.dx" && response instanceof CommonResponse){
                if( ((CommonResponse) response).getStatus() == 1){
                    LogUtil.i(TAG,"the photo praise is success !!");
                    // Status 1 passes false to the view and any other status passes true.
                    mView.setPraiseBtnByPraise(false);
                }
                else{
                    LogUtil.i(TAG,"the photo praise is fail !!");
                    mView.setPraiseBtnByPraise(true);
                }
            } else if(url == "/user/delUserPhoto.dx"){
                // The cast is not type-checked; status 1 reports success and any other status
                // reports failure.
                if (((CommonResponse)response).getStatus() == 1){
                    mView.onDeletePhotoSuccess();
                } else {
                    mView.onDeletePhotoFail();
                }
            }
        }else {
            if (url.equals("/user/delUserPhoto.dx")){
                mView.onDeletePhotoFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if ("/user/delUserPhoto.dx".equals(url)){
            mView.onDeletePhotoFail();
        }
        // Returns false after any view notification.
        return false;
    }
}
