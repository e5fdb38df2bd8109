/*
 * Walks the three permission screens in order: camera, then read storage, then write storage, then
 * the scanner. Each one asks for its single permission with request code 3 when missing. It toasts
 * and stays put on a denial or an empty result. It starts the next screen only on a grant, or at
 * once if the permission is already held.
 */
package apps.corbelbiz.offlinescanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import apps.corbelbiz.offlinescanner.barscan.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionChainTest {

    /**
     * Each row holds the screen, the permission it asks for, and the screen it starts on success.
     */
    private static final Object[][] CHAIN = {
            {CameraPermissionCheck.class, Manifest.permission.CAMERA, StoragePermissionCheck.class},
            {StoragePermissionCheck.class, Manifest.permission.READ_EXTERNAL_STORAGE, WritePermissionCheck.class},
            {WritePermissionCheck.class, Manifest.permission.WRITE_EXTERNAL_STORAGE, CaptureActivity.class},
    };

    @SuppressWarnings("unchecked")
    private static Activity start(Object screen) {
        // The cast is unchecked because the table is typed Object[][].
        return Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void missingPermissionIsAskedAndOnlyAGrantGoesOn() {
        for (Object[] step : CHAIN) {
            String permission = (String) step[1];
            Activity activity = start(step[0]);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(3, request.requestCode);
            assertArrayEquals(new String[]{permission}, request.requestedPermissions);
            // Clears starts from setup, so an activity started by a denial would still be noticed.
            shadowOf(activity).clearNextStartedActivities();

            // Reset before each result, so the latest toast is the one this result produced.
            ShadowToast.reset();
            activity.onRequestPermissionsResult(3, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // An empty result array, as when the request is cancelled, counts as a denial.
            activity.onRequestPermissionsResult(3, new String[]{permission}, new int[0]);
            assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Only the grant starts the next screen in the chain.
            activity.onRequestPermissionsResult(3, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(((Class<?>) step[2]).getName(), next(activity));
        }
    }

    @Test
    public void heldPermissionGoesStraightOn() {
        for (Object[] step : CHAIN) {
            // Grants pile up across the loop, since every step uses the same application. Each
            // screen still needs only its own permission.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String) step[1]);
            Activity activity = start(step[0]);
            assertNull(shadowOf(activity).getLastRequestedPermission());
            assertEquals(((Class<?>) step[2]).getName(), next(activity));
        }
    }
}
