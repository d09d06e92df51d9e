package app.device.profile;

import app.util.format.FormatUtils;
import core.util.bytes.ByteUtils;
import org.json.JSONObject;

/**
 * B-mode session with the operator controls of BModeFragment (TGC, focus, dynamic range,
 * enhancement, compound, harmonic) on top of the CameraController protocol. Changed
 * controls go out (on the NT link and the DF control link alike) as 16-byte "55 AA FF 00" commands (focus 0x84 as
 * CameraController, dynamic range 0x85, harmonic 0x82, compound 0xF2) and one 24-byte
 * command 0x83 carrying enhancement and the 8 TGC values.
 */
public class BModeSettings extends CameraController {

	public FrameFilter filter;
	public ImageReorder reorder;
	public int[] vgain = new int[8];
	public int focus;
	public int enh;
	public boolean compound;
	public boolean hOn;
	public boolean pendingTgc;
	public int scrollSpeed;
	public byte[] strip = new byte[0];

	/** The PW strip with a frame's new spectral lines (128 bins each) added: its last 512 lines, oldest first. */
	public byte[] addToStrip(byte[] lines) {
		byte[] all = concatBytes(strip, lines);
		strip = all == null ? strip : java.util.Arrays.copyOfRange(all, Math.max(0, all.length - 512 * 128), all.length);
		return strip;
	}

	public int getVgain(int index) {
		return vgain[index];
	}

	public void setVgain(int value, int index) {
		vgain[index] = value < 0 ? 0 : value > 255 ? 255 : value;
		pendingTgc = true;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int value) {
		record("focus", value);
		focus = value;
		pendingFocus = value;
		hasPendingFocus = true;
	}

	/** DR is the model's level (ModeOneScanControl.setDr): it starts at the model's default. */
	public int getDr() {
		return ((BaseProfile) program).getDefaultLevel();
	}

	public void setDr(int value) {
		record("dr", value);
		((BaseProfile) program).setDefaultLevel(value);
		pendingBrightness = value;
	}

	public void setEnh(int value) {
		record("enhance", value);
		enh = value;
		pendingTgc = true;
	}

	public boolean isCompound() {
		return compound;
	}

	public void setCompound(boolean value) {
		compound = value;
		pendingPan = value ? 1 : 0;
		hasPendingPan = true;
	}

	public boolean isHOn() {
		return hOn;
	}

	public void setHOn(boolean value) {
		record("harmonic", value ? 1 : 0);
		hOn = value;
		pendingTilt = value ? 1 : 0;
		hasPendingTilt = true;
	}

	/** Records a control in the current exam's preset under the model's prefix, as Program.setGain does. */
	public void record(String key, int value) {
		if (Program.sink != null)
			Program.sink.record(program.getPrefix(), key, FormatUtils.concatInt("", value));
	}

	/** Applies the exam preset's B controls, as ModeOneScanControl.restore does. */
	@Override
	public void restore(JSONObject preset) {
		super.restore(preset);
		if (preset == null)
			return;
		if (preset.has("dr"))
			setDr(preset.optInt("dr"));
		if (preset.has("focus"))
			setFocus(preset.optInt("focus"));
		if (preset.has("harmonic"))
			setHOn(preset.optInt("harmonic") == 1);
		if (preset.has("enhance"))
			setEnh(preset.optInt("enhance"));
	}

	@Override
	public byte[] readValue(int tick) {
		return concatBytes(super.readValue(tick), buildTgcCommand());
	}

	/** The DF link carries the same commands: mode, gain and the changed B controls. */
	@Override
	public byte[] getChunk(int tick) {
		return concatBytes(super.readValue(tick), buildTgcCommand());
	}

	public byte[] buildTgcCommand() {
		if (!pendingTgc)
			return null;
		pendingTgc = false;
		int[] frame = new int[24];
		frame[0] = 85;
		frame[1] = 170;
		frame[2] = 255;
		frame[4] = frame.length;
		frame[6] = 131;
		frame[8] = enh & 255;
		for (int i = 0; i < 8; i++)
			frame[9 + i] = vgain[i];
		// checksum byte makes the whole frame sum to zero
		int sum = 0;
		for (int v : frame)
			sum += v;
		frame[5] = (0 - sum) & 255;
		return ByteUtils.fromInts(frame);
	}
}
