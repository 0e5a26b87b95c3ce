/*
 * Runs camera frames through a chain of beauty and sticker effects on a GLSurfaceView and hands
 * the results to optional texture and byte-buffer callbacks. CameraCapture is the view's renderer:
 * it pushes raw preview bytes into onPreviewFrame and GL textures into processTexture, which this
 * class implements. The byte path rotates each frame into shared arrays under bufferLock, and the
 * GL pass copies from them for face detection. Face detection gates the sticker pass and feeds the
 * beautify filter. Lifecycle, camera-switch and filter calls are queued onto the GL thread, and
 * this class supplies the single EGL context the view reuses.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.content.Context;
import android.graphics.Point;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;

import com.sensetime.stmobile.STCommon;
import com.sensetime.stmobile.model.STHumanAction;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class VideoProcessor implements CameraCapture.PreviewCallback, CameraCapture.SurfaceTextureCallback, GLSurfaceView.EGLContextFactory {

    private static final String TAG = "VideoProcessor";

    private Context mContext;
    private boolean isOpenBeautify = true;
    private BeautifyConfigModel beautifyConfigModel = new BeautifyConfigModel();
    private CameraCapture mCameraCapture;
    private Accelerometer mAccelerometer;
    private GLSurfaceView mGlSurfaceView;
    private TextureProcessCallback mTextureProcessCallback;
    private BufferProcessCallback mBufferProcessCallback;
    private EGLContext mEGLContext;
    private List<Filter> filterGroup;
    private BeautifyFilter mBeautifyFilter;
    private StickerFilter mStickerFilter;
    /**
     * Rotated copy of the latest preview frame; sent to the buffer callback when no effect wrote
     * an output buffer.
     */
    private byte[] rotatedBufferArray;
    /**
     * Snapshot of the rotated frame that the GL thread copies from under bufferLock.
     */
    private byte[] imageBufferArray;
    /**
     * Private copy used by face detection, so the detector reads a frame the camera thread cannot
     * overwrite mid-call.
     */
    private byte[] humanActionBufferArray;
    /**
     * Filled by the final effect pass when a buffer callback is set.
     */
    private byte[] outputBufferArray;
    private HumanActionDelegate humanActionDelegate;
    private String mCurrentSticker;

    public boolean isFrontCamera() {
        return mCameraCapture.isFrontCamera();
    }

    public void setTargetResolution(int width, int height){
        mCameraCapture.setTargetResolution(width, height);
    }

    public Point getTargetResolution(){
        return mCameraCapture.getTargetResolution();
    }
    public Point getMaxSupportResolution(){
        return mCameraCapture.getSupportMaxResolution();
    }

    public void setUseBabypink(boolean babypink) {
        this.useBabypink = babypink;
    }

    public interface TextureProcessCallback{
        void onTextureProcessed(int textureID, float[] transformMatrix, int width, int height);
    }
    
    public interface BufferProcessCallback{
        void onBufferProcessed(byte []buffer, int width, int height);
    }

    public VideoProcessor(@NonNull GLSurfaceView surfaceView, int cameraID){
        mContext = surfaceView.getContext();
        mGlSurfaceView = surfaceView;

        mCameraCapture = new CameraCapture(mGlSurfaceView, cameraID);

        mCameraCapture.setPreviewCallback(this);
        mCameraCapture.setSurfaceTextureCallback(this);

        mGlSurfaceView.setPreserveEGLContextOnPause(true);
        mGlSurfaceView.setEGLContextFactory(this);
        mGlSurfaceView.setEGLContextClientVersion(2);
        mGlSurfaceView.setRenderer(mCameraCapture);
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mAccelerometer = new Accelerometer(surfaceView.getContext());
        filterGroup = new ArrayList<>();

        mBeautifyFilter = new BeautifyFilter();
        filterGroup.add(mBeautifyFilter);

        mStickerFilter = new StickerFilter();
        filterGroup.add(mStickerFilter);

        // The face detector is built off the calling thread, so humanActionDelegate stays null for
        // a while. Until then processTexture skips detection and setSticker returns false.
        new Thread(new Runnable() {

            @Override
            public void run() {
                humanActionDelegate = new HumanActionDelegate(mContext);
                // Mirroring for detection is on only for a front camera whose capture is not
                // already mirrored.
                humanActionDelegate.setMirror(mCameraCapture.isFrontCamera() && !mCameraCapture.isMirror());
            }
        }).start();
    }

    public void setBeautifyEnabled(boolean enabled){
        isOpenBeautify = enabled;
    }

    @Override
    public void onPreviewFrame(byte[] imageData, int width, int height, int orientation, long timestamp){
        // Rotation is done only when someone needs bytes: a buffer callback or face detection.
        if(mBufferProcessCallback != null || isNeedHumanAction()){
            synchronized (bufferLock){
                // Arrays are reallocated only when the frame size changes, e.g. 640x480 needs
                // 640*480*3/2 = 460800 bytes.
                if(rotatedBufferArray == null || rotatedBufferArray.length != width * height * 3 / 2){
                    rotatedBufferArray = new byte[width * height * 3 / 2];
                }

                // The orientation in degrees becomes quarter turns, e.g. 270 gives 3.
                STCommon.stImageRotate(imageData, rotatedBufferArray, width, height, 3,orientation / 90);

                if(imageBufferArray == null || imageBufferArray.length != width * height * 3 / 2){
                    imageBufferArray = new byte[width * height * 3 / 2];
                }

                System.arraycopy(rotatedBufferArray, 0, imageBufferArray, 0, rotatedBufferArray.length);
            }
        }
    }

    @Override
    public void onSurfaceCreated(int width, int height) {
        // Filters set up their GL state for the new surface, then get the current beauty config
        // and sticker again.
        for (Filter filter : filterGroup){
            filter.onSurfaceCreated(width, height);
        }

        mBeautifyFilter.setConfig(beautifyConfigModel);
        if(mCurrentSticker != null) {
            mStickerFilter.setStickerResource(mCurrentSticker);
        }
    }

    /**
     * lock keeps one frame's processing and the callback setters from interleaving. bufferLock
     * guards the frame arrays shared with the camera thread.
     */
    final Object lock = new Object();
    final Object bufferLock = new Object();
    private boolean useBabypink = true;

    @Override
    public int processTexture(int inputTexture, int width, int height, float[] transformMatrix, byte []buffer) {
        synchronized (lock) {
            int resultTexture = inputTexture;

            boolean isDrawn = false;

            // The single-pass loop lets a failed license check break out and skip every effect.
            // The input texture is then returned unchanged, with isDrawn false.
            do{
                if(!STLicenseUtils.checkLicense(mContext)){
                    break;
                }

                if(mBufferProcessCallback != null){
                    if(outputBufferArray == null || (outputBufferArray.length != width * height * 3 / 2)) {
                        outputBufferArray = new byte[width * height * 3 / 2];
                    }
                }

                STHumanAction humanAction = null;

                // Detection runs only if a fully sized frame matching this texture's dimensions
                // has arrived. A size mismatch, as right after a resolution change, skips it for
                // this frame.
                if(isNeedHumanAction() && humanActionDelegate != null){
                    boolean hasFrame = false;
                    synchronized (bufferLock){
                        if(imageBufferArray != null && imageBufferArray.length == width * height * 3 / 2){
                            if (humanActionBufferArray == null || humanActionBufferArray.length
                                    != width * height * 3 / 2) {
                                humanActionBufferArray = new byte[width * height * 3 / 2];
                            }
                            System.arraycopy(imageBufferArray, 0, humanActionBufferArray, 0,
                                    imageBufferArray.length);
                            hasFrame = true;
                        }
                    }

                    if(hasFrame){
                        humanAction = humanActionDelegate.processHumanAction(humanActionBufferArray, width, height);
                    }
                }

                if(isOpenBeautify){
                    mBeautifyFilter.setHumanAction(humanAction);
                    // With a sticker set, only the sticker pass counts as the final output
                    if(mCurrentSticker == null && !useBabypink){
                        isDrawn = true;
                    }
                    resultTexture = mBeautifyFilter.processTexture(resultTexture, width, height, transformMatrix,
                            !useBabypink && isDrawn? outputBufferArray:null);
                    // The filter's human-action result replaces the detector's, and the sticker
                    // pass below uses it.
                    humanAction = mBeautifyFilter.getHumanAction();
                }

                // Stickers need face data. With no detected frame or a null result, the sticker is
                // skipped and isDrawn keeps its earlier value.
                if(mCurrentSticker != null && humanAction != null){
                    mStickerFilter.setHumanAction(humanAction);
                    resultTexture = mStickerFilter.processTexture(resultTexture, width, height, transformMatrix, outputBufferArray);
                    isDrawn = true;
                }

            }while (false);

            // With no effect output, the callback gets the raw rotated frame instead. That array
            // is read under bufferLock because the camera thread may be reallocating it.
            if(mBufferProcessCallback != null){
                if(isDrawn){
                    mBufferProcessCallback.onBufferProcessed(outputBufferArray, width, height);
                }else{
                    synchronized (bufferLock){
                        if(rotatedBufferArray != null){
                            mBufferProcessCallback.onBufferProcessed(rotatedBufferArray, width, height);
                        }
                    }
                }
            }

            if(mTextureProcessCallback != null){
                mTextureProcessCallback.onTextureProcessed(resultTexture, transformMatrix, width, height);
            }

            return resultTexture;
        }
    }

    /**
     * Returns 0 until a sticker filter exists; otherwise the sticker's flags.
     */
    public int getDetectFlags() {
        if (mStickerFilter == null) return 0;
        return mStickerFilter.getDetectFlags();
    }


    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        // The attribute list asks for an OpenGL ES 2.0 context, matching
        // setEGLContextClientVersion(2).
        int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE };

        // Only one context is created; later calls, such as after the view loses its surface,
        // return the cached one. Other code can therefore share it through getEGLContext.
        if(mEGLContext == null){
            mEGLContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        return mEGLContext;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        // A context is destroyed only when none was cached, so the cached context outlives
        // destroyContext calls.
        if(mEGLContext == null){
            egl.eglDestroyContext(display, context);
        }
    }

    public EGLContext getEGLContext(){
        return mEGLContext;
    }

    public double getRenderFps(){
        return 0;
    }

    private boolean isUsingCamera = true;

    public void onResume(){
        // Does nothing if the camera is already open, so repeated resumes do not restart capture.
        if(isUsingCamera && !mCameraCapture.isCameraOpening()) {
            mAccelerometer.start();
            mCameraCapture.startCapture();

            mCameraCapture.onResume();
            mGlSurfaceView.onResume();

            // Filters touch GL state, so their resume runs on the GL thread rather than the
            // caller's.
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (Filter filter : filterGroup) {
                        filter.onResume();
                    }
                }
            });
        }
    }

    public void onPause(){
        // Only acts while the camera is open. The filter and capture pause is queued to the GL
        // thread before the view itself pauses.
        if (mCameraCapture.isCameraOpening()) {
            mAccelerometer.stop();
            mCameraCapture.stopCapture();
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    for (Filter filter : filterGroup) {
                        filter.onPause();
                    }
                    mCameraCapture.onPause();
                }
            });
            mGlSurfaceView.onPause();
        }
    }

    public void switchCamera(){
        // Toggles between camera IDs 0 and 1, e.g. 0 gives 1 - 0 = 1.
        switchCamera(1 - mCameraCapture.getCameraID());
    }

    public void switchCamera(final int cameraId) {
        if(mCameraCapture.isCameraOpening()) {
            // The switch runs on the GL thread between frames; it is ignored when the camera is
            // not open. Mirroring for detection is recomputed for the new camera.
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mCameraCapture.switchCamera(cameraId);
                    if (humanActionDelegate != null) {
                        humanActionDelegate.setMirror(mCameraCapture.isFrontCamera() && !mCameraCapture.isMirror());
                    }
                    for (Filter filter : filterGroup) {
                        filter.switchCamera();
                    }
                }
            });
        }
    }

    public void setMirror(boolean enable){
        mCameraCapture.setIsMirror(enable);
        // Detection mirroring must stay the opposite of capture mirroring for the front camera.
        // Otherwise face points would land on the wrong side.
        if (humanActionDelegate != null) {
            humanActionDelegate.setMirror(mCameraCapture.isFrontCamera() && !mCameraCapture.isMirror());
        }
    }

    public boolean setSticker(String path){
        if (humanActionDelegate == null){
            return false;
        }

        // The path is stored even when loading fails. processTexture still treats a sticker as
        // active, and onSurfaceCreated retries it.
        mCurrentSticker = path;

        if(mStickerFilter.setStickerResource(path)){
            // The detector switches to the detections the loaded sticker asks for.
            humanActionDelegate.setDetectConfig(mStickerFilter.getDetectFlags());

            return true;
        }

        return false;
    }

    public void setBeautifyConfig(BeautifyConfigModel configModel){
        // The enabled flag comes from the model, so a config with isOpen false also turns the
        // beauty pass off.
        this.isOpenBeautify = configModel.isOpen;
        this.beautifyConfigModel = configModel;
        mBeautifyFilter.setConfig(configModel);
    }

    public boolean isNeedHumanAction(){
        // Detection is needed for a sticker or for any positive face-shape setting; plain
        // smoothing-type settings alone do not need it.
        return mCurrentSticker != null || beautifyConfigModel.enlarge_eye > 0 || beautifyConfigModel.shrink_face > 0 || beautifyConfigModel.shrink_jaw > 0;
    }

    public TextureProcessCallback getTextureProcessCallback() {
        return mTextureProcessCallback;
    }

    public void setTextureProcessCallback(TextureProcessCallback textureProcessCallback) {
        // Held under lock so the callback cannot change while a frame is being processed.
        synchronized (lock) {
            this.mTextureProcessCallback = textureProcessCallback;
        }
    }

    public BufferProcessCallback getBufferProcessCallback() {
        return mBufferProcessCallback;
    }

    public void setBufferProcessCallback(BufferProcessCallback bufferProcessCallback) {
        synchronized (lock) {
            this.mBufferProcessCallback = bufferProcessCallback;
        }
    }
}
