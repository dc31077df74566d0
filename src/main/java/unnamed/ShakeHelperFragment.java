/*
 * Headless fragment, found by a fixed tag, that feeds accelerometer events to a ShakeDetector only
 * while resumed. getOrCreate adds it synchronously so the detector exists when it returns, and
 * setShakeListener passes the caller's listener to that detector.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class ShakeHelperFragment extends Fragment {

    private static final String TAG = "ShakeHelperFragment";
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    public static ShakeHelperFragment getOrCreate(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ShakeHelperFragment();
            // commitNow runs the add at once, so onAttach has already created the detector before
            // the fragment is returned.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return (ShakeHelperFragment) fragment;
    }

    public static void remove(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment != null) {
            // Allows removal even after the activity has saved its state; the change is then not
            // kept in that saved state.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static ShakeHelperFragment find(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Null when no fragment with the tag is present.
        return (ShakeHelperFragment) fm.findFragmentByTag(TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only between onResume and onPause keeps the sensor off while the host is not
        // in the foreground.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    /**
     * Needs onAttach to have run, since shakeDetector is created there.
     */
    public void setShakeListener(ShakeDetector.ShakeListener shakeListener) {
        shakeDetector.setListener(shakeListener);
    }
}
