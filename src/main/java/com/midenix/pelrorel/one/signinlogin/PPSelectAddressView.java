/*
 * Callbacks the presenter uses to hand province lists and an IP-based address to the screen.
 */
package com.midenix.pelrorel.one.signinlogin;

import com.midenix.pelrorel.basemvp.IBaseView;

import java.util.ArrayList;

public interface PPSelectAddressView extends IBaseView {
    void setProvince(ArrayList<OneProvince> list);

    void setAddress(OneAddressResponse addressResponse);
}
