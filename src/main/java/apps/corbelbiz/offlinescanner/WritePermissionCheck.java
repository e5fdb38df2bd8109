/*
 * Second step of the permission chain after StoragePermissionCheck: checks write storage access
 * and opens CaptureActivity once it is held or granted. A denial shows a toast and the scanner is
 * not opened from here.
 */
package apps.corbelbiz.offlinescanner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import apps.corbelbiz.offlinescanner.barscan.CaptureActivity;

public class WritePermissionCheck extends AppCompatActivity {

    /**
     * Same value as in StoragePermissionCheck; each activity only receives replies to its own
     * requests, so the two do not mix.
     */
    private static final int REQUEST_CODE_PERMISSION = 3;
    String mPermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);

        // isPermissionGranted checks the permission held in mPermission, which here is write
        // storage.
        if (isPermissionGranted()){
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivity(intent);

        }else {
            // Ask for the write storage permission
            requestPermission();
        }
    }

    /**
     * Returns true only for PERMISSION_GRANTED; any other result from checkSelfPermission counts
     * as not held.
     */
    private boolean isPermissionGranted() {
        int result = ContextCompat.checkSelfPermission(this, mPermission);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, mPermission)) {

        }
        // Shows the system dialog; the outcome is delivered to onRequestPermissionsResult below.
        ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // Only the first result is checked, since exactly one permission was requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivity(intent);

                }else {
                    //Permission not granted

                    Toast.makeText(this,"Oops you just denied the permission",Toast.LENGTH_LONG).show();
                }
                // Replies with any other request code fall through and are ignored.
                break;
        }
    }

}
