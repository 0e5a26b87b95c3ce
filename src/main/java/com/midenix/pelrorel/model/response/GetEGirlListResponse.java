/*
 * Extends BaseResponse with a list of boxed Integers; unboxing a null element to int throws
 * NullPointerException.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import java.util.List;

public class GetEGirlListResponse extends BaseResponse {
    private List<Integer> elist;

    public List<Integer> getElist() {
        return elist;
    }

    public void setElist(List<Integer> elist) {
        this.elist = elist;
    }
}
