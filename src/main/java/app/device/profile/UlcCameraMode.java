/*
 * Configures a probe profile with fixed imaging tables: metric scaling, four depth zones, two
 * focal points per zone, colour and pulsed-wave depths and PRFs, and three output levels. The
 * constructor fills every table, then runs onUpdate and initAdvancedSettings, sets default level
 * and steering, and loads stored line positions. createSession sizes the recorder from maxPower,
 * while getLimit and lookupByte map level numbers and raw ids to limits and small indices.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class UlcCameraMode extends UxCameraBase  {

	public UlcCameraMode(String spec) {
		super(spec);
		this.setLabel("ULC");
		this.settings.scale = 100000.0F;
		// angleRadians is derived from the same 33.6 degrees stored in angleDegrees, so both must
		// change together.
		this.settings.angleRadians = Program.computeAngle(33.6F);
		this.settings.metric = true;
		this.settings.angleDegrees = 33.6F;
		this.settings.maxPower = 160;
		this.settings.frameSize = 512;
		// Each zone array is indexed 0 to 3, matching the four rows of focusDepths below.
		this.settings.zoneCeilings[0] = 502;
		this.settings.zoneCeilings[1] = 502;
		this.settings.zoneCeilings[2] = 502;
		this.settings.zoneCeilings[3] = 502;
		this.settings.zoneFloors[0] = 20;
		this.settings.zoneFloors[1] = 40;
		this.settings.zoneFloors[2] = 60;
		this.settings.zoneFloors[3] = 80;
		this.settings.waveTable = CurveFactory.create(4);
		this.settings.period = 40000000.0F;
		this.settings.zoneDurations[0] = 2;
		this.settings.zoneDurations[1] = 4;
		this.settings.zoneDurations[2] = 6;
		this.settings.zoneDurations[3] = 8;
		
		this.channelSettings.mode = 0;
		this.channelSettings.focusCount = 2;
		this.channelSettings.focusDepths[0][0] = 6.0F;
		this.channelSettings.focusDepths[0][1] = 15.0F;
		this.channelSettings.focusDepths[1][0] = 9.0F;
		this.channelSettings.focusDepths[1][1] = 20.0F;
		this.channelSettings.focusDepths[2][0] = 9.0F;
		this.channelSettings.focusDepths[2][1] = 25.0F;
		this.channelSettings.focusDepths[3][0] = 9.0F;
		this.channelSettings.focusDepths[3][1] = 30.0F;
		this.channelSettings.secondaryFocusCount = 2;
		this.channelSettings.secondaryFocusDepths[0][0] = 6.0F;
		this.channelSettings.secondaryFocusDepths[0][1] = 15.0F;
		this.channelSettings.secondaryFocusDepths[1][0] = 9.0F;
		this.channelSettings.secondaryFocusDepths[1][1] = 20.0F;
		this.channelSettings.secondaryFocusDepths[2][0] = 9.0F;
		this.channelSettings.secondaryFocusDepths[2][1] = 25.0F;
		this.channelSettings.secondaryFocusDepths[3][0] = 9.0F;
		this.channelSettings.secondaryFocusDepths[3][1] = 30.0F;
		this.channelSettings.frequency = 7.5F;
		this.channelSettings.maxFrequency = 10.0F;
		
		this.advancedSettings.mode = 0;
		this.advancedSettings.colorDepthCount = 4;
		this.advancedSettings.colorDepths[0] = 9.0F;
		this.advancedSettings.colorDepths[1] = 15.0F;
		this.advancedSettings.colorDepths[2] = 20.0F;
		this.advancedSettings.colorDepths[3] = 30.0F;
		this.advancedSettings.colorLineStep = 10;
		this.advancedSettings.colorEnsemble = 16;
		// Half the frame size: 512 / 2 = 256 samples.
		this.advancedSettings.colorSamples = this.settings.frameSize / 2;
		this.advancedSettings.colorPrfCount = 4;
		this.advancedSettings.colorPrfs[0] = 1250;
		this.advancedSettings.colorPrfs[1] = 2000;
		this.advancedSettings.colorPrfs[2] = 3200;
		this.advancedSettings.colorPrfs[3] = 4000;
		this.advancedSettings.colorFrequency = 6.6666665F;
		this.advancedSettings.colorPacketSize = 16;
		this.advancedSettings.colorSteeringCount = 1;
		

		this.advancedSettings.colorSteeringAngles[0] = 0;
		this.advancedSettings.colorSteerable = true;
		this.advancedSettings.pwDepthCount = 4;
		this.advancedSettings.pwDepths[0] = 9;
		this.advancedSettings.pwDepths[1] = 15;
		this.advancedSettings.pwDepths[2] = 20;
		this.advancedSettings.pwDepths[3] = 30;
		this.advancedSettings.pwPrfCount = 4;
		this.advancedSettings.pwPrfs[0] = 1600;
		this.advancedSettings.pwPrfs[1] = 2500;
		this.advancedSettings.pwPrfs[2] = 4000;
		this.advancedSettings.pwPrfs[3] = 6400;
		this.advancedSettings.pwGateSize = 8;
		this.advancedSettings.pwFrequency = 6.6666665F;
		this.advancedSettings.pwSteeringCount = 1;
		this.advancedSettings.pwSteeringAngles[0] = 0;
		
		this.advancedSettings.levelCount = 3;
		this.advancedSettings.levels[0] = 255;
		this.advancedSettings.levels[1] = 128;
		this.advancedSettings.levels[2] = 64;
		this.advancedSettings.pwSteerable = true;

		// Runs after all tables are filled so it works from their final values;
		// initAdvancedSettings follows it.
		onUpdate();
		

		super.initAdvancedSettings();
		
		setDefaultLevel(40);
		setSteeringEnabled(false);

		PreferenceStore mapper = PreferenceStore.getInstance(null);
		this.lineStart = FormatUtils.loadScaledInt(settings.maxPower, 2, -30, mapper, lineStartKey());
		this.lineEnd = FormatUtils.loadScaledInt(settings.maxPower, 2, 30, mapper, lineEndKey());
		// With maxPower 160 the line position defaults to 80 when no value is stored.
		this.linePos = mapper.getInt(linePosKey(), settings.maxPower / 2);
	}
	
	
	@Override
	public Session createSession() {
		// The cast needs the base session to be a Recorder; any other type throws
		// ClassCastException.
		Recorder result = (Recorder)super.createSession();
		// mainBlocks follows maxPower, here 160; auxBlocks is fixed.
		result.mainBlocks = settings.maxPower;
		result.auxBlocks = 32; 
		return result;
	}
	



	@Override
	public SignalBuffer createSignalBuffer() {
		SignalBuffer result = new SignalBuffer();
		result.smoothed = false;
		result.offset = 2;

		return result;
	}



	public boolean supportsHalfDuplex() {
		return true;
	}
	
	// Extracts bits 4-6 of the raw byte
    public int lookupByte(byte rawId) {
        // Yields 0..7, e.g. 0x5A gives 0x50 >> 4 = 5.
        return (rawId & 0x70) >> 4;
    }
    
    @Override
    public int getLimit(int level, boolean inner) {
		// Levels 0 and 1 give 100 when inner and 80 otherwise, level 7 gives 111, and every other
		// level, including 2 to 6 and negatives, gives 161.
		switch(level) {
		case 0: {
			return inner ? 100 : 80;
		}
		case 1: {
			return inner ? 100 : 80;
		}
		case 7: {
			return 111;
		}
		default: {
			return 161;
		}
		}

    }
}
