/*
 * Switch handler for measurement magnification. It stores the state in MyApplication.ready for the
 * running app and under MEASURE_MAGNIFY in preferences.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.device.profile.PreferenceStore;

import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.SettingActivity;

public class MagnifyListener implements CompoundButton.OnCheckedChangeListener {
    public MagnifyListener(SettingActivity activity) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MyApplication.ready = isChecked;
        PreferenceStore preferenceStore = PreferenceStore.getInstance(null);
        SharedPreferences.Editor editor = preferenceStore.prefs.edit();
        editor.putBoolean("MEASURE_MAGNIFY", isChecked);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
