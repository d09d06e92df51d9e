/*
 * When the worklist IP field loses focus, checks its text against a dotted-quad IPv4 pattern. On a
 * mismatch it turns the field pink and, through the activity's handler, restores the normal
 * background two seconds later. Gaining focus and valid text change nothing.
 */
package app.ui;

import android.view.View;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.MainActivity;

import java.util.regex.Pattern;

public class MwlIpFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;

    public MwlIpFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Lose focus
            // Check if the IP is valid
            boolean isValid = Pattern.matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$", activity.mwlIpEdit.getText().toString());
            if (!isValid) {
                // If not, change background to pink and reset it after 2 seconds
                activity.mwlIpEdit.setBackgroundResource(R.drawable.edittext_pink_background);
                // Each failed check posts its own reset, so leaving the field several times within
                // two seconds queues several resets.
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.mwlIpEdit.setBackgroundResource(R.drawable.edittext_background);
                    }
                }, 2000);
            }
        }

    }
}
