/*
 * Checks both paths of the lock action using the DevicePolicyManager and KeyguardManager shadows.
 * With no active admin, applyAction starts DeviceAdministratorActivity, which then asks the system
 * to add the receiver as a device admin. Once that admin is active, the keyguard locks directly.
 * The steps must run in this order, because the second tap skips the request only since the admin
 * was made active before the result came back.
 */
package global.assistivetouch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import global.assistivetouch.R;
import global.assistivetouch.Singletons;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.receiver.MyDeviceAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdministratorActivityTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    /** The lock item asks for device admin first and locks once it is granted; later taps lock at once. */
    @Test
    public void lockActionAsksForAdminThenLocks() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName admin = new ComponentName(app, MyDeviceAdminReceiver.class);
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        // The inflated menu item is the key view passed to applyAction.
        View key = LayoutInflater.from(app).inflate(R.layout.item_float_menu, null);
        ActionItem lock = ActionItem.create(app, 2, "6");
        ActionItem.applyAction(app, key, 0, lock);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAdministratorActivity.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(DeviceAdministratorActivity.class, started).setup().get();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // Nothing locks while the admin request is still pending.
        assertFalse(keyguard.isKeyguardLocked());

        // The admin is made active before the result is delivered, so the activity's result
        // handling finds it granted, then locks and finishes.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(keyguard.isKeyguardLocked());
        assertTrue(activity.isFinishing());

        // Unlocking the shadow keyguard lets the next assertion see a fresh lock, and no new
        // activity may be started this time.
        shadowOf(keyguard).setKeyguardLocked(false);
        ActionItem.applyAction(app, key, 0, lock);
        assertTrue(keyguard.isKeyguardLocked());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
