/*
 * Configures a profile for ids beginning with "SX-5CB ". The constructor fills the inherited
 * settings, channelSettings and advancedSettings tables with fixed values. It then runs the base
 * update and advanced-settings setup and loads the line start, end and position from the shared
 * PreferenceStore. createFilter later reads maxPower, frameSize and the per-zone factors from that
 * state, so it yields these values only when the constructor ran past the prefix check.
 */
package app.device.profile;

import app.util.format.FormatUtils;
import app.device.profile.CurveFactory;

public class CbProfile extends BaseProfile {
	
	public CbProfile(String id) {
		super(id);
		
		// Any other id keeps only what super(id) set up: none of the values below is applied and
		// no preferences are loaded, so createFilter then works on the base defaults.
		if (!id.startsWith("SX-5CB ")) {
			return;
		}
		
		setLabel("WLP");
		
		settings.scale = 100000.0f;
		settings.angleRadians = Program.computeAngle(38.4f);
		
		settings.metric = true;
		settings.angleDegrees = 38.4f;
		settings.maxPower = 128;
		settings.frameSize = 512;
		// Each zone ceiling is 502 (512 - 10), just under frameSize.
		settings.zoneCeilings[0] = 512 - 10;
		settings.zoneCeilings[1] = 512 - 10;
		settings.zoneCeilings[2] = 512 - 10;
		settings.zoneCeilings[3] = 512 - 10;
		
		settings.zoneFloors[0] = 20;
		settings.zoneFloors[1] = 40;
		settings.zoneFloors[2] = 60;
		settings.zoneFloors[3] = 80;
		
		settings.waveTable = CurveFactory.create(4);
		settings.period = 40e6f;
		settings.zoneDurations[0] = 2;
		settings.zoneDurations[1] = 4;
		settings.zoneDurations[2] = 6;
		settings.zoneDurations[3] = 8;
		
		ChannelSettings ex = channelSettings;
		ex.focusCount = 2;
		ex.focusDepths[0][0] = 6;
		ex.focusDepths[0][1] = 15;
		ex.focusDepths[1][0] = 9;
		ex.focusDepths[1][1] = 20;
		ex.focusDepths[2][0] = 12;
		ex.focusDepths[2][1] = 25;
		ex.focusDepths[3][0] = 15;
		ex.focusDepths[3][1] = 30;
		
		ex.secondaryFocusCount = 2;
		ex.secondaryFocusDepths[0][0] =  4;
		ex.secondaryFocusDepths[0][1] =  9;
		ex.secondaryFocusDepths[1][0] =  9;
		ex.secondaryFocusDepths[1][1] = 15;
		ex.secondaryFocusDepths[2][0] =  9;
		ex.secondaryFocusDepths[2][1] = 20;
		ex.secondaryFocusDepths[3][0] = 12;
		ex.secondaryFocusDepths[3][1] = 25;
	
		ex.frequency = 7.5f;
		ex.maxFrequency = 10;

		AdvancedSettings f = advancedSettings;
		f.colorDepthCount = 4;
		f.colorDepths[0] = 6;
		f.colorDepths[1] = 12;
		f.colorDepths[2] = 20;
		f.colorDepths[3] = 25;
		f.colorLineStep = 10;
		f.colorEnsemble = 16;
		// Half the frame, 256 samples; it is derived from frameSize, so frameSize must be assigned
		// before this line.
		f.colorSamples = settings.frameSize / 2;
		
		f.colorPrfCount = 4;
		f.colorPrfs[0] = 1250;
		f.colorPrfs[1] = 2000;
		f.colorPrfs[2] = 3200;
		f.colorPrfs[3] = 4000;		
		f.colorFrequency = 6.6666666666f;
		f.colorPacketSize = 16;
		f.colorSteeringCount = 5;
		f.colorSteeringAngles[0] = 0;
		f.colorSteeringAngles[1] = 7;
		f.colorSteeringAngles[2] = 12;
		f.colorSteeringAngles[3] = -7;
		f.colorSteeringAngles[4] = -12;
		f.colorSteerable = true;
		
		f.pwDepthCount = 4;
		f.pwDepths[0] = 6;
		f.pwDepths[1] = 12;
		f.pwDepths[2] = 20;
		f.pwDepths[3] = 25;
		f.pwPrfCount = 4;
		f.pwPrfs[0] = 1250;
		f.pwPrfs[1] = 2000;
		f.pwPrfs[2] = 3200;
		f.pwPrfs[3] = 4000;
		f.pwGateSize = 8;
		f.pwFrequency = 6.6666666666f;
		f.pwSteeringCount = 5;
		f.pwSteeringAngles[0] = 0;
		f.pwSteeringAngles[1] = 7;
		f.pwSteeringAngles[2] = 12;
		f.pwSteeringAngles[3] = -7;
		f.pwSteeringAngles[4] = -12;
		
		f.levelCount = 3;
		f.levels[0] = 255;
		f.levels[1] = 128;
		f.levels[2] = 64;
		
		f.pwSteerable = true;
		
		// onUpdate and initAdvancedSettings run only after every table is filled, and the line
		// values below use maxPower, so they are loaded last.
		onUpdate();
		
		super.initAdvancedSettings();
		
		setDefaultLevel(40);
		
		setSteeringEnabled(true);
		
		PreferenceStore channels = PreferenceStore.getInstance(null);
		
		lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, channels, lineStartKey());
		lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, channels, lineEndKey());
		// maxPower / 2 is passed as the default argument, 64 for this profile.
		linePos = channels.getInt(linePosKey(), settings.maxPower / 2);
	}
	
	@Override
	public SignalBuffer createSignalBuffer() {
		SignalBuffer options = new SignalBuffer();
		options.smoothed = false;
		options.offset = 2;
		return options;
	}
	
	@Override
	public FrameFilter createFilter() {
		// One factor per zone, indices 0 to 3, matching the four zone arrays filled in the
		// constructor.
		float[] offsets = new float[4];
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = getZoneFactor(i);
		}
		return FormatUtils.newMeasureScale(settings.maxPower, settings.frameSize, 0.3f, 0.122173056f, offsets);
	}
	
	public boolean isLinked() {
		return true;
	}
	
	public boolean isReady() {
		return true;
	}

}
