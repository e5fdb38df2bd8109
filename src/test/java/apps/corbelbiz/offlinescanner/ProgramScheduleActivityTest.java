/*
 * Runs the schedule screen against a local fake API that filters sessions by date. A valid token
 * fills each day's list with its own sessions, formatted and given icons by type, and tapping a
 * row sets the session globals and opens the scanner. A stale token sends both fragments to login
 * with a single toast. A reply that arrives after the screen is destroyed must start nothing.
 */
package apps.corbelbiz.offlinescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import scannerapi.ScannerApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProgramScheduleActivityTest {

    private ScannerApiServer server;

    /**
     * Keys match the JSON fields the schedule reads for a session.
     */
    private static Map<String, String> session(String id, String name, String start, String end,
                                               String description, String venue, String type, String date) {
        return Map.of("id", id, "name", name, "start_time", start, "end_time", end,
                "description", description, "venue", venue, "type", type, "date", date);
    }

    @Before
    public void startServer() throws Exception {
        // No venues are served. There are two sessions on day 1 and one on day 2, so each
        // fragment's date filter gives a different count.
        server = new ScannerApiServer("tok-1", Collections.emptyList(), List.of(
                session("11", "Opening", "9:00:00", "13:30:00", "Welcome", "Hall 11", "10", GlobalStuffs.getDay1()),
                session("12", "Tea", "15:00:00", "15:15:00", "null", "null", "20", GlobalStuffs.getDay1()),
                session("21", "Expo", "10:00:00", "11:00:00", "", "Hall 21", "30", GlobalStuffs.getDay2())));
        GlobalStuffs.setProgramScheduleURL(server.url() + "&type=program_schedule");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Stores the token and builds the controller without running any lifecycle step, so each test
     * chooses between setup() and create().destroy().
     */
    private static ActivityController<ProgramScheduleActivity> open(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalStuffs.getPrefName(), Context.MODE_PRIVATE)
                .edit().putString(GlobalStuffs.getPrefToken(), token).commit();
        return Robolectric.buildActivity(ProgramScheduleActivity.class);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // The resource id the icon drawable was made from.
        return shadowOf(((ImageView) row.findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachDayListsItsSessionsAndTapOpensScanner() throws Exception {
        ProgramScheduleActivity activity = open("tok-1").setup().get();
        // The fragments' root views are the ListViews themselves.
        ListView day1 = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.day1).getView();
        ListView day2 = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.day2).getView();
        // Both replies arrive asynchronously, so the test waits for both counts.
        Await.until(() -> day1.getAdapter().getCount() == 2 && day2.getAdapter().getCount() == 1);
        assertEquals(2, day1.getAdapter().getCount());
        assertEquals(1, day2.getAdapter().getCount());

        View opening = row(day1, 0);
        assertEquals("09:00 AM-01:30 PM", text(opening, R.id.tvTime));
        assertEquals("Opening", text(opening, R.id.tvSessionName));
        assertEquals("Venue: Hall 11", text(opening, R.id.tvVenue));
        assertEquals("Welcome", text(opening, R.id.tvDescription));
        assertEquals(View.VISIBLE, opening.findViewById(R.id.tvDescription).getVisibility());
        // Type "10" gives the speakers icon.
        assertEquals(R.mipmap.speakers, icon(opening));
        // Passes the Opening row as the recycled view, to check that its venue and description are
        // reset for Tea.
        View tea = day1.getAdapter().getView(1, row(day1, 0), day1);
        assertEquals(R.mipmap.tea_time, icon(tea));
        // A "null" venue gives empty text, not "Venue: null".
        assertEquals("", text(tea, R.id.tvVenue));
        assertEquals(View.GONE, tea.findViewById(R.id.tvDescription).getVisibility());
        View expo = row(day2, 0);
        assertEquals("Expo", text(expo, R.id.tvSessionName));
        assertEquals(R.mipmap.sponsor, icon(expo));
        // An empty description is hidden just like a "null" one.
        assertEquals(View.GONE, expo.findViewById(R.id.tvDescription).getVisibility());

        // The tap sets the name, the formatted time, the day's date and the main session id "11".
        opening.performClick();
        assertEquals("Opening", GlobalStuffs.getSessionName());
        assertEquals("09:00 AM-01:30 PM", GlobalStuffs.getSessionTime());
        assertEquals(GlobalStuffs.getDay1(), GlobalStuffs.getSessionDate());
        assertEquals("11", GlobalStuffs.getMainSessionID());
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invalidTokenOpensLoginAndDayOneSaysSo() throws Exception {
        ProgramScheduleActivity activity = open("stale").setup().get();
        // Each of the two fragments starts login separately, so two starts are taken.
        for (int i = 0; i < 2; i++) {
            Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Only day 1 toasts, and it puts a space before the server's message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(" Invalid Token", ShadowToast.getTextOfLatestToast());
        // Every dialog shown while loading must be dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }

    @Test
    public void replyAfterLeavingTheScreenIsDropped() throws Exception {
        // create and destroy run no queued replies, so both arrive after the screen is gone
        ActivityController<ProgramScheduleActivity> controller = open("stale").create().destroy();
        // Waits until both replies have been logged under "cat", so both have been handled.
        Await.until(() -> ShadowLog.getLogsForTag("cat").stream().filter(l -> l.msg.contains("response>")).count() == 2);
        // Neither late reply started login on the destroyed screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
