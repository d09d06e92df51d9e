package app.device.profile;

/**
 *	Byte buffers that frame data is collected in.
 */
public class FrameBuffer2 {

	public
	interface Listener {
	}
	
	// buffer storage
	public byte[] primaryBuffer;
	public int primaryLength;

	public byte[] secondaryBuffer;
	public int secondaryLength;
	
	public Listener listener;
	
	
	public FrameBuffer2() {
		
		// initialize and clear buffer
		primaryBuffer = new byte[672000];
		primaryLength = 0;

		secondaryBuffer = new byte[672000];
		secondaryLength = 0;		
	}

	/**
	 * Trim space at beginning of buffer to align with start of sensor frame.
	 */
	public final void syncToFrame() {

		// sanity check
		if (primaryLength <= 525)
			return;
		
		final int FRAME_SIZE = 525;
		final int FRAME_ALIGN = 8;

		// find the repeated sync marker to strip leading bytes
		int offset = 0, search = primaryLength - FRAME_SIZE - FRAME_ALIGN;
		// The loop stops early enough that the eight-byte check at i + 7 stays inside
		// primaryLength. A match must be two copies of the same four-byte marker in a row.
		for (int i = 0; i < search; ++i) {
			if (primaryBuffer[i] == 0x5a && primaryBuffer[i + 1] == -91 && primaryBuffer[i + 2] == -1 && primaryBuffer[i + 3] == 0) {
				if (primaryBuffer[i + 4] == 0x5a && primaryBuffer[i + 5] == -91 && primaryBuffer[i + 6] == -1 && primaryBuffer[i + 7] == 0) {
					offset = i;
					break;
				}
			}
		}

		// trim leading bytes
		if (offset <= 0 || (primaryLength -= offset) <= 0)
			return;

		// offset is positive here, so each read index is ahead of its write index. The forward
		// copy never reads a byte it has already overwritten.
		for (int i = 0, count = primaryLength; i < count; ++i)
			primaryBuffer[i] = primaryBuffer[i + offset];
	}


}
