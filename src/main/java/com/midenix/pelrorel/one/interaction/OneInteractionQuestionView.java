package com.midenix.pelrorel.one.interaction;

import com.midenix.pelrorel.basemvp.IBaseView;

import java.util.ArrayList;

/**
 * Question screens driven by OneInteractionQuestionPresenter.
 */
public interface OneInteractionQuestionView extends IBaseView {
    /**
     * true when a stored answer was found and marked isCheck on the shown interaction.
     */
    void queryBack(boolean answer);

    void getTheSameAnsUserFail();

    void getTheSameAnsUserSuccess(ArrayList<TheSameAnsUser> users);
}
