/*
 * Receives the red packet list reply or a failed load.
 */
package com.midenix.pelrorel.one.online;

import com.midenix.pelrorel.basemvp.IBaseView;

public interface OneRobPacketView extends IBaseView {
    void setRedPacketList(OneRobPacketResponse redList);

    void setRedPacketListFailure();
}
