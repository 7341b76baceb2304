/*
 * Covers the two static checks in PermissionClass: whether every permission in a request is held,
 * and whether a denial should send the user to system settings. Grants and rationale flags are set
 * through Robolectric shadows of the application and of the activity's package manager.
 */
package au.com.quavaro.oraclecards.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionClassTest {
    private static final String CONTACTS = Manifest.permission.READ_CONTACTS;
    private static final String ACCOUNTS = Manifest.permission.GET_ACCOUNTS;

    @Test
    public void everyPermissionMustBeGranted() {
        // Only contacts is granted; accounts stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CONTACTS);
        assertTrue(PermissionClass.checkPermission(new String[]{CONTACTS}));
        // A single missing permission in the array is enough to give false.
        assertFalse(PermissionClass.checkPermission(new String[]{CONTACTS, ACCOUNTS}));
    }

    @Test
    public void onlyADenialWithNoRationaleSendsTheUserToSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        String[] contacts = {CONTACTS};

        // The permission is denied and no rationale flag is set, so settings is the only way left.
        assertTrue(PermissionClass.shouldGoToSettings(denied, contacts, activity));
        // Once the system would show a rationale, the permission can still be requested again, so
        // settings is not needed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CONTACTS, true);
        assertFalse(PermissionClass.shouldGoToSettings(denied, contacts, activity));
        // A granted result also gives false while the rationale flag is still on.
        assertFalse(PermissionClass.shouldGoToSettings(granted, contacts, activity));
    }
}
