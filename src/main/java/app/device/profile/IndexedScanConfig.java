package app.device.profile;

public class IndexedScanConfig extends ProbeParams {
    public int scanIndex = 0;

    @Override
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
    public Session createFrameGenerator() {
        // 创建帧生成器
        Session playbackScan = new PacketFlagDecoder();
        playbackScan.renderer = new FrameDecoder(super.gainSettings.maxPower, 0);
        playbackScan.device = this;
        playbackScan.setDepth(super.gainSettings.maxPower / 2);
        return playbackScan;
    }
}
