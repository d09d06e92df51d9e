package app.device.profile;

import app.util.format.FormatUtils;

public class UxCamera extends SwitchableAircraft {

	// Mode 0 picks a PA profile by the flag; any other mode uses the B profile.
	@Override
	public void setSlot(int mode, boolean paused) {

		this.slot = mode;
		this.active = paused;
		this.inner = mode == 0 ? (paused ? paonProfile : paoffProfile)
				: uxbProfile;
		if (inner != null) {
			settings = inner.settings;
			channelSettings = inner.channelSettings;
			advancedSettings = inner.advancedSettings;
		}
	}

	@Override
	public Session createSession() {
		PaController uxFrame = new PaController();
		BModeState baseFrame = (BModeState) inner.createSession();
		uxFrame.canvas = baseFrame.canvas;
		uxFrame.reorder = baseFrame.reorder;
		uxFrame.filter = baseFrame.filter;
		uxFrame.signalBuffer = baseFrame.signalBuffer;
		uxFrame.channelCount = baseFrame.getChannelCount();
		uxFrame.program = this;
		uxFrame.setLevel(inner.settings.maxPower * 1 / 2);
		return uxFrame;
	}

	public static class UxbProfile extends UxCameraBase {

		public UxbProfile(String name) {
			super(name);
			if (!name.startsWith("UX-1C "))
				return;

			setLabel("UXC");
			settings.scale = 45;
			settings.angleRadians = 0.87091929674517032f;
			settings.metric = false;
			settings.maxPower = 128;
			settings.frameSize = 512;
			settings.zoneCeilings[0] = 502 - 0;
			settings.zoneCeilings[1] = 502 - 0;
			settings.zoneCeilings[2] = 502 - 0;
			settings.zoneCeilings[3] = 502 - 0;
			settings.zoneFloors[0] = 20;
			settings.zoneFloors[1] = 40;
			settings.zoneFloors[2] = 60;
			settings.zoneFloors[3] = 80;
			settings.waveTable = CurveFactory.create(4);
			settings.period = 40000000.0f;
			settings.zoneDurations[0] = 2;
			settings.zoneDurations[1] = 4;
			settings.zoneDurations[2] = 6;
			settings.zoneDurations[3] = 8;
			channelSettings.mode = 1;
			channelSettings.focusCount = 2;
			channelSettings.focusDepths[0][0] = 6.0f;
			channelSettings.focusDepths[0][1] = 15.0f;
			channelSettings.focusDepths[1][0] = 9.0f;
			channelSettings.focusDepths[1][1] = 20.0f;
			channelSettings.focusDepths[2][0] = 12.0f;
			channelSettings.focusDepths[2][1] = 25.0f;
			channelSettings.focusDepths[3][0] = 15.0f;
			channelSettings.focusDepths[3][1] = 30.0f;
			channelSettings.secondaryFocusCount = 2;
			channelSettings.secondaryFocusDepths[0][0] = 4.0f;
			channelSettings.secondaryFocusDepths[0][1] = 9.0f;
			channelSettings.secondaryFocusDepths[1][0] = 9.0f;
			channelSettings.secondaryFocusDepths[1][1] = 15.0f;
			channelSettings.secondaryFocusDepths[2][0] = 9.0f;
			channelSettings.secondaryFocusDepths[2][1] = 20.0f;
			channelSettings.secondaryFocusDepths[3][0] = 12.0f;
			channelSettings.secondaryFocusDepths[3][1] = 25.0f;
			channelSettings.frequency = 7.5f;
			channelSettings.maxFrequency = 10.0f;
			channelSettings.steerCount = 3;
			channelSettings.steerAngles[0] = 0;
			channelSettings.steerAngles[1] = -7;
			channelSettings.steerAngles[2] = 7;
			advancedSettings.mode = 0;
			advancedSettings.colorDepthCount = 4;
			advancedSettings.colorDepths[0] = 6.0f;
			advancedSettings.colorDepths[1] = 12.0f;
			advancedSettings.colorDepths[2] = 20.0f;
			advancedSettings.colorDepths[3] = 25.0f;
			advancedSettings.colorLineStep = 10;
			advancedSettings.colorEnsemble = 16;
			advancedSettings.colorSamples = settings.frameSize / 2 - 12;
			advancedSettings.colorPrfCount = 4;
			advancedSettings.colorPrfs[0] = 1250;
			advancedSettings.colorPrfs[1] = 2000;
			advancedSettings.colorPrfs[2] = 3200;
			advancedSettings.colorPrfs[3] = 4000;
			advancedSettings.colorFrequency = 20.0f / 3;
			advancedSettings.colorPacketSize = 16;
			advancedSettings.colorSteeringCount = 5;
			advancedSettings.colorSteeringAngles[0] = 0;
			advancedSettings.colorSteeringAngles[1] = -7;
			advancedSettings.colorSteeringAngles[2] = -12;
			advancedSettings.colorSteeringAngles[3] = 7;
			advancedSettings.colorSteeringAngles[4] = 12;
			advancedSettings.colorSteerable = true;
			advancedSettings.pwDepthCount = 4;
			advancedSettings.pwDepths[0] = 6;
			advancedSettings.pwDepths[1] = 12;
			advancedSettings.pwDepths[2] = 20;
			advancedSettings.pwDepths[3] = 25;
			advancedSettings.pwPrfCount = 4;
			advancedSettings.pwPrfs[0] = 1250;
			advancedSettings.pwPrfs[1] = 2000;
			advancedSettings.pwPrfs[2] = 3200;
			advancedSettings.pwPrfs[3] = 4000;
			advancedSettings.pwGateSize = 8;
			advancedSettings.pwFrequency = 20.0f / 3;
			advancedSettings.pwSteeringCount = 5;
			advancedSettings.pwSteeringAngles[0] = 0;
			advancedSettings.pwSteeringAngles[1] = -7;
			advancedSettings.pwSteeringAngles[2] = -12;
			advancedSettings.pwSteeringAngles[3] = 7;
			advancedSettings.pwSteeringAngles[4] = 12;
			advancedSettings.levelCount = 3;
			advancedSettings.levels[0] = 255;
			advancedSettings.levels[1] = 128;
			advancedSettings.levels[2] = 64;
			advancedSettings.pwSteerable = true;
			super.initAdvancedSettings();
			setDefaultLevel(40);
			setSteeringEnabled(true);
			PreferenceStore store = PreferenceStore.getInstance(null);
			lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, store,
					lineStartKey());
			lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, store,
					lineEndKey());
			linePos = store.getInt(linePosKey(),
					settings.maxPower / 2);
		}

		public boolean isRealtime() {
			return true;
		}

		public boolean isAdaptive() {
			return true;
		}

		@Override
		public String getName() {
			return "UX-1CB";
		}

		@Override
		public FrameFilter createFilter() {
			float[] thresholds = new float[4];

			for (int i = 0; i < thresholds.length; ++i) {
				thresholds[i] = getZoneFactor(i);
			}

			FrameFilter filter = new FrameFilter();
			filter.configurePrecise(settings.maxPower,
					settings.frameSize, 45.0, 0.8709192967451703,
					0.12217304763960307, thresholds);
			return filter;
		}

		@Override
		public FrameDecoder createDecoder() {
			return super.createDecoder();
		}

		@Override
		public ImageReorder createReorder() {
			ImageReorder overlay = new ImageReorder();
			overlay.rowSize = (overlay.blockSize = settings.frameSize) / 2;
			overlay.flipEnabled = true;
			overlay.cropEnabled = true;
			overlay.halfIndices = false;
			return overlay;
		}

		@Override
		public SignalBuffer createSignalBuffer() {
			SignalBuffer settings = new SignalBuffer();
			settings.offset = 2;
			return settings;
		}

		@Override
		public Session createSession() {
			return super.createSession();
		}

		@Override
		public int getLimit(int type, boolean metric) {
			switch (type) {
			case 0:
			case 1:
				return 81;
			}
			return 142;
		}

		@Override
		public int getChannelCount() {
			return 0;
		}
	}

	public static class PaoffProfile extends UxCameraBase {

		public PaoffProfile(String name) {
			super(name);
			if (!name.startsWith("UX-1C  ") && !name.startsWith("UX-1C "))
				return;

			setLabel("UXC");
			settings.scale = 45;
			settings.angleRadians = 0.87091929674517032f;
			settings.metric = false;
			settings.maxPower = 160;
			settings.frameSize = 512;
			settings.zoneCeilings[0] = 512 - 0;
			settings.zoneCeilings[1] = 512 - 0;
			settings.zoneCeilings[2] = 512 - 0;
			settings.zoneCeilings[3] = 512 - 0;
			settings.zoneFloors[0] = 90;
			settings.zoneFloors[1] = 160;
			settings.zoneFloors[2] = 220;
			settings.zoneFloors[3] = 305;
			settings.waveTable = CurveFactory.create(4);
			settings.period = 40000000.0f;
			settings.zoneDurations[0] = 9;
			settings.zoneDurations[1] = 16;
			settings.zoneDurations[2] = 22;
			settings.zoneDurations[3] = 31;
			channelSettings.mode = 1;
			channelSettings.focusCount = 1;
			channelSettings.focusDepths[0][0] = 40.0f;
			channelSettings.focusDepths[1][0] = 60.0f;
			channelSettings.focusDepths[2][0] = 80.0f;
			channelSettings.focusDepths[3][0] = 100.0f;
			channelSettings.secondaryFocusCount = 1;
			channelSettings.secondaryFocusDepths[0][0] = 40.0f;
			channelSettings.secondaryFocusDepths[1][0] = 60.0f;
			channelSettings.secondaryFocusDepths[2][0] = 80.0f;
			channelSettings.secondaryFocusDepths[3][0] = 100.0f;
			channelSettings.frequency = 16.0f / 5;
			channelSettings.maxFrequency = 5.0f;
			channelSettings.steerCount = 3;
			channelSettings.steerAngles[0] = 0;
			channelSettings.steerAngles[1] = -7;
			channelSettings.steerAngles[2] = 7;
			advancedSettings.mode = 1;
			advancedSettings.colorDepthCount = 4;
			advancedSettings.colorDepths[0] = 40.0f;
			advancedSettings.colorDepths[1] = 60.0f;
			advancedSettings.colorDepths[2] = 80.0f;
			advancedSettings.colorDepths[3] = 100.0f;
			advancedSettings.colorLineStep = 20;
			advancedSettings.colorEnsemble = 16;
			advancedSettings.colorSamples = settings.frameSize * 2 / 5 - 12;
			advancedSettings.step = 16;
			advancedSettings.limit = 64;
			advancedSettings.colorPrfCount = 4;
			advancedSettings.colorPrfs[0] = 1250;
			advancedSettings.colorPrfs[1] = 1600;
			advancedSettings.colorPrfs[2] = 2000;
			advancedSettings.colorPrfs[3] = 2500;
			advancedSettings.colorFrequency = 2.5f;
			advancedSettings.colorPacketSize = 16;
			advancedSettings.colorSteeringCount = 1;
			advancedSettings.colorSteeringAngles[0] = 0;
			advancedSettings.colorSteerable = false;
			advancedSettings.pwDepthCount = 4;
			advancedSettings.pwDepths[0] = 40;
			advancedSettings.pwDepths[1] = 60;
			advancedSettings.pwDepths[2] = 80;
			advancedSettings.pwDepths[3] = 100;
			advancedSettings.pwPrfCount = 4;
			advancedSettings.pwPrfs[0] = 1250;
			advancedSettings.pwPrfs[1] = 1600;
			advancedSettings.pwPrfs[2] = 2000;
			advancedSettings.pwPrfs[3] = 2500;
			advancedSettings.pwGateSize = 8;
			advancedSettings.pwFrequency = 2.5f;
			advancedSettings.pwSteeringCount = 1;
			advancedSettings.pwSteeringAngles[0] = 0;
			advancedSettings.levelCount = 3;
			advancedSettings.levels[0] = 255;
			advancedSettings.levels[1] = 128;
			advancedSettings.levels[2] = 64;
			advancedSettings.pwSteerable = false;
			super.initAdvancedSettings();
			setDefaultLevel(40);
			setSteeringEnabled(false);
			PreferenceStore store = PreferenceStore.getInstance(null);
			lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, store,
					lineStartKey());
			lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, store,
					lineEndKey());
			linePos = store.getInt(linePosKey(),
					settings.maxPower / 2);
		}

		@Override
		public String getName() {
			return "UX-1CA_PAOFF";
		}

		@Override
		public FrameFilter createFilter() {
			float[] thresholds = new float[4];

			for (int i = 0; i < thresholds.length; ++i) {
				thresholds[i] = getZoneFactor(i);
			}

			FrameFilter filter = new FrameFilter();
			filter.configurePrecise(settings.maxPower,
					settings.frameSize, 45.0, 0.8709192967451703,
					0.12217304763960307, thresholds);
			return filter;
		}

		@Override
		public FrameDecoder createDecoder() {
			return super.createDecoder();
		}

		@Override
		public ImageReorder createReorder() {
			return null;
		}

		@Override
		public SignalBuffer createSignalBuffer() {
			SignalBuffer settings = new SignalBuffer();
			settings.offset = 2;
			settings.channels = 2;
			return settings;
		}

		@Override
		public int getLimit(int type, boolean metric) {
			switch (type) {
			case 0:
			case 1:
				return 111;
			}
			return 200;
		}

		@Override
		public int getChannelCount() {
			return 1;
		}
	}

	public static class PaonProfile extends UxCameraBase {

		public PaonProfile(String name) {
			super(name);
			if (!name.startsWith("UX-1C  ") && !name.startsWith("UX-1C "))
				return;

			setLabel("UXC");
			settings.scale = 0;
			settings.angleRadians = 1.1868238913561441f;
			settings.metric = false;
			settings.maxPower = 128;
			settings.frameSize = 512;
			settings.zoneCeilings[0] = 512 - 0;
			settings.zoneCeilings[1] = 512 - 0;
			settings.zoneCeilings[2] = 512 - 0;
			settings.zoneCeilings[3] = 512 - 0;
			settings.zoneFloors[0] = 90;
			settings.zoneFloors[1] = 120;
			settings.zoneFloors[2] = 140;
			settings.zoneFloors[3] = 160;
			settings.waveTable = CurveFactory.create(4);
			settings.period = 40000000.0f;
			settings.zoneDurations[0] = 9;
			settings.zoneDurations[1] = 12;
			settings.zoneDurations[2] = 14;
			settings.zoneDurations[3] = 16;
			channelSettings.mode = 1;
			channelSettings.focusCount = 1;
			channelSettings.focusDepths[0][0] = 50.0f;
			channelSettings.focusDepths[1][0] = 50.0f;
			channelSettings.focusDepths[2][0] = 80.0f;
			channelSettings.focusDepths[3][0] = 80.0f;
			channelSettings.secondaryFocusCount = 1;
			channelSettings.secondaryFocusDepths[0][0] = 50.0f;
			channelSettings.secondaryFocusDepths[1][0] = 50.0f;
			channelSettings.secondaryFocusDepths[2][0] = 80.0f;
			channelSettings.secondaryFocusDepths[3][0] = 80.0f;
			channelSettings.frequency = 2.5f;
			channelSettings.maxFrequency = 5.0f;
			channelSettings.steerCount = 3;
			channelSettings.steerAngles[0] = 0;
			channelSettings.steerAngles[1] = -7;
			channelSettings.steerAngles[2] = 7;
			advancedSettings.mode = 1;
			advancedSettings.colorDepthCount = 4;
			advancedSettings.colorDepths[0] = 50.0f;
			advancedSettings.colorDepths[1] = 50.0f;
			advancedSettings.colorDepths[2] = 80.0f;
			advancedSettings.colorDepths[3] = 80.0f;
			advancedSettings.colorLineStep = 20;
			advancedSettings.colorEnsemble = 16;
			advancedSettings.colorSamples = settings.frameSize * 2 / 5;
			advancedSettings.step = 16;
			advancedSettings.limit = 64;
			advancedSettings.colorPrfCount = 4;
			advancedSettings.colorPrfs[0] = 2500;
			advancedSettings.colorPrfs[1] = 3200;
			advancedSettings.colorPrfs[2] = 4000;
			advancedSettings.colorPrfs[3] = 5000;
			advancedSettings.colorFrequency = 2.5f;
			advancedSettings.colorPacketSize = 16;
			advancedSettings.colorSteeringCount = 1;
			advancedSettings.colorSteeringAngles[0] = 0;
			advancedSettings.colorSteerable = false;
			advancedSettings.pwDepthCount = 4;
			advancedSettings.pwDepths[0] = 50;
			advancedSettings.pwDepths[1] = 50;
			advancedSettings.pwDepths[2] = 80;
			advancedSettings.pwDepths[3] = 80;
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
			advancedSettings.pwSteerable = false;
			super.initAdvancedSettings();
			setDefaultLevel(40);
			setSteeringEnabled(false);
			PreferenceStore store = PreferenceStore.getInstance(null);
			lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, store,
					lineStartKey());
			lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, store,
					lineEndKey());
			linePos = store.getInt(linePosKey(),
					settings.maxPower / 2);
		}

		public boolean isRealtime() {
			return false;
		}

		@Override
		public String getName() {
			return "UX-1CA_PAON";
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
		public ImageReorder createReorder() {
			return null;
		}

		@Override
		public SignalBuffer createSignalBuffer() {
			SignalBuffer settings = new SignalBuffer();
			settings.offset = 2;
			settings.channels = 3;
			settings.height = 1;
			settings.configure(true, 48);
			return settings;
		}

		@Override
		public int getLimit(int type, boolean metric) {
			switch (type) {
			case 0:
			case 1:
				return metric ? 66 : 51;
			}
			return 95;
		}

		@Override
		public int getChannelCount() {
			return 0;
		}
	}

	public PaoffProfile paoffProfile = null;
	public PaonProfile paonProfile = null;
	public UxbProfile uxbProfile = null;

	public UxCamera(String name) {
		super(name);

		if (!name.startsWith("UX-1C "))
			return;

		setLabel("UXC");
		paoffProfile = new PaoffProfile(name);
		paonProfile = new PaonProfile(name);
		uxbProfile = new UxbProfile(name);
		setSlot(0, false);
	}

	@Override
	public BaseProfile copy() {
		UxCamera profile = new UxCamera(this.code);
		profile.setSlot(this.slot, this.active);
		return profile;
	}

	@Override
	public int getLimit(int type, boolean metric) {
		return inner.getLimit(type, metric);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getName() {
		return inner.getName();
	}
}
