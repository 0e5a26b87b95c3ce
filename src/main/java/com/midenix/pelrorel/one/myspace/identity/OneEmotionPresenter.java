/*
 * Builds request parameter maps for the certification screen and hands them to NetworkDataApi,
 * passing itself as the callback. Replies are routed back to the attached view by request path:
 * certificate to setUploadSuccess, getCertificate to setCertificate, and uploadMedia to setMedias.
 */
package com.midenix.pelrorel.one.myspace.identity;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.DialogUtils;

import java.util.HashMap;
import java.util.List;

public class OneEmotionPresenter extends MvpBasePresenter<OneEmotionView> {

    /**
     * imageIds is stored in the map as the list itself.
     */
    public void commit(int type, String audioId, String text, List<String> imageIds) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type",type);
        map.put("audioId",audioId);
        map.put("text",text);
        map.put("imageIds",imageIds);
        NetworkDataApi.getInstance().certificate(this,map);
    }

    public void getCertificate(int type){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type",type);
        NetworkDataApi.getInstance().getCertificate(this,map);
    }

    /**
     * type is sent as mediaType. The activity passes 2 with time 0 for images and 3 with the
     * recorded duration for voice.
     */
    public void uploadMedia(int type, int time, List<String> list){
        HashMap<String, Object> map = new HashMap<>();
        map.put("mediaType",type);
        map.put("time",time);
        NetworkDataApi.getInstance().uploadMedia(this,map,list);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse result) {
        // Replies that arrive after the view has detached are dropped. The getCertificate and
        // uploadMedia branches also require the matching response class, or nothing is forwarded.
        if (isViewAttached()) {
            if (url.equals("/user/certificate.dx")) {
                getView().setUploadSuccess();
            }else if (url.equals("/user/getCertificate.dx")&&result instanceof OneCertificateResponse){
                OneCertificateResponse response = (OneCertificateResponse) result;
                getView().setCertificate(response);
            }else if (url.equals("/upload/uploadMedia.dx")&&result instanceof OneUploadMediaResponse){
                getView().setMedias((OneUploadMediaResponse) result);
            }
        }
        return super.onSuccess(url, result);
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if (isViewAttached()){
            // Only a failed commit is reported here. A failed fetch or media upload shows nothing.
            if (url.equals("/user/certificate.dx")){
                DialogUtils.closeProgressFragment();
                UIUtils.showToast(MyApplication.getInstance().getString(R.string.shangcs));
            }
        }
        return super.onFailure(url, e);
    }
}
