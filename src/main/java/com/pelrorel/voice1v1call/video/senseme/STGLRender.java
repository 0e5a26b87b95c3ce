/*
 * init must run first on the GL thread. It creates both programs, one framebuffer and a frame
 * texture of width x height. Both readbacks use that size, so a buffer passed in must hold width *
 * height * 4 bytes. Texture coordinates for each pass come from transform through the two adjust
 * methods, and calculateVertexBuffer scales only the screen quad. Both passes share draw. destroy
 * deletes the GL objects and clears the fields, after which preProcess returns -1 and the other
 * drawing calls do nothing.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Two GL passes for the camera preview: preProcess turns the camera's OES frame upright into a 2D
 * texture of the image size (optionally reading its RGBA pixels back), and onDrawFrame draws a 2D
 * texture onto the surface, cropped to fill it.
 */
public class STGLRender {

    /**
     * Used by both programs; it passes the quad position and the texture coordinate through
     * unchanged.
     */
    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  textureCoordinate = inputTextureCoordinate;\n"
            + "}";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    private static final String FRAGMENT_2D = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * The full quad in clip space, in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates matching CUBE corner by corner; transform rotates and mirrors these.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private int mOesProgram;
    private int mDrawProgram;
    private int[] mFrameBuffer;
    private int[] mFrameTexture;
    private int mWidth;
    private int mHeight;

    /**
     * The offscreen pass always uses this unscaled quad, so the whole frame texture is covered
     * whatever calculateVertexBuffer has set.
     */
    private final FloatBuffer mCubeBuffer = buffer(CUBE);
    private FloatBuffer mVertexBuffer = buffer(CUBE);
    private FloatBuffer mTextureBuffer = buffer(TEXTURE);
    private FloatBuffer mDrawTextureBuffer = buffer(TEXTURE);

    public void init(int width, int height) {
        mWidth = width;
        mHeight = height;
        mOesProgram = OpenGLUtils.loadProgram(VERTEX, FRAGMENT_OES);
        mDrawProgram = OpenGLUtils.loadProgram(VERTEX, FRAGMENT_2D);
        mFrameBuffer = new int[1];
        mFrameTexture = new int[1];
        GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        // Both readbacks and the offscreen viewport use the width and height stored here.
        GlUtil.initEffectTexture(width, height, mFrameTexture, GLES20.GL_TEXTURE_2D);
    }

    /**
     * Texture coordinates for the camera pass: turned by orientation degrees, then flipped.
     */
    public void adjustTextureBuffer(int orientation, boolean flipHorizontal, boolean flipVertical) {
        mTextureBuffer = buffer(transform(orientation, flipHorizontal, flipVertical));
    }

    /**
     * Texture coordinates for the screen pass.
     */
    public void adjustDrawTextureBuffer(int orientation, boolean flipHorizontal, boolean flipVertical) {
        mDrawTextureBuffer = buffer(transform(orientation, flipHorizontal, flipVertical));
    }

    /**
     * Scales the quad so the image fills the display keeping its aspect (the overflow is cut).
     */
    public void calculateVertexBuffer(int displayW, int displayH, int imageW, int imageH) {
        if (displayW <= 0 || displayH <= 0 || imageW <= 0 || imageH <= 0) {
            mVertexBuffer = buffer(CUBE);
            return;
        }
        // Taking the larger ratio makes the image cover the display. For a 1080x1920 display and a
        // 720x960 image, the ratios are 1.5 and 2, so scale is 2, sx = 1440 / 1080 ≈ 1.33 and sy =
        // 1; the sides spill past the edges and are cut off.
        float scale = Math.max((float) displayW / imageW, (float) displayH / imageH);
        float sx = imageW * scale / displayW;
        float sy = imageH * scale / displayH;
        float[] cube = new float[CUBE.length];
        for (int i = 0; i < CUBE.length; i += 2) {
            cube[i] = CUBE[i] * sx;
            cube[i + 1] = CUBE[i + 1] * sy;
        }
        mVertexBuffer = buffer(cube);
    }

