package app.device.profile;

import app.util.format.FormatUtils;

public class Sx5cProfile extends DualModeDevice {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Session createSnapshot() {
        final FrameEncoder s = new FrameEncoder();
        final BModeState src = (BModeState) active.createSnapshot();
        s.frame = src.frame;
        s.x = src.x;
        s.y = src.y;
        s.settings = src.settings;
        s.device = this;
        return s;
    }

    public Sx5cProfile(final String name) {
        super(name);
        if (!name.startsWith("SX-5C ")) {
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
        primary = new ModelCaDevice(as);
        secondary = new CbProfile(bs);
        setMode(0);
    }
}
