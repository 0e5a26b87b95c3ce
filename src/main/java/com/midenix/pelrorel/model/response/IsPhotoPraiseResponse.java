/*
 * Holds one int, isPraise, on top of BaseResponse; this class gives the value no meaning.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class IsPhotoPraiseResponse extends BaseResponse {
    private int isPraise;

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
