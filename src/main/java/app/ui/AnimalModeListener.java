/*
 * Toggle handler for animal mode. Switching on applies preset mode 2 and switching off applies
 * preset 3, then the choice is stored under US_Animal_Mode.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.device.profile.PreferenceStore;
import app.ui.prefs.PrefsInstance;

import com.mimero.pvus_android.SettingActivity;

public class AnimalModeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The activity argument is not kept.
     */
    public AnimalModeListener(SettingActivity activity) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PrefsInstance.getInstance(null).applyPresetMode(2);
        } else {
            PrefsInstance.getInstance(null).applyPresetMode(3);
        }

        PreferenceStore preferenceStore = PreferenceStore.getInstance(null);
        SharedPreferences.Editor editor = preferenceStore.prefs.edit();
        editor.putBoolean("US_Animal_Mode", isChecked);
        // commit writes synchronously, so the value is stored before the handler returns.
        editor.commit();
    }
}
