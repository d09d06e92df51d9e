/*
 * Configures a profile that switches between two fixed parameter sets through setPaoOn. The
 * constructor writes the same values as the off branch of setPaoOn. setPaoOn rewrites settings,
 * channelSettings and advancedSettings wholesale for the chosen mode and then re-runs
 * initAdvancedSettings. The paoOn flag then steers createSignalBuffer and createFilter.
 * createDecoder and the line values read maxPower, which is 256 when off and 128 when on, so they
 * must be created or reloaded after a mode change. copy rebuilds a profile from code and reapplies
 * the current flag.
 */
package app.device.profile;

import app.util.format.FormatUtils;
import app.device.profile.CurveFactory;

public class UscProfile2 extends PaoScan {
	
	public UscProfile2(String id) {
		super(id);
		
		setLabel("USC");
		
		settings.scale = 10.0f;
		settings.angleRadians = 2.6354473f;
		
		settings.metric = false;
		settings.maxPower = 256;
		settings.frameSize = 512;
		settings.zoneCeilings[0] = 512;
		settings.zoneCeilings[1] = 512;
		settings.zoneCeilings[2] = 512;
		settings.zoneCeilings[3] = 512;
		
		settings.zoneFloors[0] = 30;
		settings.zoneFloors[1] = 60;
		settings.zoneFloors[2] = 90;
		settings.zoneFloors[3] = 120;
		
		settings.waveTable = CurveFactory.create(4);
		settings.period = 40e6f;
		settings.zoneDurations[0] = 3;
		settings.zoneDurations[1] = 6;
		settings.zoneDurations[2] = 9;
		settings.zoneDurations[3] = 12;
		
		ChannelSettings ex = channelSettings;
		ex.mode = 1;
		ex.focusCount = 2;
		ex.focusDepths[0][0] = 10;
		ex.focusDepths[0][1] = 20;
		ex.focusDepths[1][0] = 10;
		ex.focusDepths[1][1] = 30;
		ex.focusDepths[2][0] = 15;
		ex.focusDepths[2][1] = 40;
		ex.focusDepths[3][0] = 15;
		ex.focusDepths[3][1] = 60;
		ex.secondaryFocusCount = 2;
		ex.secondaryFocusDepths[0][0] = 10;
		ex.secondaryFocusDepths[0][1] = 20;
		ex.secondaryFocusDepths[1][0] = 10;
		ex.secondaryFocusDepths[1][1] = 25;
		ex.secondaryFocusDepths[2][0] = 15;
		ex.secondaryFocusDepths[2][1] = 30;
		ex.secondaryFocusDepths[3][0] = 15;
		ex.secondaryFocusDepths[3][1] = 40;
		
		ex.steerCount = 3;
		ex.steerAngles[0] = 0;
		ex.steerAngles[1] = 7;
		ex.steerAngles[2] = -7;

		ex.frequency = 6.5f;
		ex.maxFrequency = 8;
		
		AdvancedSettings f = advancedSettings;
		f.mode = 0;
		f.colorDepthCount = 4;
		f.colorDepths[0] = 10;
		f.colorDepths[1] = 20;
		f.colorDepths[2] = 30;
		f.colorDepths[3] = 40;
		f.colorLineStep = 10;
		f.colorEnsemble = 16;
		// 512 / 3 truncates to 170 under integer division.
		f.colorSamples = settings.frameSize / 3;
		
		f.colorGateSize = 16;
		f.colorLineCount = 64;
		
		f.colorPrfCount = 4;
		f.colorPrfs[0] = 1250;
		f.colorPrfs[1] = 2000;
		f.colorPrfs[2] = 3200;
		f.colorPrfs[3] = 4000;		
		f.colorFrequency = 6.6666666666f;
		f.colorPacketSize = 16;
		f.colorSteeringCount = 3;
		f.colorSteeringAngles[0] = 0;
		f.colorSteeringAngles[1] = 7;
		f.colorSteeringAngles[2] = -7;
		f.colorSteerable = false;
		
		f.pwDepthCount = 4;
		f.pwDepths[0] = 10;
		f.pwDepths[1] = 20;
		f.pwDepths[2] = 30;
		f.pwDepths[3] = 40;
		f.pwPrfCount = 4;
		f.pwPrfs[0] = 1250;
		f.pwPrfs[1] = 2000;
		f.pwPrfs[2] = 3200;
		f.pwPrfs[3] = 4000;
		f.pwGateSize = 8;
		f.pwFrequency = 6.6666666666f;		
		f.pwSteeringCount = 1;
		f.pwSteeringAngles[0] = 0;
		
		f.levelCount = 3;
		f.levels[0] = 255;
		f.levels[1] = 128;
		f.levels[2] = 64;
		
		f.pwSteerable = false;

		// Both calls come after every table is filled. initAdvancedSettings here dispatches to
		// this class's override, so the line values are loaded with maxPower 256.
		this.onUpdate();
		
		initAdvancedSettings();
	}
	
