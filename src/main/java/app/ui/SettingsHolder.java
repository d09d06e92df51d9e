package app.ui;

import app.settings.SettingsCallback;

import com.mimero.pvus_android.SettingActivity;

public class SettingsHolder implements SettingsCallback {
    public final SettingActivity activity;

    public SettingsHolder(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // the channel number sent to the probe: the end of "5G CHANNEL 36" / "2.4G CHANNEL 1"
        String item = activity.channelList.get(index);
        // An item without a space is parsed whole. A non-numeric tail throws
        // NumberFormatException.
        activity.selectedChannel = Integer.parseInt(item.substring(item.lastIndexOf(' ') + 1));
    }
}
