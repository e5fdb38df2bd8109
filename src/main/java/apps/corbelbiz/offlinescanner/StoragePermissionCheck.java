/*
 * First step of a permission chain: checks read storage access and, once it is held or granted,
 * opens WritePermissionCheck, which does the same for write access. A denial only shows a toast
 * and leaves this screen open.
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

public class StoragePermissionCheck extends AppCompatActivity {


    /**
     * Matched in onRequestPermissionsResult to recognise the reply to this activity's own request.
     */
    private static final int REQUEST_CODE_PERMISSION = 3;
    String mPermission = android.Manifest.permission.READ_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);

        // When access was already granted, no dialog is shown and the chain moves straight on.
        if (isPermissionGranted()){
            Intent intent = new Intent(this, WritePermissionCheck.class);
            startActivity(intent);

        }else {
            // Ask for the read storage permission
            requestPermission();
        }
    }

    private boolean isPermissionGranted() {
        int result = ContextCompat.checkSelfPermission(this, mPermission);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, mPermission)) {

        }
        // The answer arrives later in onRequestPermissionsResult, not as a return value here.
        ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // An empty result array comes back when the request is interrupted, and is treated
                // the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(this, WritePermissionCheck.class);
                    startActivity(intent);

                }else {
                    //Permission not granted

                    Toast.makeText(this,"Oops you just denied the permission",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

}
