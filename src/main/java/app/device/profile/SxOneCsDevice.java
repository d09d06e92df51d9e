/*
 * Builds a dual-mode device for serials starting with "SX-1CS ", pairing a ProfileSx1csa primary
 * with an SxProbe secondary. isSupported always returns true.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class SxOneCsDevice extends DualModeDevice {

    public SxOneCsDevice(String serialNumber) {
        super(serialNumber);

        if (serialNumber.startsWith("SX-1CS ")) {
            setLabel("WXP");
            // The split point is the first space in code. The primary's string is built with A and
            // the secondary's with B, and mode 0 is selected only after both exist. For other
            // serials this constructor assigns no modes.
            int sep1 = code.indexOf(" ");
            StringBuilder sb1 = new StringBuilder();
            FormatUtils.appendRange(serialNumber, 0, sep1, sb1, "A");
            String profileGlob = FormatUtils.appendSubstring(serialNumber, sep1, sb1);
            StringBuilder sb2 = new StringBuilder();
            FormatUtils.appendRange(serialNumber, 0, sep1, sb2, "B");
            String hybridGlob = FormatUtils.appendSubstring(serialNumber, sep1, sb2);

            this.primary = new ProfileSx1csa(profileGlob);
            this.secondary = new SxProbe(hybridGlob);
            setMode(0);
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
