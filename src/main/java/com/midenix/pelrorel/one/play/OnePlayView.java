/*
 * View of a play list: one loaded page, or a failure.
 */
package com.midenix.pelrorel.one.play;

import com.midenix.pelrorel.basemvp.IBaseView;

public interface OnePlayView extends IBaseView {
    void setFemaleUserList(OnePlayResponse response);

    void setFemaleUserListFailure();
}
