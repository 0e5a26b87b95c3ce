/*
 * Extends BaseResponse with a question object and the id of its right answer, both plain fields
 * read and written through getter and setter pairs with no checks.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.BigQuestionObj;

public class LoveQuestionResponse extends BaseResponse {

    /**
     * Null until setRightAnswerId is called, and the getter returns null until then.
     */
    private String rightAnswerId;

    public BigQuestionObj getQuestionObj() {
        return questionObj;
    }

    public void setQuestionObj(BigQuestionObj questionObj) {
        this.questionObj = questionObj;
    }

    public String getRightAnswerId() {
        return rightAnswerId;
    }

    public void setRightAnswerId(String rightAnswerId) {
        this.rightAnswerId = rightAnswerId;
    }

    private BigQuestionObj questionObj;

}
