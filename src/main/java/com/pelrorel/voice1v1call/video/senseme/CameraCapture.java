/*
 * Drives a camera preview through a GLSurfaceView. The camera is opened via CameraProxy and its
 * preview is bound to a SurfaceTexture backed by an external OES texture. On each GL frame the
 * newest image is latched, run through STGLRender's preprocess, optionally passed to a
 * SurfaceTextureCallback, and drawn. When a PreviewCallback is set, raw NV21 bytes also arrive
 * through a recycled callback buffer. startCapture must open the camera before onSurfaceChanged or
 * switchCamera can start the preview. Rotation and mirroring reach the renderer through
 * resetTextureBuffer under bufferLock, which also guards the draw step.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@RequiresApi(14)
public class CameraCapture implements GLSurfaceView.Renderer {
    private final String TAG = getClass().getSimpleName();
    private GLSurfaceView mGlSurfaceView;
    /**
     * Target resolution in portrait order (width smaller than height); setUpCamera swaps it into
     * the camera's landscape order when picking a supported size.
     */
    private int targetWidth = 720;
    private int targetHeight = 1280;
    private CameraProxy mCameraProxy;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Only matters for the front camera: it decides whether the flip is applied at the preprocess
     * stage or at the draw stage in resetTextureBuffer.
     */
    private boolean mIsMirror = true;
    private int mCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Sensor orientation in degrees, read in setUpCamera; sent to preview callbacks and to the
     * renderer's texture adjustment.
     */
    private int mCameraRotation = 0;
    private List<Camera.Size> mSupportedPreviewSizes;
    protected SurfaceTextureCallback mSurfaceTextureCallback;
    protected PreviewCallback mPreviewCallback;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Holds portrait-order sizes: mImageWidth is the preview's height and mImageHeight its width.
     */
    private int mImageWidth;
    private int mImageHeight;
    private boolean isCameraOpening;
    private boolean isPaused;
    private long lastGetFpsTime;
    private STGLRender mGLRender;
    /**
     * Serialises renderer buffer changes made by resetTextureBuffer, which setIsMirror can trigger
     * from outside the GL thread, with the preprocess and draw block in onDrawFrame.
     */
    private final Object bufferLock = new Object();
    private ByteBuffer preprocessByteBuffer;
    /**
     * -1 means no OES texture exists; setUpCamera allocates one lazily and
     * deleteCameraPreviewTexture resets the value to -1.
     */
    private int mTextureId = -1;

    public CameraCapture(GLSurfaceView surfaceView, int cameraId) {
        mGlSurfaceView = surfaceView;
        mCameraID = cameraId;
        mCameraProxy = new CameraProxy();
    }

    public boolean isMirror() {
        return mIsMirror;
    }

    public void setIsMirror(boolean isMirror) {
        this.mIsMirror = isMirror;
        resetTextureBuffer();
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback surfaceTextureCallback) {
        mSurfaceTextureCallback = surfaceTextureCallback;
    }

    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.mPreviewCallback = previewCallback;
    }

    public boolean isCameraOpening() {
        return isCameraOpening;
    }

    public void setTargetResolution(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    /**
     * 切换前置或后置摄像头
     *
     * @param cameraId 目标摄像头id
     */
    public void switchCamera(int cameraId) {
        // A device with one camera has nothing to switch to, so the request is ignored.
        if (Camera.getNumberOfCameras() == 1) {
            return;
        }
        // While true, repeated switch requests are dropped, and onDrawFrame and the preview
        // callback skip rendering until the new camera is set up.
        if (mCameraChanging) {
            return;
        }
        // Dropping the texture makes setUpCamera build a fresh OES texture and SurfaceTexture for
        // the newly opened camera.
        deleteCameraPreviewTexture();
        mCameraID = cameraId;
        mCameraChanging = true;
        mCameraProxy.openCamera(mCameraID);
        isCameraOpening = true;
        // Refreshed here because setUpCamera only queries sizes when the list is null, and the new
        // camera may support different sizes.
        mSupportedPreviewSizes = mCameraProxy.getSupportedPreviewSize();
        setUpCamera();
        mCameraChanging = false;
        mGlSurfaceView.requestRender();
    }

    public void enableFlashLight(boolean enable) {
        mCameraProxy.setLightEnable(enable);
    }

    public boolean isLightAvailable() {
        return mCameraProxy.isLightAvailable();
    }

    public void setUpCamera() {
        // Nothing to configure until startCapture or switchCamera has opened a camera.
        if (mCameraProxy.getCamera() == null) {
            return;
        }
        if (mTextureId == -1) {
            mTextureId = OpenGLUtils.getExternalOESTextureID();
            // The previous SurfaceTexture is released before it is replaced by one bound to the
            // new texture id.
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            mSurfaceTexture = new SurfaceTexture(mTextureId);
        }
        if (mSupportedPreviewSizes == null) {
            mSupportedPreviewSizes = mCameraProxy.getSupportedPreviewSize();
        }
        try {
            // Camera sizes are landscape, so the target is passed as height then width. For
            // example, 720x1280 asks for 1280x720, and a returned 1280x720 size gives mImageHeight
            // 1280 and mImageWidth 720.
            Camera.Size previewSize = CameraProxy.getClosestSupportedSize(mSupportedPreviewSizes, targetHeight, targetWidth);
            if (previewSize != null) {
                mImageHeight = previewSize.width;
                mImageWidth = previewSize.height;
            } else {
                mImageHeight = targetHeight;
                mImageWidth = targetWidth;
            }
            mCameraProxy.setPreviewSize(mImageHeight, mImageWidth);

            // NV21 uses 12 bits per pixel, so 720x1280 needs 720*1280*12/8 = 1,382,400 bytes.
            final int bufferSize = mImageWidth * mImageHeight * ImageFormat.getBitsPerPixel(mImageFormat) / 8;
            if (mPreviewCallback != null) {
                byte[] previewCallbackBuffer = new byte[bufferSize];
                // A single buffer is queued. The preview callback re-queues it after each frame,
                // so frames keep arriving only while the buffer is returned.
                mCameraProxy.getCamera().addCallbackBuffer(previewCallbackBuffer);
                mCameraProxy.startPreview(mSurfaceTexture, previewCallback);
            } else {
                mCameraProxy.startPreview(mSurfaceTexture, null);
            }
        } catch (Exception e) {
            // A failed preview start is only logged; the rotation and texture buffers below are
            // still updated.
            Log.e(TAG, "setUpCamera: preview could not be started", e);
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraID, cameraInfo);
        mCameraRotation = cameraInfo.orientation;
        resetTextureBuffer();
    }

    public void startCapture() {
        if (mCameraProxy.getCamera() == null) {
            // With only one camera present, the back-facing id is used whatever id was requested.
            if (mCameraProxy.getNumberOfCameras() == 1) {
                mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            // This only opens the camera and reads its sizes; the preview starts later in
            // setUpCamera, called from onSurfaceChanged or switchCamera.
            mCameraProxy.openCamera(mCameraID);
            isCameraOpening = true;
            mSupportedPreviewSizes = mCameraProxy.getSupportedPreviewSize();
        }
    }

    public void stopCapture() {
        mCameraProxy.releaseCamera();
        isCameraOpening = false;
    }

    public void onResume() {
        isPaused = false;
        mGlSurfaceView.forceLayout();
        mGlSurfaceView.requestRender();
    }

    public void onPause() {
        isPaused = true;
        // Releases all GL-side objects; onSurfaceChanged later rebuilds the renderer, and
        // setUpCamera recreates the texture once it sees -1.
        deleteCameraPreviewTexture();
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mGLRender != null) {
            mGLRender.destroy();
            mGLRender = null;
        }
    }

    public void onDestroy() {

    }

    private void deleteCameraPreviewTexture() {
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{
                    mTextureId
            }, 0);
        }
        mTextureId = -1;
    }

    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        // Yuv
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mPreviewCallback != null) {
                // Dimensions are passed in landscape buffer order (preview width, then height),
                // matching the NV21 byte layout rather than the portrait fields.
                mPreviewCallback.onPreviewFrame(data, mImageHeight, mImageWidth, mCameraRotation, System.nanoTime());
            }
            if (camera != null) {
                // Returns the buffer to the camera's queue; with callback buffers, frames are
                // dropped while none is queued.
                camera.addCallbackBuffer(data);
            }
            if (!mCameraChanging) {
                // Each camera frame drives one render request, except during a camera switch.
                mGlSurfaceView.requestRender();
            }
        }
    };

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        lastGetFpsTime = System.currentTimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        GLES20.glEnable(GL10.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GL10.GL_DEPTH_TEST);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        // The preview is started here so the image size is known before the callback and the
        // renderer are initialised with it.
        if (mCameraProxy.getCamera() != null) {
            setUpCamera();
        }

        if (mSurfaceTextureCallback != null) {
            mSurfaceTextureCallback.onSurfaceCreated(mImageWidth, mImageHeight);
        }

        // The renderer is rebuilt on every surface change so its buffers match the new surface and
        // image sizes.
        if (mGLRender != null) {
            mGLRender.destroy();
        }
        mGLRender = new STGLRender();
        mGLRender.init(mImageWidth, mImageHeight);
        // Must run after the new renderer exists, or the rotation and mirror settings would not
        // reach it.
        resetTextureBuffer();
        mGLRender.calculateVertexBuffer(mSurfaceWidth, mSurfaceHeight, mImageWidth, mImageHeight);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isPaused) {
            return;
        }
        if (mCameraChanging) {
            return;
        }
        if (mCameraProxy.getCamera() == null) {
            return;
        }
        if (mSurfaceTexture == null) {
            return;
        }
        try {
            // Latches the newest camera frame into the OES texture; an IllegalStateException is
            // swallowed and the previously latched content is drawn.
            mSurfaceTexture.updateTexImage();
        } catch (IllegalStateException e) {
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        synchronized (bufferLock) {
            // Call texture render
            int textureId = mGLRender.preProcess(mTextureId, preprocessByteBuffer);

            if (mSurfaceTextureCallback != null) {
                // The callback may substitute its own output texture, which is what gets drawn.
                textureId = mSurfaceTextureCallback.processTexture(textureId,
                                                                   mImageWidth,
                                                                   mImageHeight,
                                                                   matrix,
                                                                   null);
            }
            // The viewport is reset because the callback's processing may have changed it.
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            mGLRender.onDrawFrame(textureId);
        }
    }

    /**
     * Column-major matrix that flips texture coordinates vertically: y maps to 1 - y, so 0.25
     * becomes 0.75, while x is unchanged.
     */
    float matrix[] = new float[]{
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 1.0f,
    };

    // 沿Y轴镜像
    private float[] mirrorMatrix(float[] src) {
        // Builds T(+0.5) * R(180 about Y) * T(-0.5) * src. The rotation negates x, so x maps to 1
        // - x, e.g. 0.2 becomes 0.8, while y stays the same.
        float[] matrix1 = new float[16];
        Matrix.setIdentityM(matrix1, 0);
        Matrix.translateM(matrix1, 0, -0.5f, -0.5f, 0);

        float[] matrix2 = new float[16];
        Matrix.setIdentityM(matrix2, 0);
        Matrix.translateM(matrix2, 0, 0.5f, 0.5f, 0);

        float[] matrix3 = new float[16];
        Matrix.setIdentityM(matrix3, 0);
        Matrix.setRotateM(matrix3, 0, 180, 0f, 1.0f, 0.0f);

        float[] matrix4 = new float[16];
        Matrix.multiplyMM(matrix4, 0, matrix2, 0, matrix3, 0);

        float[] matrix5 = new float[16];
        Matrix.multiplyMM(matrix5, 0, matrix4, 0, matrix1, 0);

        float[] matrix6 = new float[16];
        Matrix.multiplyMM(matrix6, 0, matrix5, 0, src, 0);

        return matrix6;
    }

    public void saveTextureToFile(int textureId, int width, int height) {
        if (width > 0 && height > 0) {
            // RGBA output takes 4 bytes per pixel, matching the ARGB_8888 bitmap below.
            ByteBuffer mBuffer = ByteBuffer.allocate(width * height * 4);
            mGLRender.saveTextureToFrameBuffer(textureId, mBuffer);

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Rewinds the buffer so the bitmap copy starts from the first pixel.
            mBuffer.position(0);
            bmp.copyPixelsFromBuffer(mBuffer);

            // The name uses the current time in milliseconds, so successive saves go to separate
            // files.
            File file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "test" + File.separator
                    + System.currentTimeMillis() + ".jpg");
            File parent = new File(file.getParent());
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(file));
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Frees the bitmap's pixel memory once the JPEG has been written.
            bmp.recycle();
        }
    }

    public boolean isFrontCamera() {
        return mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height, int rotation, long timestamp);
    }

    public interface SurfaceTextureCallback {
        /**
         * 初始化
         *
         * @param width
         * @param height
         */
        void onSurfaceCreated(int width, int height);

        /**
         * 回调处理
         *
         * @param textureIn 输入纹理id
         * @param width     纹理宽度
         * @param height    纹理高度
         * @param matrix    矩阵
         * @return textureOut输出纹理id
         */
        int processTexture(int textureIn, int width, int height, float[] matrix, byte[] preprocessbuffer);

    }

    public int getCameraRotation() {
        return mCameraRotation;
    }

    private int mImageFormat = ImageFormat.NV21;

    public void setPreprocessByteBuffer(ByteBuffer byteBuffer) {
        this.preprocessByteBuffer = byteBuffer;
    }

    private void resetTextureBuffer() {
        synchronized (bufferLock) {
            if (mGLRender != null) {
                // For the back camera both flip arguments are false. For the front camera exactly
                // one is true: the preprocess flag when mIsMirror is false, and the draw flag when
                // it is true.
                mGLRender.adjustTextureBuffer(mCameraRotation, true,
                                              (mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT && !mIsMirror));
                mGLRender.adjustDrawTextureBuffer(0,
                                                  mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT && mIsMirror,
                                                  false);
            }
        }
    }

    public int getCameraID() {
        return mCameraID;
    }

    private boolean mCameraChanging = false;

    public Point getTargetResolution() {
        return new Point(targetWidth, targetHeight);
    }

    public Point getSupportMaxResolution() {
        if (mCameraProxy != null) {
            return mCameraProxy.getSuitablePictureSize();
        }
        // Used only when no proxy exists; otherwise the proxy's suitable picture size is returned.
        return new Point(1080, 1920);
    }

}
