/*
 * Declares the login contract: one login by location, channel and client details, one by
 * third-party type, each reporting results through a NetWorkCallBack.
 */
package com.midenix.pelrorel.model;

import com.dalmerel.net.NetWorkCallBack;

/**
 * Login Model
 */
public interface ILogInModel {

    void login(double longitude, double latitude, String channel, String clientId, String platformVer, NetWorkCallBack callBack);

    void loginByThird(int loginType, String clientId, NetWorkCallBack callBack);
}
