/*
 * Turns accelerometer readings into shake notifications. init reads the stored wobble preference,
 * which defaults to true. When that preference is on and the device has an accelerometer, init
 * registers this detector at game rate. Each accepted reading is compared with the previous one,
 * and a large enough change per millisecond notifies the single registered ShakeListener.
 */
package com.elteza.fortune.platform;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.elteza.fortune.App;
import com.elteza.fortune.util.SpUtils;

public class WobbleDetector implements SensorEventListener {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile WobbleDetector instance;

    private boolean wobbleEnabled = false;

    private SensorManager sensorManager;
    private Sensor sensor;

    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private ShakeListener listener;

    private WobbleDetector() {
    }

    public static WobbleDetector getInstance() {
        if (instance == null) {
            synchronized (WobbleDetector.class) {
                if (instance == null) {
                    instance = new WobbleDetector();
                }
            }
        }
        return instance;
    }

    private void registerListener() {
        if (sensor != null)
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void init(Context context) {
        wobbleEnabled = SpUtils.get(context, "wobble", Boolean.class, true);

        sensorManager = (SensorManager) App.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null)
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (wobbleEnabled)
            registerListener();
    }


    public void setShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeGap = currentTime - lastTime;

        // Readings less than 50 ms after the last accepted one are dropped and do not update the
        // stored values.
        if (timeGap < 50) {
            return;
        }

        lastTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: a 50 ms gap and a change of magnitude 25 give 25 / 50 * 10000 = 5000, just
        // enough to fire. The first reading is measured against time zero, so its huge gap keeps
        // it from firing.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeGap * 10000;
        if (speed >= 5000) {
            if (listener != null) listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface ShakeListener {
        void onShake();
    }
}
