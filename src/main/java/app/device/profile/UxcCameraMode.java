/*
 * Sets up a probe profile for two spec prefixes with imperial scaling, four depth zones, two focal
 * points per zone, three steering angles and colour and pulsed-wave tables. After filling the
 * tables the constructor runs onUpdate and initAdvancedSettings, sets default level and steering,
 * and loads stored line positions. createFilter builds a FrameFilter from maxPower, frameSize and
 * the four zone factors.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UxcCameraMode  extends BaseProfile  {

	
	
	   public UxcCameraMode(String spec) {
	        super(spec);
	        
	        
	        // Any other spec stops after the base constructor, leaving label and tables as the
	        // base class set them.
	        if(!spec.startsWith("UX-2DB ") && !spec.startsWith("UX-2CB ")) {
				return;
			}
	        
	        this.setLabel("UXC");

		this.settings.scale = 10.0F;
		// Written as a literal rather than computed, and createFilter repeats the same value as a
		// double.
		this.settings.angleRadians = 2.1118484F;
		this.settings.metric = false;
		this.settings.maxPower = 128;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 502;
		this.settings.zoneCeilings[1] = 502;
		this.settings.zoneCeilings[2] = 502;
		this.settings.zoneCeilings[3] = 502;
		this.settings.zoneFloors[0] = 40;
		this.settings.zoneFloors[1] = 60;
		this.settings.zoneFloors[2] = 80;
		this.settings.zoneFloors[3] = 100;
		this.settings.waveTable = CurveFactory.create(4);
		this.settings.period = 40000000;
		this.settings.zoneDurations[0] = 4;
		this.settings.zoneDurations[1] = 6;
		this.settings.zoneDurations[2] = 8;
		this.settings.zoneDurations[3] = 10;

		this.channelSettings.mode = 1;
		this.channelSettings.focusCount = 2;
		this.channelSettings.focusDepths[0][0] = 10.0F;
		this.channelSettings.focusDepths[0][1] = 20.0F;
		this.channelSettings.focusDepths[1][0] = 10.0F;
		this.channelSettings.focusDepths[1][1] = 30.0F;
		this.channelSettings.focusDepths[2][0] = 15.0F;
		this.channelSettings.focusDepths[2][1] = 40.0F;
		this.channelSettings.focusDepths[3][0] = 15.0F;
		this.channelSettings.focusDepths[3][1] = 60.0F;
		this.channelSettings.secondaryFocusCount = 2;
		this.channelSettings.secondaryFocusDepths[0][0] = 10.0F;
		this.channelSettings.secondaryFocusDepths[0][1] = 20.0F;
		this.channelSettings.secondaryFocusDepths[1][0] = 10.0F;
		this.channelSettings.secondaryFocusDepths[1][1] = 25.0F;
		this.channelSettings.secondaryFocusDepths[2][0] = 15.0F;
		this.channelSettings.secondaryFocusDepths[2][1] = 30.0F;
		this.channelSettings.secondaryFocusDepths[3][0] = 15.0F;
		this.channelSettings.secondaryFocusDepths[3][1] = 40.0F;
		// Three steering angles, symmetric about zero: 0, 7 and -7.
		this.channelSettings.steerCount = 3;
		this.channelSettings.steerAngles[0] = 0;
		this.channelSettings.steerAngles[1] = 7;
		this.channelSettings.steerAngles[2] = -7;
		this.channelSettings.frequency = 6.5F;
		this.channelSettings.maxFrequency = 8.0F;
		
		this.advancedSettings.mode = 0;
		this.advancedSettings.colorDepthCount = 4;
		this.advancedSettings.colorDepths[0] = 10.0F;
		this.advancedSettings.colorDepths[1] = 20.0F;
		this.advancedSettings.colorDepths[2] = 30.0F;
		this.advancedSettings.colorDepths[3] = 40.0F;
		this.advancedSettings.colorLineStep = 16;
		this.advancedSettings.colorEnsemble = 16;
		// Integer division: 512 / 3 = 170 samples.
		this.advancedSettings.colorSamples = this.settings.frameSize / 3;
		this.advancedSettings.colorPrfCount = 4;
		this.advancedSettings.colorPrfs[0] = 1250;
		this.advancedSettings.colorPrfs[1] = 2000;
		this.advancedSettings.colorPrfs[2] = 3200;
		this.advancedSettings.colorPrfs[3] = 4000;
		this.advancedSettings.colorFrequency = 6.6666665F;
		this.advancedSettings.colorPacketSize = 16;
		this.advancedSettings.colorSteeringCount = 3;
		
		this.advancedSettings.colorSteeringAngles[0] = 0;
		this.advancedSettings.colorSteeringAngles[1] = 7;
		this.advancedSettings.colorSteeringAngles[2] = -7;
		this.advancedSettings.colorSteerable = true;
		this.advancedSettings.pwDepthCount = 4;
		this.advancedSettings.pwDepths[0] = 10;
		this.advancedSettings.pwDepths[1] = 20;
		this.advancedSettings.pwDepths[2] = 30;
		this.advancedSettings.pwDepths[3] = 40;
		this.advancedSettings.pwPrfCount = 4;
		this.advancedSettings.pwPrfs[0] = 1250;
		this.advancedSettings.pwPrfs[1] = 2000;
		this.advancedSettings.pwPrfs[2] = 3200;
		this.advancedSettings.pwPrfs[3] = 4000;
		this.advancedSettings.pwGateSize = 8;
		this.advancedSettings.pwFrequency = 6.6666665F;
		this.advancedSettings.pwSteeringCount = 3;
		this.advancedSettings.pwSteeringAngles[0] = 0;
		this.advancedSettings.pwSteeringAngles[1] = 7;
		this.advancedSettings.pwSteeringAngles[2] = -7;
		this.advancedSettings.levelCount = 3;
		this.advancedSettings.levels[0] = 255;
		this.advancedSettings.levels[1] = 128;
		this.advancedSettings.levels[2] = 64;
		this.advancedSettings.pwSteerable = false;

		// Runs after all tables are filled so it works from their final values;
		// initAdvancedSettings follows it.
		onUpdate();
		

		super.initAdvancedSettings();
		
		setDefaultLevel(60);
		setSteeringEnabled(false);

		PreferenceStore mapper = PreferenceStore.getInstance(null);
		this.lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, mapper, lineStartKey());
		this.lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, mapper, lineEndKey());
		// With maxPower 128 the line position defaults to 64 when no value is stored.
		this.linePos = mapper.getInt(linePosKey(), settings.maxPower / 2);

	    }


	@Override
	public SignalBuffer createSignalBuffer() {
		// No smoothing or offset is set, so the buffer keeps its defaults.
		return new SignalBuffer();
	}

	@Override
	public FrameFilter createFilter() {
		
		
		float[] levels = new float[4];
		// One factor per zone, indices 0 to 3, in zone order.
		for(int i = 0; i < 4; i++) {
			levels[i] = getZoneFactor(i);
		}
		
		FrameFilter result = new FrameFilter();
		// The 10.0 and 2.111848... arguments repeat settings.scale and settings.angleRadians as
		// literals, so editing those fields does not change this filter.
		result.configurePrecise(this.settings.maxPower, this.settings.frameSize, 10.0, 2.111848394913139, 0.12217304763960307, levels);

		return result;
	}

	
	public boolean supportsHalfDuplex() {
		return true;
	}

}
