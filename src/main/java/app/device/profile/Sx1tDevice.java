/*
 * Builds a dual-mode device with a ProbeWsp primary profile and a LinearWlpProbe secondary
 * profile. The two profiles come from one "SX-1T " description, tagged "A" and "B", and mode 0 is
 * selected. It reports no dual band and no recording, but does report auto gain.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Sx1tDevice extends DualModeDevice {

    public Sx1tDevice(String description) {

        super(description);

        // Any other description returns right after super, leaving both sub-profiles unset and no
        // mode selected.
        if (!description.startsWith("SX-1T ")) {
            return;
        }

        String description1 = description;
        setLabel("WXP");

        // The split index is taken from the inherited code field, then applied to the description.
        int pos = code.indexOf(" ");

        StringBuilder builder1 = new StringBuilder();
        FormatUtils.appendRange(description1, 0, pos, builder1, "A");
        String s = FormatUtils.appendSubstring(description1, pos, builder1);

        StringBuilder builder2 = new StringBuilder();
        FormatUtils.appendRange(description1, 0, pos, builder2, "B");
        String t = FormatUtils.appendSubstring(description1, pos, builder2);

        primary = new ProbeWsp(s);
        secondary = new LinearWlpProbe(t);

        setMode(0);
    }

    public boolean isDualBand() {
        return false;
    }

    public boolean isAutoGain() {
        return true;
    }

    public boolean isRecordable() {
        return false;
    }
}
