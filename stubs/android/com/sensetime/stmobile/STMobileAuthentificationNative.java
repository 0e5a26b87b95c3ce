// Stand-in for SenseTime's licence check (com.sensetime.stmobile.STMobileAuthentificationNative):
// no licence can be verified here, so every check fails and no activation code is made.
package com.sensetime.stmobile;

import android.content.Context;

public class STMobileAuthentificationNative {

    /** A non-zero code: the activation code is not valid. */
    public static int checkActiveCodeFromBuffer(Context context, String license, int licenseSize,
            String activationCode, int codeSize) {
        return -1;
    }

    /** No activation code is generated. */
    public static String generateActiveCodeFromBuffer(Context context, String license, int licenseSize) {
        return null;
    }
}
