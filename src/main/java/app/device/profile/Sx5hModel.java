/*
 * Wraps two profiles, built from names derived from the code with "A" and "B" tags, as primary and
 * secondary, and starts in mode 0. Codes without the "SX-5H " prefix skip all of this.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Sx5hModel extends DualModeDevice {
    public Sx5hModel(String str) {
        super(str);
        if (!str.startsWith("SX-5H ")) {
            return;
        }
        setLabel("WXP");
        int indexOf = this.code.indexOf(" ");
        StringBuilder sb = new StringBuilder();
        FormatUtils.appendRange(str, 0, indexOf, sb, "A");
        String primaryName = FormatUtils.appendSubstring(str, indexOf, sb);
        StringBuilder sb2 = new StringBuilder();
        FormatUtils.appendRange(str, 0, indexOf, sb2, "B");
        String secondaryName = FormatUtils.appendSubstring(str, indexOf, sb2);
        this.primary = new Sx5HaProfile(primaryName);
        this.secondary = new ScanModeWhp(secondaryName);
        // setMode runs only after both profiles are assigned.
        setMode(0);
    }

    public boolean supportsRaw() {
        return true;
    }
}
