package global.assistivetouch.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin whose only policy (res/xml/device_admin.xml) is force-lock, used by the lock action.
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
}
