/*
 * Allocates an empty, linearly filtered and edge-clamped RGBA texture to use as a render target;
 * STGLRender uses it for its frame texture.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.opengl.GLES20;

public class GlUtil {

    /**
     * Makes an empty RGBA texture of width x height into textureId[0], bound to target.
     */
    public static void initEffectTexture(int width, int height, int[] textureId, int target) {
        // The new texture name is written into textureId[0], so the array needs at least one
        // element.
        GLES20.glGenTextures(1, textureId, 0);
        GLES20.glBindTexture(target, textureId[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Null data only reserves storage, and the contents stay undefined until something renders
        // into it. The texture is left bound to target.
        GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }
}
