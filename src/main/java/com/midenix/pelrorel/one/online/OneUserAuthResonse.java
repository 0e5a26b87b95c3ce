/*
 * Response model extending BaseResponse with boolean auth flags and integer online, call and game
 * status fields.
 */
package com.midenix.pelrorel.one.online;

import com.dalmerel.model.response.BaseResponse;

public class OneUserAuthResonse extends BaseResponse {
    public boolean authVideo;
    public boolean authVioce;
    public boolean authIdentityCard;
    public boolean authService;
    public boolean authDial;
    public int online;
    public int callStatus;
    public int gameSwitch;


}
