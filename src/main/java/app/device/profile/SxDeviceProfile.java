/*
 * Configures a dual-mode device profile. Only for one model prefix does it set a label, build
 * primary and secondary modes and select mode 0. It always reports zoom support.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class SxDeviceProfile extends DualModeDevice {
    public SxDeviceProfile(String model) {
        super(model);
        // Other models keep whatever the DualModeDevice constructor set up. The two mode names are
        // built from model, split at the first space found in code and tagged A and B.
        if (model.startsWith("SX-4CS ")) {
            this.setLabel("WXP");
            int spaceIndex = this.code.indexOf(" ");
            StringBuilder primaryBuilder = new StringBuilder();
            FormatUtils.appendRange(model, 0, spaceIndex, primaryBuilder, "A");
            String primaryName = FormatUtils.appendSubstring(model, spaceIndex, primaryBuilder);
            StringBuilder secondaryBuilder = new StringBuilder();
            FormatUtils.appendRange(model, 0, spaceIndex, secondaryBuilder, "B");
            String secondaryName = FormatUtils.appendSubstring(model, spaceIndex, secondaryBuilder);
            this.primary = new ObstetricMode(primaryName);
            this.secondary = new ScanModeWhp(secondaryName);
            this.setMode(0);
        }

    }

    public boolean supportsZoom() {
        return true;
    }
}
