/*
 * Holds a list of ManOrderView entries under content and one separate ManOrderView under weiguan.
 * There is no success override, so BaseResponse alone decides success.
 */
package com.midenix.pelrorel.model.response.reward;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.reward.ManOrderView;

import java.util.List;

public class RewardMainlistResponse extends BaseResponse{

    private List<ManOrderView> content;
    private ManOrderView weiguan;

    public List<ManOrderView> getContent() {
        return content;
    }

    public void setContent(List<ManOrderView> content) {
        this.content = content;
    }

    public ManOrderView getWeiguan() {
        return weiguan;
    }

    public void setWeiguan(ManOrderView weiguan) {
        this.weiguan = weiguan;
    }
}
