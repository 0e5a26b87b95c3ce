// Stand-in for the SenseTime stmobile SDK (com.sensetime.stmobile.STMobileHumanActionNative): the
// native detector is not here, so no instance is made and nothing is detected.
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {

    public int createInstanceFromAssetFile(String assetModelPath, int config,
            AssetManager assetManager) {
        return STCommon.ST_E_FAIL;
    }

    /** Null: no detection result. */
    public STHumanAction humanActionDetect(byte[] imageData, int imageFormat, long detectConfig,
            int rotate, int imageWidth, int imageHeight) {
        return null;
    }

    public void destroyInstance() {
    }
}