    /**
     * Draws the OES texture into the frame texture; RGBA pixels go to buffer when one is given.
     */
    public int preProcess(int textureId, ByteBuffer buffer) {
        // Returns -1 before init, after destroy, or when the OES program failed to build.
        if (mFrameBuffer == null || mOesProgram == 0) {
            return -1;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        // Attached again on every call, because saveTextureToFrameBuffer attaches a different
        // texture to the same framebuffer.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFrameTexture[0], 0);
        // The viewport is not restored afterwards, and onDrawFrame sets none, so the caller sets
        // the screen viewport before drawing.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        draw(mOesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId, mCubeBuffer, mTextureBuffer);
        if (buffer != null) {
            // glReadPixels writes from the buffer's current position, so the buffer is rewound
            // first.
            buffer.position(0);
            GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        }
        // Binding 0 sends drawing back to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFrameTexture[0];
    }

    public void onDrawFrame(int textureId) {
        if (mDrawProgram == 0) {
            return;
        }
        // Draws into whatever framebuffer and viewport are current.
        draw(mDrawProgram, GLES20.GL_TEXTURE_2D, textureId, mVertexBuffer, mDrawTextureBuffer);
    }

    /**
     * Reads the RGBA pixels of a 2D texture of the image size into buffer.
     */
    public void saveTextureToFrameBuffer(int textureId, ByteBuffer buffer) {
        if (mFrameBuffer == null) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        // Attaches the given texture in place of the frame texture; preProcess attaches its own
        // again on its next call.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        buffer.position(0);
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void destroy() {
        // Fields are nulled or zeroed as they are freed, so a second destroy does nothing and the
        // drawing calls return early.
        if (mFrameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
            GLES20.glDeleteTextures(1, mFrameTexture, 0);
            mFrameBuffer = null;
            mFrameTexture = null;
        }
        if (mOesProgram != 0) {
            GLES20.glDeleteProgram(mOesProgram);
            mOesProgram = 0;
        }
        if (mDrawProgram != 0) {
            GLES20.glDeleteProgram(mDrawProgram);
            mDrawProgram = 0;
        }
    }

    private void draw(int program, int target, int textureId, FloatBuffer vertex, FloatBuffer texture) {
        GLES20.glUseProgram(program);
        // Locations are looked up by name on every draw, so they must match the names used in
        // VERTEX and the fragment sources.
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        vertex.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertex);
        GLES20.glEnableVertexAttribArray(position);
        texture.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, texture);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        // Four vertices in a strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        // Unbinds the texture from unit 0 so later GL code does not draw with it by accident.
        GLES20.glBindTexture(target, 0);
    }

    /**
     * The base coordinates turned about the centre by orientation degrees (a multiple of 90), then
     * mirrored.
     */
    static float[] transform(int orientation, boolean flipHorizontal, boolean flipVertical) {
        // Normalizes the angle to 0 to 3 quarter turns, including negative angles: 270 gives 3,
        // -90 gives 3 and 450 gives 1. Integer division truncates other angles, so 100 counts as
        // one turn.
        int turns = ((orientation / 90) % 4 + 4) % 4;
        float[] out = new float[TEXTURE.length];
        for (int i = 0; i < TEXTURE.length; i += 2) {
            float x = TEXTURE[i] - 0.5f;
            float y = TEXTURE[i + 1] - 0.5f;
            for (int t = 0; t < turns; t++) {
                float tmp = x;
                // Each pass turns the point 90 degrees about the centre, mapping (x, y) to (-y,
                // x). For example, corner (0, 0) becomes (-0.5, -0.5), then (0.5, -0.5), and ends
                // at (1, 0).
                x = -y;
                y = tmp;
            }
            x += 0.5f;
            y += 0.5f;
            // Mirroring is applied after the rotation.
            out[i] = flipHorizontal ? 1f - x : x;
            out[i + 1] = flipVertical ? 1f - y : y;
        }
        return out;
    }

    private static FloatBuffer buffer(float[] values) {
        // A direct buffer in native byte order at 4 bytes per float, as glVertexAttribPointer
        // needs for client-side arrays.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound so the buffer reads from the start; draw rewinds it again before each use.
        buffer.put(values).position(0);
        return buffer;
    }
}
