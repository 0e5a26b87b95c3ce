/*
 * Reply that carries a QR code text in qrCodeStr, beside the envelope.
 */
package com.midenix.pelrorel.one.payment;

import com.dalmerel.model.response.BaseResponse;

public class OneYDResponse extends BaseResponse {
    public String qrCodeStr;
}
