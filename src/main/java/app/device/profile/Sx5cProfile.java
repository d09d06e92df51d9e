/*
 * Works like the other dual-mode profile, but pairs a ModelCaDevice with a CbProfile. Its sessions
 * are FrameEncoder objects that take over the active sub-device's pipeline pieces.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Sx5cProfile extends DualModeDevice {
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Session createSession() {
        // Unlike the PaDevice-based session elsewhere, this one sets no channel count and no
        // level. It only shares the active session's pipeline objects.
        final FrameEncoder s = new FrameEncoder();
        // Requires the active sub-device to return a BModeState, or the cast throws.
        final BModeState src = (BModeState) active.createSession();
        s.canvas = src.canvas;
        s.reorder = src.reorder;
        s.filter = src.filter;
        s.signalBuffer = src.signalBuffer;
        s.program = this;
        return s;
    }

    public Sx5cProfile(final String name) {
        super(name);
        // Names without the "SX-1CT"-style "SX-5C " prefix skip all setup, so the sub-devices stay
        // unset.
        if (!name.startsWith("SX-5C ")) {
            return;
        }
        setLabel("WXP");
        // Derive the two sub-device names by tagging the model prefix with "A" and "B"
        final int p = code.indexOf(" ");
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
