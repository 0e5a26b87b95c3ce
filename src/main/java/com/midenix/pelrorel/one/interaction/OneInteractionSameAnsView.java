package com.midenix.pelrorel.one.interaction;

import com.midenix.pelrorel.basemvp.IBaseView;

import java.util.ArrayList;

/**
 * List of users with the same answer, fed by OneInteractionSameAnsPresenter.
 */
public interface OneInteractionSameAnsView extends IBaseView {
    void getTheSameAnsUserSuccess(ArrayList<TheSameAnsUser> userList);

    void getTheSameAnsUserFail();
}
