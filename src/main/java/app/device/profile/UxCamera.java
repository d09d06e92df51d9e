package app.device.profile;

import app.device.core.Curves.CurveFactory;
import app.util.format.Formats.FormatUtils;

public class UxCamera extends SwitchableAircraft {

	// Mode 0 picks a PA profile by the flag; any other mode uses the B profile.
	@Override
	public void selectMode(int mode, boolean paused) {

		this.mode = mode;
		this.paused = paused;
		this.current = mode == 0 ? (paused ? paonProfile : paoffProfile)
				: uxbProfile;
		if (current != null) {
			gainSettings = current.gainSettings;
			channelSettings = current.channelSettings;
			advancedSettings = current.advancedSettings;
		}
	}

	@Override
	public Session createFrame() {
		PaController uxFrame = new PaController();
		BModeState baseFrame = (BModeState) current.createFrame();
		uxFrame.canvas = baseFrame.canvas;
		uxFrame.overlay = baseFrame.overlay;
		uxFrame.filter = baseFrame.filter;
		uxFrame.settings = baseFrame.settings;
		uxFrame.count = baseFrame.getBufferSize();
		uxFrame.program = this;
		uxFrame.setSize(current.gainSettings.maxPower * 1 / 2);
		return uxFrame;
	}

	public static class UxbProfile extends UxCameraBase {

		public UxbProfile(String name) {
			super(name);
			if (!name.startsWith("UX-1C "))
				return;

			setPrefix("UXC");
			gainSettings.scale = 45;
			gainSettings.angleRadians = 0.87091929674517032f;
			gainSettings.metric = false;
			gainSettings.maxPower = 128;
			gainSettings.frameSize = 512;
			gainSettings.zoneCeilings[0] = 502 - 0;
			gainSettings.zoneCeilings[1] = 502 - 0;
			gainSettings.zoneCeilings[2] = 502 - 0;
			gainSettings.zoneCeilings[3] = 502 - 0;
			gainSettings.zoneFloors[0] = 20;
			gainSettings.zoneFloors[1] = 40;
			gainSettings.zoneFloors[2] = 60;
			gainSettings.zoneFloors[3] = 80;
			gainSettings.waveTable = CurveFactory.build(4);
			gainSettings.period = 40000000.0f;
			gainSettings.zoneDurations[0] = 2;
			gainSettings.zoneDurations[1] = 4;
			gainSettings.zoneDurations[2] = 6;
			gainSettings.zoneDurations[3] = 8;
			channelSettings.minStep = 1;
			channelSettings.stepCount = 2;
			channelSettings.thresholdsA[0][0] = 6.0f;
			channelSettings.thresholdsA[0][1] = 15.0f;
			channelSettings.thresholdsA[1][0] = 9.0f;
			channelSettings.thresholdsA[1][1] = 20.0f;
			channelSettings.thresholdsA[2][0] = 12.0f;
			channelSettings.thresholdsA[2][1] = 25.0f;
			channelSettings.thresholdsA[3][0] = 15.0f;
			channelSettings.thresholdsA[3][1] = 30.0f;
			channelSettings.rows = 2;
			channelSettings.thresholdsB[0][0] = 4.0f;
			channelSettings.thresholdsB[0][1] = 9.0f;
			channelSettings.thresholdsB[1][0] = 9.0f;
			channelSettings.thresholdsB[1][1] = 15.0f;
			channelSettings.thresholdsB[2][0] = 9.0f;
			channelSettings.thresholdsB[2][1] = 20.0f;
			channelSettings.thresholdsB[3][0] = 12.0f;
			channelSettings.thresholdsB[3][1] = 25.0f;
			channelSettings.gainStep = 7.5f;
			channelSettings.maxGain = 10.0f;
			channelSettings.channelCount = 3;
			channelSettings.offsets[0] = 0;
			channelSettings.offsets[1] = -7;
			channelSettings.offsets[2] = 7;
			advancedSettings.start = 0;
			advancedSettings.count = 4;
			advancedSettings.levels[0] = 6.0f;
			advancedSettings.levels[1] = 12.0f;
			advancedSettings.levels[2] = 20.0f;
			advancedSettings.levels[3] = 25.0f;
			advancedSettings.interval = 10;
			advancedSettings.window = 16;
			advancedSettings.delay = gainSettings.frameSize / 2 - 12;
			advancedSettings.depth = 4;
			advancedSettings.frequencies[0] = 1250;
			advancedSettings.frequencies[1] = 2000;
			advancedSettings.frequencies[2] = 3200;
			advancedSettings.frequencies[3] = 4000;
			advancedSettings.scale = 20.0f / 3;
			advancedSettings.minWindow = 16;
			advancedSettings.repeat = 5;
			advancedSettings.offsets[0] = 0;
			advancedSettings.offsets[1] = -7;
			advancedSettings.offsets[2] = -12;
			advancedSettings.offsets[3] = 7;
			advancedSettings.offsets[4] = 12;
			advancedSettings.enabled = true;
			advancedSettings.lanes = 4;
			advancedSettings.thresholds[0] = 6;
			advancedSettings.thresholds[1] = 12;
			advancedSettings.thresholds[2] = 20;
			advancedSettings.thresholds[3] = 25;
			advancedSettings.sections = 4;
			advancedSettings.rates[0] = 1250;
			advancedSettings.rates[1] = 2000;
			advancedSettings.rates[2] = 3200;
			advancedSettings.rates[3] = 4000;
			advancedSettings.steps = 8;
			advancedSettings.ratio = 20.0f / 3;
			advancedSettings.spacing = 5;
			advancedSettings.shifts[0] = 0;
			advancedSettings.shifts[1] = -7;
			advancedSettings.shifts[2] = -12;
			advancedSettings.shifts[3] = 7;
			advancedSettings.shifts[4] = 12;
			advancedSettings.bank = 3;
			advancedSettings.values[0] = 255;
			advancedSettings.values[1] = 128;
			advancedSettings.values[2] = 64;
			advancedSettings.reverse = true;
			super.initialize();
			setDelay(40);
			setEnabled(true);
			PreferenceStore store = PreferenceStore.getInstance(null);
			lowerLevel = FormatUtils.loadScaledInt(gainSettings.maxPower, 2, -30, store,
					getLabelA());
			upperLevel = FormatUtils.loadScaledInt(gainSettings.maxPower, 2, 30, store,
					getLabelB());
			frameValue = store.getInt(getChannelName(),
					gainSettings.maxPower / 2);
		}

