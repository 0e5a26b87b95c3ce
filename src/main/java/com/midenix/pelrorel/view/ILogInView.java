/*
 * Login screen contract. It supplies the entered phone, password and third-party id, and receives
 * toasts and navigation requests.
 */
package com.midenix.pelrorel.view;

import android.app.Activity;

public interface ILogInView {

    String getPhone();

    String getPwd();

    String getThirdPartyId();

    void showToast(String message);

    void moveToNext(Class<? extends Activity> activityClass);

    void startLogin();

    void startHome();

    void thirdPartyLogin();
}
