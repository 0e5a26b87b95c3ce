/*
 * Callbacks for the all-online list: the recommended users, or a failed load.
 */
package com.midenix.pelrorel.one.online;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.one.city.OneUser;

import java.util.List;

public interface OneAllOnlineView extends IBaseView {
    void setOnlineUsers(List<OneUser> users);

    void getUserFail();
}
