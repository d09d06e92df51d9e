package app.device.profile;

import app.util.format.FormatUtils;

public class UxcDeviceProfile extends DualModeDevice {
    public UxcDeviceProfile(String s){
        super(s);
        if (!s.startsWith("UX-2C ")) return;
        this.setLabel("UXC");
        int index = this.code.indexOf(" ");
        StringBuilder sb2 = new StringBuilder();
        FormatUtils.appendRange(s, 0, index, sb2, "A");
        String nameA = FormatUtils.appendSubstring(s, index, sb2);
        var sb3 = new StringBuilder();
        FormatUtils.appendRange(s, 0, index, sb3, "B");
        String nameB = FormatUtils.appendSubstring(s, index, sb3);
        this.primary = new WrpAltProfile(nameA);
        this.secondary = new UxcCameraMode(nameB);
        this.setMode(0);
    }

    @Override
    public Session createSession() {
        var pa = new PaDevice();
        var session = (BModeState)this.active.createSession();
        pa.canvas = session.canvas;
        pa.reorder = session.reorder;
        pa.filter = session.filter;
        pa.signalBuffer = session.signalBuffer;
        pa.channelCount = session.getChannelCount();
        pa.program = this;
        pa.setLevel(this.active.settings.maxPower / 2);
        return pa;
    }

    @Override
    public BaseProfile copy() {
        var profile = (DualModeDevice)new UxcDeviceProfile(this.code);
        profile.mode = this.mode;
        profile.setMode(this.mode);
        return profile;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean supportsHalfDuplex() {
        return true;
    }
}
