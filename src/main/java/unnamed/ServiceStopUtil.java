/*
 * Stops a service by its class from an activity and logs whether it was running. stopService
 * returns false when no such service runs, and any exception is logged instead of thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ServiceStopUtil
{

    public static void stopService(Activity activity, Class<?> clz)
    {
        try {
            Intent intent = new Intent(activity, clz);
            boolean isStopped = activity.stopService(intent);
            if (isStopped){
                DebugLog.debugWithTrace("Acme-HBProcessUtil", "startSerivce: " + clz.getName() + " is stopped. activity: " + activity.toString());
            }else
            {
                DebugLog.debugWithTrace("Acme-HBProcessUtil", "startSerivce: " + clz.getName() + " is not running. activity: " + activity.toString());
            }
        } catch (Exception e) {
            DebugLog.error("Acme-HBProcessUtil", "Fail to startSerivce: " + clz.getName() + "  activity: " + activity.toString(), e);
        }
    }
    
}
