/*
 * Shows the venues returned by the server in a grid and starts the scanner for the one the user
 * taps. onCreate wires the grid to a CustomGrid adapter backed by the items list, then loadVenues
 * posts the stored token and, on a successful reply, appends one Items entry per venue and
 * refreshes the grid. A tap copies that entry's name and id into GlobalStuffs before opening
 * CaptureActivity.
 */
package apps.corbelbiz.offlinescanner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import apps.corbelbiz.offlinescanner.barscan.CaptureActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomescreenActivity extends AppCompatActivity
{
    GridView grid;

    CustomGrid adapter;
    /**
     * Shared by the adapter and the click listener, so the tapped position indexes the same entry
     * the grid shows.
     */
    ArrayList<Items> items = new ArrayList<Items>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);
        adapter = new CustomGrid(HomescreenActivity.this,items);

        grid=findViewById(R.id.gridHome);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Toast.makeText(HomescreenActivity.this, "You Clicked at " +items.get(position).getName(), Toast.LENGTH_SHORT).show();

                // Session name and id are set before startActivity so they are already in place
                // when CaptureActivity starts.
                GlobalStuffs.setSessionName(items.get(position).getName());
                GlobalStuffs.setSessionID(items.get(position).getId());

                Intent i = new Intent(HomescreenActivity.this, CaptureActivity.class);
                startActivity(i);
            }
        });
        loadVenues();
    }

    private void loadVenues() {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(HomescreenActivity.this);
        progressDialog.setMessage("Loading.....");
        // Not cancelable, so the screen stays blocked until one of the response paths hides the
        // dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        final GlobalStuffs globalStuffs = new GlobalStuffs();
        final SharedPreferences pref = getApplicationContext().getSharedPreferences(globalStuffs.getPrefName(), Context.MODE_PRIVATE);
        String url = globalStuffs.getVenueURL();
        Log.d("url"," "+url);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("SendPatch", "response" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The boolean status in the reply picks the path; on true, info holds the
                    // venue array.
                    if(jsonObject.getBoolean("status"))
                    {
                        JSONArray ar= jsonObject.getJSONArray("info");

                        // Entries are appended without replacing earlier ones, so running
                        // loadVenues twice would show every venue twice.
                        for (int i=0;i<ar.length();i++)
                        {
                            Items items1 = new Items();
                            JSONObject obj1= ar.getJSONObject(i);
                            items1.setId(obj1.getString("id"));
                            items1.setName(obj1.getString("name"));

                            items.add(items1);
                        }
                        adapter.notifyDataSetChanged();
                        progressDialog.hide();
                    }
                    else if(jsonObject.getString("msg").contentEquals("Invalid Token"))
                    {
                        // Only the exact message Invalid Token sends the user back to login,
                        // clearing the stored preferences; any other failure message just hides
                        // the dialog and leaves the grid empty.
                        progressDialog.hide();
                        globalStuffs.InvalidToken(HomescreenActivity.this);
                    }
                    else
                        progressDialog.hide();

                }
                catch (JSONException e)
                {
                    // A missing id or name field stops the loop, but entries parsed before it stay
                    // in the list and are shown by the refresh below.
                    e.printStackTrace();
                    Log.d("pat", "erorr"+e);
                    adapter.notifyDataSetChanged();
                    progressDialog.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                progressDialog.hide();
                Log.d("SendPatch", "error");
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new HashMap<String, String>();
                // An empty token is sent when none is stored.
                params.put("token", pref.getString(globalStuffs.getPrefToken(),""));
                Log.d("params"," "+params.keySet());
                return params;
            }
        };
        // Five-second timeout and zero retries, so a slow reply goes straight to the error
        // listener after one attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
