/*
 * Only sets the schedule layout. The day fragments that the layout places fetch and show their own
 * sessions, so this activity keeps no state.
 */
package apps.corbelbiz.offlinescanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the program schedule: ProgramDetailsListFragment1 (day 1) above ProgramDetailsListFragment2
 * (day 2), both placed by the layout.
 */
public class ProgramScheduleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_schedule);
    }
}
