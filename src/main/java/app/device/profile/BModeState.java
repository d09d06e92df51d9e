package app.device.profile;

/**
 * Streaming B-mode session with colour box and PW gate. It speaks the NT/DF protocol of
 * CameraController (gain/mode frames) and adds three parameter frames: the imaging
 * settings (5F F5 / cmd 0x10), the colour box (FrameBuilder, 58 85 / cmd 0x20) and the
 * PW gate (CommandPacket, 59 95 / cmd 0x30); each is sent once after it changed.
 */
public class BModeState extends BModeSettings {

	public SignalBuffer signalBuffer;
	public int channelCount;

	public Settings settings = new Settings();
	public FrameBuilder frameBuilder = new FrameBuilder();
	public CommandPacket commandPacket = new CommandPacket();

	public int mode;
	public int minValue;
	public int maxValue = 255;
	public int defaultValue;
	public boolean inverted;
	public boolean flowEnabled;
	public boolean flowTracking;

	public int getChannelCount() {
		return channelCount;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public boolean isInverted() {
		return inverted;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int value) {
		mode = value;
		settings.mode = (byte) value;
		settings.changed = true;
	}

	public int getZoom() {
		return zoom;
	}

	@Override
	public byte[] getChunk(int tick) {
		return concatBytes(super.getChunk(tick), buildParameterFrames(tick));
	}

	@Override
	public byte[] readValue(int tick) {
		return concatBytes(super.readValue(tick), buildParameterFrames(tick));
	}

	public byte[] buildParameterFrames(int tick) {
		return concatBytes(Transmitter.instance.take(), concatBytes(encodeSettings(tick), concatBytes(encodeFrameA(tick), encodeFrameB(tick))));
	}

	/** Colour-box frame (long form on NT, short form on DF), null when unchanged. */
	public byte[] encodeFrameA(int tick) {
		return ntPlatform ? frameBuilder.buildLongFrame() : frameBuilder.buildShortFrame();
	}

	/** PW-gate packet (long form on NT, short form on DF), null when unchanged. */
	public byte[] encodeFrameB(int tick) {
		return ntPlatform ? commandPacket.buildLongPacket() : commandPacket.buildShortPacket();
	}

	/** Imaging-settings frame: 16 bytes "5F F5" (layout FrameParser reads back) or 24 bytes "55 AA FF 00" cmd 0x10. */
	public byte[] encodeSettings(int tick) {
		if (!settings.changed)
			return null;
		settings.changed = false;
		byte[] frame = new byte[ntPlatform ? 24 : 16];
		int o = ntPlatform ? 8 : 4;
		if (ntPlatform) {
			frame[0] = 85;
			frame[1] = -86;
			frame[2] = -1;
			frame[4] = (byte) frame.length;
			frame[6] = 16;
		} else {
			frame[0] = 95;
			frame[1] = -11;
		}
		frame[o] = settings.minValue;
		frame[o + 1] = settings.maxValue;
		frame[o + 2] = (byte) settings.intervalMs;
		frame[o + 3] = settings.stepCount;
		frame[o + 4] = settings.mode;
		frame[o + 5] = settings.rate;
		frame[o + 6] = settings.level;
		frame[o + 7] = settings.offset;
		frame[o + 8] = settings.gain;
		// checksum byte makes the whole frame sum to zero
		int sum = 0;
		for (byte b : frame)
			sum += b & 255;
		frame[ntPlatform ? 5 : 15] = (byte) (0 - sum);
		return frame;
	}

	// ---- colour box (FrameBuilder) and PW gate (CommandPacket) controls; mode 7 = PW ----

	public int getStartLine() {
		return frameBuilder.lowByte & 255;
	}

	public int getEndLine() {
		return frameBuilder.highByte & 255;
	}

	public void setLineRange(int start, int end) {
		frameBuilder.lowByte = (byte) start;
		frameBuilder.highByte = (byte) end;
		frameBuilder.ready = true;
	}

	public int getRegionTop() {
		return frameBuilder.channelId & 255;
	}

	public int getRegionHeight() {
		return frameBuilder.sequenceNo & 255;
	}

	public void setRegion(int top, int height) {
		frameBuilder.channelId = (byte) top;
		frameBuilder.sequenceNo = (byte) height;
		frameBuilder.ready = true;
	}

	public int getGateLine() {
		return commandPacket.address & 255;
	}

	public void setGateLine(int line) {
		commandPacket.address = (byte) line;
		commandPacket.dirty = true;
	}

	public int getGateDepth() {
		return commandPacket.unit & 255;
	}

	public void setGateDepth(int depth) {
		commandPacket.unit = (byte) depth;
		commandPacket.dirty = true;
	}

	public int getGateSize() {
		return commandPacket.stopByte & 255;
	}

	public void setGateSizeIndex(int index) {
		commandPacket.stopByte = (byte) index;
		commandPacket.dirty = true;
	}

	public int getAngle() {
		return commandPacket.angle;
	}

	public void setAngle(int angle) {
		commandPacket.angle = angle;
	}

	public void setFlowEnabled(boolean value) {
		flowEnabled = value;
	}

	public void setFlowTracking(boolean value) {
		flowTracking = value;
	}

	public int getPrfIndex() {
		return (mode == 7 ? commandPacket.speed : frameBuilder.height) & 255;
	}

	public void setPrfIndex(int index) {
		if (mode == 7) {
			commandPacket.speed = (byte) index;
			commandPacket.dirty = true;
		} else {
			frameBuilder.height = (byte) index;
			frameBuilder.ready = true;
		}
	}

	public int getPrf() {
		BaseProfile.AdvancedSettings a = ((BaseProfile) program).advancedSettings;
		return mode == 7 ? a.pwPrfs[getPrfIndex()] : a.colorPrfs[getPrfIndex()];
	}

	public int getSteerIndex() {
		return (mode == 7 ? commandPacket.group : frameBuilder.width) & 255;
	}

	public void setSteerIndex(int index) {
		if (mode == 7) {
			commandPacket.group = (byte) index;
			commandPacket.dirty = true;
		} else {
			frameBuilder.width = (byte) index;
			frameBuilder.ready = true;
		}
	}

	public int getSteerAngle() {
		BaseProfile.AdvancedSettings a = ((BaseProfile) program).advancedSettings;
		return mode == 7 ? a.pwSteeringAngles[getSteerIndex()] : a.colorSteeringAngles[getSteerIndex()];
	}

	public int getWallFilter() {
		return (mode == 7 ? commandPacket.checksum : frameBuilder.level) & 255;
	}

	public void setWallFilter(int index) {
		if (mode == 7) {
			commandPacket.checksum = (byte) index;
			commandPacket.dirty = true;
		} else {
			frameBuilder.level = (byte) index;
			frameBuilder.ready = true;
		}
	}

	/** Colour/PW gain 30..: sent as gain - 30, as the USB frame does. */
	public int getGain() {
		return (mode == 7 ? commandPacket.power : frameBuilder.flags) + 30;
	}

	public DeviceSettings decodePair(byte[] extra, byte[] image) {
		DeviceSettings item = new DeviceSettings();
		item.data = extra;
		return item;
	}

	public DeviceSettings decodeAlt(byte[] extra, byte[] image) {
		return decodePair(extra, image);
	}

	public DeviceSettings decodeSingle(byte[] extra) {
		return decodePair(extra, null);
	}

	public void setGain(int value) {
		if (mode == 7) {
			commandPacket.power = (byte) (value - 30);
			commandPacket.dirty = true;
		} else {
			frameBuilder.flags = (byte) (value - 30);
			frameBuilder.ready = true;
		}
	}
}
