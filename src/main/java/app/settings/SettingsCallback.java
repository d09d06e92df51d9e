package app.settings;

/** Told which item of the wireless-channel wheel (LoopView) is selected. */
public interface SettingsCallback {
    void onItemSelected(int index);
}
