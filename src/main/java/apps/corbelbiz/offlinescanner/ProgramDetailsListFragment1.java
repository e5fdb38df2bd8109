/*
 * Fragment listing program sessions for the day held in day1. onCreate builds the progress dialog,
 * preferences and a ProgramSessionAdaptor over the sessions list, then starts the schedule request
 * at once, before any view exists; onViewCreated later attaches that same adapter to the list
 * view, so rows end up shown whichever happens first. A successful reply appends one
 * ProgramSession per info entry, while a failure status shows the server message and, for an
 * invalid token, opens the login screen.
 */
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
import android.widget.Toast;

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
 * A simple {@link Fragment} subclass.
 */
public class ProgramDetailsListFragment1 extends Fragment {


    private ListView listView;
    private ProgramSessionAdaptor adapter;
    private ProgressDialog pDialog;
    SharedPreferences pref;
    /**
     * Backing list owned here and shared with the adapter; it is only appended to, so adapter
     * refreshes read it directly.
     */
    private ArrayList<ProgramSession> sessions = new ArrayList<ProgramSession>();
    ArrayList<Category> catList = new ArrayList<>();
    ArrayList<String>ar = new ArrayList<String>();

    public ProgramDetailsListFragment1() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pDialog = new ProgressDialog(getContext());
        pref=  getActivity().getApplicationContext().getSharedPreferences(GlobalStuffs.getPrefName(), Context.MODE_PRIVATE);
        adapter = new ProgramSessionAdaptor(getActivity(), sessions);
        // Runs once per fragment instance; a recreated fragment fetches again into its own new
        // empty list.
        getJSON();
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
        // Attaching the adapter shows any sessions that arrived before the view was built.
        listView.setAdapter(adapter);


    }

    public void getJSON(){

        pDialog.setMessage("Loading...");
        // Query built by concatenation of the schedule URL, then the token as stored and day1 as
        // the date, so the GET request below asks for whatever day1 holds.
        String url = GlobalStuffs.getProgramScheduleURL()+ "&token=" + pref.getString(GlobalStuffs.getPrefToken(), "") + "&date=" + GlobalStuffs.getDay1();
        Log.d("dog", "url>>" + GlobalStuffs.getProgramScheduleURL());
        // Showing progress dialog before making http request
        pDialog.show();

// Creating volley request obj
        JsonObjectRequest req = new JsonObjectRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("cat", "urlprDet" + GlobalStuffs.getProgramScheduleURL() + "  urlprDe response>>>>>>>>>>>>" + response.toString());

                        try
                        {
                            if(response.getBoolean("status"))
                            {
                                JSONArray ar = response.getJSONArray("info");

                                // The list is invalidated before appending, but sessions from an
                                // earlier reply are not removed, so a second reply adds
                                // duplicates.
                                adapter.notifyDataSetInvalidated();
                                for (int i=0;i<ar.length();i++)
                                {
                                    ProgramSession item = new ProgramSession();
                                    JSONObject obj = ar.getJSONObject(i);
                                    // getString throws when any of these eight fields is missing,
                                    // ending the loop in the catch block with the rows added so
                                    // far kept.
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
                                // The dialog is both hidden and dismissed on every path, including
                                // the error listener.
                                pDialog.hide();
                                pDialog.dismiss();
                            }
                            else {
                                // The screen was left before the reply came; there is nothing to show it on.
                                if (!isAdded())
                                    return;

                                // Unlike GlobalStuffs.InvalidToken, this opens login without
                                // clearing the stored preferences, and the toast below still shows
                                // the server message.
                                if(response.getString("msg").contentEquals("Invalid Token"))
                                {
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                                Toast.makeText(getActivity(), " "+response.getString("msg"), Toast.LENGTH_SHORT).show();

                                pDialog.hide();
                                pDialog.dismiss();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Log.d("pat", "erorr"+e);
                            adapter.notifyDataSetChanged();
                            pDialog.hide();
                            pDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("cat", "urlEveDet Error: " + error.getMessage());
                // hide the progress dialog
                pDialog.hide();
                pDialog.dismiss();
            }
        });

        // Two-second initial timeout with up to ten retries; with the default backoff multiplier
        // of 1, Volley doubles the timeout on each retry, 2, 4, 8 seconds and so on, before the
        // error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                10,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on AppController's shared request queue; responses arrive on the main thread.
        AppController.getInstance().addToRequestQueue(req);
    }

}
