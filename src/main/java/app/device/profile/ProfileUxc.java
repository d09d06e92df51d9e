package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileUxc extends DualModeDevice {
    @Override
    public Session createSession() {
        PaDevice paDevice = new PaDevice();
        BModeState bModeState = (BModeState) this.active.createSession();
        paDevice.channel = bModeState.channel;
        paDevice.xValue = bModeState.xValue;
        paDevice.yValue = bModeState.yValue;
        paDevice.extra = bModeState.extra;
        paDevice.rawExtra = bModeState.getExtra();
        paDevice.owner = this;
        paDevice.setRange(this.active.settings.maxPower / 2);
        return paDevice;
    }

    public ProfileUxc(String str) {
        super(str);
        if (!str.startsWith("UX-2D ")) {
            return;
        }
        setName("UXC");
        int iIndexOf = this.code.indexOf(" ");
        StringBuilder sb = new StringBuilder();
        FormatUtils.appendRange(str, 0, iIndexOf, sb, "A");
        this.primary = new PrimaryChannel(FormatUtils.appendSubstring(str, iIndexOf, sb));
        StringBuilder sb2 = new StringBuilder();
        FormatUtils.appendRange(str, 0, iIndexOf, sb2, "B");
        this.secondary = new SecondaryChannel(FormatUtils.appendSubstring(str, iIndexOf, sb2));
        setMode(0);
    }

    @Override
    public BaseProfile cloneProfile() {
        ProfileUxc profileUxc = new ProfileUxc(this.code);
        profileUxc.mode = this.mode;
        profileUxc.setMode(this.mode);
        return profileUxc;
    }

    @Override
    public boolean supportsLive() {
        return true;
    }
}
