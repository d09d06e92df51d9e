package app.device.profile;

import android.content.Context;
import app.util.format.FormatUtils;

public class UxDevice extends SwitchableAircraft {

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
				settings.waveTable = CurveFactory.create(4);
				settings.period = 4E07f;
				settings.zoneDurations[0] = 2;
				settings.zoneDurations[1] = 4;
				settings.zoneDurations[2] = 6;
				settings.zoneDurations[3] = 10;
				
				channelSettings.mode = 1;
				channelSettings.focusCount = 2;
				channelSettings.focusDepths[0][0] = 6;
				channelSettings.focusDepths[0][1] = 15;
				channelSettings.focusDepths[1][0] = 10;
				channelSettings.focusDepths[1][1] = 20;
				channelSettings.focusDepths[2][0] = 15;
				channelSettings.focusDepths[2][1] = 30;
				channelSettings.focusDepths[3][0] = 20;
				channelSettings.focusDepths[3][1] = 40;
				channelSettings.secondaryFocusCount = 2;
				channelSettings.secondaryFocusDepths[0][0] = 6;
				channelSettings.secondaryFocusDepths[0][1] = 10;
				channelSettings.secondaryFocusDepths[1][0] = 10;
				channelSettings.secondaryFocusDepths[1][1] = 20;
				channelSettings.secondaryFocusDepths[2][0] = 15;
				channelSettings.secondaryFocusDepths[2][1] = 25;
				channelSettings.secondaryFocusDepths[3][0] = 15;
				channelSettings.secondaryFocusDepths[3][1] = 30;
				channelSettings.frequency = 7.5f;
				channelSettings.maxFrequency = 10f;
				channelSettings.steerCount = 3;
				channelSettings.steerAngles[0] = 0;
				channelSettings.steerAngles[1] = 7;
				channelSettings.steerAngles[2] = -7;
				
