/*
 * Carries only the new password string, which stays null until setNewPassword is called.
 */
package com.midenix.pelrorel.model.request;

public class UpdatePasswordRequest {
    private String newPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
