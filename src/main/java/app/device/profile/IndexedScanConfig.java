/*
 * A profile distinguished by an integer scanIndex, which appears in its display name; its sessions
 * decode packets with a PacketFlagDecoder.
 */
package app.device.profile;

public class IndexedScanConfig extends BaseProfile {
    public int scanIndex = 0;

    /**
     * For prefix "P" and scanIndex 3 this gives "P_3".
     */
    public String getDisplayName() {
        return super.prefix + "_" + this.scanIndex;
    }

    public IndexedScanConfig() {
    }

    public IndexedScanConfig(String str) {
        super(str);
    }

    public void setScanIndex(int index) {
        this.scanIndex = index;
    }

    @Override
    public Session createSession() {
        // 创建帧生成器
        Session playbackScan = new PacketFlagDecoder();
        playbackScan.canvas = new FrameDecoder(super.settings.maxPower, 0);
        playbackScan.program = this;
        // The session starts at half of maxPower.
        playbackScan.setLevel(super.settings.maxPower / 2);
        return playbackScan;
    }
}
