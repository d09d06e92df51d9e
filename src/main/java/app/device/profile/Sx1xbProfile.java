package app.device.profile;

import app.util.format.FormatUtils;

public class Sx1xbProfile extends BaseProfile
{
	public Sx1xbProfile(String paramString)
	{
		super(paramString);
		if (!paramString.startsWith("SX-1XB ")) {
			return;
		}
		setLabel("WLP");
		this.settings.scale = 100000.0F;
		this.settings.angleRadians = Program.computeAngle(38.4F);
		this.settings.metric = true;
		this.settings.angleDegrees = 38.4F;
		this.settings.maxPower = 128;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 502;
		this.settings.zoneCeilings[1] = 502;
		this.settings.zoneCeilings[2] = 502;
		this.settings.zoneCeilings[3] = 502;
		this.settings.zoneFloors[0] = 20;
		this.settings.zoneFloors[1] = 40;
		this.settings.zoneFloors[2] = 60;
		this.settings.zoneFloors[3] = 80;
		this.settings.waveTable = Buffers.factory.ofCount(4);
		this.settings.period = 4.0E7F;
		this.settings.zoneDurations[0] = 2;
		this.settings.zoneDurations[1] = 4;
		this.settings.zoneDurations[2] = 6;
		this.settings.zoneDurations[3] = 8;
		this.gainLevels.mode = 0;
		this.gainLevels.nearColumnCount = 2;
		this.gainLevels.nearLevels[0][0] = 6.0F;
		this.gainLevels.nearLevels[0][1] = 15.0F;
		this.gainLevels.nearLevels[1][0] = 9.0F;
		this.gainLevels.nearLevels[1][1] = 20.0F;
		this.gainLevels.nearLevels[2][0] = 12.0F;
		this.gainLevels.nearLevels[2][1] = 25.0F;
		this.gainLevels.nearLevels[3][0] = 15.0F;
		this.gainLevels.nearLevels[3][1] = 30.0F;
		this.gainLevels.farColumnCount = 2;
		this.gainLevels.farLevels[0][0] = 4.0F;
		this.gainLevels.farLevels[0][1] = 9.0F;
		this.gainLevels.farLevels[1][0] = 9.0F;
		this.gainLevels.farLevels[1][1] = 15.0F;
		this.gainLevels.farLevels[2][0] = 9.0F;
		this.gainLevels.farLevels[2][1] = 20.0F;
		this.gainLevels.farLevels[3][0] = 12.0F;
		this.gainLevels.farLevels[3][1] = 25.0F;
		this.gainLevels.minStep = 7.5F;
		this.gainLevels.maxStep = 10.0F;
		this.presets.mode = 0;
		this.presets.depthCount = 4;
		this.presets.depths[0] = 6.0F;
		this.presets.depths[1] = 12.0F;
		this.presets.depths[2] = 20.0F;
		this.presets.depths[3] = 25.0F;
		this.presets.minGain = 10;
		this.presets.gainSteps = 16;
		this.presets.lineCount = (this.settings.frameSize / 2);
		this.presets.lineStep = 16;
		this.presets.windowWidth = 64;
		this.presets.frequencyCount = 4;
		this.presets.frequencies[0] = 1250;
		this.presets.frequencies[1] = 2000;
		this.presets.frequencies[2] = 3200;
		this.presets.frequencies[3] = 4000;
		this.presets.frequencyScale = 6.6666665F;
		this.presets.frequencySteps = 16;
		this.presets.shiftCount = 5;
		this.presets.shifts[0] = 0;
		this.presets.shifts[1] = 7;
		this.presets.shifts[2] = 12;
		this.presets.shifts[3] = -7;
		this.presets.shifts[4] = -12;
		this.presets.steerable = true;
		this.presets.altDepthCount = 4;
		this.presets.altDepths[0] = 6;
		this.presets.altDepths[1] = 12;
		this.presets.altDepths[2] = 20;
		this.presets.altDepths[3] = 25;
		this.presets.altFrequencyCount = 4;
		this.presets.altFrequencies[0] = 1250;
		this.presets.altFrequencies[1] = 2000;
		this.presets.altFrequencies[2] = 3200;
		this.presets.altFrequencies[3] = 4000;
		this.presets.altFrequencySteps = 8;
		this.presets.altFrequencyScale = 6.6666665F;
		this.presets.altShiftCount = 5;
		this.presets.altShifts[0] = 0;
		this.presets.altShifts[1] = 7;
		this.presets.altShifts[2] = 12;
		this.presets.altShifts[3] = -7;
		this.presets.altShifts[4] = -12;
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
		String key = this.lowerBoundKey();
		this.lowerBound = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, settings, key);
		key = this.upperBoundKey();
		this.upperBound = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, settings, key);
		key = this.centerKey();
		this.center = settings.getInt(key, this.settings.maxPower / 2);
	}

	@Override
	public FrameDecoder createBuffer()
	{
		return new FrameBuffer(this.settings.maxPower, 32);
	}

	@Override
	public SignalBuffer createConfig()
	{
		SignalBuffer localUltrasonicOptions = new SignalBuffer();
		localUltrasonicOptions.offset = 2;
		return localUltrasonicOptions;
	}

	@Override
	public FrameFilter createFilterBank()
	{
		float[] arrayOfFloat = new float[4];
		for (int i = 0; i < 4; i++) {
			arrayOfFloat[i] = getZoneDepth(i);
		}
		return FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.3F, 0.122173056F, arrayOfFloat);
	}

	@Override
	public boolean isColorEnabled()
	{
		return true;
	}

	@Override
	public boolean isWireless()
	{
		return true;
	}

	@Override
	public boolean isNeedleEnabled()
	{
		return true;
	}
}
