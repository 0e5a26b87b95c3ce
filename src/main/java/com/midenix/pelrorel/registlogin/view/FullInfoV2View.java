/*
 * Callbacks for the registration screen: refreshUI takes a Step0Reponse, getUserByDeviceId a
 * GetUserByDeviceIdResponse, and the three other callbacks carry no data.
 */
package com.midenix.pelrorel.registlogin.view;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.model.response.GetUserByDeviceIdResponse;
import com.midenix.pelrorel.model.response.Step0Reponse;

/**
 * Registration form. FullInfoV2Presneter reports the register and device-account results here.
 */
public interface FullInfoV2View extends IBaseView {
    void refreshUI(Step0Reponse reponse);

    void registSCSuccess();

    void registSCFailure();

    void registedSecond();

    void getUserByDeviceId(GetUserByDeviceIdResponse response);
}
