package com.midenix.pelrorel.one.myspace.auth;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /v1/getAuthQAList.dx: all questions, the question types and the interests.
 */
public class OneAuthQaResponse extends BaseResponse {
    public List<OneAuthAnswer> qaList = new ArrayList<>();
    public List<QaType> qTypes = new ArrayList<>();
    public List<OneAuthInterest> interests = new ArrayList<>();

    /**
     * A question type; questions of this type carry its qtId as their qType.
     */
    public static class QaType {
        public int qtId;
        public String qtName;
    }
}
