package app.device.profile;

public class PacketFlagDecoder extends BModeSettings {
    public int lastFlag;

    @Override
    public void process(byte[] packet) {
        super.process(packet);
        if (packet.length >= 4 && (packet[0] & 255) == 90 && (packet[1] & 255) == 165) {
            int prev = this.lastFlag;
            this.lastFlag = (packet[2] & 64) == 0 ? 0 : 1;
            if (prev != this.lastFlag) {
                ((IndexedScanConfig) this.program).setScanIndex(this.lastFlag);
                if (this.key != null) {
                    this.key.sendErrorCode(this.lastFlag);
                }
            }
        }
    }
}
