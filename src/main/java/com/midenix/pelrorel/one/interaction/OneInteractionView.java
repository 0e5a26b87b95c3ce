package com.midenix.pelrorel.one.interaction;

import com.midenix.pelrorel.basemvp.IBaseView;

import java.util.ArrayList;

/**
 * Question list of the interaction tab, fed by OneInteractionPresenter.
 */
public interface OneInteractionView extends IBaseView {
    void showInteractoin(ArrayList<OneInteraction> interactions);

    void getInteractionFail();
}
