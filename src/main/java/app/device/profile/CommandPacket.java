/*
 * Serializes one device command into a fixed-size byte frame in one of two layouts: a 16-byte
 * short form and a 24-byte long form. Callers set the public fields and raise dirty. Each build
 * call consumes that flag, so a second call with no new change returns null. Both layouts lay out
 * the same eight field bytes in order and add a checksum that makes the frame's bytes sum to zero
 * modulo 256.
 */
package app.device.profile;

public class CommandPacket {
    public byte address;
    public byte group;
    public byte unit;
    public byte flags;
    public byte startByte;
    public byte stopByte;
    public byte speed;
    public byte power;
    public byte checksum;
    public int sequence;
    public boolean dirty;
    public boolean reversed;
    public int count;
    public int angle;

    public byte[] buildShortPacket() {
        if (!this.dirty) {
            return null;
        }
        this.dirty = false;
        byte[] pkt = new byte[16];
        pkt[0] = 89;
        pkt[1] = -107;
        pkt[2] = 0;
        pkt[3] = 0;
        // With reversed set, the address is mirrored within count: count 8 and address 2 give 5.
        // The arithmetic is truncated to its low eight bits.
        if (this.reversed) {
            pkt[4] = (byte)((byte)this.count - 1 - this.address);
        } else {
            pkt[4] = this.address;
        }
        pkt[5] = this.group;
        pkt[6] = this.unit;
        pkt[7] = this.startByte;
        pkt[8] = this.stopByte;
        pkt[9] = this.speed;
        pkt[10] = this.power;
        pkt[11] = this.checksum;
        pkt[12] = 0;
        pkt[13] = 0;
        pkt[14] = 0;
        pkt[15] = 0;
        // negated byte sum of the first 16 bytes
        int sum = 0;
        for (int k = 0; k <= 15; ++k) {
            sum += (pkt[k] & 0xFF);
        }
        // pkt[15] is still zero while the bytes are summed, so storing the negated low byte makes
        // all 16 bytes total 0 mod 256. For example, a sum of 0x137 gives 0xC9.
        pkt[15] = (byte)(0 - (sum & 0xFF) & 0xFF);
        return pkt;
    }

    public byte[] buildLongPacket() {
        if (!this.dirty) {
            return null;
        }
        this.dirty = false;
        byte[] pkt = new byte[24];
        pkt[0] = 85;
        pkt[1] = -86;
        pkt[2] = -1;
        pkt[3] = 0;
        pkt[4] = (byte)pkt.length;
        pkt[5] = 0;
        pkt[6] = 48;
        pkt[7] = 0;
        if (this.reversed) {
            pkt[8] = (byte)((byte)this.count - 1 - this.address);
        } else {
            pkt[8] = this.address;
        }
        pkt[9] = this.group;
        pkt[10] = this.unit;
        pkt[11] = this.startByte;
        pkt[12] = this.stopByte;
        pkt[13] = this.speed;
        pkt[14] = this.power;
        pkt[15] = this.checksum;
        pkt[16] = 0;
        pkt[17] = 0;
        pkt[18] = 0;
        pkt[19] = 0;
        pkt[20] = 0;
        pkt[21] = 0;
        pkt[22] = 0;
        pkt[23] = 0;
        int sum = 0;
        for (int k = 0; k <= 15; ++k) {
            sum += (pkt[k] & 0xFF);
        }
        // The checksum goes in byte 5, which was zero during the sum, and covers bytes 0 to 15.
        // Bytes 16 to 23 are zero, so the whole 24-byte frame also sums to 0 mod 256.
        pkt[5] = (byte)(0 - (sum & 0xFF) & 0xFF);
        return pkt;
    }
}
