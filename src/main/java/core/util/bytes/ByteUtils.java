package core.util.bytes;

import java.util.List;

public class ByteUtils {

	/** The low byte of each int. */
	public static byte[] fromInts(int[] values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	public static void append(List<Byte> list, byte[] bytes, int count) {
		for (int i = 0; i < count; i++) {
			list.add(bytes[i]);
		}
	}

	public static byte[] toArray(List<Byte> list) {
		byte[] bytes = new byte[list.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = list.get(i);
		}
		return bytes;
	}
}
