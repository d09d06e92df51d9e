package app.device.profile;

import android.content.Context;
import app.util.format.FormatUtils;

public class UxDevice extends DeviceBase {

	public static class UxWlpProfile extends UxCameraBase {

		public UxWlpProfile(String c) {
			super(c);
			if (!c.startsWith("UX-8P ")) {
				return;
			} else {
				setLabel("WLP");
				settings.scale = 100000;
				settings.angleRadians = Program.computeAngle(25.6f);
				settings.metric = true;
				settings.angleDegrees = 25.6f;
				settings.maxPower = 128;
				settings.frameSize = 512;
				settings.zoneCeilings[0] = 502;
				settings.zoneCeilings[1] = 502;
				settings.zoneCeilings[2] = 502;
				settings.zoneCeilings[3] = 502;
				settings.zoneFloors[0] = 20;
				settings.zoneFloors[1] = 40;
				settings.zoneFloors[2] = 60;
				settings.zoneFloors[3] = 100;
				settings.waveTable = Buffers.CurveFactory.create(4);
				settings.period = 4E07f;
				settings.zoneDurations[0] = 2;
				settings.zoneDurations[1] = 4;
				settings.zoneDurations[2] = 6;
				settings.zoneDurations[3] = 10;
				
				channelSettings.mode = 1;
				channelSettings.count = 2;
				channelSettings.thresholdsA[0][0] = 6;
				channelSettings.thresholdsA[0][1] = 15;
				channelSettings.thresholdsA[1][0] = 10;
				channelSettings.thresholdsA[1][1] = 20;
				channelSettings.thresholdsA[2][0] = 15;
				channelSettings.thresholdsA[2][1] = 30;
				channelSettings.thresholdsA[3][0] = 20;
				channelSettings.thresholdsA[3][1] = 40;
				channelSettings.countB = 2;
				channelSettings.thresholdsB[0][0] = 6;
				channelSettings.thresholdsB[0][1] = 10;
				channelSettings.thresholdsB[1][0] = 10;
				channelSettings.thresholdsB[1][1] = 20;
				channelSettings.thresholdsB[2][0] = 15;
				channelSettings.thresholdsB[2][1] = 25;
				channelSettings.thresholdsB[3][0] = 15;
				channelSettings.thresholdsB[3][1] = 30;
				channelSettings.lowLimit = 7.5f;
				channelSettings.highLimit = 10f;
				channelSettings.index = 3;
				channelSettings.offsets[0] = 0;
				channelSettings.offsets[1] = 7;
				channelSettings.offsets[2] = -7;
				
				advancedSettings.stages = 4;
				advancedSettings.stageThresholds[0] = 10;
				advancedSettings.stageThresholds[1] = 15;
				advancedSettings.stageThresholds[2] = 25;
				advancedSettings.stageThresholds[3] = 35;
				advancedSettings.holdTime = 10;
				advancedSettings.rateLimit = 16;
				advancedSettings.blockSize = settings.frameSize / 2;
				advancedSettings.stepCount = 4;
				advancedSettings.frequencies[0] = 1250;
				advancedSettings.frequencies[1] = 2000;
				advancedSettings.frequencies[2] = 3200;
				advancedSettings.frequencies[3] = 4000;
				advancedSettings.gain = 5.0f;
				advancedSettings.depth = 16;
				advancedSettings.passes = 5;
				advancedSettings.offsets[0] = 0;
				advancedSettings.offsets[1] = 7;
				advancedSettings.offsets[2] = 12;
				advancedSettings.offsets[3] = -7;
				advancedSettings.offsets[4] = -12;
				advancedSettings.enabled = true;
				advancedSettings.taps = 4;
				advancedSettings.levels[0] = 10;
				advancedSettings.levels[1] = 15;
				advancedSettings.levels[2] = 25;
				advancedSettings.levels[3] = 35;
				advancedSettings.decimation = 8;
				advancedSettings.bands[0] = 1250;
				advancedSettings.bands[1] = 2000;
				advancedSettings.bands[2] = 3200;
				advancedSettings.bands[3] = 4000;
				advancedSettings.bands[4] = 2500;
				advancedSettings.bands[5] = 4000;
				advancedSettings.bands[6] = 6400;
				advancedSettings.bands[7] = 8000;
				advancedSettings.bandCount = 8;
				advancedSettings.threshold = 5.0f;
				advancedSettings.mixMode = 5;
				advancedSettings.shifts[0] = 0;
				advancedSettings.shifts[1] = 7;
				advancedSettings.shifts[2] = 12;
				advancedSettings.shifts[3] = -7;
				advancedSettings.shifts[4] = -12;
				advancedSettings.passCount = 3;
				advancedSettings.gainTable[0] = 255;
				advancedSettings.gainTable[1] = 128;
				advancedSettings.gainTable[2] = 64;
				advancedSettings.flagged = true;
				applyDefaults();
				super.initDefaults();
				setBaseLevel(40);
				setEnabled(true);
				return;
			}
		}

