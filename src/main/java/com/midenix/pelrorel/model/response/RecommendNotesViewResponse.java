/*
 * Extends BaseResponse with one ArrayList of recommended-notes views, held in a private field
 * behind a plain getter and setter.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.RecommendNotesView;

import java.util.ArrayList;

public class RecommendNotesViewResponse extends BaseResponse {

    /**
     * Null until setRecommendNotesViews is called.
     */
    private ArrayList<RecommendNotesView> recommendNotesViews;

    public ArrayList<RecommendNotesView> getRecommendNotesViews() {
        return recommendNotesViews;
    }

    public void setRecommendNotesViews(ArrayList<RecommendNotesView> recommendNotesViews) {
        this.recommendNotesViews = recommendNotesViews;
    }
}
