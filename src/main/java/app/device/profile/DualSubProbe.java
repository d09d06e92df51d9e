/*
 * Builds a two-part profile labelled "WXP", but only when the key has the expected prefix. It
 * derives two sub-keys from the key, one tagged "A" and one "B", creates a ProbeWlp and a
 * ScanModeWhp from them as primary and secondary, and selects mode 0.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class DualSubProbe extends DualModeDevice {

    public DualSubProbe(String key) {
        super(key);
        // Other keys leave the object as the superclass built it, with no label and no
        // sub-profiles set here.
        if (!key.startsWith("SX-7L ")) {
            return;
        }
        setLabel("WXP");
        // The split position comes from this.code, not from key; indexOf gives -1 when there is no
        // space, and that value is passed on unchanged.
        int firstSpaceIndex = this.code.indexOf(" ");
        StringBuilder sb = new StringBuilder();
        FormatUtils.appendRange(key, 0, firstSpaceIndex, sb, "A");
        String firstSubkey = FormatUtils.appendSubstring(key, firstSpaceIndex, sb);
        StringBuilder sb2 = new StringBuilder();
        FormatUtils.appendRange(key, 0, firstSpaceIndex, sb2, "B");
        String secondSubkey = FormatUtils.appendSubstring(key, firstSpaceIndex, sb2);
        this.primary = new ProbeWlp(firstSubkey);
        this.secondary = new ScanModeWhp(secondSubkey);
        this.setMode(0);
    }

    public boolean isGainAdjustable() {
        return true;
    }
}
