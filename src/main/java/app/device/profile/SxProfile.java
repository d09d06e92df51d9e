/*
 * Configures a profile only when the name starts with one of two SX prefixes; any other name keeps
 * the BaseProfile defaults. For a matching name it first writes the basic, channel and advanced
 * settings. It then runs onUpdate and the base advanced-settings setup on them and fixes the
 * default level at 40 with steering off. Last, it reads the line start, end and position from the
 * shared preference store. Signal buffers it creates are smoothed.
 */
package app.device.profile;

import app.util.format.FormatUtils;
import app.device.profile.CurveFactory;

public class SxProfile extends BaseProfile {

	public SxProfile(String name) {
		super(name);
		// Each prefix includes its trailing space, so a name that is exactly "SX-3CB" does not
		// match.
		if (!name.startsWith("SX-3CB ") && !name.startsWith("SX-7CB "))
			return;
		this.setLabel("WAP");
		this.settings.scale = 20.0f;
		this.settings.angleRadians = 1.7453293f;
		this.settings.metric = false;
		this.settings.maxPower = 160;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 512;
		this.settings.zoneCeilings[1] = 512;
		this.settings.zoneCeilings[2] = 512;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 60;
		this.settings.zoneFloors[1] = 90;
		this.settings.zoneFloors[2] = 120;
		this.settings.zoneFloors[3] = 160;
		this.settings.waveTable = CurveFactory.create(4);
		this.settings.period = 40000000.0f;
		this.settings.zoneDurations[0] = 6;
		this.settings.zoneDurations[1] = 9;
		this.settings.zoneDurations[2] = 12;
		this.settings.zoneDurations[3] = 16;
		// Two focus depths per row; each row doubles its first depth for the second, from 20/40 up
		// to 50/100.
		this.channelSettings.focusCount = 2;
		this.channelSettings.focusDepths[0][0] = 20.0f;
		this.channelSettings.focusDepths[0][1] = 40.0f;
		this.channelSettings.focusDepths[1][0] = 30.0f;
		this.channelSettings.focusDepths[1][1] = 60.0f;
		this.channelSettings.focusDepths[2][0] = 40.0f;
		this.channelSettings.focusDepths[2][1] = 80.0f;
		this.channelSettings.focusDepths[3][0] = 50.0f;
		this.channelSettings.focusDepths[3][1] = 100.0f;
		this.channelSettings.secondaryFocusCount = 2;
		this.channelSettings.secondaryFocusDepths[0][0] = 20.0f;
		this.channelSettings.secondaryFocusDepths[0][1] = 40.0f;
		this.channelSettings.secondaryFocusDepths[1][0] = 30.0f;
		this.channelSettings.secondaryFocusDepths[1][1] = 60.0f;
		this.channelSettings.secondaryFocusDepths[2][0] = 40.0f;
		this.channelSettings.secondaryFocusDepths[2][1] = 80.0f;
		this.channelSettings.secondaryFocusDepths[3][0] = 50.0f;
		this.channelSettings.secondaryFocusDepths[3][1] = 100.0f;
		this.channelSettings.frequency = 5.0f;
		this.channelSettings.maxFrequency = 7.0f;
		this.advancedSettings.colorDepthCount = 4;
		this.advancedSettings.colorDepths[0] = 20.0f;
		this.advancedSettings.colorDepths[1] = 40.0f;
		this.advancedSettings.colorDepths[2] = 60.0f;
		this.advancedSettings.colorDepths[3] = 80.0f;
		this.advancedSettings.colorLineStep = 10;
		this.advancedSettings.colorEnsemble = 16;
		// Relies on frameSize being set above: 512 / 3 gives 170 after integer division.
		this.advancedSettings.colorSamples = this.settings.frameSize / 3;
		this.advancedSettings.colorPrfCount = 4;
		this.advancedSettings.colorPrfs[0] = 1000;
		this.advancedSettings.colorPrfs[1] = 1250;
		this.advancedSettings.colorPrfs[2] = 1600;
		this.advancedSettings.colorPrfs[3] = 2000;
		this.advancedSettings.colorFrequency = 5.0f;
		this.advancedSettings.colorPacketSize = 16;
		// A single zero angle fits the steerable flags being false and setSteeringEnabled(false)
		// below.
		this.advancedSettings.colorSteeringCount = 1;
		this.advancedSettings.colorSteeringAngles[0] = 0;
		this.advancedSettings.colorSteerable = false;
		this.advancedSettings.pwDepthCount = 4;
		this.advancedSettings.pwDepths[0] = 20;
		this.advancedSettings.pwDepths[1] = 40;
		this.advancedSettings.pwDepths[2] = 60;
		this.advancedSettings.pwDepths[3] = 80;
		this.advancedSettings.pwPrfCount = 4;
		this.advancedSettings.pwPrfs[0] = 1250;
		this.advancedSettings.pwPrfs[1] = 1600;
		this.advancedSettings.pwPrfs[2] = 2000;
		this.advancedSettings.pwPrfs[3] = 2500;
		this.advancedSettings.pwGateSize = 8;
		this.advancedSettings.pwFrequency = 5.0f;
		this.advancedSettings.pwSteeringCount = 1;
		this.advancedSettings.pwSteeringAngles[0] = 0;
		this.advancedSettings.levelCount = 3;
		this.advancedSettings.levels[0] = 255;
		this.advancedSettings.levels[1] = 128;
		this.advancedSettings.levels[2] = 64;
		this.advancedSettings.pwSteerable = false;
		// Runs before the base advanced-settings setup and the level and steering calls, so those
		// all see the final field values.
		this.onUpdate();
		super.initAdvancedSettings();
		this.setDefaultLevel(40);
		this.setSteeringEnabled(false);
		PreferenceStore preferenceStore = PreferenceStore.getInstance(null);
		String primaryKey = this.lineStartKey();
		// Needs maxPower (160) set first; start and end pass the symmetric arguments -30 and 30
		// under separate keys.
		this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, preferenceStore, primaryKey);
		String secondaryKey = this.lineEndKey();
		this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, preferenceStore, secondaryKey);
		// maxPower / 2 = 80 is passed as the fallback argument for the stored line position.
		this.linePos = preferenceStore.getInt(this.linePosKey(), this.settings.maxPower / 2);
	}

	@Override
	public SignalBuffer createSignalBuffer() {
		SignalBuffer signalBuffer = new SignalBuffer();
		signalBuffer.smoothed = true;
		return signalBuffer;
	}

	public boolean supportsPacing() {
		return true;
	}

}
