// Stand-in for the SenseTime stmobile SDK (com.sensetime.stmobile.STBeautifyNative): the native
// beauty filter is not here, so every call fails and the caller keeps the unfiltered frame.
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STBeautifyNative {

    public int createInstance() {
        return STCommon.ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return STCommon.ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, STHumanAction humanAction,
            int textureOut, STHumanAction humanActionOut) {
        return STCommon.ST_E_FAIL;
    }

    public int processTextureAndOutputBuffer(int textureIn, int width, int height,
            STHumanAction humanAction, int textureOut, byte[] outputBuffer, int format,
            STHumanAction humanActionOut) {
        return STCommon.ST_E_FAIL;
    }

    public void destroyBeautify() {
    }
}