	@Override
	public void setPaoOn(boolean on) {
		
		// The flag is stored first; the factory methods below read it, not the settings, to pick
		// their variant.
		paoOn = on;
		
		AdvancedSettings f;
		// Off restores exactly the constructor's values. On halves angleRadians (2.6354473 to
		// 1.3177236) and maxPower (256 to 128) and cuts steering to the single angle 0.
		if (!on) {
			settings.scale = 10.0f;
			settings.angleRadians = 2.6354473f;
			
			settings.metric = false;
			settings.maxPower = 256;
			settings.frameSize = 512;
			settings.zoneCeilings[0] = 512;
			settings.zoneCeilings[1] = 512;
			settings.zoneCeilings[2] = 512;
			settings.zoneCeilings[3] = 512;
			
			settings.zoneFloors[0] = 30;
			settings.zoneFloors[1] = 60;
			settings.zoneFloors[2] = 90;
			settings.zoneFloors[3] = 120;
			
			settings.waveTable = CurveFactory.create(4);
			settings.period = 40e6f;
			settings.zoneDurations[0] = 3;
			settings.zoneDurations[1] = 6;
			settings.zoneDurations[2] = 9;
			settings.zoneDurations[3] = 12;
			
			ChannelSettings ex = channelSettings;
			ex.mode = 1;
			ex.focusCount = 2;
			ex.focusDepths[0][0] = 10;
			ex.focusDepths[0][1] = 20;
			ex.focusDepths[1][0] = 10;
			ex.focusDepths[1][1] = 30;
			ex.focusDepths[2][0] = 15;
			ex.focusDepths[2][1] = 40;
			ex.focusDepths[3][0] = 15;
			ex.focusDepths[3][1] = 60;
			ex.secondaryFocusCount = 2;
			ex.secondaryFocusDepths[0][0] = 10;
			ex.secondaryFocusDepths[0][1] = 20;
			ex.secondaryFocusDepths[1][0] = 10;
			ex.secondaryFocusDepths[1][1] = 25;
			ex.secondaryFocusDepths[2][0] = 15;
			ex.secondaryFocusDepths[2][1] = 30;
			ex.secondaryFocusDepths[3][0] = 15;
			ex.secondaryFocusDepths[3][1] = 40;
			
			ex.steerCount = 3;
			ex.steerAngles[0] = 0;
			ex.steerAngles[1] = 7;
			ex.steerAngles[2] = -7;

			ex.frequency = 6.5f;
			ex.maxFrequency = 8;
			
			f = advancedSettings;
			f.mode = 0;
			f.colorDepthCount = 4;
			f.colorDepths[0] = 10;
			f.colorDepths[1] = 20;
			f.colorDepths[2] = 30;
			f.colorDepths[3] = 40;
			f.colorLineStep = 10;
			f.colorEnsemble = 16;
			f.colorSamples = settings.frameSize / 3;
			
			f.colorGateSize = 16;
			f.colorLineCount = 64;
			
			f.colorPrfCount = 4;
			f.colorPrfs[0] = 1250;
			f.colorPrfs[1] = 2000;
			f.colorPrfs[2] = 3200;
			f.colorPrfs[3] = 4000;		
			f.colorFrequency = 6.6666666666f;
			f.colorPacketSize = 16;
			f.colorSteeringCount = 3;
			f.colorSteeringAngles[0] = 0;
			f.colorSteeringAngles[1] = 7;
			f.colorSteeringAngles[2] = -7;
			f.colorSteerable = false;
			
			f.pwDepthCount = 4;
			f.pwDepths[0] = 10;
			f.pwDepths[1] = 20;
			f.pwDepths[2] = 30;
			f.pwDepths[3] = 40;
			f.pwPrfCount = 4;
			f.pwPrfs[0] = 1250;
			f.pwPrfs[1] = 2000;
			f.pwPrfs[2] = 3200;
			f.pwPrfs[3] = 4000;
			f.pwGateSize = 8;
			f.pwFrequency = 6.6666666666f;		
			f.pwSteeringCount = 1;
			f.pwSteeringAngles[0] = 0;
			
			f.levelCount = 3;
			f.levels[0] = 255;
			f.levels[1] = 128;
			f.levels[2] = 64;
		} else {
			// This branch does not assign colorGateSize or colorLineCount, so they keep whatever
			// values they held before the call.
			settings.scale = 10.0f;
			settings.angleRadians = 1.3177236f;
			
			settings.metric = false;
			settings.maxPower = 128;
			settings.frameSize = 512;
			settings.zoneCeilings[0] = 512;
			settings.zoneCeilings[1] = 512;
			settings.zoneCeilings[2] = 512;
			settings.zoneCeilings[3] = 512;
			
			settings.zoneFloors[0] = 30;
			settings.zoneFloors[1] = 60;
			settings.zoneFloors[2] = 90;
			settings.zoneFloors[3] = 120;
			
			settings.waveTable = CurveFactory.create(4);
			settings.period = 40e6f;
			settings.zoneDurations[0] = 3;
			settings.zoneDurations[1] = 6;
			settings.zoneDurations[2] = 9;
			settings.zoneDurations[3] = 12;
			
			ChannelSettings ex = channelSettings;
			ex.mode = 1;
			ex.focusCount = 2;
			ex.focusDepths[0][0] = 10;
			ex.focusDepths[0][1] = 20;
			ex.focusDepths[1][0] = 10;
			ex.focusDepths[1][1] = 30;
			ex.focusDepths[2][0] = 15;
			ex.focusDepths[2][1] = 40;
			ex.focusDepths[3][0] = 15;
			ex.focusDepths[3][1] = 60;
			ex.secondaryFocusCount = 2;
			ex.secondaryFocusDepths[0][0] = 10;
			ex.secondaryFocusDepths[0][1] = 20;
			ex.secondaryFocusDepths[1][0] = 10;
			ex.secondaryFocusDepths[1][1] = 25;
			ex.secondaryFocusDepths[2][0] = 15;
			ex.secondaryFocusDepths[2][1] = 30;
			ex.secondaryFocusDepths[3][0] = 15;
			ex.secondaryFocusDepths[3][1] = 40;
			
			ex.steerCount = 1;
			ex.steerAngles[0] = 0;

			ex.frequency = 6.5f;
			ex.maxFrequency = 8;
			
			f = advancedSettings;
			f.mode = 0;
			f.colorDepthCount = 4;
			f.colorDepths[0] = 10;
			f.colorDepths[1] = 20;
			f.colorDepths[2] = 30;
			f.colorDepths[3] = 40;
			f.colorLineStep = 10;
			f.colorEnsemble = 16;
			f.colorSamples = settings.frameSize / 3;
			
			f.colorPrfCount = 4;
			f.colorPrfs[0] = 1250;
			f.colorPrfs[1] = 2000;
			f.colorPrfs[2] = 3200;
			f.colorPrfs[3] = 4000;		
			f.colorFrequency = 6.6666666666f;
			f.colorPacketSize = 16;
			f.colorSteeringCount = 3;
			f.colorSteeringAngles[0] = 0;
			f.colorSteeringAngles[1] = 7;
			f.colorSteeringAngles[2] = -7;
			f.colorSteerable = false;
			
			f.pwDepthCount = 4;
			f.pwDepths[0] = 10;
			f.pwDepths[1] = 20;
			f.pwDepths[2] = 30;
			f.pwDepths[3] = 40;
			f.pwPrfCount = 4;
			f.pwPrfs[0] = 1250;
			f.pwPrfs[1] = 2000;
			f.pwPrfs[2] = 3200;
			f.pwPrfs[3] = 4000;
			f.pwGateSize = 8;
			f.pwFrequency = 6.6666666666f;		
			f.pwSteeringCount = 1;
			f.pwSteeringAngles[0] = 0;
			
			f.levelCount = 3;
			f.levels[0] = 255;
			f.levels[1] = 128;
			f.levels[2] = 64;
		}
		
		// f is assigned in both branches, so it is definitely set here; pwSteerable ends false in
		// either mode.
		f.pwSteerable = false;

		// Re-running the override reloads lineStart, lineEnd and linePos with the new maxPower;
		// for example, the default linePos is 128 when off and 64 when on.
		initAdvancedSettings();
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	public boolean isReady() {
		return true;
	}
	
	@Override
	public FrameDecoder createDecoder() {
		// Reads maxPower at call time, so a decoder made before setPaoOn keeps the old value.
		return new FrameDecoder(settings.maxPower, 32, 1);
	}
	
	@Override
	public SignalBuffer createSignalBuffer() {
		// On gives offset 2 with 3 channels; off gives a buffer with enabled set to false and the
		// other fields left at their defaults.
		if (paoOn) {
			SignalBuffer options = new SignalBuffer();
			options.offset = 2;
			options.channels = 3;
			return options;
		} else {
			SignalBuffer options = new SignalBuffer();
			options.enabled = false;
			return options;
		}
	}
	
	@Override
	public FrameFilter createFilter() {
		if (paoOn) {
			// With the flag on, no filter is built and callers receive null, so they must handle
			// that case.
			FrameFilter filter = null;
			return filter;
		} else {
			float[] offsets = new float[4];
			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = getZoneFactor(i);
			}
			FrameFilter filter = new FrameFilter();
			// The scale 10.0 and the angle passed here match the off-mode scale and lie close to
			// its angleRadians, so this branch fits the off settings.
			filter.configurePrecise(settings.maxPower, settings.frameSize, 10.0, 2.6354471705114375, 0.12217304763960307, offsets);
			return filter;
		}
	}
	
