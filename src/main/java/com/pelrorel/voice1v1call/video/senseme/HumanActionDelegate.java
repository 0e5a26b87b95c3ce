/*
 * Wraps the native human-action detector. The constructor loads the model with a fixed init
 * config. Each processHumanAction call runs detection on one frame, using the current detect
 * config and an orientation derived from the accelerometer, and mirrors the result when mirror is
 * set. release destroys the native instance, so no detection call should follow it.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.content.Context;

import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STHumanAction;

public class HumanActionDelegate {
    private final String TAG = "HumanActionDelegate";
    private int mDetectConfig;
    private int mInitConfig;
    private STMobileHumanActionNative mSTHumanActionNative = new STMobileHumanActionNative();
    private boolean mirror;

    public HumanActionDelegate(Context context) {
        mInitConfig = 131184;

        mDetectConfig = 1;

        mSTHumanActionNative.createInstanceFromAssetFile(
                "action_5.0.0.model", mInitConfig, context.getAssets());
    }

    public void setDetectConfig(int config) {
        // face detection (bit 1) always stays enabled
        mDetectConfig = config | 1;
    }

    public STHumanAction processHumanAction(byte[] imageData, int width, int height) {
        // 3 = NV21 pixel format
        return processHumanAction(imageData, width, height, 3);
    }

    public STHumanAction processHumanAction(byte[] imageData, int width, int height, int pixelFormat) {
        STHumanAction humanAction = mSTHumanActionNative.humanActionDetect(imageData, pixelFormat,
                mDetectConfig, getHumanActionOrientation(), width, height);

        // The mirrored copy is built from the frame width; a null detection result skips this step
        // and is returned as null.
        if (humanAction != null && mirror) {
            humanAction = STHumanAction.humanActionMirror(width, humanAction);
        }
        return humanAction;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    private int getHumanActionOrientation() {
        int orientation = getCurrentOrientation();
        // Mirrored frames swap orientations 1 and 3, while 0 and 2 stay the same; for example,
        // direction 2 gives 1, which mirroring turns into 3.
        if (mirror) {
            if (orientation == 1)
                orientation = 3;
            else if (orientation == 3)
                orientation = 1;
        }
        return orientation;
    }

    private int getCurrentOrientation() {
        int dir = Accelerometer.getDirection();

        // SDK orientation is one step behind the sensor direction; direction 0 wraps to 3
        int result = dir - 1;
        return result < 0 ? dir ^ 3 : result;
    }

    public void release() {
        mSTHumanActionNative.destroyInstance();
    }
}
