package com.midenix.pelrorel.one.myspace.editinfo;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Profile editing screen driven by OneSpaceEditInfoPresenter.
 */
public interface OneSpaceEditInfoView extends IBaseView {
    /**
     * The interests to choose from and the user's current choice.
     */
    void setInterest(OneEditInfoResponese editInfo);
}
