/*
 * Builds a dual-mode UXC profile from a "UX-2D " device code, deriving a PrimaryChannel and a
 * UxcCameraMode secondary with "A" and "B" passed to appendRange. For sessions it wraps the active
 * mode's B-mode session in a PaDevice that reuses its canvas, reorder, filter and signal buffer.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileUxc extends DualModeDevice {
    @Override
    public Session createSession() {
        PaDevice paDevice = new PaDevice();
        // active.createSession() must return a BModeState, or this cast throws ClassCastException.
        BModeState bModeState = (BModeState) this.active.createSession();
        paDevice.canvas = bModeState.canvas;
        paDevice.reorder = bModeState.reorder;
        paDevice.filter = bModeState.filter;
        paDevice.signalBuffer = bModeState.signalBuffer;
        paDevice.channelCount = bModeState.getChannelCount();
        paDevice.program = this;
        paDevice.setLevel(this.active.settings.maxPower / 2);
        return paDevice;
    }

    public ProfileUxc(String str) {
        super(str);
        // Codes without this prefix return right after super(str), so this constructor sets no
        // label, channels or mode for them.
        if (!str.startsWith("UX-2D ")) {
            return;
        }
        setLabel("UXC");
        int iIndexOf = this.code.indexOf(" ");
        StringBuilder sb = new StringBuilder();
        FormatUtils.appendRange(str, 0, iIndexOf, sb, "A");
        this.primary = new PrimaryChannel(FormatUtils.appendSubstring(str, iIndexOf, sb));
        StringBuilder sb2 = new StringBuilder();
        FormatUtils.appendRange(str, 0, iIndexOf, sb2, "B");
        this.secondary = new UxcCameraMode(FormatUtils.appendSubstring(str, iIndexOf, sb2));
        setMode(0);
    }

    @Override
    public BaseProfile copy() {
        ProfileUxc profileUxc = new ProfileUxc(this.code);
        profileUxc.mode = this.mode;
        profileUxc.setMode(this.mode);
        return profileUxc;
    }

    public boolean supportsLive() {
        return true;
    }
}
