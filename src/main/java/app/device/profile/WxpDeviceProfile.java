package app.device.profile;

import app.util.format.FormatUtils;

public class WxpDeviceProfile extends DualModeDevice {
    public WxpDeviceProfile(String str){
        super(str);
        if (!str.startsWith("SX-2C ")) return;
        setLabel("WXP");
        int separatorIndex = code.indexOf(" ");
        StringBuilder sb2 = new StringBuilder();
        FormatUtils.appendRange(str, 0, separatorIndex, sb2, "A");
        String subAppended1 = FormatUtils.appendSubstring(str, separatorIndex, sb2);
        StringBuilder sb3 = new StringBuilder();
        FormatUtils.appendRange(str, 0, separatorIndex, sb3, "B");
        String subAppended2 = FormatUtils.appendSubstring(str, separatorIndex, sb3);
        primary = new WapProfile4(subAppended1);
        secondary = new SxProbe(subAppended2);
        setMode(0);
    }

    public boolean supportsHalfDuplex() {
        return true;
    }
}
