/*
 * Carries only the last question id, which the field comment ties to the reply from submitting an
 * answer.
 */
package com.midenix.pelrorel.model.request;

/** 
* @Description: 获取问答题列表
*/

public class GetRandomQuestionRequest {

    /**
     * 提交回答请求后返回的问题编号
     */
    private String lastQuestionId;
    public String getLastQuestionId() {
        return lastQuestionId;
    }

    public void setLastQuestionId(String lastQuestionId) {
        this.lastQuestionId = lastQuestionId;
    }
}
