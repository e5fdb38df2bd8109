/*
 * Drives HomescreenActivity against a local fake API. A valid stored token must fill the grid with
 * venues, and tapping one must set the session globals and open the scanner. A stale token must
 * wipe the preferences and go to login. Each test starts its own server, and the token in shared
 * preferences decides which branch the server answers.
 */
package apps.corbelbiz.offlinescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;

import apps.corbelbiz.offlinescanner.barscan.CaptureActivity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scannerapi.ScannerApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomescreenActivityTest {

    private ScannerApiServer server;
    /**
     * The same preferences file the app reads its token from.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication()
            .getSharedPreferences(GlobalStuffs.getPrefName(), Context.MODE_PRIVATE);

    @Before
    public void startServer() throws Exception {
        // Accepts only "tok-1" and serves two venues and no sessions.
        server = new ScannerApiServer("tok-1", List.of(Map.of("id", "7", "name", "Hall A"),
                Map.of("id", "8", "name", "Hall B")), Collections.emptyList());
        // url() ends in "?", so the query becomes "?&type=venue". The empty piece before the "&"
        // has no "=" and is dropped by the server's parser.
        GlobalStuffs.setVenueURL(server.url() + "&type=venue");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void venuesFillGridAndTapOpensScanner() throws Exception {
        // Matches the server's token, so the reply carries both venues.
        pref.edit().putString(GlobalStuffs.getPrefToken(), "tok-1").commit();
        HomescreenActivity activity = Robolectric.buildActivity(HomescreenActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridHome);
        // The venue reply arrives asynchronously, so the test waits for the adapter to reach 2
        // before asserting.
        Await.until(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second venue, "Hall B" with id "8".
        shadowOf(grid).performItemClick(1);
        assertEquals("You Clicked at Hall B", ShadowToast.getTextOfLatestToast());
        assertEquals("Hall B", GlobalStuffs.getSessionName());
        assertEquals("8", GlobalStuffs.getSessionID());
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidTokenClearsPreferencesAndOpensLogin() throws Exception {
        // "stale" does not match, so the server answers with status false. The extra "name" entry
        // shows that the whole file is cleared, not just the token.
        pref.edit().putString(GlobalStuffs.getPrefToken(), "stale").putString("name", "Ann").commit();
        HomescreenActivity activity = Robolectric.buildActivity(HomescreenActivity.class).setup().get();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pref.getAll().isEmpty());
        // The progress dialog must be dismissed even on the failure path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
