/*
 * View contract for the wish wall: one call delivers a loaded page, the other a failed load.
 */
package com.midenix.pelrorel.one.wish;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Wish wall, driven by OneWishWallPresenter.
 */
public interface OneWishWallView extends IBaseView {
    void setWishWallList(OneWishWallResponse wallResponse);

    void setWishWallFailure();
}
