/*
 * Service that only logs its lifecycle callbacks at error level and otherwise defers to the base
 * Service. onBind returns null, so clients get no binder from it.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PaymentService extends Service
{
    
    @Override
    public IBinder onBind(Intent intent)
    {
        DebugLog.error("Acme-PaymentService", "onBind " + intent.toString());
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        DebugLog.error("Acme-PaymentService", "onUnbind " + intent.toString());
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate()
    {
        DebugLog.error("Acme-PaymentService", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        DebugLog.error("Acme-PaymentService", "onDestroy");
        super.onDestroy();
    }
    
}
