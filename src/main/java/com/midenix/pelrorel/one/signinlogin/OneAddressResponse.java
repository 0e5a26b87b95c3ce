/*
 * Server response that adds a country name and a city name to BaseResponse.
 */
package com.midenix.pelrorel.one.signinlogin;

import com.dalmerel.model.response.BaseResponse;

public class OneAddressResponse extends BaseResponse {
    public String country;
    public String city;
}
