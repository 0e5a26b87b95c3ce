/*
 * Callback OnePhoneIdentityPresenter calls after a successful submission.
 */
package com.midenix.pelrorel.one.myspace.identity;

import com.midenix.pelrorel.basemvp.IBaseView;

public interface OnePhoneIdentityView extends IBaseView {
    void commitSuccess();
}
