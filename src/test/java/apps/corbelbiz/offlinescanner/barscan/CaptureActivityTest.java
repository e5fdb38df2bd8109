/*
 * Runs CaptureActivity with Robolectric's fake camera. The test fires the surface callback itself
 * and feeds preview frames: a blank one, then the same QR frame twice. It then reads the code
 * table straight from the database file and checks the status text.
 */
package apps.corbelbiz.offlinescanner.barscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import apps.corbelbiz.offlinescanner.DatabaseHelper;
import apps.corbelbiz.offlinescanner.GlobalStuffs;
import apps.corbelbiz.offlinescanner.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A YUV preview frame of the camera's size whose luminance plane holds the text as a QR code. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // A preview frame holds a full Y plane plus half as many chroma bytes. For example,
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All 255 makes the whole luminance plane white.
        Arrays.fill(frame, (byte) 255);
        // A 300x300 matrix, so the camera's preview size must be at least 300 in each direction.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                if (code.get(x, y))
                    frame[y * size.width + x] = 0;
        return frame;
    }

    private static List<String> storedCodes(CaptureActivity activity) {
        List<String> codes = new ArrayList<>();
        // Opens the database file by path, read-only, beside the activity's own helper.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath(DatabaseHelper.DBNAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT value FROM code", null)) {
            while (cursor.moveToNext())
                codes.add(cursor.getString(0));
        }
        db.close();
        return codes;
    }

    @Test
    public void decodedFrameIsStoredOnceAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GlobalStuffs.setSessionName("Keynote");
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.svPreview)).getHolder();
        // The fake holder does not call its callbacks, so the test fires surfaceCreated itself to
        // open the camera.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())
            callback.surfaceCreated(holder);
        // Uses the package-private field that surfaceCreated set.
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        ShadowCamera camera = shadowOf(activity.camera);

        // A uniform frame holds no code, so nothing may be stored.
        camera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(storedCodes(activity).isEmpty());

        camera.invokePreviewCallback(frame("TICKET-0042", size));
        // The repeated frame must not add a second row.
        camera.invokePreviewCallback(frame("TICKET-0042", size));
        assertEquals(Arrays.asList("TICKET-0042"), storedCodes(activity));
        // The status shows the session name, then the last stored code on the next line.
        assertEquals("Keynote\nTICKET-0042", ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString());
    }
}
