/*
 * Login screen that checks the entered user name and password against a fixed pair in the app and,
 * on a match, moves on to CameraPermissionCheck. At creation it also asks for camera, phone state,
 * accounts and network state permissions together whenever any of them is missing. The other
 * private helpers request camera, accounts or phone state permissions individually, each under its
 * own request code.
 */
package apps.corbelbiz.offlinescanner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class LoginActivity extends AppCompatActivity
{
    GlobalStuffs globalStuffs;
    EditText username,userpwd;

    /**
     * Request codes that come back in the permission callback to tell single requests apart;
     * PERMISSION_ALL marks the combined request.
     */
    public static int CAMERA_PERMISSION_CODE = 109;
    public static int GET_ACCOUNTS_PERMISSION_CODE = 200;
    public static int READ_PHONE_STATE_PERMISSION_CODE = 300;
    String imei = "";
    String email = "";

    int PERMISSION_ALL = 1;
    /**
     * grantResults delivered back for the combined request follow this same order.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA,android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.GET_ACCOUNTS,android.Manifest.permission.ACCESS_NETWORK_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
         username=findViewById(R.id.etUsername);
        userpwd=findViewById(R.id.etPassword);
        Button btlogin = findViewById(R.id.btlogin);
        btlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty user name is checked first, so with both fields empty only the user
                // name prompt appears.
                if(username.getText().toString().contentEquals(""))
                {
                    Toast.makeText(LoginActivity.this, "Pls enter user name", Toast.LENGTH_SHORT).show();
                }
                else if(userpwd.getText().toString().contentEquals(""))
                {
                    Toast.makeText(LoginActivity.this, "Pls enter password", Toast.LENGTH_SHORT).show();
                }
                else if(username.getText().toString().contentEquals("scanner") && userpwd.getText().toString().contentEquals("future"))
                {
                    // Reached only when both fields exactly match the built-in pair, case
                    // included.
                    Intent intent=new Intent(LoginActivity.this,CameraPermissionCheck.class);
                    startActivity(intent);
                }
                else
                    {
                    Toast.makeText(LoginActivity.this, "INVALID CREDENTIALS", Toast.LENGTH_SHORT).show();
                }
            }
        });
        requestAllPermissions();
    }
    private void requestAllPermissions() {
        // When any one is missing, the whole set is requested in one call.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }
    /**
     * Returns true below Android 6.0 or when context or permissions is null, since runtime checks
     * are skipped; otherwise it returns false at the first permission not granted, for example
     * CAMERA granted and READ_PHONE_STATE denied stops on the second entry.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    private void AppPermission() {

        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user chose not to be asked again, so this asks only in those cases and skips a user
        // who denied once.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.CAMERA)) {
            //if permission not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, GET_ACCOUNTS_PERMISSION_CODE);
        }

    }


    /**
     * Asks for the camera alone under CAMERA_PERMISSION_CODE; the rationale check does not change
     * whether the request is made.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
        {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
    }

    private void requestAccountPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS))
        {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        // Same pattern for GET_ACCOUNTS under its own code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, GET_ACCOUNTS_PERMISSION_CODE);
    }
    private void requestIMEIPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
        {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        // Same pattern for READ_PHONE_STATE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_PERMISSION_CODE);
    }

}
