package app.ui;

import app.settings.SettingsCallback;

import com.mimero.pvus_android.SettingActivity;

public class SettingsHolder implements SettingsCallback {
    public final SettingActivity activity;

    public SettingsHolder(SettingActivity activity) {
        this.activity = activity;
    }
}
