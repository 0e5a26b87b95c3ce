/*
 * Wraps one android.hardware.Camera and a cached Parameters object. openCamera must succeed before
 * the preview, size and flash calls have any effect, since each of them checks the camera or the
 * parameters and returns quietly otherwise. Settings are edited on the cache and then pushed with
 * setParameters. openCamera releases any camera already held, so at most one is open at a time.
 * The two size helpers choose a picture size and a preview size from the lists the camera reports.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Thin owner of one android.hardware.Camera: open, preview, flash and size choice.
 */
public class CameraProxy {

    private static final String TAG = "CameraProxy";

    private Camera mCamera;
    /**
     * Edited in place by each setter; it is null whenever mCamera is null.
     */
    private Camera.Parameters mParameters;

    public Camera getCamera() {
        return mCamera;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Releases any open camera first. On failure the camera stays null.
     */
    public boolean openCamera(int cameraId) {
        releaseCamera();
        try {
            mCamera = Camera.open(cameraId);
            mParameters = mCamera.getParameters();
            // Continuous video focus is set only when the camera lists it; otherwise the camera
            // keeps its default focus mode.
            List<String> focusModes = mParameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                mCamera.setParameters(mParameters);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "openCamera failed", e);
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            mParameters = null;
            return false;
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            try {
                // Detaches the frame callback before stopping the preview. An exception from
                // either call is printed, and release still runs.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera.release();
            mCamera = null;
            mParameters = null;
        }
    }

    public List<Camera.Size> getSupportedPreviewSize() {
        if (mParameters == null) {
            return null;
        }
        return mParameters.getSupportedPreviewSizes();
    }

    public void setPreviewSize(int width, int height) {
        if (mCamera == null) {
            return;
        }
        // mParameters is non-null whenever mCamera is. A size the camera does not support makes
        // setParameters throw.
        mParameters.setPreviewSize(width, height);
        mCamera.setParameters(mParameters);
    }

    public void startPreview(SurfaceTexture surfaceTexture, Camera.PreviewCallback previewCallback) {
        if (mCamera == null) {
            return;
        }
        try {
            // A failure to attach the texture is only printed, and the preview still starts.
            mCamera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (previewCallback != null) {
            // With the WithBuffer variant, frames are delivered only into buffers that the caller
            // adds with addCallbackBuffer.
            mCamera.setPreviewCallbackWithBuffer(previewCallback);
        }
        mCamera.startPreview();
    }

    public boolean isLightAvailable() {
        if (mParameters == null) {
            return false;
        }
        List<String> modes = mParameters.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void setLightEnable(boolean enable) {
        // Torch support is checked on every call; on a camera without it the call does nothing.
        if (mCamera == null || !isLightAvailable()) {
            return;
        }
        mParameters.setFlashMode(enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(mParameters);
    }

    /**
     * The largest picture size the camera offers, portrait (width below height); 1080x1920 when
     * no camera is open.
     */
    public Point getSuitablePictureSize() {
        Point point = new Point(1080, 1920);
        if (mParameters == null) {
            return point;
        }
        List<Camera.Size> sizes = mParameters.getSupportedPictureSizes();
        if (sizes == null || sizes.isEmpty()) {
            return point;
        }
        // Picks the largest size by pixel count, and ties keep the earlier size. For example,
        // 4000x3000 beats 3840x2160 and is returned as (3000, 4000).
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        return new Point(Math.min(best.width, best.height), Math.max(best.width, best.height));
    }

    /**
     * The size closest to width x height: the smallest sum of the two differences. null for no
     * sizes.
     */
    public static Camera.Size getClosestSupportedSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size closest = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Example for a request of 1280x720: 1920x1080 scores 640 + 360 = 1000 and 960x540
            // scores 320 + 180 = 500, so 960x540 wins; an exact match scores 0. Strict less-than
            // keeps the first of equal scores.
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < minDiff) {
                minDiff = diff;
                closest = size;
            }
        }
        return closest;
    }
}
