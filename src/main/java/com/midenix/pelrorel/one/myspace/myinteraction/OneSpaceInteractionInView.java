package com.midenix.pelrorel.one.myspace.myinteraction;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.one.interaction.TheSameAnsUser;

import java.util.ArrayList;

/**
 * My answered question with the users who chose the same answer, fed by
 * OneSpaceInteractionPresenter.
 */
public interface OneSpaceInteractionInView extends IBaseView {
    void getTheSameAnsUserSuccess(ArrayList<TheSameAnsUser> userList);

    void getTheSameAnsUserFail();
}
