/*
 * Compares the serial typed into the activity's snInput field with the label of the given Program,
 * ignoring case. On a match it hides the input layout and shows the result layout. Otherwise it
 * shows a short sn_error toast and leaves both layouts unchanged.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.device.profile.Program;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.MainActivity;

public class SnCheckClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Program serialSource;
    public final LinearLayout inputLayout;
    public final LinearLayout resultLayout;

    public SnCheckClickListener(MainActivity activity, Program serial, LinearLayout inputLayout, LinearLayout resultLayout) {
        this.activity = activity;
        this.serialSource = serial;
        this.inputLayout = inputLayout;
        this.resultLayout = resultLayout;
    }

    @Override
    public void onClick(View v) {
        // Both sides are lower-cased, so "AB12" matches "ab12". Surrounding spaces are not
        // trimmed, so " ab12" fails the check.
        String serial = activity.snInput.getText().toString().toLowerCase();
        if (serialSource.label.toLowerCase().equals(serial)) {
            inputLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.sn_error), Toast.LENGTH_SHORT).show();
        }
    }
}