	@Override
	public BaseProfile copy() {
		// The new profile runs the constructor with off-mode values, then setPaoOn rewrites them
		// to match this profile's mode; only code and paoOn are passed to the copy.
		UscProfile2 profile = new UscProfile2(code);
		profile.setPaoOn(paoOn);
		return profile;
	}
	
	public int getMode(byte info) {
		// Masks bits 4 to 6 and shifts them down, giving 0 to 7. For info 0x35, 0x35 & 0x70 =
		// 0x30, and shifting right by 4 gives 3. The mask also drops the sign bits of a negative
		// byte, so 0xF5 gives 7.
		return (info & 0x70) >> 4;
	}
	
	@Override
	public void initAdvancedSettings() {
		// The base setup runs first; the default level, steering and line values are then applied
		// over it.
		super.initAdvancedSettings();
		
		setDefaultLevel(40);
		
		// Steering is turned off in both modes, matching colorSteerable and pwSteerable being
		// false.
		setSteeringEnabled(false);
		
		PreferenceStore channels = PreferenceStore.getInstance(null);
		
		// Line start and end are derived from maxPower together with the stored preference keys,
		// so they change when setPaoOn changes maxPower.
		lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, channels, lineStartKey());
		lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, channels, lineEndKey());
		linePos = channels.getInt(linePosKey(), settings.maxPower / 2);
	}

}
