/*
 * Shows the profile stored in the shared preference file: name, company, a message and a picture
 * loaded from a stored URL, with an OK button that returns to the previous screen.
 */
package apps.corbelbiz.offlinescanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class ProfileActivity extends AppCompatActivity {
    SharedPreferences pref;
    GlobalStuffs globalStuffs = new GlobalStuffs();
    /**
     * Taken when the activity object is built, so AppController's instance must exist before this
     * screen is created.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    NetworkImageView pic;
    TextView msg,company,name;
    Button ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        pref = getApplicationContext().getSharedPreferences(globalStuffs.getPrefName(), Context.MODE_PRIVATE);
        pic=findViewById(R.id.ivPic);
        name=findViewById(R.id.tvName);
        // Missing keys read as empty strings, leaving only the label text shown.
        name.setText("NAME  :  "+pref.getString("name",""));
        company=findViewById(R.id.tvCompany);
        company.setText("COMPANY  :  "+pref.getString("company",""));
        msg=findViewById(R.id.tvMsg);
        msg.setText(pref.getString("msg",""));
        pic.setImageUrl(pref.getString("pic",""),imageLoader);
        ok=findViewById(R.id.btOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts like the system back button, which finishes this activity.
                onBackPressed();
            }
        });
    }
}
