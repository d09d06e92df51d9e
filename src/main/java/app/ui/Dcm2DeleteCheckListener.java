/*
 * Persists each toggle of a checkbox under the "DCM2_DELETE" preference key and mirrors the new
 * state into the static AppUtils.dcm2Delete flag.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.device.profile.PreferenceStore;

import com.mimero.pvus_android.MainActivity;

public class Dcm2DeleteCheckListener implements CompoundButton.OnCheckedChangeListener {
    public Dcm2DeleteCheckListener(MainActivity mainActivity) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = PreferenceStore.getInstance(null).prefs.edit();
        editor.putBoolean("DCM2_DELETE", isChecked);
        // commit writes synchronously, so the stored value is already saved when the in-memory
        // flag is updated on the next line.
        editor.commit();
        AppUtils.dcm2Delete = isChecked;
    }
}
