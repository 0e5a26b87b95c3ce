/*
 * Carries the list of RewardTheme categories alongside BaseResponse. The list is null until
 * setCategoryList is called, and it is stored as given.
 */
package com.midenix.pelrorel.model.response.reward;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.RewardTheme;

import java.util.List;

public class RewardThemeResponse extends BaseResponse {

    private List<RewardTheme> categoryList;

    public List<RewardTheme> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<RewardTheme> categoryList) {
        this.categoryList = categoryList;
    }
}
