/*
 * Renders the current sticker onto each camera texture through the native sticker engine, drawing
 * into the output texture held by Filter. onSurfaceCreated creates the native instance and onPause
 * destroys it. setStickerResource loads a sticker and updates the detect flags it needs, and
 * setHumanAction supplies the detection result that each later processTexture call passes to the
 * engine.
 */
package com.pelrorel.voice1v1call.video.senseme;

import com.sensetime.stmobile.STMobileStickerNative;
import com.sensetime.stmobile.model.STHumanAction;

public class StickerFilter extends Filter {
    private int mDetectConfig = 0;
    private STMobileStickerNative mStStickerNative = new STMobileStickerNative();
    private STHumanAction humanAction = null;

    @Override
    public void onPause() {
        super.onPause();
        mStStickerNative.destroyInstance();
    }

    public int getDetectFlags() {
        return mDetectConfig;
    }

    public boolean setStickerResource(String newStickerFilePath) {
        boolean result = false;
        if (null != newStickerFilePath) {
            int creatResult = mStStickerNative.changeSticker(newStickerFilePath);

            if (creatResult == 0) {
                result = true;
            }
            if (result) {
                // face detection plus whatever actions the sticker triggers on
                mDetectConfig = (int) (1L | mStStickerNative.getTriggerAction());
            }
        }
        return result;
    }

    @Override
    public void onSurfaceCreated(int width, int height) {
        super.onSurfaceCreated(width, height);
        mStStickerNative.createInstance(null, null);
    }

    public STHumanAction getHumanAction() {
        return humanAction;
    }

    public void setHumanAction(STHumanAction humanAction) {
        this.humanAction = humanAction;
    }

    @Override
    public int processTexture(int textureId, int textureWidth, int textureHeight, float[] matrix, byte[] image) {
        // This call makes sure mTextureId is allocated at the current size before it is indexed
        // below.
        super.processTexture(textureId, textureWidth, textureHeight, matrix, image);
        int result = 0;
        if(image == null) {
            result = mStStickerNative.processTexture(textureId, humanAction, getCurrentOrientation(),
                    textureWidth, textureHeight, 0, false, mTextureId[0]);
        }
        else {
            // 3 = NV21 output format
            result = mStStickerNative.processTextureAndOutputBuffer(textureId, humanAction, getCurrentOrientation(),
                    textureWidth, textureHeight, 0, false, mTextureId[0],
                    3, image);
        }

        // A zero result returns the output texture; any other code falls back to the unchanged
        // input texture.
        return result != 0 ? textureId : mTextureId[0];
    }

    private int getCurrentOrientation() {
        int dir = Accelerometer.getDirection();

        // SDK orientation is one step behind the sensor direction; direction 0 wraps to 3
        int orientation = dir - 1;
        return orientation < 0 ? dir ^ 3 : orientation;
    }
}
