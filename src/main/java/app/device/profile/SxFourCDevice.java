/*
 * Builds a dual-mode device whose primary and secondary profiles are both derived from one serial
 * number. isSupported always returns true.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class SxFourCDevice extends DualModeDevice {

    public SxFourCDevice(String serialNumber) {
        super(serialNumber);

        if (serialNumber.startsWith("SX-4C ")) {
            setLabel("WXP");

            // Only serials starting with "SX-4C " set up the two modes. The first space in code
            // splits the serial, and the two builds differ only by the letters A and B. setMode(0)
            // runs after both profiles are assigned.
            int sep1 = code.indexOf(" ");
            StringBuilder sb1 = new StringBuilder();
            FormatUtils.appendRange(serialNumber, 0, sep1, sb1, "A");
            String profileGlob = FormatUtils.appendSubstring(serialNumber, sep1, sb1);

            StringBuilder sb2 = new StringBuilder();
            FormatUtils.appendRange(serialNumber, 0, sep1, sb2, "B");
            String hybridGlob = FormatUtils.appendSubstring(serialNumber, sep1, sb2);

            primary = new ProfileSx4ca(profileGlob);
            secondary = new ScanModeWhp(hybridGlob);
            setMode(0);
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
