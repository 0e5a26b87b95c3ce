/*
 * Callback the presenter uses to hand over the country list for display.
 */
package com.midenix.pelrorel.one.signinlogin;

import com.midenix.pelrorel.basemvp.IBaseView;

public interface OneSelectCountryView extends IBaseView {
    void setCountry(OneSelectCountryResponse countries);
}
