package app.device.profile;

import app.util.format.FormatUtils;

public class Sx1ctProfile extends DualModeDevice {

    @Override
    public Session createSnapshot() {
        final PaDevice s = new PaDevice();
        final BModeState src = (BModeState) active.createSnapshot();
        s.frame = src.frame;
        s.x = src.x;
        s.y = src.y;
        s.settings = src.settings;
        s.overlay = src.getOverlay();
        s.device = this;
        s.setMidLevel(active.programParams.maxPower / 2);
        return s;
    }

    public Sx1ctProfile(final String name) {
        super(name);
        if (!name.startsWith("SX-1CT ")) {
            return;
        }
        setTypeCode("WXP");
        // Derive the two sub-device names by tagging the model prefix with "A" and "B"
        final int p = deviceName.indexOf(" ");
        final StringBuilder ab = new StringBuilder();
        FormatUtils.appendRange(name, 0, p, ab, "A");
        final String as = FormatUtils.appendSubstring(name, p, ab);
        final StringBuilder bb = new StringBuilder();
        FormatUtils.appendRange(name, 0, p, bb, "B");
        final String bs = FormatUtils.appendSubstring(name, p, bb);
        primary = new ModelCtaDevice(as);
        secondary = new SxProbe(bs);
        setMode(0);
    }

    @Override
    public BaseProfile copy() {
        final DualModeDevice s = new Sx1ctProfile(deviceName);
        s.mode = mode;
        ((ModelCtaDevice) s.primary).setPaoOn(((ModelCtaDevice) primary).paoOn);
        s.setMode(mode);
        return s;
    }

    @Override
    public boolean isCombined() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
