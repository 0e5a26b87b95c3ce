/*
 * Keeps one GL output texture sized to the incoming frames for subclasses to render into.
 * initTexture allocates it on surface creation or on the first processTexture, and reallocates it
 * when the size changes. A camera switch or a pause deletes it, so the next frame builds it again.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.opengl.GLES20;

public abstract class Filter implements CameraCapture.SurfaceTextureCallback {
    protected int[] mTextureId;
    protected int mTextureWidth;
    protected int mTextureHeight;

    protected Filter() {
    }

    public void switchCamera() {
        releaseTexture();
    }

    public void onResume() {
    }

    public void onPause() {
        releaseTexture();
    }

    public void onDestroy() {
    }

    protected void releaseTexture() {
        if (mTextureId != null) {
            GLES20.glDeleteTextures(1, mTextureId, 0);
            mTextureId = null;
        }
    }

    protected void initTexture(int width, int height) {
        // A size change drops the old texture so that the block below builds a fresh one at the
        // new size.
        if ((mTextureWidth != width || mTextureHeight != height)) releaseTexture();
        if (mTextureId == null) {
            mTextureId = new int[1];
            mTextureWidth = width;
            mTextureHeight = height;
            GlUtil.initEffectTexture(width, height, mTextureId, GLES20.GL_TEXTURE_2D);
        }
    }

    @Override
    public int processTexture(int textureId, int textureWidth, int textureHeight, float[] matrix, byte[] buffer) {
        initTexture(textureWidth, textureHeight);
        return textureId;
    }

    @Override
    public void onSurfaceCreated(int width, int height) {
        initTexture(width, height);
    }
}
