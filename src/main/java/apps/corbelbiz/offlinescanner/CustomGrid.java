/*
 * Adapts the caller's list of venues to the home GridView, giving one text cell per entry. The
 * adapter keeps a reference to the list rather than a copy, so its count and cells always follow
 * that list.
 */
package apps.corbelbiz.offlinescanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each venue's name in the home grid. The list is shared with the caller, so changes made
 * there show after notifyDataSetChanged.
 */
public class CustomGrid extends BaseAdapter {

    private Context mContext;
    private ArrayList<Items> items;

    public CustomGrid(Context context, ArrayList<Items> items) {
        mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is. Passing false attaches nothing to the grid, while the
        // parent still supplies the layout params.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_single, parent, false);
        ((TextView) convertView.findViewById(R.id.grid_text)).setText(items.get(position).getName());
        return convertView;
    }
}
