/*
 * Configures a profile with fixed parameters in its constructor, then supplies the per-session
 * parts. These are an image reorder sized from frameSize, a signal buffer with offset 2, a
 * zone-compensated filter and a decoder. Each reads the settings filled in the constructor. The
 * constructor has no id check, so every id gets these values.
 */
package app.device.profile;

import app.util.format.FormatUtils;
import app.device.profile.CurveFactory;

public class WapProfile3 extends BaseProfile {

	public boolean isLinked() {
		return true;
	}

	public boolean isReady() {
		return true;
	}

	public WapProfile3(String id) {
		super(id);
		
		setLabel("WAP");
		
		settings.scale = 60.0f;
		settings.angleRadians = 1.0471976f;
		
		settings.metric = false;
		settings.maxPower = 160;
		settings.frameSize = 512;
		settings.zoneCeilings[0] = 512;
		settings.zoneCeilings[1] = 512;
		settings.zoneCeilings[2] = 512;
		settings.zoneCeilings[3] = 512;
		
		settings.zoneFloors[0] = 90;
		settings.zoneFloors[1] = 160;
		settings.zoneFloors[2] = 220;
		settings.zoneFloors[3] = 305;
		
		settings.waveTable = CurveFactory.create(4);
		settings.period = 40e6f;
		settings.zoneDurations[0] = 9;
		settings.zoneDurations[1] = 16;
		settings.zoneDurations[2] = 22;
		settings.zoneDurations[3] = 31;
		
		ChannelSettings ex = channelSettings;
		ex.mode = 1;
		// There is only one focus per zone, so just the [i][0] entries are set; the [i][1] slots
		// keep whatever they held.
		ex.focusCount = 1;
		ex.focusDepths[0][0] = 40;
		ex.focusDepths[1][0] = 60;
		ex.focusDepths[2][0] = 80;
		ex.focusDepths[3][0] = 100;
		ex.secondaryFocusCount = 1;
		ex.secondaryFocusDepths[0][0] = 40;
		ex.secondaryFocusDepths[1][0] = 60;
		ex.secondaryFocusDepths[2][0] = 80;
		ex.secondaryFocusDepths[3][0] = 100;
		ex.steerCount = 3;
		ex.steerAngles[0] = 0;
		ex.steerAngles[1] = 7;
		ex.steerAngles[2] = -7;
		ex.frequency = 3.2f;
		ex.maxFrequency = 5.0f;
		
		AdvancedSettings f = advancedSettings;
		f.mode = 1;
		f.colorDepthCount = 4;
		f.colorDepths[0] = 40;
		f.colorDepths[1] = 60;
		f.colorDepths[2] = 80;
		f.colorDepths[3] = 100;
		f.colorLineStep = 20;
		f.colorEnsemble = 16;
		// Multiplying before dividing gives 1024 / 5 = 204 samples under integer division.
		f.colorSamples = settings.frameSize * 2 / 5;
		f.colorGateSize = 16;
		f.colorLineCount = 64;
		f.colorPrfCount = 4;
		f.colorPrfs[0] = 1000;
		f.colorPrfs[1] = 1250;
		f.colorPrfs[2] = 1600;
		f.colorPrfs[3] = 2000;
		f.colorFrequency = 2.5f;
		f.colorPacketSize = 16;
		f.colorSteeringCount = 3;
		f.colorSteeringAngles[0] = 0;
		f.colorSteeringAngles[1] = 7;
		f.colorSteeringAngles[2] = -7;
		f.colorSteerable = false;
		
		f.pwDepthCount = 4;
		f.pwDepths[0] = 40;
		f.pwDepths[1] = 60;
		f.pwDepths[2] = 80;
		f.pwDepths[3] = 100;
		f.pwPrfCount = 4;
		f.pwPrfs[0] = 1250;
		f.pwPrfs[1] = 1600;
		f.pwPrfs[2] = 2000;
		f.pwPrfs[3] = 2500;
		f.pwGateSize = 8;
		f.pwFrequency = 2.5f;		
		f.pwSteeringCount = 1;
		f.pwSteeringAngles[0] = 0;
		
		f.levelCount = 3;
		f.levels[0] = 255;
		f.levels[1] = 128;
		f.levels[2] = 64;
		
		f.pwSteerable = false;
		
		// The line values below depend on maxPower 160, so they are loaded after the settings and
		// the base initialization; linePos defaults to 80.
		onUpdate();
		
		super.initAdvancedSettings();
		
		setDefaultLevel(40);
		
		setSteeringEnabled(true);
		
		PreferenceStore channels = PreferenceStore.getInstance(null);
		
		lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, channels, lineStartKey());
		lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, channels, lineEndKey());
		linePos = channels.getInt(linePosKey(), settings.maxPower / 2);
	}
	
	@Override
	public ImageReorder createReorder() {
		// The local name shadows the settings field, so the frame size has to be read through
		// this.settings.
		ImageReorder settings = new ImageReorder();
		settings.blockSize = this.settings.frameSize;
		// Each row is half the block, 256 for a 512 frame.
		settings.rowSize = settings.blockSize / 2;
		settings.flipEnabled = true;
		settings.cropEnabled = true;
		settings.halfIndices = false;
		return settings;
	}
	
	@Override
	public SignalBuffer createSignalBuffer() {
		SignalBuffer options = new SignalBuffer();
		options.offset = 2;
		return options;
	}
	
	@Override
	public FrameFilter createFilter() {
		float[] offsets = new float[4];
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = getZoneFactor(i);
		}
		FrameFilter filter = new FrameFilter();
		// The scale 60.0 and the angle passed are double-precision counterparts of settings.scale
		// and angleRadians; the last argument is the same constant CbProfile and WlpProfile2 use.
		filter.configurePrecise(settings.maxPower, settings.frameSize, 60.0, 1.0471975511965976, 0.12217304763960307, offsets);
		return filter;
	}
	
	@Override
	public FrameDecoder createDecoder() {
		// Unlike UscProfile2, this uses the two-argument FrameDecoder constructor.
		return new FrameDecoder(settings.maxPower, 32);
	}
	
	public int getPriority() {
		return 2;
	}
	
}
