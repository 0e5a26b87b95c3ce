/*
 * Receives the grab-order list reply or a failed load.
 */
package com.midenix.pelrorel.one.online;

import com.midenix.pelrorel.basemvp.IBaseView;

public interface OneOnlineView extends IBaseView {
    void setOnlineUsers(OneOnlineResponse response);

    void setOnlineUsersFailure();
}
