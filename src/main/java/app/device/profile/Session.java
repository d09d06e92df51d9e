package app.device.profile;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Base session state for a device program.
 */
public class Session implements Serializable {
	
	public DeviceMonitor key;
	
	public Program program;
	public FrameDecoder canvas;

	public int level = 64;
	public int state = 0;
		
	/**
	 * Setting the current state again does nothing. Leaving state 1 clears the shared
	 * SnapshotHistory for all sessions.
	 */
	public void setState(final int value) {
		
		if (state != value) {
		
			// clear accumulated samples when leaving state 1
			if (state == 1)
				SnapshotHistory.shared.snapshots.clear();
			
			// update state
			state = value;
		}
	}

	/**
	 * Return the concatenation of the two given chunks, either of which may be null.
	 * 
	 * @param left and array of buffer chunk bytes
	 * @param right and array of buffer chunk bytes
	 * @return a new array concatenating the left and right chunks, or null if both are empty
	 */
	public static
	byte[] concatBytes(final byte[] left, final byte[] right) {
		
		// A null chunk counts as empty. When both are empty the result is null, not a zero-length
		// array. Otherwise a new array is returned and neither input is modified.
		int length = (left != null ? left.length : 0);
		if (right != null)
			length += right.length;
		
		if (length <= 0)
			return null;
		
		byte[] result = new byte[length];
		
		length = 0;
		if (left != null) {
			System.arraycopy(left, 0, result, length, left.length);
			length += left.length;
		}
		
		if (right != null) {
			System.arraycopy(right, 0, result, length, right.length);
			length += right.length;
		}
		
		return result;
	}
	
	public void process(byte[] bytes) {
		// throw null raises a NullPointerException, so methods written this way work only when a
		// subclass overrides them.
		throw null;
	}
	
	public void onStart() {}

	public void restore(JSONObject body) {}
	
	public void onStop() {
		throw null;
	}

	public int state() {
		return state;
	}

	public int getCapacity() {
		throw null;
	}

	public void setCapacity(int value) {
		throw null;
	}

	public void release() {
		throw null;
	}

	public void stepDown() {
		throw null;
	}

	public int getCount() {
		throw null;
	}
	
	public void setCount(int value) {
		throw null;
	}

	public boolean isReady() {
		return false;
	}
	
	public boolean isBusy() {
		throw null;
	}
	
	public boolean isPaused() {
		return false;
	}
	
	public void setActive(boolean value) {
		throw null;
	}

	/**
	 * This needs program to be set. The value is clamped to 0 to maxPower - 1; for example, with
	 * maxPower 256, 300 becomes 255.
	 */
	public void setLevel(int value) {
		// clamp to the range of the program's power levels
		level = (value < 0) ? 0 : (value < program.settings.maxPower) ? value : (program.settings.maxPower - 1);
	}

	public void onPause() {
		throw null;
	}

	public void writeChunk(byte[] buffer) {
		throw null;
	}
	
	public byte[] getChunk(int channel) {
		return null;
	}
	
	public void close() {
		throw null;
	}
}
