/*
 * Combines two sub-devices into one profile. It builds their names from its own, creates sessions
 * that reuse the active sub-device's image pipeline, and copies itself while keeping the selected
 * mode and the primary's paoOn flag.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class Sx1ctProfile extends DualModeDevice {

    @Override
    public Session createSession() {
        // The new session shares canvas, reorder, filter and signal buffer with the active
        // sub-device's session rather than building its own. If that session is not a BModeState,
        // the cast throws ClassCastException.
        final PaDevice s = new PaDevice();
        final BModeState src = (BModeState) active.createSession();
        s.canvas = src.canvas;
        s.reorder = src.reorder;
        s.filter = src.filter;
        s.signalBuffer = src.signalBuffer;
        s.channelCount = src.getChannelCount();
        s.program = this;
        // Starts at half the active power limit, for example 160 / 2 = 80.
        s.setLevel(active.settings.maxPower / 2);
        return s;
    }

    public Sx1ctProfile(final String name) {
        super(name);
        // For any other name the constructor returns here, so primary and secondary are never
        // assigned and setMode(0) is never called.
        if (!name.startsWith("SX-1CT ")) {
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
        primary = new ModelCtaDevice(as);
        secondary = new SxProbe(bs);
        // Called only after both sub-devices exist.
        setMode(0);
    }

    @Override
    public BaseProfile copy() {
        final DualModeDevice s = new Sx1ctProfile(code);
        // The new instance's constructor has already run setMode(0). Copying mode and calling
        // setMode(mode) again makes the copy match this instance's selection.
        s.mode = mode;
        ((ModelCtaDevice) s.primary).setPaoOn(((ModelCtaDevice) primary).paoOn);
        s.setMode(mode);
        return s;
    }

    public boolean isCombined() {
        return true;
    }

    public boolean isAvailable() {
        return true;
    }
}
