/*
 * Covers the update dialog and the start-up permission request on the launcher screen. The
 * PortalServer answers NEWEST_VERSION, one above the app's own versionCode, so a dialog appears
 * unless a test raises the installed code to match. The permission tests grant a subset and check
 * that only the rest are requested.
 */
package zenvavia.future.com.zenvavia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: the update check and the permission request at the start. */
public class UpdateAndPermissionTest extends AppCase {

    /**
     * Same three permissions, in the same order, as CheckPermissionUtils, because the requests are
     * compared as arrays.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void newerVersionOnPortalOffersItsDownload() throws Exception {
        // All three are granted, so the launch requests no permissions and only the update check
        // is exercised.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity login = launch();
        // The version reply arrives asynchronously from the network, so the looper is polled for
        // up to 10 seconds.
        assertTrue(waitFor(10, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download URL must be the one the server put in its version reply.
        assertEquals(portal.address() + "/files/zenvavia.apk", download.getDataString());
    }

    @Test
    public void sameVersionOnPortalShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the installed versionCode raised to NEWEST_VERSION, the check versionCode >
        // getVersionCode() is false, so no dialog may appear within 2 seconds.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = NEWEST_VERSION;
        launch();
        assertFalse(waitFor(2, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
    }

    @Test
    public void onlyMissingPermissionsAreAskedFor() throws Exception {
        assertArrayEquals(PERMISSIONS, shadowOf(launch()).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(launch()).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once all three are granted no request is made, so the last requested permission is null.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }
}
