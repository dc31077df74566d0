/*
 * Sensor listener that scales each reading to units of g and takes its magnitude. Readings above a
 * threshold chosen by device model become shakes, reported through the handler with a running
 * count and at most one per 130 ms. Any reading of at least 1.2 g is also passed straight to
 * onAcceleration. Nothing is reported until setListener has been called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.List;

/**
 * Detects phone shaking
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * onShake is delivered through the Handler; onAcceleration is called directly inside the
     * sensor callback.
     */
    public interface ShakeListener {

        void onShake(float ax, float ay, float az, int count);

        void onAcceleration(float g);
    }

    /**
     * Counts every shake delivered, starting from 1; it is never reset.
     */
    private int shakeCount = 0;
    /**
     * Null until the first reading above the threshold.
     */
    private Long lastShakeTime;
    private ShakeListener listener;
    private float threshold = 2.5f;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this detector, so
     * onShake runs on that thread.
     */
    private Handler handler = new Handler();

    public ShakeDetector() {
        this.threshold = getThreshold();
    }

    /**
     * True only when an accelerometer exists and no gravity sensor has a vendor containing "Google
     * Inc." with version 3; if such a gravity sensor is found, it returns false.
     */
    public static boolean supportsShake(Activity activity) {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        Sensor sensor = null;
        if (gravitySensor != null) {
            List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_GRAVITY);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVendor().contains("Google Inc.") && list.get(i).getVersion() == 3) {
                    sensor = list.get(i);
                }
            }
        }
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            return sensor != null;
        }
        return false;
    }

    public void setListener(ShakeListener l) {
        this.listener = l;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null) {
            final float x = event.values[0];
            final float y = event.values[1];
            final float z = event.values[2];
            final float ax, ay, az;
            // Dividing by standard gravity puts a resting phone near 1 g.
            ax = x / SensorManager.GRAVITY_EARTH;
            ay = y / SensorManager.GRAVITY_EARTH;
            az = z / SensorManager.GRAVITY_EARTH;
            // Example: a reading of (0, 0, 29.4) m/s² gives g ≈ 3.0, which is above the default
            // 2.5.
            float g = (float) Math.sqrt(ax*ax + ay*ay + az*az);

            if ( g > threshold) {
                Long _lastShakeTime = null;
                if (lastShakeTime == null) {
                    _lastShakeTime = System.currentTimeMillis();
                    // Places the last shake 5000 ms in the past so that the first shake passes the
                    // 130 ms gap check at once.
                    lastShakeTime = _lastShakeTime - 5000;
                }
                final Long now = _lastShakeTime != null ? _lastShakeTime : System.currentTimeMillis();
                // If the last shake was at 1000 ms, a reading at 1100 is dropped and one at 1131
                // is reported.
                if (lastShakeTime + 130 < now) {
                    lastShakeTime = now;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShake(ax, ay, az, ++shakeCount);
                        }
                    });

                }
            }
            // This check is separate from the threshold and the gap, so strong shakes trigger both
            // callbacks.
            if (g >= 1.2f) {
                listener.onAcceleration(g);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor s, int i) { /* do nothing */ }

    /**
     * Starts at 2.5 and lowers it, down to 1.5, for the listed models; the model is logged at
     * error level.
     */
    public float getThreshold() {
        float threshold = 2.5f;
        String m = Build.MODEL;

        Log.e("ShakeDetectorHelper", "getRealThreshold: " + m + " " + threshold);
        switch (m) {
            case "GT-N5100":
            case "GT-P5100":
                threshold = 1.9f;
                break;
            case "T1 7.0":
                threshold = 2.0f;
                break;
            case "A1-713":
            case "CAM-L21":
            case "HUAWEI RIO-L02":
            case "ASUS_X008D":
                threshold = 2.2f;
                break;
            case "vivo Y28":
            case "vivo Xplay3S":
            case "HUAWEI KII-L22":
                threshold = 1.7f;
                break;
            case "HUAWEI MT7-TL10":
                threshold = 1.8f;
                break;
            case "SM-G318HZ":
                threshold = 1.5f;
                break;
        }
        return threshold;
    }

}
