/*
 * This started service shows or removes the floating assistive overlay, depending on the action
 * string of each start intent. onCreate registers a battery-changed receiver and fetches the
 * shared AppSettings and AssistiveTouchController singletons. onStartCommand sends the start and
 * notify actions to startAssistive, the stop action to stopAssistive, and the refresh-icon and
 * reload-panel actions straight to the controller. startAssistive posts an ongoing foreground
 * notification, saves the enabled flag and initializes the overlay; stopAssistive undoes these
 * steps and stops the service. onConfigurationChanged forwards to the controller, so it relies on
 * onCreate having set overlayManager first.
 */
package global.assistivetouch.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import global.assistivetouch.MainActivity;
import global.assistivetouch.R;
import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.utils.AppUtils;
import global.assistivetouch.view.AssistiveTouchController;

import java.util.Random;

public class MainAppService extends Service {
    static final String TAG = MainAppService.class.getSimpleName();

    private AssistiveTouchController overlayManager;
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private AppSettings appSettings;

    public static final int notificationId = new Random(System.currentTimeMillis()).nextInt() + 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept registered for the service's whole life; onDestroy unregisters it.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        appSettings = AppSettings.getInstance(this);
        overlayManager = AssistiveTouchController.getInstance(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        overlayManager.onConfigurationChanged(newConfig);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates this sticky service. In that case the
        // superclass result is returned and the overlay is not touched.
        if (intent == null || intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        // The action is already known to be non-null here, so this check only rejects an empty
        // string. Unknown actions match no branch and still return START_STICKY.
        if (!AppUtils.isNullOrEmpty(action)) {
            if (action.equals("com.assistant.easytouch2.assistive_start_action")) {
                startAssistive();
            } else if (action.equals("com.assistant.easytouch2.assistive_stop_action")) {
                stopAssistive();
            } else if (action.equals("com.assistant.easytouch2.assistive_notify_action")) {
                startAssistive();
            } else if (action.equals("com.assistant.easytouch2.assistive_refreshicon_action")) {
                overlayManager.refreshDotImage();
            } else if (action.equals("com.assistant.easytouch2.assistive_reloadpanel_action")) {
                overlayManager.reopenMenu();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent case above.
        return START_STICKY;
    }

    /**
     * The start action and the notify action both call this, so each one re-runs init on the
     * singleton controller.
     */
    public void startAssistive() {
        showForegroundNotification(this.getString(R.string.str_notification_foreground_content));

        appSettings.setAssistiveEnabled(true);
        overlayManager.init();
    }

    /**
     * This clears the stored flag before the views are removed. BootReceiver sets the same key
     * back to true on its next broadcast.
     */
    public void stopAssistive() {
        appSettings.setAssistiveEnabled(false);
        overlayManager.dismissAll();

        stopForeground(true);
        stopSelf();
    }

    private void showForegroundNotification(String contentText) {
        Intent notificationIntent = new Intent(this.getApplicationContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Tapping the notification opens MainActivity in a new task. The large icon is theme_1
        // scaled to the size_notification dimension on both sides. setOngoing together with
        // FLAG_NO_CLEAR keeps the user from swiping it away.
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(this.getString(R.string.str_notification_foreground_title))
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_small_notification)
                .setLargeIcon(Bitmap.createScaledBitmap(
                        BitmapFactory.decodeResource(this.getResources(), R.drawable.theme_1),
                        (int)this.getResources().getDimension(R.dimen.size_notification),
                        (int)this.getResources().getDimension(R.dimen.size_notification),
                        true))
                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true).build();
        notification.flags |= Notification.FLAG_NO_CLEAR;

        // AppSettings posts and cancels its screenshot notifications under this same id 1.
        this.startForeground(1, notification);
    }
}
