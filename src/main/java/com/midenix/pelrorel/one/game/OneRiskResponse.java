/*
 * Holds a scale value and a list of OneAdvView entries; setBets copies each entry's content into
 * bets, keeping the list order.
 */
package com.midenix.pelrorel.one.game;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

public class OneRiskResponse extends BaseResponse {

    public int scale;

    public List<OneAdvView> advView;

    public String[] bets;

    public void setBets() {
        // A null or empty advView leaves bets untouched, so it stays null unless it was filled
        // before.
        if (advView != null && advView.size() > 0) {
            bets = new String[advView.size()];
            for (int i = 0; i < advView.size(); i++) {
                bets[i] = advView.get(i).content;
            }
        }
    }
}
