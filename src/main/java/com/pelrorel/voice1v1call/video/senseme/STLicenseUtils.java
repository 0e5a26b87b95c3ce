/*
 * Reads the SenseTime licence text from the app's assets and turns it into a yes/no answer through
 * the SDK's native authentication calls. An activation code cached in private preferences is
 * checked first. When there is no cached code, or the SDK rejects it, a new code is generated from
 * the licence and saved. checkLicense runs this check once per process under the class lock and
 * serves the stored answer afterwards.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sensetime.stmobile.STMobileAuthentificationNative;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks the SenseTime licence shipped in the assets with the SDK. Without a licence file, or
 * when the SDK refuses it, the effects stay off and frames pass through unchanged.
 */
public class STLicenseUtils {

    private static final String TAG = "STLicenseUtils";
    private static final String LICENSE_NAME = "SenseME.lic";
    private static final String PREF_ACTIVATE_CODE_FILE = "activate_code_file";
    private static final String PREF_ACTIVATE_CODE = "activate_code";

    /**
     * Null means not checked yet. After the first call it holds the answer, false included, so a
     * missing licence is not looked for again until the process restarts.
     */
    private static Boolean checked;

    /**
     * The outcome of the first check is kept for the life of the process.
     */
    public static synchronized boolean checkLicense(Context context) {
        if (checked == null) {
            checked = check(context);
        }
        return checked;
    }

    private static boolean check(Context context) {
        String license = readLicense(context);
        if (license == null || license.isEmpty()) {
            Log.e(TAG, "no licence file");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_ACTIVATE_CODE_FILE, Context.MODE_PRIVATE);
        String activateCode = sp.getString(PREF_ACTIVATE_CODE, null);
        // A cached code counts only when the native check returns 0. Any other result falls
        // through to generating a fresh code, as does a first run with nothing cached.
        if (activateCode != null && STMobileAuthentificationNative.checkActiveCodeFromBuffer(context, license,
                license.length(), activateCode, activateCode.length()) == 0) {
            return true;
        }
        // The length passed is the string's char count, the same convention the check call above
        // uses.
        activateCode = STMobileAuthentificationNative.generateActiveCodeFromBuffer(context, license, license.length());
        if (activateCode == null || activateCode.isEmpty()) {
            Log.e(TAG, "licence refused");
            return false;
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so the next
        // process start can take the cheaper cached-code path.
        sp.edit().putString(PREF_ACTIVATE_CODE, activateCode).apply();
        return true;
    }

    /**
     * Copies the asset in 1 KB chunks and decodes it as UTF-8. Any IOException, such as a missing
     * asset, gives null. An empty file gives "", which check treats the same as no licence.
     */
    private static String readLicense(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(LICENSE_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
