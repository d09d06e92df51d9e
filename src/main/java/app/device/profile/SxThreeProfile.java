package app.device.profile;

import app.util.format.FormatUtils;

public class SxThreeProfile extends DualModeDevice {

    public SxThreeProfile(String name) {
        super(name);

        if(!name.startsWith("SX-3C ")) {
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

        primary = new Sx3caScanPreset(roomName);
        secondary = new SxProfile(name);

        setMode(0);
    }

    public boolean isRecordable() {
        return true;
    }
}
