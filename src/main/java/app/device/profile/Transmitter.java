package app.device.profile;

import core.util.bytes.ByteUtils;

/**
 * One-value probe commands ("55 AA FF 00" 16-byte frame, value in byte 8) queued until the
 * streaming session sends its next command chunk (BModeState.buildParameterFrames).
 */
public class Transmitter {

	public static Transmitter instance = new Transmitter();

	public byte[] pending;

	public synchronized void send(int command, int value) {
		int[] frame = new int[16];
		frame[0] = 85;
		frame[1] = 170;
		frame[2] = 255;
		frame[4] = frame.length;
		frame[6] = command & 255;
		frame[8] = value & 255;
		// checksum byte makes the whole frame sum to zero
		int sum = 0;
		for (int v : frame)
			sum += v;
		frame[5] = (0 - sum) & 255;
		pending = Session.concatBytes(pending, ByteUtils.fromInts(frame));
	}

	public synchronized byte[] take() {
		byte[] result = pending;
		pending = null;
		return result;
	}
}
