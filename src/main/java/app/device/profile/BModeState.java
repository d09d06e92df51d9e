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
		if (value >= 5 && getEndLine() == 0 && program instanceof BaseProfile) {
			// the colour box and the PW line take the model's stored places (BaseProfile.lineStart/lineEnd/linePos)
			// a profile that stores none takes the others' defaults: lines maxPower/2 -30..+30, the PW line in the middle, half the depth
			BaseProfile profile = (BaseProfile) program;
			int samples = profile.advancedSettings.colorSamples > 0 ? profile.advancedSettings.colorSamples : profile.settings.frameSize / 2;
			boolean stored = profile.lineEnd > 0;
			int middle = profile.settings.maxPower / 2;
			setLineRange(stored ? profile.lineStart : middle - 30, stored ? profile.lineEnd : middle + 30);
			setRegion((profile.settings.frameSize - samples) / 2, samples);
			setGateLine(stored ? profile.linePos : middle);
			setGateDepth((profile.settings.frameSize - samples) / 2 + samples / 4);
			setGateSizeIndex(profile.advancedSettings.pwGateSize - 1);   // the last of the model's sizes (SV cycles 0..pwGateSize-1)
		}
	}

	/**
	 * A frame of the probe: in B mode its lines; in colour, power and PW modes (5, 6, 7) the extra rows after the
	 * lines carry the Doppler data, decoded into the items the colour and PW viewers show.
	 */
	@Override
	public void writeChunk(byte[] chunk) {
		if (mode < 5) {
			super.writeChunk(chunk);
			return;
		}
		if (isBlocked() || canvas.feed(chunk) != 3) {
			return;
		}
		byte[] extra = canvas.getExtraImage();
		byte[] image = canvas.getImage();
		DeviceSettings item = mode == 5 ? decodePair(extra, image) : mode == 6 ? decodeAlt(extra, image) : decodeSingle(extra);
		item.data = image;
		item.timestamp = canvas.lastTime;
		item.program = program;
		item.index = zoom;
		item.gain = getCount();
		item.inverted = inverted;
		DisplayItem shown = state == 1 ? HistoryRecord.fromRecord(item, level) : item;
		if (key != null) {
			key.sendDeviceEvent(shown);
		}
	}

	/** NT: a frame other than the 128-line B frame that CameraController.onData reads goes to the canvas, as on DF. */
	@Override
	public void onData(byte[] frame) {
		if (frame.length == 67725) super.onData(frame); else writeChunk(frame);
	}

	/** Applies the exam preset's colour box and PW controls, as the setters record them. */
	@Override
	public void restore(org.json.JSONObject preset) {
		super.restore(preset);
		if (preset == null)
			return;
		if (preset.has("bc_PRF"))
			frameBuilder.height = (byte) preset.optInt("bc_PRF");
		if (preset.has("bc_WF"))
			frameBuilder.level = (byte) preset.optInt("bc_WF");
		if (preset.has("bc_gain"))
			frameBuilder.flags = (byte) (preset.optInt("bc_gain") - 30);
		if (preset.has("COLOR_BC_STEER_INDEX"))
			frameBuilder.width = (byte) preset.optInt("COLOR_BC_STEER_INDEX");
		if (preset.has("bd_PRF"))
			commandPacket.speed = (byte) preset.optInt("bd_PRF");
		if (preset.has("bd_PRF_flow"))
			commandPacket.speed = (byte) preset.optInt("bd_PRF_flow");
		if (preset.has("COLOR_BD_GAIN"))
			commandPacket.power = (byte) (preset.optInt("COLOR_BD_GAIN") - 30);
		// no box and gate before C or PW: FrameParser would take the probe's echo of a zero box or gate as theirs
		frameBuilder.ready = getEndLine() != 0;
		commandPacket.dirty = getEndLine() != 0;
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

	/** Box lines, kept on the image as ColorSettings.setBcLineRange keeps them. */
	public void setLineRange(int start, int end) {
		if (start < 0 || end > program.settings.maxPower - 1) {
			return;
		}
		frameBuilder.lowByte = (byte) start;
		frameBuilder.highByte = (byte) end;
		frameBuilder.ready = true;
	}

	// box and gate depths in samples, kept in half-sample units as ColorSettings keeps them (bcParams, bdParams)
	public int getRegionTop() {
		return (frameBuilder.channelId & 255) * 2;
	}

	public int getRegionHeight() {
		return (frameBuilder.sequenceNo & 255) * 2;
	}

	public void setRegion(int top, int height) {
		int frameSize = program.settings.frameSize;
		top = top < 20 ? 20 : top >= frameSize - 16 ? frameSize - 17 : top;
		if (top + height >= frameSize - 16) {
			return;
		}
		frameBuilder.channelId = (byte) (top / 2);
		frameBuilder.sequenceNo = (byte) (height / 2);
		frameBuilder.ready = true;
	}

	public int getGateLine() {
		return commandPacket.address & 255;
	}

	/** The PW line, kept on the image as ColorSettings.setBdLinePos keeps it. */
	public void setGateLine(int line) {
		if (line < 0 || line >= program.settings.maxPower) {
			return;
		}
		commandPacket.address = (byte) line;
		commandPacket.dirty = true;
	}

	public int getGateDepth() {
		return (commandPacket.unit & 255) * 2;
	}

	/** The gate depth on the image and halved, as ColorSettings.setBdStartVolume keeps it. */
	public void setGateDepth(int depth) {
		int frameSize = program.settings.frameSize;
		depth = depth < 20 ? 20 : depth > frameSize - 17 ? frameSize - 17 : depth;
		commandPacket.unit = (byte) (depth / 2);
		commandPacket.dirty = true;
	}

	/** The gate's length in samples on the image: the size index's step in the half samples the gate is kept in. */
	public int getGateSize() {
		return ((commandPacket.stopByte & 255) + 1) * 2;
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
			// the PW PRFs from 4 on are the vessel-flow ones (PwexButtonFragment)
			record(index < 4 ? "bd_PRF" : "bd_PRF_flow", index);
			commandPacket.speed = (byte) index;
			commandPacket.dirty = true;
		} else {
			record("bc_PRF", index);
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
			record("COLOR_BC_STEER_INDEX", index);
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
			record("bc_WF", index);
			frameBuilder.level = (byte) index;
			frameBuilder.ready = true;
		}
	}

	/** Colour/PW gain 30..: sent as gain - 30, as the USB frame does. */
	public int getGain() {
		return (mode == 7 ? commandPacket.power : frameBuilder.flags) + 30;
	}

	/**
	 * The colour box's lines from the probe's 16 colour beams (the first 16 extra rows, spread evenly across the box),
	 * each line its beam's values, which stand at the beam's even samples.
	 */
	public byte[] boxLines(byte[] extra) {
		int left = getStartLine(), lines = getEndLine() - left + 1;
		byte[] out = new byte[lines * 512];
		for (int line = 0; line < lines; line++) {
			int beam = line * 16 / lines;
			for (int i = 0; i < 512; i++) {
				out[line * 512 + i] = extra[beam * 512 + (i & ~1)];
			}
		}
		return out;
	}

	/** The box of a colour or power frame: its lines from the extra rows, and the session's box settings. */
	public void fillBox(ColorFrame.ImageMeta meta, byte[] extra) {
		meta.data = boxLines(extra);
		meta.left = getStartLine();
		meta.right = getEndLine();
		meta.top = getRegionTop();
		meta.bottom = getRegionTop() + getRegionHeight();
		meta.rotation = getSteerAngle();
		meta.gain = getGain();
		meta.focus = zoom;
		meta.prf = getPrf();
		meta.frequency = ((BaseProfile) program).advancedSettings.colorFrequency;
		meta.wallFilter = getWallFilter();
	}

	/** Colour-flow frame (mode 5): signed velocities in the box. */
	public DeviceSettings decodePair(byte[] extra, byte[] image) {
		ColorFrame frame = new ColorFrame();
		frame.meta = new ColorFrame.ImageMeta();
		fillBox(frame.meta, extra);
		return frame;
	}

	/** Power-Doppler frame (mode 6): power in the box. */
	public DeviceSettings decodeAlt(byte[] extra, byte[] image) {
		MultiData frame = new MultiData();
		frame.meta = new MultiData.FrameData();
		fillBox(frame.meta, extra);
		return frame;
	}

	/**
	 * PW frame (mode 7): extra rows 0..7 hold the new spectral lines (128 bins each, rows not filled are FF),
	 * row 8 the frame's Doppler audio (128 stereo 16-bit samples at the PRF: forward, reverse flow). The frame carries the
	 * strip: the last 512 lines, oldest first, a line every 16 PRF periods (lineRate).
	 */
	public DeviceSettings decodeSingle(byte[] extra) {
		int rows = 0;
		while (rows < 8 && extra[rows * 512] != -1) {
			rows++;
		}
		DopplerData frame = new DopplerData();
		DopplerData.ScanParams params = new DopplerData.ScanParams();
		params.samples = addToStrip(java.util.Arrays.copyOf(extra, rows * 512));
		params.gateLine = getGateLine();
		params.gateStart = getGateDepth();
		params.gateSize = getGateSize();
		params.gateEnd = params.gateStart + params.gateSize;
		params.angle = getAngle();
		params.steer = getSteerAngle();
		params.index = zoom;
		params.prf = getPrf();
		params.lineRate = params.prf * 0.0625F;
		params.pwGain = getGain();
		params.dopplerFrequency = ((BaseProfile) program).advancedSettings.pwFrequency;
		frame.params = params;
		DopplerData.Header header = new DopplerData.Header();
		header.sampleRate = params.prf;
		header.payload = java.util.Arrays.copyOfRange(extra, 8 * 512, 9 * 512);
		frame.header = header;
		return frame;
	}

	public void setGain(int value) {
		if (mode == 7) {
			record("COLOR_BD_GAIN", value);
			commandPacket.power = (byte) (value - 30);
			commandPacket.dirty = true;
		} else {
			record("bc_gain", value);
			frameBuilder.flags = (byte) (value - 30);
			frameBuilder.ready = true;
		}
	}
}
