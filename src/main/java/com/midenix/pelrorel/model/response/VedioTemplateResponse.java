/*
 * Holds a list of VedioBean entries and an integer success flag. Unlike the other responses here,
 * it does not extend BaseResponse.
 */
package com.midenix.pelrorel.model.response;

import java.util.ArrayList;
import java.util.List;

public class VedioTemplateResponse {
    private int isSucceed;
    /**
     * Starts as an empty list, so getVedios returns non-null unless setVedios is given null.
     */
    private List<VedioBean> vedios = new ArrayList<VedioBean>();

    public List<VedioBean> getVedios() {
        return this.vedios;
    }

    public void setVedios(List<VedioBean> vedios) {
        this.vedios = vedios;
    }

    public int getIsSucceed() {
        return this.isSucceed;
    }

    public void setIsSucceed(int isSucceed) {
        this.isSucceed = isSucceed;
    }
}
