/*
 * Builds a dual-mode device with a ProbeWlp primary profile and an SxProfile secondary profile.
 * Both come from an "SX-7C " description tagged "A" and "B", and mode 0 is then selected.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Sx7cDevice extends DualModeDevice {

    public Sx7cDevice(String description) {

        super(description);

        // Other descriptions skip creating the sub-profiles and selecting a mode.
        if (!description.startsWith("SX-7C ")) {
            return;
        }

        String label = description;
        setLabel("WXP");

        // The index comes from the code field, not from the description.
        int pos = code.indexOf(" ");

        StringBuilder builder1 = new StringBuilder();
        FormatUtils.appendRange(label, 0, pos, builder1, "A");
        String s = FormatUtils.appendSubstring(label, pos, builder1);

        StringBuilder builder2 = new StringBuilder();
        FormatUtils.appendRange(label, 0, pos, builder2, "B");
        String t = FormatUtils.appendSubstring(label, pos, builder2);

        primary = new ProbeWlp(s);
        secondary = new SxProfile(t);
        setMode(0);
    }

    public boolean isAutoGain() {
        return true;
    }
}
