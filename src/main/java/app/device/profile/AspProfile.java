package app.device.profile;

import app.util.format.FormatUtils;

public class AspProfile extends BaseProfile {
	public AspProfile(String modelName) {
		super(modelName);
		this.setLabel("ASP");
		this.settings.scale = 60.0F;
		this.settings.angleRadians = 1.0471976F;
		this.settings.metric = false;
		this.settings.maxPower = 160;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 512;
		this.settings.zoneCeilings[1] = 512;
		this.settings.zoneCeilings[2] = 512;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 90;
		this.settings.zoneFloors[1] = 140;
		this.settings.zoneFloors[2] = 160;
		this.settings.zoneFloors[3] = 180;
		this.settings.waveTable = Buffers.factory.ofCount(4);
		this.settings.period = 4.0E7F;
		this.settings.zoneDurations[0] = 9;
		this.settings.zoneDurations[1] = 14;
		this.settings.zoneDurations[2] = 16;
		this.settings.zoneDurations[3] = 18;
		this.gainLevels.mode = 1;
		this.gainLevels.nearColumnCount = 1;
		this.gainLevels.nearLevels[0][0] = 20.0F;
		this.gainLevels.nearLevels[1][0] = 40.0F;
		this.gainLevels.nearLevels[2][0] = 60.0F;
		this.gainLevels.nearLevels[3][0] = 80.0F;
		this.gainLevels.farColumnCount = 1;
		this.gainLevels.farLevels[0][0] = 20.0F;
		this.gainLevels.farLevels[1][0] = 40.0F;
		this.gainLevels.farLevels[2][0] = 60.0F;
		this.gainLevels.farLevels[3][0] = 80.0F;
		this.gainLevels.offsetCount = 1;
		this.gainLevels.offsets[0] = 0;
		this.gainLevels.minStep = 3.5F;
		this.gainLevels.maxStep = 5.0F;
		this.presets.mode = 1;
		this.presets.depthCount = 4;
		this.presets.depths[0] = 40.0F;
		this.presets.depths[1] = 60.0F;
		this.presets.depths[2] = 80.0F;
		this.presets.depths[3] = 100.0F;
		this.presets.minGain = 10;
		this.presets.gainSteps = 16;
		this.presets.lineCount = this.settings.frameSize / 3;
		this.presets.lineStep = 16;
		this.presets.windowWidth = 64;
		this.presets.frequencyCount = 4;
		this.presets.frequencies[0] = 1000;
		this.presets.frequencies[1] = 1250;
		this.presets.frequencies[2] = 1600;
		this.presets.frequencies[3] = 2000;
		this.presets.frequencyScale = 2.5F;
		this.presets.frequencySteps = 16;
		this.presets.shiftCount = 1;
		this.presets.shifts[0] = 0;
		this.presets.steerable = false;
		this.presets.altDepthCount = 4;
		this.presets.altDepths[0] = 40;
		this.presets.altDepths[1] = 60;
		this.presets.altDepths[2] = 80;
		this.presets.altDepths[3] = 100;
		this.presets.altFrequencyCount = 4;
		this.presets.altFrequencies[0] = 1250;
		this.presets.altFrequencies[1] = 1600;
		this.presets.altFrequencies[2] = 2000;
		this.presets.altFrequencies[3] = 2500;
		this.presets.altFrequencySteps = 8;
		this.presets.altFrequencyScale = 2.5F;
		this.presets.altShiftCount = 1;
		this.presets.altShifts[0] = 0;
		this.presets.colorCount = 3;
		this.presets.colors[0] = 255;
		this.presets.colors[1] = 128;
		this.presets.colors[2] = 64;
		this.presets.altSteerable = false;
		this.applySettings();
		super.loadPresets();
		this.setFrameRate(40);
		this.setSteerable(false);
		PreferenceStore settings = PreferenceStore.getInstance(null);
		String key = this.lowerBoundKey();
		this.lowerBound = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, settings, key);
		key = this.upperBoundKey();
		this.upperBound = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, settings, key);
		key = this.centerKey();
		this.center = settings.getInt(key, this.settings.maxPower / 2);
	}

	@Override
	public FrameDecoder createBuffer() {
		return new FrameBuffer(this.settings.maxPower, 32);
	}

	@Override
	public ImageReorder createOptions() {
		ImageReorder options = new ImageReorder();
		options.blockSize = this.settings.frameSize;
		options.rowSize = this.settings.frameSize / 2;
		options.flipEnabled = true;
		options.cropEnabled = true;
		return options;
	}

	@Override
	public boolean isColorEnabled() {
		return false;
	}

	@Override
	public boolean isWireless() {
		return true;
	}

	@Override
	public boolean isDopplerEnabled() {
		return false;
	}

	@Override
	public boolean isMotionEnabled() {
		return false;
	}

	@Override
	public boolean isNeedleEnabled() {
		return true;
	}

	@Override
	public Session createRenderer() {
		BModeState renderer = (BModeState)super.createRenderer();
		renderer.profile = this;
		UdpFrameReceiver receiver = new UdpFrameReceiver(renderer);
		receiver.frameAssembler = new FrameBuffer2();
		receiver.frameAssembler.listener = receiver;
		UdpFrameReceiver.hostAddress = "203.0.113.8";
		renderer.setReceiver(receiver);
		renderer.setCenterLine(this.settings.maxPower / 2);
		return renderer;
	}
}
