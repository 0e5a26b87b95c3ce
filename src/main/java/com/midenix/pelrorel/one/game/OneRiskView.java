/*
 * Callbacks for the adventure settings screen: loaded options and the save result.
 */
package com.midenix.pelrorel.one.game;

import com.midenix.pelrorel.basemvp.IBaseView;

public interface OneRiskView extends IBaseView {
    void setRiskList(OneRiskResponse riskList);

    void saveRiskOpation();
}
