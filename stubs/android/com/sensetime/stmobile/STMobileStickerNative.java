// Stand-in for the SenseTime stmobile SDK (com.sensetime.stmobile.STMobileStickerNative): the
// native sticker renderer is not here, so every call fails and no sticker is drawn.
package com.sensetime.stmobile;

import android.content.Context;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileStickerNative {

    public int createInstance(Context context, String zipPath) {
        return STCommon.ST_E_FAIL;
    }

    public int changeSticker(String path) {
        return STCommon.ST_E_FAIL;
    }

    public long getTriggerAction() {
        return 0;
    }

    public int processTexture(int textureIn, STHumanAction humanAction, int rotate, int imageWidth,
            int imageHeight, int cameraId, boolean needsMirror, int textureOut) {
        return STCommon.ST_E_FAIL;
    }

    public int processTextureAndOutputBuffer(int textureIn, STHumanAction humanAction, int rotate,
            int imageWidth, int imageHeight, int cameraId, boolean needsMirror, int textureOut,
            int outFmt, byte[] imageOut) {
        return STCommon.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
