/*
 * Detects a double shake from the accelerometer and calls a single registered listener.
 * init(Context) creates the shared instance, and getInstance throws if init has not run. start
 * stores the listener and registers the instance for sensor updates at UI rate; passing null stops
 * detection. Each reading is converted to g and must exceed 2.7 g. Readings within 500 ms of the
 * last shake are ignored, and the count resets after 3 s with no shake. The listener fires on the
 * second counted shake, and the count then resets.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetectionManager implements SensorEventListener {

    private final String tag = ShakeDetectionManager.class.getSimpleName();
    private static ShakeDetectionManager instance = null;
    private SensorManager sensorManager = null;
    private Sensor accelerometer = null;
    private OnShakeListener listener = null;
    private long lastShakeTime = 0;
    private int shakeCount = 0;
    private final int requiredShakes = 2;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeDetectionManager(Context context) {
        DebugLog2.debug(tag, "HShakeDetectionManager()");
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ShakeDetectionManager(context);
        }
    }

    public static ShakeDetectionManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HShakeDetectionSingleton.getInstance() is called BEFORE call HShakeDetectionSingleton.init(Context)");
        }

        return instance;
    }

    /**
     * The count is reset so that leftover shakes from an earlier session cannot complete a pair.
     */
    public void start(OnShakeListener onShakeListener) {
        DebugLog2.debug(tag, "startShakeDetection()");

        if (instance == null) {
            throw new IllegalStateException("HShakeDetectionSingleton.startShakeDetection() is called BUT HShakeDetectionSingleton is not initialized");
        }

        if (sensorManager == null) {
            throw new IllegalStateException("HShakeDetectionSingleton.startShakeDetection() is called BUT sensor manager is not initialized");
        }

        listener = onShakeListener;
        if (listener != null) {
            shakeCount = 0;
            // The shared instance, not this, is registered; the two are the same object whenever
            // the manager came from init.
            sensorManager.registerListener(instance, accelerometer, SensorManager.SENSOR_DELAY_UI);
        } else {
            stop();
        }
    }

    public void stop() {
        DebugLog2.debug(tag, "stopShakeDetection()");

        if (instance == null) {
            throw new IllegalStateException("HShakeDetectionSingleton.stopShakeDetection() is called BUT HShakeDetectionSingleton is not initialized");
        }

        if (sensorManager == null) {
            throw new IllegalStateException("HShakeDetectionSingleton.stopShakeDetection() is called BUT sensor manager is not initialized");
        }

        // The listener is cleared after unregistering, and onSensorChanged also returns early
        // while it is null.
        sensorManager.unregisterListener(instance);
        listener = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (listener == null) {
            return;
        }

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        final float gForce = SensorManager.GRAVITY_EARTH;

        float gX = x / gForce;
        float gY = y / gForce;
        float gZ = z / gForce;

        // At rest the magnitude is about 1 g (9.81 / 9.81), so it stays below the barrier.
        // Crossing 2.7 g needs a total acceleration above about 26.5 m/s².
        float gForceSum = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        final float eqBarrier = (float)2.7; // acceleration (in g) that counts as a shake
        if (gForceSum > eqBarrier) {
            final long now = System.currentTimeMillis();
            // Worked example: shakes at 10000, 10300 and 10800 ms. The first sets the count to 1,
            // the second is ignored as too soon, and the third makes the count 2 and fires. If the
            // third came at 13100 ms instead, more than 3 s after 10000, the count would reset to
            // 0 and then become 1.
            if (lastShakeTime + 500 > now) { // min duration between two shakes
                return;
            }

            if (lastShakeTime + 3000 < now) { // more than 3sec since the last shake resets the count
                shakeCount = 0;
            }
            lastShakeTime = now;
            shakeCount++;

            if (shakeCount >= requiredShakes) {
                if (listener != null) {
                    listener.onShake(); // 2번 흔들림.
                }
                // The count resets after firing, so the next trigger needs another pair of shakes.
                shakeCount = 0;
            }
        }
    }
}
