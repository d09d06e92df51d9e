/*
 * When the DICOM settings popup is dismissed, copies the text of every DCM1, DCM2 and worklist
 * field into its static AppUtils field and writes the same string to preferences. Edits therefore
 * take effect only when the popup closes, not while typing. The text is stored exactly as typed,
 * without trimming, parsing or validation, so ports and IPs are saved as raw strings.
 */
package app.ui;

import android.widget.PopupWindow;

import app.device.profile.PreferenceStore;
import app.util.format.FormatUtils;

import com.mimero.pvus_android.MainActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainActivity activity;

    public PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Each setting is handled as a pair: the in-memory AppUtils copy is set first, and then
        // that same string is saved, so both end up holding the same value.
        AppUtils.dcm1AeTitle = activity.dcm1AeTitleEdit.getText().toString();
        // Preference keys must match the ones used wherever these settings are loaded. Note that
        // the DCM1 title uses "DCM1_THE_AE_TITLE", unlike the "DCM2_AE_TITLE" and "MWL_AE_TITLE"
        // pattern.
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "DCM1_THE_AE_TITLE", AppUtils.dcm1AeTitle);
        AppUtils.dcm1Hospital = activity.dcm1HospitalEdit.getText().toString();
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "DCM1_HOSPITAL", AppUtils.dcm1Hospital);
        AppUtils.dcm1Ip = activity.dcm1IpEdit.getText().toString();
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "DCM1_IP", AppUtils.dcm1Ip);
        AppUtils.dcm1Physician = activity.dcm1PhysicianEdit.getText().toString();
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "DCM1_PHYSICIAN", AppUtils.dcm1Physician);
        AppUtils.dcm2AeTitle = activity.dcm2AeTitleEdit.getText().toString();
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "DCM2_AE_TITLE", AppUtils.dcm2AeTitle);
        AppUtils.dcm2Ip = activity.dcm2IpEdit.getText().toString();
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "DCM2_IP", AppUtils.dcm2Ip);
        // Ports stay strings here, so non-numeric text is saved unchanged and any parsing happens
        // wherever they are read.
        AppUtils.dcm2Port = activity.dcm2PortEdit.getText().toString();
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "DCM2_PORT", AppUtils.dcm2Port);
        AppUtils.mwlAeTitle = activity.mwlAeTitleEdit.getText().toString();
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "MWL_AE_TITLE", AppUtils.mwlAeTitle);
        AppUtils.mwlIp = activity.mwlIpEdit.getText().toString();
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "MWL_IP", AppUtils.mwlIp);
        AppUtils.mwlPort = activity.mwlPortEdit.getText().toString();
        FormatUtils.savePreference(PreferenceStore.getInstance(null).prefs, "MWL_PORT", AppUtils.mwlPort);
    }
}
