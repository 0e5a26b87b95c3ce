package com.midenix.pelrorel.one.detail;

import com.midenix.pelrorel.basemvp.IBaseView;

import java.util.List;

/**
 * Receives the interactions of the shown user from OneDetailInteractPresenter.
 */
public interface OneDetailInteractView extends IBaseView {
    /**
     * A failed or empty load passes null or an empty list.
     */
    void setInteractions(List<OneInteractView> interactViews);
}
