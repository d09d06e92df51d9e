/*
 * Packs a set of public byte fields into one of two fixed-layout frames, 16 or 24 bytes, each with
 * a checksum byte chosen so that all of its bytes sum to 0 modulo 256. A caller fills the fields
 * and sets ready to true. Either builder then returns one frame and clears ready, so the next call
 * to either returns null until ready is set again. The reversed flag makes both builders store the
 * two level bytes mirrored instead of as given.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class FrameBuilder {
	public byte channelId;
	public byte sequenceNo;
	public byte width;
	public byte height;
	public byte level;
	public byte flags;
	public byte lowByte;
	public byte highByte;
	public byte status;
	public byte reserved;
	public boolean ready;
	public boolean reversed;
	/**
	 * Only its low byte is read, and only when reversed is true.
	 */
	public int rawLevel;

	public byte getLevel() {
		return this.level;
	}

	public byte[] buildShortFrame() {
		if (!this.ready)
			return null;
		this.ready = false;
		byte[] byArray = new byte[16];
		byArray[0] = 88;
		byArray[1] = -123;
		byArray[2] = 0;
		byArray[3] = 0;
		byArray[4] = this.channelId;
		byArray[5] = this.sequenceNo;
		byArray[6] = this.width;
		byArray[7] = this.height;
		byArray[8] = this.level;
		byArray[9] = this.flags;
		byArray[10] = this.status;
		byArray[11] = this.reserved;
		if (this.reversed) {
			// mirror both bytes against the low byte of rawLevel, swapping their positions
			int base = ((byte) (this.rawLevel & 255) & 255) - 1;
			byte by4 = (byte) (base - (this.highByte & 255));
			byte by = (byte) (base - (this.lowByte & 255));
			byArray[12] = (byte) (by4 & 255);
			byArray[13] = (byte) (by & 255);
		} else {
			byArray[12] = this.lowByte;
			byArray[13] = this.highByte;
		}
		byArray[14] = 0;
		byArray[15] = 0;
		int n = 0;
		int n2 = 0;
		while (n2 <= 15) {
			n += byArray[n2] & 255;
			++n2;
		}
		int n3 = 0;
		// Byte 15 is still zero while summing, so storing the negated low byte of the sum makes
		// the frame total 0 mod 256. For example, a sum of 300 has low byte 44, which is stored as
		// 212, and 300 + 212 = 512.
		n = n3 - (n & 255);
		byArray[15] = (byte) (n & 255);
		StringBuffer stringBuffer = new StringBuffer();
		int n4 = 0;
		while (n4 < byArray.length) {
			stringBuffer.append(FormatUtils.newBuilder("  ").append(byArray[n4]).toString());
			++n4;
		}
		return byArray;
	}

	public byte[] buildLongFrame() {
		if (!this.ready)
			return null;
		this.ready = false;
		byte[] byArray = new byte[24];
		byArray[0] = 85;
		byArray[1] = -86;
		byArray[2] = -1;
		byArray[3] = 0;
		byArray[4] = (byte) byArray.length;
		byArray[5] = 0;
		byArray[6] = 32;
		byArray[7] = 0;
		byArray[8] = this.channelId;
		byArray[9] = this.sequenceNo;
		byArray[10] = this.width;
		byArray[11] = this.height;
		byArray[12] = this.level;
		byArray[13] = this.flags;
		byArray[14] = this.status;
		byArray[15] = this.reserved;
		if (this.reversed) {
			// mirror both bytes against the low byte of rawLevel, swapping their positions
			int base = ((byte) (this.rawLevel & 255) & 255) - 1;
			byte by4 = (byte) (base - (this.highByte & 255));
			byte by = (byte) (base - (this.lowByte & 255));
			byArray[16] = (byte) (by4 & 255);
			byArray[17] = (byte) (by & 255);
		} else {
			byArray[16] = this.lowByte;
			byArray[17] = this.highByte;
		}
		byArray[18] = 0;
		byArray[19] = 0;
		byArray[20] = 0;
		byArray[21] = 0;
		byArray[22] = 0;
		byArray[23] = 0;
		int n = 0;
		int n2 = 0;
		while (n2 < byArray.length) {
			// Signed bytes are summed here, unlike the short frame, but the negated total has the
			// same low 8 bits either way.
			n += byArray[n2];
			++n2;
		}
		int n3 = 0;
		n = n3 - n;
		// checksum goes into byte 5, which was zero while summing
		byArray[5] = (byte) (n & 255);
		return byArray;
	}
}
