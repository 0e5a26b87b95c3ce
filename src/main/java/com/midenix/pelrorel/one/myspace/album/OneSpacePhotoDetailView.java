package com.midenix.pelrorel.one.myspace.album;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Photo pager driven by OneSpacePhotoDetailPresenter.
 */
public interface OneSpacePhotoDetailView extends IBaseView {
    /**
     * The photo on screen was deleted on the server.
     */
    void deleteSuccess();
}
