/*
 * Turns the response's comment labels into display strings, each a label name followed by its
 * total in parentheses, e.g. name Kind with total 3 gives Kind(3).
 */
package com.midenix.pelrorel.one.replugin.turntable;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;

public class CommentLabelReponse extends BaseResponse {
    public ArrayList<Label> commentList;
    public String[] labels;

    public void setLabels() {
        // A null or empty list leaves labels untouched.
        if (commentList != null && commentList.size() > 0) {
            labels = new String[commentList.size()];
            for (int i = 0; i < commentList.size(); i++) {
                labels[i] = commentList.get(i).labelName + "(" + commentList.get(i).total + ")";
            }
        }
    }
}