				advancedSettings.colorDepthCount = 4;
				advancedSettings.colorDepths[0] = 10;
				advancedSettings.colorDepths[1] = 15;
				advancedSettings.colorDepths[2] = 25;
				advancedSettings.colorDepths[3] = 35;
				advancedSettings.colorLineStep = 10;
				advancedSettings.colorEnsemble = 16;
				advancedSettings.colorSamples = settings.frameSize / 2;
				advancedSettings.colorPrfCount = 4;
				advancedSettings.colorPrfs[0] = 1250;
				advancedSettings.colorPrfs[1] = 2000;
				advancedSettings.colorPrfs[2] = 3200;
				advancedSettings.colorPrfs[3] = 4000;
				advancedSettings.colorFrequency = 5.0f;
				advancedSettings.colorPacketSize = 16;
				advancedSettings.colorSteeringCount = 5;
				advancedSettings.colorSteeringAngles[0] = 0;
				advancedSettings.colorSteeringAngles[1] = 7;
				advancedSettings.colorSteeringAngles[2] = 12;
				advancedSettings.colorSteeringAngles[3] = -7;
				advancedSettings.colorSteeringAngles[4] = -12;
				advancedSettings.colorSteerable = true;
				advancedSettings.pwDepthCount = 4;
				advancedSettings.pwDepths[0] = 10;
				advancedSettings.pwDepths[1] = 15;
				advancedSettings.pwDepths[2] = 25;
				advancedSettings.pwDepths[3] = 35;
				advancedSettings.pwPrfCount = 8;
				advancedSettings.pwPrfs[0] = 1250;
				advancedSettings.pwPrfs[1] = 2000;
				advancedSettings.pwPrfs[2] = 3200;
				advancedSettings.pwPrfs[3] = 4000;
				advancedSettings.pwPrfs[4] = 2500;
				advancedSettings.pwPrfs[5] = 4000;
				advancedSettings.pwPrfs[6] = 6400;
				advancedSettings.pwPrfs[7] = 8000;
				advancedSettings.pwGateSize = 8;
				advancedSettings.pwFrequency = 5.0f;
				advancedSettings.pwSteeringCount = 5;
				advancedSettings.pwSteeringAngles[0] = 0;
				advancedSettings.pwSteeringAngles[1] = 7;
				advancedSettings.pwSteeringAngles[2] = 12;
				advancedSettings.pwSteeringAngles[3] = -7;
				advancedSettings.pwSteeringAngles[4] = -12;
				advancedSettings.levelCount = 3;
				advancedSettings.levels[0] = 255;
				advancedSettings.levels[1] = 128;
				advancedSettings.levels[2] = 64;
				advancedSettings.pwSteerable = true;
				onUpdate();
				super.initAdvancedSettings();
				setDefaultLevel(40);
				setSteeringEnabled(true);
				return;
			}
		}

		@Override
		public String getName() {
			return "UX-8PB";
		}

		@Override
		public FrameFilter createFilter() {
			float c[] = new float[4];
			for (int i=0; i<4; i++) c[i] = getZoneFactor(i);
			return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, 0.2f, 0.122173056f, c);
		}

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
			if (dataType == 7 && ((Recorder) DeviceMonitor.getInstance((Context) null).session).getPrfIndex() > 3) {
				return 80;
			}
			return 120;
		}

		@Override
		public boolean isEnabled() {
			return true;
		}

		@Override
		public SignalBuffer createSignalBuffer() {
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
				settings.waveTable = CurveFactory.create(4);
				settings.period = 4E07f;
				settings.zoneDurations[0] = 9;
				settings.zoneDurations[1] = 13;
				settings.zoneDurations[2] = 16;
				settings.zoneDurations[3] = 19;
		
				channelSettings.mode = 1;
				channelSettings.focusCount = 1;
				channelSettings.focusDepths[0][0] = 40;
				channelSettings.focusDepths[1][0] = 60;
				channelSettings.focusDepths[2][0] = 80;
				channelSettings.focusDepths[3][0] = 100;
				channelSettings.secondaryFocusCount = 1;
				channelSettings.secondaryFocusDepths[0][0] = 40;
				channelSettings.secondaryFocusDepths[1][0] = 60;
				channelSettings.secondaryFocusDepths[2][0] = 80;
				channelSettings.secondaryFocusDepths[3][0] = 100;
				channelSettings.steerCount = 0;
				channelSettings.steerAngles[0] = 0;
				channelSettings.frequency = 2.2f;
				channelSettings.maxFrequency = 3.6f;
				
				advancedSettings.mode = 1;
				advancedSettings.colorDepthCount = 4;
				advancedSettings.colorDepths[0] = 40;
				advancedSettings.colorDepths[1] = 60;
				advancedSettings.colorDepths[2] = 80;
				advancedSettings.colorDepths[3] = 100;
				advancedSettings.colorLineStep = 20;
				advancedSettings.colorEnsemble = 16;
				advancedSettings.colorSamples = settings.frameSize * 2 / 5;
				advancedSettings.colorGateSize = 16;
				advancedSettings.colorLineCount = 48;
				advancedSettings.colorPrfCount = 4;
				advancedSettings.colorPrfs[0] = 2000;
				advancedSettings.colorPrfs[1] = 2500;
				advancedSettings.colorPrfs[2] = 3200;
				advancedSettings.colorPrfs[3] = 4000;
				advancedSettings.colorFrequency = 2.5f;
				advancedSettings.colorPacketSize = 16;
				advancedSettings.colorSteeringCount = 1;
				advancedSettings.colorSteeringAngles[0] = 0;
				advancedSettings.colorSteerable = true;
				advancedSettings.pwDepthCount = 4;
				advancedSettings.pwDepths[0] = 40;
				advancedSettings.pwDepths[1] = 60;
				advancedSettings.pwDepths[2] = 80;
				advancedSettings.pwDepths[3] = 100;
				advancedSettings.pwPrfCount = 4;
				advancedSettings.pwPrfs[0] = 2000;
				advancedSettings.pwPrfs[1] = 2500;
				advancedSettings.pwPrfs[2] = 3200;
				advancedSettings.pwPrfs[3] = 4000;
				advancedSettings.pwGateSize = 8;
				advancedSettings.pwFrequency = 2.5f;
				advancedSettings.pwSteeringCount = 1;
				advancedSettings.pwSteeringAngles[0] = 0;
				advancedSettings.levelCount = 3;
				advancedSettings.levels[0] = 255;
				advancedSettings.levels[1] = 128;
				advancedSettings.levels[2] = 64;
				advancedSettings.pwSteerable = true;
				super.initAdvancedSettings();
				setDefaultLevel(40);
				setSteeringEnabled(false);
				return;
			}
		}
		@Override
		public ImageReorder createReorder() {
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
		public FrameFilter createFilter() {
			return null;
		}
		@Override
		public FrameDecoder createDecoder() {
			return super.createDecoder();
		}
		@Override
		public int getChannelCount() {
			return 0;
		}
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
		public SignalBuffer createSignalBuffer() {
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
				settings.waveTable = CurveFactory.create(4);
				settings.period = 4E07f;
				settings.zoneDurations[0] = 9;
				settings.zoneDurations[1] = 16;
				settings.zoneDurations[2] = 20;
				settings.zoneDurations[3] = 25;
		
				channelSettings.mode = 1;
				channelSettings.focusCount = 1;
				channelSettings.focusDepths[0][0] = 40;
				channelSettings.focusDepths[1][0] = 60;
				channelSettings.focusDepths[2][0] = 80;
				channelSettings.focusDepths[3][0] = 100;
				channelSettings.secondaryFocusCount = 1;
				channelSettings.secondaryFocusDepths[0][0] = 40;
				channelSettings.secondaryFocusDepths[1][0] = 60;
				channelSettings.secondaryFocusDepths[2][0] = 80;
				channelSettings.secondaryFocusDepths[3][0] = 100;
				channelSettings.steerCount = 1;
				channelSettings.steerAngles[0] = 0;
				channelSettings.frequency = 2.2f;
				channelSettings.maxFrequency = 5.0f;
				
				advancedSettings.mode = 1;
				advancedSettings.colorDepthCount = 4;
				advancedSettings.colorDepths[0] = 40;
				advancedSettings.colorDepths[1] = 60;
				advancedSettings.colorDepths[2] = 80;
				advancedSettings.colorDepths[3] = 100;
				advancedSettings.colorLineStep = 20;
				advancedSettings.colorEnsemble = 16;
				advancedSettings.colorSamples = settings.frameSize * 2 / 5;
				advancedSettings.colorGateSize = 16;
				advancedSettings.colorLineCount = 64;
				advancedSettings.colorPrfCount = 4;
				advancedSettings.colorPrfs[0] = 1000;
				advancedSettings.colorPrfs[1] = 1250;
				advancedSettings.colorPrfs[2] = 1600;
				advancedSettings.colorPrfs[3] = 2000;
				advancedSettings.colorFrequency = 2.5f;
				advancedSettings.colorPacketSize = 16;
				advancedSettings.colorSteeringCount = 1;
				advancedSettings.colorSteeringAngles[0] = 0;
				advancedSettings.colorSteerable = true;
				advancedSettings.pwDepthCount = 4;
				advancedSettings.pwDepths[0] = 40;
				advancedSettings.pwDepths[1] = 60;
				advancedSettings.pwDepths[2] = 80;
				advancedSettings.pwDepths[3] = 100;
				advancedSettings.pwPrfCount = 4;
				advancedSettings.pwPrfs[0] = 2000;
				advancedSettings.pwPrfs[1] = 2500;
				advancedSettings.pwPrfs[2] = 3200;
				advancedSettings.pwPrfs[3] = 4000;
				advancedSettings.pwGateSize = 8;
				advancedSettings.pwFrequency = 2.5f;
				advancedSettings.pwSteeringCount = 1;
				advancedSettings.pwSteeringAngles[0] = 0;
				advancedSettings.levelCount = 3;
				advancedSettings.levels[0] = 255;
				advancedSettings.levels[1] = 128;
				advancedSettings.levels[2] = 64;
				advancedSettings.pwSteerable = true;
				onUpdate();
				super.initAdvancedSettings();
				setDefaultLevel(40);
				setSteeringEnabled(false);
				return;
			}
		}

		@Override
		public SignalBuffer createSignalBuffer() {
			SignalBuffer result = new SignalBuffer();
			result.offset = 2;
			result.channels = 2;
			return result;
		}

		@Override
		public ImageReorder createReorder() {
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
		public FrameFilter createFilter() {
			return null;
		}

		@Override
		public FrameDecoder createDecoder() {
			return super.createDecoder();
		}

		@Override
		public int getChannelCount() {
			return 1;
		}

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
		return inner.getName();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public int getLimit(int dataType, boolean high) {
		return inner.getLimit(dataType, high);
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
			setSlot(0, false);
		}
	}

	@Override
	public BaseProfile copy() {
		UxDevice target = new UxDevice(code);
		target.setSlot(slot, active);
		return target;
	}

	@Override
	public Session createSession() {
		PaController result = new PaController();
		BModeState pf = (BModeState) inner.createSession();
		result.canvas = pf.canvas;
		result.reorder = pf.reorder;
		result.filter = pf.filter;
		result.signalBuffer = pf.signalBuffer;
		result.channelCount = pf.getChannelCount();
		result.program = this;
		result.setLevel(inner.settings.maxPower / 2);
		return result;
	}


	@Override
	public void setSlot(int mode, boolean paOn) {
		this.slot = mode;
		this.active = paOn;
		inner = mode == 0 ? (!paOn ? paOffProfile : paOnProfile) : wlpProfile;
		if (inner != null) {
			settings = inner.settings;
			channelSettings = inner.channelSettings;
			advancedSettings = inner.advancedSettings;
		}
	}

}
