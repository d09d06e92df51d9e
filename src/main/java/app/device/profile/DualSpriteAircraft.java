package app.device.profile;

import app.util.format.FormatUtils;

public class DualSpriteAircraft extends DualModeDevice {

    public DualSpriteAircraft(String key) {
        super(key);
        if (!key.startsWith("SX-2CS ")) return;
        setLabel("WXP");
        int idx = code.indexOf(" ");
        StringBuilder sb = new StringBuilder();
        FormatUtils.appendRange(key, 0, idx, sb, "A");
        String suffixA = FormatUtils.appendSubstring(key, idx, sb);
        StringBuilder sb2 = new StringBuilder();
        FormatUtils.appendRange(key, 0, idx, sb2, "B");
        String suffixB = FormatUtils.appendSubstring(key, idx, sb2);
        primary = new ProfileWap2(suffixA);
        secondary = new SxProbe(suffixB);
        setMode(0);
    }

    @Override
    public boolean isLive() { return true; }
}
