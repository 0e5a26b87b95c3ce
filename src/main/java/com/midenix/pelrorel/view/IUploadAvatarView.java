/*
 * Avatar upload screen callbacks: upload done, go home, large icon url.
 */
package com.midenix.pelrorel.view;

public interface IUploadAvatarView {

    void uploadIconSuccess();

    void startHome();

    void getUserBigIconSuccess(String bigUrl);
}
