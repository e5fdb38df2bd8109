/*
 * Turns a list of program sessions into list rows, one per session, each with an icon picked by
 * session type, a start-end time in 12-hour form, the name, and the venue, category and
 * description when present. The list is held by reference, so rows follow whatever the owner adds
 * once it signals a change, as ProgramDetailsListFragment2 does. Tapping a row hands that
 * session's details to GlobalStuffs and opens CaptureActivity.
 */
package apps.corbelbiz.offlinescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps.corbelbiz.offlinescanner.barscan.CaptureActivity;
import apps.corbelbiz.offlinescanner.model.ProgramSession;

import java.util.ArrayList;

public class ProgramSessionAdaptor extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * This is the caller's own list, not a copy, and getCount, getItem and getView all read it
     * live.
     */
    private ArrayList<ProgramSession> sessions;
    /**
     * Formats the times and, on a row tap, receives the chosen session's details before
     * CaptureActivity starts.
     */
    GlobalStuffs globalStuffs = new GlobalStuffs();

    public ProgramSessionAdaptor(Activity activity, ArrayList<ProgramSession> sessions) {
        this.activity = activity;
        this.sessions = sessions;
    }


    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int location) {
        return sessions.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so a session's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ProgramSession dataModel = sessions.get(position);


        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused and its fields are overwritten below; only a fresh row is
        // inflated.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_program_details_list, null);
        final TextView timeTV = convertView.findViewById(R.id.tvTime);
        final TextView sessionName = convertView.findViewById(R.id.tvSessionName);
        final TextView desc = convertView.findViewById(R.id.tvDescription);
        final TextView tvVenue = convertView.findViewById(R.id.tvVenue);
        ImageView image = convertView.findViewById(R.id.ivIcon);
        TextView tvCategory = convertView.findViewById(R.id.tvCategory);

        Log.d("type", "type" + dataModel.getType() + " " + dataModel.getFavorite());

        // Type "20" picks the tea-time icon, "30" the sponsor icon, and any other value the
        // speakers icon.
        if (dataModel.getType().contentEquals("20")) {
            image.setImageResource(R.mipmap.tea_time);
        } else if (dataModel.getType().contentEquals("30")) {
            image.setImageResource(R.mipmap.sponsor);
        } else
            image.setImageResource(R.mipmap.speakers);

        // Built once per row and captured by the click listener, so the time handed over on a tap
        // is exactly the text shown.
        final String time=globalStuffs.time24to12hr(dataModel.getStart_time())+"-"+globalStuffs.time24to12hr(dataModel.getEnd_time());
        timeTV.setText(time);
        sessionName.setText(dataModel.getName());

        // The literal text "null" is treated like null or an empty string, and in those cases the
        // category label is left unset and the venue label is cleared.
        if (dataModel.getCategory() != null&&!dataModel.getCategory().contentEquals("null")&&!dataModel.getCategory().contentEquals(""))
            tvCategory.setText("Category: " + dataModel.getCategory());
        if (dataModel.getVenue() != null&&!dataModel.getVenue().contentEquals("null")&&!dataModel.getVenue().contentEquals(""))
            tvVenue.setText("Venue: " + dataModel.getVenue());
        else
            tvVenue.setText("");
        // As with venue, null, empty or the text "null" hides the description instead of leaving a
        // blank line.
        if (dataModel.getDescription() != null&&!dataModel.getDescription().contentEquals("null")&&!dataModel.getDescription().contentEquals(""))
        {
            desc.setText(dataModel.getDescription());
            desc.setVisibility(View.VISIBLE);
        }
        else
        desc.setVisibility(View.GONE);

        // A new listener is set on each bind and replaces the one from the row's earlier use, so a
        // recycled row always acts on its current session.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalStuffs.setSessionName(dataModel.getName());
                globalStuffs.setSessionTime(time);
                globalStuffs.setSessionDate(dataModel.getDate());
                globalStuffs.setMainSessionID(dataModel.getId());
                Intent intent = new Intent(parent.getContext(), CaptureActivity.class);
                parent.getContext().startActivity(intent);

            }
        });

        return convertView;
    }

}
