/*
 * Camera scanning screen. onCreate shows the session and last code, makes sure the database file
 * exists, and waits for the preview surface. surfaceCreated opens the camera with this activity as
 * the frame callback, and each frame is decoded. A new result is inserted through DatabaseHelper
 * and then shown. The camera is released on pause or when the surface goes. The camera and
 * lastCode are the state the callbacks share.
 */
package apps.corbelbiz.offlinescanner.barscan;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import apps.corbelbiz.offlinescanner.DatabaseHelper;
import apps.corbelbiz.offlinescanner.GlobalStuffs;
import apps.corbelbiz.offlinescanner.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Scanner screen: decodes the camera's preview frames with ZXing and stores each new code offline
 * in scanner.db, under the session chosen before.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Package-private so tests can reach the open camera. Null whenever no camera is held, which
     * is what makes releaseCamera safe to call twice.
     */
    Camera camera;
    private TextView status;
    /**
     * Only the immediately previous code is remembered, so scanning A, then B, then A again stores
     * A twice.
     */
    private String lastCode = "";
    /**
     * One reader serves every frame, which is why it is reset after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        status = findViewById(R.id.tvStatus);
        showStatus();
        // Runs before the surface callback is added, so the file is in place before any frame can
        // reach insertCode.
        copyDatabase();
        ((SurfaceView) findViewById(R.id.svPreview)).getHolder().addCallback(this);
    }

    /**
     * DatabaseHelper creates nothing, so the shipped scanner.db is copied in when it is missing.
     */
    private void copyDatabase() {
        File db = getDatabasePath(DatabaseHelper.DBNAME);
        // An existing file is left alone, so codes stored in earlier runs survive.
        if (db.exists())
            return;
        // The databases folder may not exist before any database has been opened.
        db.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(DatabaseHelper.DBNAME);
             OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            // read gives -1 at the end, which stops the loop, and only n bytes are written each
            // time. For example, a 20000-byte asset is written as 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } catch (IOException e) {
            // A failed copy is only logged, and the screen carries on.
            Log.d("cat", "copy failed " + e);
        }
    }

    private void showStatus() {
        status.setText(GlobalStuffs.getSessionName() + "\n" + lastCode);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            Log.d("cat", "camera " + e);
            // Frees the camera when the preview could not be attached, so it is not left open.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both onPause and surfaceDestroyed release the camera. The null check turns the second
        // call into a no-op.
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame is delivered to a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * A frame holding no code is skipped; a code held in view is stored only once.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The size is read for every frame, so the luminance source always matches the camera's
        // current preview size.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text;
        try {
            // PlanarYUVLuminanceSource takes the first width*height bytes (the Y plane of the
            // preview frame) as luminance, uses the full frame as the crop, and does not mirror
            // it.
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (NotFoundException e) {
            return;
        } finally {
            // Runs on both the decoded path and the not-found return, so no state carries over to
            // the next frame.
            reader.reset();
        }
        if (text.equals(lastCode))
            return;
        new DatabaseHelper(this).insertCode(text);
        // Updated only after the insert, so if the insert throws, the same code is tried again on
        // the next frame.
        lastCode = text;
        showStatus();
    }
}
