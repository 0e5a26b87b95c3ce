/*
 * Callbacks from the detail presenter: the user's profile, public and secret photos, relationship
 * status, and the outcome of blocking and reporting.
 */
package com.midenix.pelrorel.one.detail;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;

/**
 * Detail screen contract driven by OneDetailPresenter. Calls come only while the view is attached.
 */
public interface OneDetailView extends IBaseView {
    void setUserView(UserView userView);

    void setPhotos(OneGetUserPhotosResponse response);

    void setSecretPhotos(OneGetUserPhotosResponse response);

    void setRelationShip(RelationShipStatusResponse status);

    /**
     * Unlike onReportFail, the blocking failure carries no reply, so the view has no server
     * message to show.
     */
    void onPullblackFail();

    void onPullblackSuccess();

    void onReportSuccess();

    void onReportFail(CommonResponse response);
}
