package app.device.profile;

import java.util.Date;

/**
 * One displayed frame with the probe model it was made with; sent to the screens as event 8006.
 * The subclasses answer the kind tests the viewers dispatch on.
 */
public class DisplayItem {

	public Date timestamp;
	public byte[] data;
	public int gain;
	public Program program;

	// depth zone the frame was taken in (index into the Program.Settings zone tables)
	public int index;

	public boolean isEmpty() {
		return data == null;
	}

	public boolean isValid() {
		return data != null && program != null;
	}

	public boolean isColorFrame() {
		return false;
	}

	public boolean isMultiData() {
		return false;
	}

	public boolean isDopplerData() {
		return false;
	}

	public boolean isScanLine() {
		return false;
	}

	/** Colour-flow frame of the colour session (SensorConfig). */
	public boolean isFull() {
		return false;
	}

	/** Power-Doppler frame of the colour session (ImagingParams). */
	public boolean isMark() {
		return false;
	}

	/** B-mode frame with display settings (DeviceSettings). */
	public boolean isEnhanced() {
		return false;
	}

	public boolean isSettingsRecord() {
		return false;
	}

	public boolean isHistory() {
		return false;
	}

	public boolean isLiveRecord() {
		return false;
	}

	public boolean isImageRecord() {
		return false;
	}

	public boolean isClipRecord() {
		return false;
	}
}
