package apps.corbelbiz.offlinescanner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import apps.corbelbiz.offlinescanner.model.Category;
import apps.corbelbiz.offlinescanner.model.ProgramSession;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one day's program sessions. They are fetched once, when the fragment is created, and shown
 * through ProgramSessionAdaptor.
 */
public class ProgramDetailsListFragment2 extends Fragment {

    private ArrayList<ProgramSession> sessions = new ArrayList<ProgramSession>();
    private ListView listView;
    private ProgramSessionAdaptor adapter;
    private ProgressDialog pDialog;
    SharedPreferences pref;

    ArrayList<Category> catList=new ArrayList<Category>();
    ArrayList<String> ar=new ArrayList<String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pDialog = new ProgressDialog(getContext());
        pref = getActivity().getApplicationContext().getSharedPreferences(GlobalStuffs.getPrefName(), Context.MODE_PRIVATE);
        // The adapter wraps this same list, so rows appended in getJSON appear after
        // notifyDataSetChanged without handing over a new list.
        adapter = new ProgramSessionAdaptor(getActivity(), sessions);
        // The request starts before any view exists. onViewCreated later attaches the adapter,
        // whether it is already filled or still empty.
        getJSON();

    }

    public ProgramDetailsListFragment2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_program_details_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.lvList);
        listView.setAdapter(adapter);

    }


    /**
     * Fetches the sessions for GlobalStuffs.getDay2() with the stored token and appends them to
     * sessions. When no token is stored, an empty string is sent in its place.
     */
    public void getJSON() {
        pDialog.setMessage("Loading...");
            // Token and date are added with a leading "&", so the base URL has to carry its own
            // query string already.
            String url = GlobalStuffs.getProgramScheduleURL() + "&token="+pref.getString(GlobalStuffs.getPrefToken(), "")+"&date="+GlobalStuffs.getDay2();
        pDialog.show();
        JsonObjectRequest req = new JsonObjectRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The request URL carries the session token, so it is kept out of the log
                        Log.d("cat", "urlprDet  urlprDe response>>>>>>>>>>>>" + response.toString());
                        try {
                            if (response.getBoolean("status")) {
                                JSONArray ar = response.getJSONArray("info");

                                // Entries are appended without clearing sessions, so each call adds
                                // the day's sessions again.
                                adapter.notifyDataSetInvalidated();
                                for (int i = 0; i < ar.length(); i++) {
                                    ProgramSession item = new ProgramSession();
                                    JSONObject obj = ar.getJSONObject(i);
                                    // getString throws JSONException for a missing key. That ends
                                    // the loop early, and the items added before it stay in sessions
                                    // and are shown.
                                    item.setId(obj.getString("id"));
                                    item.setName(obj.getString("name"));
                                    item.setStart_time(obj.getString("start_time"));
                                    item.setEnd_time(obj.getString("end_time"));
                                    item.setDescription(obj.getString("description"));
                                    item.setVenue(obj.getString("venue"));
                                    item.setType(obj.getString("type"));
                                    item.setDate(obj.getString("date"));

                                    sessions.add(item);
                                }
                                adapter.notifyDataSetChanged();
                                pDialog.hide();
                                pDialog.dismiss();
                            } else {
                                // The screen was left before the reply came; there is nothing to show it on.
                                if (!isAdded())
                                    return;

                                // Only the exact message "Invalid Token" leads back to
                                // LoginActivity. Any other failure leaves the user on this screen.
                                if (response.getString("msg").contentEquals("Invalid Token"))
                                {
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                                pDialog.hide();
                                pDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("pat", "erorr" + e);
                            adapter.notifyDataSetChanged();
                            pDialog.hide();
                            pDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached after the last retry fails. The list keeps whatever it held before.
                VolleyLog.d("cat", "urlEveDet Error: " + error.getMessage());
                pDialog.hide();
                pDialog.dismiss();
            }


        });
        // add the request object to the queue to be executed
        req.setRetryPolicy(new DefaultRetryPolicy(2000,
                10,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The policy set above allows a 2000 ms first timeout and up to 10 retries, each timeout
        // grown by the default backoff multiplier.
        AppController.getInstance().addToRequestQueue(req);
    }
}
