/*
 * View contract for the interest screen: one callback gets the loaded interests, the other reports
 * failure.
 */
package com.midenix.pelrorel.one.signinlogin.wayofmf;

import com.midenix.pelrorel.basemvp.IBaseView;

import java.util.ArrayList;

public interface OneWayOfMakeFriendsView extends IBaseView {
    void showInterests(ArrayList<OneInterests> oneInterestList);

    void getInterestFailure();
}
