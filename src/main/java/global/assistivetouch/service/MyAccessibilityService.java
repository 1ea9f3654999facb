/*
 * This accessibility service turns start intents into system global actions: back, power dialog,
 * notification shade and quick settings, each chosen by its action string. Before acting, each
 * branch checks the API level and shows a toast on older releases instead. The quick-settings
 * branch also moves the service to the foreground with a bare notification. The event, interrupt
 * and connect callbacks do nothing, so the service only acts when it is started with one of these
 * intents.
 */
package global.assistivetouch.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import global.assistivetouch.R;

public class MyAccessibilityService extends AccessibilityService {
    public static final String TAG = MyAccessibilityService.class.getSimpleName();
    /**
     * This is the instance itself, used as the Context for the version toasts.
     */
    private AccessibilityService service = this;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null || intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // These four checks are separate ifs rather than else-ifs, but the action strings all
        // differ, so at most one branch runs for each intent.
        if (intent.getAction().equals("global.assistivetouch.service_ACTION_BACK")) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(service, "Just support android 4.1 or above", Toast.LENGTH_SHORT).show();
            } else {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
        }
        if (intent.getAction().equals("global.assistivetouch.service_ACTION_POWER")) {
            // The power dialog global action needs API 21; the other branches check for API 16.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Toast.makeText(service, "Just support android 5.0 or above", Toast.LENGTH_SHORT).show();
            } else {
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
            }
        }
        if (intent.getAction().equals("global.assistivetouch.service_ACTION_NOTIFICATION")) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(service, "Just support android 4.1 or above", Toast.LENGTH_SHORT).show();
            } else {
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
            }
        }
        if (intent.getAction().equals("global.assistivetouch.service_ACTION_QUICK_SETTING")) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(service, "Just support android 4.1 or above", Toast.LENGTH_SHORT).show();
            } else {
                performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);

                // The notification is built with the plain constructor and its fields are set
                // directly. startForeground with id 1 then keeps the service in the foreground,
                // and this class never calls stopForeground.
                Notification notification = new Notification();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.icon = R.drawable.ic_small_notification;
                notification.priority = Notification.PRIORITY_LOW;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                this.startForeground(1, notification);
            }
        }
        // START_STICKY asks the system to recreate the service after a kill; the recreated service
        // then receives a null intent and returns early above.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // This logs and shows a toast before the superclass teardown runs.
        Log.d("DD", "onDestroy");

        Toast.makeText(this, "under", Toast.LENGTH_SHORT).show();

        super.onDestroy();
    }

    @Override
    protected void onServiceConnected() {
    }
}
