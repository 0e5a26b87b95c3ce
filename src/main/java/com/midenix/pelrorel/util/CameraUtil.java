/*
 * Picks a preview or picture size from a supported list, turns the camera display to follow screen
 * rotation, and sets the flash mode when the camera supports it. One shared instance comes from
 * getInstance. Its only field is a width comparator, so calls keep no state between them and each
 * acts on the Camera passed in.
 */
package com.midenix.pelrorel.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtil {

    private static CameraUtil instance;

    /**
     * Created on the first call. It is synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized CameraUtil getInstance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    /**
     * Sorts ascending by width alone. Sizes of equal width keep their input order, since
     * Collections.sort is stable.
     */
    private final Comparator<Camera.Size> sizeComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            return lhs.width - rhs.width;
        }
    };

    public Camera.Size getPropPreviewSize(List<Camera.Size> list, int minWidth) {
        return getPropSize(list, minWidth);
    }

    public Camera.Size getPropPictureSize(List<Camera.Size> list, int minWidth) {
        return getPropSize(list, minWidth);
    }

    /**
     * The smallest size at least minWidth wide; the largest when none is that wide.
     */
    private Camera.Size getPropSize(List<Camera.Size> list, int minWidth) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Sorting a copy leaves the caller's list in its order. Example: widths 1920, 640, 1280
        // sort to 640, 1280, 1920; minWidth 1000 returns 1280, while minWidth 2000 falls through
        // to 1920.
        List<Camera.Size> sorted = new ArrayList<>(list);
        Collections.sort(sorted, sizeComparator);
        for (Camera.Size size : sorted) {
            if (size.width >= minWidth) {
                return size;
            }
        }
        return sorted.get(sorted.size() - 1);
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        // The front camera's image is mirrored, so the angle is added and then negated. Sensor 270
        // at rotation 90 gives (270+90)%360 = 0, then (360-0)%360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera example: sensor 90 at rotation 270 gives (90-270+360)%360 = 180. The
            // +360 keeps the result from going negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public void turnLightOn(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_ON);
    }

    public void turnLightOff(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    public void turnLightAuto(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_AUTO);
    }

    private void setFlashMode(Camera camera, String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> modes = parameters.getSupportedFlashModes();
        // An unsupported mode or a null list leaves the camera's parameters unchanged.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
