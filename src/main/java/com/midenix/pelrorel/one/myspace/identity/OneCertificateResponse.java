package com.midenix.pelrorel.one.myspace.identity;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /user/getCertificate.dx: the certification the user has already sent.
 */
public class OneCertificateResponse extends BaseResponse {
    public Certificate data;

    public static class Certificate {
        public String text;
        public OneMediaBean audio;
        public List<OneMediaBean> images;
    }
}
