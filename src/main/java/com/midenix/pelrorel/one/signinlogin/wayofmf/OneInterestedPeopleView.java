package com.midenix.pelrorel.one.signinlogin.wayofmf;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * The screen greeting the recommended users; the presenter reports nothing back to it.
 */
public interface OneInterestedPeopleView extends IBaseView {
}
