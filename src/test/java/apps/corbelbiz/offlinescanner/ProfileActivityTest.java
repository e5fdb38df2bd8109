/*
 * Checks that ProfileActivity fills its fields from the stored preferences and that OK closes it.
 */
package apps.corbelbiz.offlinescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredProfileAndOkGoesBack() {
        // Stores the keys the screen reads: name, company, msg and pic.
        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalStuffs.getPrefName(), Context.MODE_PRIVATE)
                .edit().putString("name", "Ann").putString("company", "Acme").putString("msg", "Welcome back")
                .putString("pic", "http://127.0.0.1:9/ann.png").commit();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The labels carry two spaces on each side of the colon.
        assertEquals("NAME  :  Ann", text(activity, R.id.tvName));
        assertEquals("COMPANY  :  Acme", text(activity, R.id.tvCompany));
        assertEquals("Welcome back", text(activity, R.id.tvMsg));
        // Reads the view's private mUrl field, so the check is on the URL handed to the view, not
        // on a loaded image.
        assertEquals("http://127.0.0.1:9/ann.png", ReflectionHelpers.getField(activity.findViewById(R.id.ivPic), "mUrl"));

        activity.findViewById(R.id.btOk).performClick();
        assertTrue(activity.isFinishing());
    }
}
