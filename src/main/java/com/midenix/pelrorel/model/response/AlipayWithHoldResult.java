/*
 * Holds one result code as a String rather than a number.
 */
package com.midenix.pelrorel.model.response;

public class AlipayWithHoldResult {
    private String resCode;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}
