/*
 * Camera permission gate: when the camera permission is already held it forwards straight to
 * StoragePermissionCheck, otherwise it asks the user and forwards only from the grant callback. A
 * denial leaves the user on this screen with a toast.
 */
package apps.corbelbiz.offlinescanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class CameraPermissionCheck extends AppCompatActivity
{

    /**
     * Request code echoed back in onRequestPermissionsResult so the callback can tell this request
     * apart from any other.
     */
    private static final int REQUEST_CODE_PERMISSION = 3;

    String mPermission =Manifest.permission.CAMERA;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);


        if (isPermissionGranted())
        {
            // Started without finish(), so this screen stays beneath StoragePermissionCheck on the
            // back stack.
            Intent intent=new Intent(this,StoragePermissionCheck.class);
            startActivity(intent);
        }
        else
        {
            requestPermission();
        }
    }



    private boolean isPermissionGranted()
    {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return (result == PackageManager.PERMISSION_GRANTED);
    }
    private void requestPermission()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, mPermission))
        {
        }
        ActivityCompat.requestPermissions(this,new String[]{mPermission},REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode==REQUEST_CODE_PERMISSION)
        {
            // grantResults is empty when the permission dialog is interrupted, so the length check
            // stops an index error before the single camera result is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent=new Intent(this,StoragePermissionCheck.class);
                startActivity(intent);
            }
            else
            {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }



}
