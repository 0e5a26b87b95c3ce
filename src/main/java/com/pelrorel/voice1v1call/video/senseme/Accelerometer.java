/*
 * Tracks how the device is held from accelerometer events and keeps the result in a static field,
 * so getDirection works without an instance. start registers the listener once, and only when a
 * sensor exists; stop removes it. Each new instance resets the shared direction to 1.
 */
package com.pelrorel.voice1v1call.video.senseme;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the device is held. getDirection gives the clockwise quarter turns as 0 to 3, where
 * 1 is upright portrait (the SDK orientation is one step behind it).
 */
public class Accelerometer {

    /**
     * Static, so one value is shared by all instances; only the listener and the constructor write
     * it.
     */
    private static int direction = 1;

    private final SensorManager sensorManager;
    private boolean hasStarted;

    private final SensorEventListener accListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            // When both axes read 3 m/s² or less in magnitude, the last direction is kept, so a
            // device lying flat does not change it.
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                // The stronger axis decides. For example, x = 5 and y = -2 give 0, while x = 1 and
                // y = -8 give 3.
                if (Math.abs(x) > Math.abs(y)) {
                    direction = x > 0 ? 0 : 2;
                } else {
                    direction = y > 0 ? 1 : 3;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        direction = 1;
    }

    public void start() {
        // Prevents a second registration; hasStarted stays false on a device without an
        // accelerometer.
        if (hasStarted || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            hasStarted = true;
            sensorManager.registerListener(accListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (!hasStarted) {
            return;
        }
        hasStarted = false;
        sensorManager.unregisterListener(accListener);
    }

    public static int getDirection() {
        return direction;
    }
}
