package app.device.profile;

import app.util.format.FormatUtils;

public class SxOneProfile extends DualModeDevice {

    public SxOneProfile(String name) {
        super(name);

        if(!name.startsWith("SX-1C ")) {
            return;
        }
        setLabel("WXP");

        int spaceIndex = this.code.indexOf(" ");
        StringBuilder roomBuilder = new StringBuilder();
        FormatUtils.appendRange(name, 0, spaceIndex, roomBuilder,"A");
        String roomName = FormatUtils.appendSubstring(name, spaceIndex, roomBuilder);

        StringBuilder waterBuilder = new StringBuilder();
        FormatUtils.appendRange(name, 0, spaceIndex, waterBuilder,"B");
        name = FormatUtils.appendSubstring(name, spaceIndex, waterBuilder);

        primary = new Sx1caScanPreset(roomName);
        secondary = new SxProbe(name);

        setMode(0);
    }

    public boolean isRecordable() {
        return true;
    }
}
