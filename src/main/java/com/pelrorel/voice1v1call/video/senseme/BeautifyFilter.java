/*
 * Runs a native beautify step as one Filter in a texture pipeline. The native instance is created
 * when the surface is created and destroyed on pause, and setConfig pushes strengths from a
 * BeautifyConfigModel. Each frame goes through processTexture, which renders into the inherited
 * mTextureId[0] and also fills the buffer when one is given. Face-action data carries across
 * frames: each successful call stores the native output, which is fed into the next call.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.util.Log;

import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.model.STHumanAction;

public class BeautifyFilter extends Filter {
    private STBeautifyNative mStBeautifyNative = new STBeautifyNative();

    private STHumanAction humanAction = null;

    public void setHumanAction(STHumanAction humanAction) {
        this.humanAction = humanAction;
    }

    public STHumanAction getHumanAction(){
        return humanAction;
    }

    public void setConfig(BeautifyConfigModel model){
        mStBeautifyNative.setParam(1, model.redden); // redden strength
        mStBeautifyNative.setParam(3, model.smooth); // smooth strength
        mStBeautifyNative.setParam(4, model.whiten); // whiten strength
        mStBeautifyNative.setParam(5, model.enlarge_eye); // enlarge eye strength
        mStBeautifyNative.setParam(6, model.shrink_face); // shrink face strength
        mStBeautifyNative.setParam(7, model.shrink_jaw); // shrink jaw strength
    }

    @Override
    public void onSurfaceCreated(int width, int height) {
        super.onSurfaceCreated(width, height);
        // A non-zero result is only logged, so later calls still go to the native object.
        int ret = mStBeautifyNative.createInstance();
        if (ret != 0) {
            Log.i("BeautifyFilter", "initBeauty returns " + ret);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mStBeautifyNative.destroyBeautify();
    }

    @Override
    public int processTexture(int textureId, int width, int height,float[] mtx, byte[] buffer) {
        super.processTexture(textureId, width, height,mtx,buffer);

        int ret = 0;
        STHumanAction outHumanAction = new STHumanAction();
        if(buffer == null)
             ret = mStBeautifyNative.processTexture(textureId, width, height, humanAction, mTextureId[0], outHumanAction);
        else
        {
             // 3: output pixel format of the buffer
             ret = mStBeautifyNative.processTextureAndOutputBuffer(textureId, width, height, humanAction, mTextureId[0], buffer, 3,outHumanAction);
        }




        // On failure, the input texture id is returned and humanAction is kept, so the frame
        // passes through without the beauty effect.
        if(ret == 0) {
            humanAction = outHumanAction;
            return mTextureId[0];
        }
        return textureId;
    }
}