		@Override
		public boolean isRealtime() {
			return true;
		}

		@Override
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
				thresholds[i] = getThreshold(i);
			}

			FrameFilter filter = new FrameFilter();
			filter.configurePrecise(gainSettings.maxPower,
					gainSettings.frameSize, 45.0, 0.8709192967451703,
					0.12217304763960307, thresholds);
			return filter;
		}

		@Override
		public FrameDecoder createBuffer() {
			return super.createBuffer();
		}

		@Override
		public ImageReorder createOverlay() {
			ImageReorder overlay = new ImageReorder();
			overlay.center = (overlay.size = gainSettings.frameSize) / 2;
			overlay.enabled = true;
			overlay.reordered = true;
			overlay.inverted = false;
			return overlay;
		}

		@Override
		public SignalBuffer createSettings() {
			SignalBuffer settings = new SignalBuffer();
			settings.option = 2;
			return settings;
		}

		@Override
		public Session createFrame() {
			return super.createFrame();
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

			setPrefix("UXC");
			gainSettings.scale = 45;
			gainSettings.angleRadians = 0.87091929674517032f;
			gainSettings.metric = false;
			gainSettings.maxPower = 160;
			gainSettings.frameSize = 512;
			gainSettings.zoneCeilings[0] = 512 - 0;
			gainSettings.zoneCeilings[1] = 512 - 0;
			gainSettings.zoneCeilings[2] = 512 - 0;
			gainSettings.zoneCeilings[3] = 512 - 0;
			gainSettings.zoneFloors[0] = 90;
			gainSettings.zoneFloors[1] = 160;
			gainSettings.zoneFloors[2] = 220;
			gainSettings.zoneFloors[3] = 305;
			gainSettings.waveTable = CurveFactory.build(4);
			gainSettings.period = 40000000.0f;
			gainSettings.zoneDurations[0] = 9;
			gainSettings.zoneDurations[1] = 16;
			gainSettings.zoneDurations[2] = 22;
			gainSettings.zoneDurations[3] = 31;
			channelSettings.minStep = 1;
			channelSettings.stepCount = 1;
			channelSettings.thresholdsA[0][0] = 40.0f;
			channelSettings.thresholdsA[1][0] = 60.0f;
			channelSettings.thresholdsA[2][0] = 80.0f;
			channelSettings.thresholdsA[3][0] = 100.0f;
			channelSettings.rows = 1;
			channelSettings.thresholdsB[0][0] = 40.0f;
			channelSettings.thresholdsB[1][0] = 60.0f;
			channelSettings.thresholdsB[2][0] = 80.0f;
			channelSettings.thresholdsB[3][0] = 100.0f;
			channelSettings.gainStep = 16.0f / 5;
			channelSettings.maxGain = 5.0f;
			channelSettings.channelCount = 3;
			channelSettings.offsets[0] = 0;
			channelSettings.offsets[1] = -7;
			channelSettings.offsets[2] = 7;
			advancedSettings.start = 1;
			advancedSettings.count = 4;
			advancedSettings.levels[0] = 40.0f;
			advancedSettings.levels[1] = 60.0f;
			advancedSettings.levels[2] = 80.0f;
			advancedSettings.levels[3] = 100.0f;
			advancedSettings.interval = 20;
			advancedSettings.window = 16;
			advancedSettings.delay = gainSettings.frameSize * 2 / 5 - 12;
			advancedSettings.step = 16;
			advancedSettings.limit = 64;
			advancedSettings.depth = 4;
			advancedSettings.frequencies[0] = 1250;
			advancedSettings.frequencies[1] = 1600;
			advancedSettings.frequencies[2] = 2000;
			advancedSettings.frequencies[3] = 2500;
			advancedSettings.scale = 2.5f;
			advancedSettings.minWindow = 16;
			advancedSettings.repeat = 1;
			advancedSettings.offsets[0] = 0;
			advancedSettings.enabled = false;
			advancedSettings.lanes = 4;
			advancedSettings.thresholds[0] = 40;
			advancedSettings.thresholds[1] = 60;
			advancedSettings.thresholds[2] = 80;
			advancedSettings.thresholds[3] = 100;
			advancedSettings.sections = 4;
			advancedSettings.rates[0] = 1250;
			advancedSettings.rates[1] = 1600;
			advancedSettings.rates[2] = 2000;
			advancedSettings.rates[3] = 2500;
			advancedSettings.steps = 8;
			advancedSettings.ratio = 2.5f;
			advancedSettings.spacing = 1;
			advancedSettings.shifts[0] = 0;
			advancedSettings.bank = 3;
			advancedSettings.values[0] = 255;
			advancedSettings.values[1] = 128;
			advancedSettings.values[2] = 64;
			advancedSettings.reverse = false;
			super.initialize();
			setDelay(40);
			setEnabled(false);
			PreferenceStore store = PreferenceStore.getInstance(null);
			lowerLevel = FormatUtils.loadScaledInt(gainSettings.maxPower, 2, -30, store,
					getLabelA());
			upperLevel = FormatUtils.loadScaledInt(gainSettings.maxPower, 2, 30, store,
					getLabelB());
			frameValue = store.getInt(getChannelName(),
					gainSettings.maxPower / 2);
		}

		@Override
		public String getName() {
			return "UX-1CA_PAOFF";
		}

		@Override
		public FrameFilter createFilter() {
			float[] thresholds = new float[4];

			for (int i = 0; i < thresholds.length; ++i) {
				thresholds[i] = getThreshold(i);
			}

			FrameFilter filter = new FrameFilter();
			filter.configurePrecise(gainSettings.maxPower,
					gainSettings.frameSize, 45.0, 0.8709192967451703,
					0.12217304763960307, thresholds);
			return filter;
		}

		@Override
		public FrameDecoder createBuffer() {
			return super.createBuffer();
		}

		@Override
		public ImageReorder createOverlay() {
			return null;
		}

		@Override
		public SignalBuffer createSettings() {
			SignalBuffer settings = new SignalBuffer();
			settings.option = 2;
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

			setPrefix("UXC");
			gainSettings.scale = 0;
			gainSettings.angleRadians = 1.1868238913561441f;
			gainSettings.metric = false;
			gainSettings.maxPower = 128;
			gainSettings.frameSize = 512;
			gainSettings.zoneCeilings[0] = 512 - 0;
			gainSettings.zoneCeilings[1] = 512 - 0;
			gainSettings.zoneCeilings[2] = 512 - 0;
			gainSettings.zoneCeilings[3] = 512 - 0;
			gainSettings.zoneFloors[0] = 90;
			gainSettings.zoneFloors[1] = 120;
			gainSettings.zoneFloors[2] = 140;
			gainSettings.zoneFloors[3] = 160;
			gainSettings.waveTable = CurveFactory.build(4);
			gainSettings.period = 40000000.0f;
			gainSettings.zoneDurations[0] = 9;
			gainSettings.zoneDurations[1] = 12;
			gainSettings.zoneDurations[2] = 14;
			gainSettings.zoneDurations[3] = 16;
			channelSettings.minStep = 1;
			channelSettings.stepCount = 1;
			channelSettings.thresholdsA[0][0] = 50.0f;
			channelSettings.thresholdsA[1][0] = 50.0f;
			channelSettings.thresholdsA[2][0] = 80.0f;
			channelSettings.thresholdsA[3][0] = 80.0f;
			channelSettings.rows = 1;
			channelSettings.thresholdsB[0][0] = 50.0f;
			channelSettings.thresholdsB[1][0] = 50.0f;
			channelSettings.thresholdsB[2][0] = 80.0f;
			channelSettings.thresholdsB[3][0] = 80.0f;
			channelSettings.gainStep = 2.5f;
			channelSettings.maxGain = 5.0f;
			channelSettings.channelCount = 3;
			channelSettings.offsets[0] = 0;
			channelSettings.offsets[1] = -7;
			channelSettings.offsets[2] = 7;
			advancedSettings.start = 1;
			advancedSettings.count = 4;
			advancedSettings.levels[0] = 50.0f;
			advancedSettings.levels[1] = 50.0f;
			advancedSettings.levels[2] = 80.0f;
			advancedSettings.levels[3] = 80.0f;
			advancedSettings.interval = 20;
			advancedSettings.window = 16;
			advancedSettings.delay = gainSettings.frameSize * 2 / 5;
			advancedSettings.step = 16;
			advancedSettings.limit = 64;
			advancedSettings.depth = 4;
			advancedSettings.frequencies[0] = 2500;
			advancedSettings.frequencies[1] = 3200;
			advancedSettings.frequencies[2] = 4000;
			advancedSettings.frequencies[3] = 5000;
			advancedSettings.scale = 2.5f;
			advancedSettings.minWindow = 16;
			advancedSettings.repeat = 1;
			advancedSettings.offsets[0] = 0;
			advancedSettings.enabled = false;
			advancedSettings.lanes = 4;
			advancedSettings.thresholds[0] = 50;
			advancedSettings.thresholds[1] = 50;
			advancedSettings.thresholds[2] = 80;
			advancedSettings.thresholds[3] = 80;
			advancedSettings.sections = 4;
			advancedSettings.rates[0] = 2000;
			advancedSettings.rates[1] = 2500;
			advancedSettings.rates[2] = 3200;
			advancedSettings.rates[3] = 4000;
			advancedSettings.steps = 8;
			advancedSettings.ratio = 2.5f;
			advancedSettings.spacing = 1;
			advancedSettings.shifts[0] = 0;
			advancedSettings.bank = 3;
			advancedSettings.values[0] = 255;
			advancedSettings.values[1] = 128;
			advancedSettings.values[2] = 64;
			advancedSettings.reverse = false;
			super.initialize();
			setDelay(40);
			setEnabled(false);
			PreferenceStore store = PreferenceStore.getInstance(null);
			lowerLevel = FormatUtils.loadScaledInt(gainSettings.maxPower, 2, -30, store,
					getLabelA());
			upperLevel = FormatUtils.loadScaledInt(gainSettings.maxPower, 2, 30, store,
					getLabelB());
			frameValue = store.getInt(getChannelName(),
					gainSettings.maxPower / 2);
		}

		@Override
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
		public FrameDecoder createBuffer() {
			return super.createBuffer();
		}

		@Override
		public ImageReorder createOverlay() {
			return null;
		}

		@Override
		public SignalBuffer createSettings() {
			SignalBuffer settings = new SignalBuffer();
			settings.option = 2;
			settings.channels = 3;
			settings.sweep = 1;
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

		setPrefix("UXC");
		paoffProfile = new PaoffProfile(name);
		paonProfile = new PaonProfile(name);
		uxbProfile = new UxbProfile(name);
		selectMode(0, false);
	}

	@Override
	public BaseProfile copy() {
		UxCamera profile = new UxCamera(this.name);
		profile.selectMode(this.mode, this.paused);
		return profile;
	}

	@Override
	public int getLimit(int type, boolean metric) {
		return current.getLimit(type, metric);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getName() {
		return current.getName();
	}
}
