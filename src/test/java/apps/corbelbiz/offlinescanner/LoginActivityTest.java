/*
 * Tests LoginActivity as the launcher screen. It asks only for the permissions it lacks, and it
 * checks the user name, the password and then the credentials, each with its own toast. No server
 * runs here, so the credential check must finish without network.
 */
package apps.corbelbiz.offlinescanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity launch() {
        // Resolving the launch intent proves LoginActivity is the one the launcher opens.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void login(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.etUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btlogin).performClick();
    }

    @Test
    public void launcherAsksForMissingPermissionsOnly() {
        // Nothing is granted yet, so all four are asked for, in this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_NETWORK_STATE},
                shadowOf(launch()).getLastRequestedPermission().requestedPermissions);

        // Grants live on the application's shadow, so they still hold for the second launch in
        // this test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_NETWORK_STATE);
        // With every permission held, no request is made at all.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void loginChecksFieldsThenCredentials() {
        LoginActivity activity = launch();
        // Clears anything started during launch, so only starts caused by the login attempts are
        // checked.
        shadowOf(activity).clearNextStartedActivities();
        // The empty user name is reported even though the password is the right one, so that field
        // is checked first.
        login(activity, "", "future");
        assertEquals("Pls enter user name", ShadowToast.getTextOfLatestToast());
        login(activity, "scanner", "");
        assertEquals("Pls enter password", ShadowToast.getTextOfLatestToast());
        login(activity, "scanner", "wrong");
        assertEquals("INVALID CREDENTIALS", ShadowToast.getTextOfLatestToast());
        // None of the failed attempts started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        login(activity, "scanner", "future");
        // A correct login moves straight to the first permission screen, with no waiting.
        assertEquals(CameraPermissionCheck.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