		@Override
		public String getName() {
			return "UX-8PB";
		}

		@Override
		public FrameFilter getOverlay() {
			float c[] = new float[4];
			for (int i=0; i<4; i++) c[i] = getBandValue(i);
			return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, 0.2f, 0.122173056f, c);
		}

		@Override
		public boolean isAvailable() {
			return true;
		}

		@Override
		public int getLimit(int dataType, boolean high) {
			if (dataType == 1) {
				return 79;
			}
			if (dataType == 0) {
				return 79;
			}
			if (dataType == 7 && ((Recorder) DeviceMonitor.getInstance((Context) null).session).getLevelCount() > 3) {
				return 80;
			}
			return 120;
		}

		@Override
		public boolean isEnabled() {
			return true;
		}

		@Override
		public SignalBuffer createSettings() {
			SignalBuffer result = new SignalBuffer();
			result.offset = 2;
			return result;
		}

	}

	public static class UxPaOnProfile extends UxCameraBase {
		public UxPaOnProfile(String c) {
			super(c);
			if (!c.startsWith("UX-8P ")) {
				return;
			} else {
				setLabel("UXC");
				settings.scale = 0;
				settings.angleRadians = 1.3962634f;
				settings.metric = false;
				settings.maxPower = 128;
				settings.frameSize = 512;
				settings.zoneCeilings[0] = 512;
				settings.zoneCeilings[1] = 512;
				settings.zoneCeilings[2] = 512;
				settings.zoneCeilings[3] = 512;
				settings.zoneFloors[0] = 90;
				settings.zoneFloors[1] = 130;
				settings.zoneFloors[2] = 160;
				settings.zoneFloors[3] = 190;
				settings.waveTable = Buffers.CurveFactory.create(4);
				settings.period = 4E07f;
				settings.zoneDurations[0] = 9;
				settings.zoneDurations[1] = 13;
				settings.zoneDurations[2] = 16;
				settings.zoneDurations[3] = 19;
		
				channelSettings.mode = 1;
				channelSettings.count = 1;
				channelSettings.thresholdsA[0][0] = 40;
				channelSettings.thresholdsA[1][0] = 60;
				channelSettings.thresholdsA[2][0] = 80;
				channelSettings.thresholdsA[3][0] = 100;
				channelSettings.countB = 1;
				channelSettings.thresholdsB[0][0] = 40;
				channelSettings.thresholdsB[1][0] = 60;
				channelSettings.thresholdsB[2][0] = 80;
				channelSettings.thresholdsB[3][0] = 100;
				channelSettings.index = 0;
				channelSettings.offsets[0] = 0;
				channelSettings.lowLimit = 2.2f;
				channelSettings.highLimit = 3.6f;
				
				advancedSettings.mode = 1;
				advancedSettings.stages = 4;
				advancedSettings.stageThresholds[0] = 40;
				advancedSettings.stageThresholds[1] = 60;
				advancedSettings.stageThresholds[2] = 80;
				advancedSettings.stageThresholds[3] = 100;
				advancedSettings.holdTime = 20;
				advancedSettings.rateLimit = 16;
				advancedSettings.blockSize = settings.frameSize * 2 / 5;
				advancedSettings.window = 16;
				advancedSettings.sampleCount = 48;
				advancedSettings.stepCount = 4;
				advancedSettings.frequencies[0] = 2000;
				advancedSettings.frequencies[1] = 2500;
				advancedSettings.frequencies[2] = 3200;
				advancedSettings.frequencies[3] = 4000;
				advancedSettings.gain = 2.5f;
				advancedSettings.depth = 16;
				advancedSettings.passes = 1;
				advancedSettings.offsets[0] = 0;
				advancedSettings.enabled = true;
				advancedSettings.taps = 4;
				advancedSettings.levels[0] = 40;
				advancedSettings.levels[1] = 60;
				advancedSettings.levels[2] = 80;
				advancedSettings.levels[3] = 100;
				advancedSettings.decimation = 4;
				advancedSettings.bands[0] = 2000;
				advancedSettings.bands[1] = 2500;
				advancedSettings.bands[2] = 3200;
				advancedSettings.bands[3] = 4000;
				advancedSettings.bandCount = 8;
				advancedSettings.threshold = 2.5f;
				advancedSettings.mixMode = 1;
				advancedSettings.shifts[0] = 0;
				advancedSettings.passCount = 3;
				advancedSettings.gainTable[0] = 255;
				advancedSettings.gainTable[1] = 128;
				advancedSettings.gainTable[2] = 64;
				advancedSettings.flagged = true;
				super.initDefaults();
				setBaseLevel(40);
				setEnabled(false);
				return;
			}
		}
		@Override
		public ImageReorder createDisplayConfig() {
			return null;
		}
		@Override
		public boolean isActive() {
			return true;
		}
		@Override
		public String getName() {
			return "UX-8PA_PAON";
		}
		@Override
		public FrameFilter getOverlay() {
			return null;
		}
		@Override
		public FrameDecoder createDecoder() {
			return super.createDecoder();
		}
		@Override
		public int getChannel() {
			return 0;
		}
		@Override
		public boolean isFlagged() {
			return true;
		}
		@Override
		public int getLimit(int dataType, boolean high) {
			if (dataType == 1) {
				return 66;
			}
			if (dataType == 0) {
				return 66;
			}
			return 111;
		}
		@Override
		public SignalBuffer createSettings() {
			SignalBuffer result = new SignalBuffer();
			result.offset = 2;
			result.channels = 3;
			result.height = 1;
			result.configure(true, 48);
			return result;
		}
	}

	public static class UxPaOffProfile extends UxCameraBase {

		public UxPaOffProfile(String c) {
			super(c);
			if (!c.startsWith("UX-8P ")) {
				return;
			} else {
				setLabel("WAP");
				settings.scale = 0;
				settings.angleRadians = 1.3962634f;
				settings.metric = false;
				settings.maxPower = 128;
				settings.frameSize = 512;
				settings.zoneCeilings[0] = 512;
				settings.zoneCeilings[1] = 512;
				settings.zoneCeilings[2] = 512;
				settings.zoneCeilings[3] = 512;
				settings.zoneFloors[0] = 90;
				settings.zoneFloors[1] = 160;
				settings.zoneFloors[2] = 200;
				settings.zoneFloors[3] = 240;
				settings.waveTable = Buffers.CurveFactory.create(4);
				settings.period = 4E07f;
				settings.zoneDurations[0] = 9;
				settings.zoneDurations[1] = 16;
				settings.zoneDurations[2] = 20;
				settings.zoneDurations[3] = 25;
		
				channelSettings.mode = 1;
				channelSettings.count = 1;
				channelSettings.thresholdsA[0][0] = 40;
				channelSettings.thresholdsA[1][0] = 60;
				channelSettings.thresholdsA[2][0] = 80;
				channelSettings.thresholdsA[3][0] = 100;
				channelSettings.countB = 1;
				channelSettings.thresholdsB[0][0] = 40;
				channelSettings.thresholdsB[1][0] = 60;
				channelSettings.thresholdsB[2][0] = 80;
				channelSettings.thresholdsB[3][0] = 100;
				channelSettings.index = 1;
				channelSettings.offsets[0] = 0;
				channelSettings.lowLimit = 2.2f;
				channelSettings.highLimit = 5.0f;
				
				advancedSettings.mode = 1;
				advancedSettings.stages = 4;
				advancedSettings.stageThresholds[0] = 40;
				advancedSettings.stageThresholds[1] = 60;
				advancedSettings.stageThresholds[2] = 80;
				advancedSettings.stageThresholds[3] = 100;
				advancedSettings.holdTime = 20;
				advancedSettings.rateLimit = 16;
				advancedSettings.blockSize = settings.frameSize * 2 / 5;
				advancedSettings.window = 16;
				advancedSettings.sampleCount = 64;
				advancedSettings.stepCount = 4;
				advancedSettings.frequencies[0] = 1000;
				advancedSettings.frequencies[1] = 1250;
				advancedSettings.frequencies[2] = 1600;
				advancedSettings.frequencies[3] = 2000;
				advancedSettings.gain = 2.5f;
				advancedSettings.depth = 16;
				advancedSettings.passes = 1;
				advancedSettings.offsets[0] = 0;
				advancedSettings.enabled = true;
				advancedSettings.taps = 4;
				advancedSettings.levels[0] = 40;
				advancedSettings.levels[1] = 60;
				advancedSettings.levels[2] = 80;
				advancedSettings.levels[3] = 100;
				advancedSettings.decimation = 4;
				advancedSettings.bands[0] = 2000;
				advancedSettings.bands[1] = 2500;
				advancedSettings.bands[2] = 3200;
				advancedSettings.bands[3] = 4000;
				advancedSettings.bandCount = 8;
				advancedSettings.threshold = 2.5f;
				advancedSettings.mixMode = 1;
				advancedSettings.shifts[0] = 0;
				advancedSettings.passCount = 3;
				advancedSettings.gainTable[0] = 255;
				advancedSettings.gainTable[1] = 128;
				advancedSettings.gainTable[2] = 64;
				advancedSettings.flagged = true;
				applyDefaults();
				super.initDefaults();
				setBaseLevel(40);
				setEnabled(false);
				return;
			}
		}

		@Override
		public SignalBuffer createSettings() {
			SignalBuffer result = new SignalBuffer();
			result.offset = 2;
			result.channels = 2;
			return result;
		}

		@Override
		public ImageReorder createDisplayConfig() {
			return null;
		}

		@Override
		public boolean isActive() {
			return true;
		}

		@Override
		public String getName() {
			return "UX-8PA_PAOFF";
		}

		@Override
		public FrameFilter getOverlay() {
			return null;
		}

		@Override
		public FrameDecoder createDecoder() {
			return super.createDecoder();
		}

		@Override
		public int getChannel() {
			return 1;
		}

		@Override
		public boolean isFlagged() {
			return false;
		}

		@Override
		public int getLimit(int dataType, boolean high) {
			if (dataType == 1) {
				return 90;
			}
			if (dataType == 0) {
				return 90;
			}
			return 142;
		}

	}

	@Override
	public String getName() {
		return activeProfile.getName();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public int getLimit(int dataType, boolean high) {
		return activeProfile.getLimit(dataType, high);
	}

	public UxPaOffProfile paOffProfile = null;
	public UxPaOnProfile paOnProfile = null;
	public UxWlpProfile wlpProfile = null;
	public UxDevice(String c) {
		super(c);
		if (!c.startsWith("UX-8P ")) {
			return;
		} else {
			setLabel("UXC");
			paOffProfile = new UxPaOffProfile(c);
			paOnProfile = new UxPaOnProfile(c);
			wlpProfile = new UxWlpProfile(c);
			applyMode(0, false);
		}
	}

	@Override
	public BaseProfile copy() {
		UxDevice target = new UxDevice(code);
		target.applyMode(mode, paOn);
		return target;
	}

	@Override
	public Session createRecord() {
		PaController result = new PaController();
		BModeState pf = (BModeState) activeProfile.createRecord();
		result.canvas = pf.canvas;
		result.height = pf.height;
		result.depth = pf.depth;
		result.offset = pf.offset;
		result.baseValue = pf.getBase();
		result.owner = this;
		result.setCenter(activeProfile.settings.maxPower / 2);
		return result;
	}


	@Override
	public void applyMode(int mode, boolean paOn) {
		this.mode = mode;
		this.paOn = paOn;
		activeProfile = mode == 0 ? (!paOn ? paOffProfile : paOnProfile) : wlpProfile;
		if (activeProfile != null) {
			settings = activeProfile.settings;
			channelSettings = activeProfile.channelSettings;
			advancedSettings = activeProfile.advancedSettings;
		}
	}

}
