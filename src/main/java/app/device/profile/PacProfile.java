package app.device.profile;

public class PacProfile extends UxCameraBase {
	public PacProfile(String modelName) {
		super(modelName);
		if(modelName.startsWith("PA-2C ")) {
			this.setLabel("PAC");
			this.settings.scale = 0.0F;
			this.settings.angleRadians = 1.3962634F;
			this.settings.metric = false;
			this.settings.maxPower = 128;
			this.settings.frameSize = 512;
			this.settings.zoneCeilings[0] = 512;
			this.settings.zoneCeilings[1] = 512;
			this.settings.zoneCeilings[2] = 512;
			this.settings.zoneCeilings[3] = 512;
			this.settings.zoneFloors[0] = 90;
			this.settings.zoneFloors[1] = 130;
			this.settings.zoneFloors[2] = 160;
			this.settings.zoneFloors[3] = 190;
			this.settings.waveTable = Buffers.factory.ofCount(4);
			this.settings.period = 4.0E7F;
			this.settings.zoneDurations[0] = 9;
			this.settings.zoneDurations[1] = 13;
			this.settings.zoneDurations[2] = 16;
			this.settings.zoneDurations[3] = 19;
			this.gainLevels.mode = 1;
			this.gainLevels.nearColumnCount = 1;
			this.gainLevels.nearLevels[0][0] = 50.0F;
			this.gainLevels.nearLevels[1][0] = 50.0F;
			this.gainLevels.nearLevels[2][0] = 80.0F;
			this.gainLevels.nearLevels[3][0] = 80.0F;
			this.gainLevels.farColumnCount = 1;
			this.gainLevels.farLevels[0][0] = 50.0F;
			this.gainLevels.farLevels[1][0] = 50.0F;
			this.gainLevels.farLevels[2][0] = 80.0F;
			this.gainLevels.farLevels[3][0] = 80.0F;
			this.gainLevels.offsetCount = 1;
			this.gainLevels.offsets[0] = 0;
			this.gainLevels.minStep = 2.2F;
			this.gainLevels.maxStep = 3.6F;
			this.presets.mode = 1;
			this.presets.depthCount = 4;
			this.presets.depths[0] = 50.0F;
			this.presets.depths[1] = 50.0F;
			this.presets.depths[2] = 80.0F;
			this.presets.depths[3] = 80.0F;
			this.presets.minGain = 10;
			this.presets.gainSteps = 16;
			this.presets.lineCount = this.settings.frameSize / 3;
			this.presets.lineStep = 16;
			this.presets.windowWidth = 54;
			this.presets.frequencyCount = 4;
			this.presets.frequencies[0] = 2000;
			this.presets.frequencies[1] = 2500;
			this.presets.frequencies[2] = 3200;
			this.presets.frequencies[3] = 4000;
			this.presets.frequencyScale = 2.5F;
			this.presets.frequencySteps = 16;
			this.presets.shiftCount = 1;
			this.presets.shifts[0] = 0;
			this.presets.steerable = true;
			this.presets.altDepthCount = 4;
			this.presets.altDepths[0] = 50;
			this.presets.altDepths[1] = 50;
			this.presets.altDepths[2] = 80;
			this.presets.altDepths[3] = 80;
			this.presets.altFrequencyCount = 4;
			this.presets.altFrequencies[0] = 2000;
			this.presets.altFrequencies[1] = 2500;
			this.presets.altFrequencies[2] = 3200;
			this.presets.altFrequencies[3] = 4000;
			this.presets.altFrequencySteps = 8;
			this.presets.altFrequencyScale = 2.5F;
			this.presets.altShiftCount = 1;
			this.presets.altShifts[0] = 0;
			this.presets.colorCount = 3;
			this.presets.colors[0] = 255;
			this.presets.colors[1] = 128;
			this.presets.colors[2] = 64;
			this.presets.altSteerable = true;
			this.applySettings();
			super.loadPresets();
			this.setFrameRate(40);
			this.setSteerable(true);
			PreferenceStore settings = PreferenceStore.getInstance(null);
			this.lowerBound = settings.getInt(this.lowerBoundKey(), this.settings.maxPower / 2 - this.presets.windowWidth / 2 - 1);
			this.upperBound = settings.getInt(this.upperBoundKey(), this.settings.maxPower / 2 + this.presets.windowWidth / 2 - 1);
			this.center = settings.getInt(this.centerKey(), this.settings.maxPower / 2);
		}
	}

	@Override
	public SignalBuffer createConfig() {
		SignalBuffer options = new SignalBuffer();
		options.offset = 2;
		options.channels = 3;
		options.height = 1;
		options.configure(true, 48);
		return options;
	}

	@Override
	public int getDefaultIndex() {
		return 0;
	}

	@Override
	public int decodeField(byte code) {
		return (code & 112) >> 4; // bits 4-6
	}

	@Override
	public int getLimit(int index, boolean flag) {
		if(index != 0 && index != 1) {
			return 125;
		} else {
			return 66;
		}
	}

	@Override
	public FrameDecoder createBuffer() {
		return new FrameDecoder(this.settings.maxPower, 32);
	}

	@Override
	public boolean isColorEnabled() {
		return true;
	}

	@Override
	public boolean isWireless() {
		return true;
	}

	@Override
	public Session createRenderer() {
		Recorder frameState = (Recorder)super.createRenderer();
		frameState.mainBlocks = this.settings.maxPower;
		frameState.auxBlocks = 32;
		return frameState;
	}
}
