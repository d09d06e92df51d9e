/*
 * Configures a profile that switches between two complete parameter sets through the inherited
 * paoOn flag. The named constructor applies the non-pao set only for names starting with "UX-8CA
 * ". setPaoOn rewrites the settings, channel settings and advanced settings for the chosen mode
 * and reruns the advanced-settings setup. The filter, signal buffer, scan mode, hidden state and
 * returned settings all branch on that same flag, so the flag and the stored values should change
 * together through setPaoOn. Copies are rebuilt from the code with the flag reapplied, so they
 * carry the mode but not later edits.
 */
package app.device.profile;

import app.device.profile.CurveFactory;

public class UxProfile extends PaoScan {

	public UxProfile(String name) {
		super(name);
		// The trailing space is part of the prefix; a non-matching name returns with the inherited
		// defaults and skips onUpdate and initAdvancedSettings.
		if (!name.startsWith("UX-8CA "))
			return;
		setLabel("WAP");
		this.settings.scale = 45.0f;
		this.settings.angleRadians = 0.85346603f;
		this.settings.metric = false;
		this.settings.maxPower = 128;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 512;
		this.settings.zoneCeilings[1] = 512;
		this.settings.zoneCeilings[2] = 512;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 90;
		this.settings.zoneFloors[1] = 160;
		this.settings.zoneFloors[2] = 220;
		this.settings.zoneFloors[3] = 305;
		this.settings.waveTable = CurveFactory.create(4);
		this.settings.period = 40000000.0f;
		this.settings.zoneDurations[0] = 9;
		this.settings.zoneDurations[1] = 16;
		this.settings.zoneDurations[2] = 22;
		this.settings.zoneDurations[3] = 31;
		this.channelSettings.mode = 1;
		this.channelSettings.focusCount = 1;
		this.channelSettings.focusDepths[0][0] = 30.0f;
		this.channelSettings.focusDepths[1][0] = 50.0f;
		this.channelSettings.focusDepths[2][0] = 70.0f;
		this.channelSettings.focusDepths[3][0] = 100.0f;
		this.channelSettings.secondaryFocusCount = 1;
		this.channelSettings.secondaryFocusDepths[0][0] = 40.0f;
		this.channelSettings.secondaryFocusDepths[1][0] = 60.0f;
		this.channelSettings.secondaryFocusDepths[2][0] = 80.0f;
		this.channelSettings.secondaryFocusDepths[3][0] = 100.0f;
		// Three steer angles are set here, but setPaoOn sets steerCount to 0 in both branches, so
		// they hold only until the first setPaoOn call.
		this.channelSettings.steerCount = 3;
		this.channelSettings.steerAngles[0] = 0;
		this.channelSettings.steerAngles[1] = -7;
		this.channelSettings.steerAngles[2] = 7;
		this.channelSettings.frequency = 3.2f;
		this.channelSettings.maxFrequency = 5.0f;
		this.advancedSettings.mode = 1;
		this.advancedSettings.colorDepthCount = 4;
		this.advancedSettings.colorDepths[0] = 40.0f;
		this.advancedSettings.colorDepths[1] = 60.0f;
		this.advancedSettings.colorDepths[2] = 80.0f;
		this.advancedSettings.colorDepths[3] = 100.0f;
		this.advancedSettings.colorLineStep = 20;
		this.advancedSettings.colorEnsemble = 16;
		// 512 * 2 = 1024, and 1024 / 5 gives 204 after integer division.
		this.advancedSettings.colorSamples = this.settings.frameSize * 2 / 5;
		this.advancedSettings.colorGateSize = 16;
		this.advancedSettings.colorLineCount = 64;
		this.advancedSettings.colorPrfCount = 4;
		this.advancedSettings.colorPrfs[0] = 1250;
		this.advancedSettings.colorPrfs[1] = 1600;
		this.advancedSettings.colorPrfs[2] = 2500;
		this.advancedSettings.colorPrfs[3] = 3200;
		this.advancedSettings.colorFrequency = 2.5f;
		this.advancedSettings.colorPacketSize = 16;
		this.advancedSettings.colorSteeringCount = 1;
		this.advancedSettings.colorSteeringAngles[0] = 0;
		this.advancedSettings.colorSteerable = false;
		this.advancedSettings.pwDepthCount = 4;
		this.advancedSettings.pwDepths[0] = 30;
		this.advancedSettings.pwDepths[1] = 50;
		this.advancedSettings.pwDepths[2] = 80;
		this.advancedSettings.pwDepths[3] = 100;
		this.advancedSettings.pwPrfCount = 4;
		this.advancedSettings.pwPrfs[0] = 1250;
		this.advancedSettings.pwPrfs[1] = 1600;
		this.advancedSettings.pwPrfs[2] = 2000;
		this.advancedSettings.pwPrfs[3] = 2500;
		this.advancedSettings.pwGateSize = 8;
		this.advancedSettings.pwFrequency = 2.5f;
		this.advancedSettings.pwSteeringCount = 1;
		this.advancedSettings.pwSteeringAngles[0] = 0;
		this.advancedSettings.levelCount = 3;
		this.advancedSettings.levels[0] = 255;
		this.advancedSettings.levels[1] = 128;
		this.advancedSettings.levels[2] = 64;
		this.advancedSettings.pwSteerable = false;
		// Runs before initAdvancedSettings; unlike the SX and UL profiles, this constructor reads
		// no line values from the preference store.
		this.onUpdate();
		// Dispatches to the override below, so the default level of 40 and disabled steering are
		// applied after the base setup.
		this.initAdvancedSettings();
	}

	/**
	 * Leaves every field as the superclass sets it; no name check or parameter set is applied.
	 */
	public UxProfile() {
	}

	@Override
	public Program.Settings getSettings(int stage) {
		Program.Settings gainSettings = this.settings;
		if (this.paoOn) {
			gainSettings.scale = 0.0f;
			gainSettings.angleRadians = 0.83775806f;
			gainSettings.metric = false;
			gainSettings.maxPower = 128;
			gainSettings.frameSize = 512;
			gainSettings.zoneCeilings[0] = 512;
			gainSettings.zoneCeilings[1] = 512;
			gainSettings.zoneCeilings[2] = 512;
			gainSettings.zoneCeilings[3] = 512;
			gainSettings.zoneFloors[0] = 90;
			gainSettings.zoneFloors[1] = 120;
			gainSettings.zoneFloors[2] = 140;
			gainSettings.zoneFloors[3] = 160;
			gainSettings.period = 40000000.0f;
			gainSettings.zoneDurations[0] = 9;
			gainSettings.zoneDurations[1] = 12;
			gainSettings.zoneDurations[2] = 14;
			gainSettings.zoneDurations[3] = 16;
		}
		return gainSettings;
	}

	@Override
	public FrameFilter createFilter() {
		// Callers must accept null, since no filter is built in pao mode.
		if (this.paoOn)
			return null;
		float[] floatArray = new float[4];
		int n = 0;
		while (n < 4) {
			floatArray[n] = this.getZoneFactor(n);
			++n;
		}
		FrameFilter frameFilter = new FrameFilter();
		// Uses maxPower 128, frameSize 512 and the four zone factors gathered above, with the
		// remaining constants passed as doubles.
		frameFilter.configurePrecise(this.settings.maxPower, this.settings.frameSize, 45.0, 0.8709192967451703, 0.12217304763960307, floatArray);
		return frameFilter;
	}

	@Override
	public SignalBuffer createSignalBuffer() {
		// Pao mode uses three channels, height 1 and configure(true, 48); the normal mode uses two
		// channels. Both use offset 2.
		if (this.paoOn) {
			SignalBuffer signalBuffer = new SignalBuffer();
			signalBuffer.offset = 2;
			signalBuffer.channels = 3;
			signalBuffer.height = 1;
			signalBuffer.configure(true, 48);
			return signalBuffer;
		}
		SignalBuffer signalBuffer = new SignalBuffer();
		signalBuffer.offset = 2;
		signalBuffer.channels = 2;
		return signalBuffer;
	}

	@Override
	public ImageReorder createReorder() {
		// No reorder step is supplied in either mode.
		return null;
	}

	public int getScanMode() {
		// Returns 0 in pao mode and 1 otherwise, even though both parameter sets write mode = 1
		// into the channel and advanced settings.
		if (this.paoOn)
			return 0;
		return 1;
	}

	@Override
	public BaseProfile copy() {
		// Passes this.code as the name, so the copy goes through the same prefix check. setPaoOn
		// then rewrites every mode value, and other changes made to this instance are not carried
		// over.
		UxProfile copy = new UxProfile(this.code);
		copy.setPaoOn(this.paoOn);
		return copy;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	public boolean supportsPacing() {
		return true;
	}

	public boolean isHidden() {
		// Hidden exactly when pao mode is on.
		return this.paoOn;
	}

	@Override
	public void initAdvancedSettings() {
		// Runs the base setup first, then sets the default level to 40 and turns steering off, so
		// these two values land after whatever the base setup writes.
		super.initAdvancedSettings();
		setDefaultLevel(40);
		setSteeringEnabled(false);
	}

	@Override
	public void setPaoOn(boolean bl) {
		// The flag is stored before the branch, so the flag and the values written below agree
		// when this method returns.
		this.paoOn = bl;
		if (this.paoOn) {
			// Pao values: scale 0, zone floors 90 to 160, durations 9 to 16, single focus depths
			// 50, 50, 80, 80, and higher colour and pulsed PRFs than the normal set.
			this.settings.scale = 0.0f;
			this.settings.angleRadians = 0.83775806f;
			this.settings.metric = false;
			this.settings.maxPower = 128;
			this.settings.frameSize = 512;
			this.settings.zoneCeilings[0] = 512;
			this.settings.zoneCeilings[1] = 512;
			this.settings.zoneCeilings[2] = 512;
			this.settings.zoneCeilings[3] = 512;
			this.settings.zoneFloors[0] = 90;
			this.settings.zoneFloors[1] = 120;
			this.settings.zoneFloors[2] = 140;
			this.settings.zoneFloors[3] = 160;
			this.settings.waveTable = CurveFactory.create(4);
			this.settings.period = 40000000.0f;
			this.settings.zoneDurations[0] = 9;
			this.settings.zoneDurations[1] = 12;
			this.settings.zoneDurations[2] = 14;
			this.settings.zoneDurations[3] = 16;
			this.channelSettings.mode = 1;
			this.channelSettings.focusCount = 1;
			this.channelSettings.focusDepths[0][0] = 50.0f;
			this.channelSettings.focusDepths[1][0] = 50.0f;
			this.channelSettings.focusDepths[2][0] = 80.0f;
			this.channelSettings.focusDepths[3][0] = 80.0f;
			this.channelSettings.secondaryFocusCount = 1;
			this.channelSettings.secondaryFocusDepths[0][0] = 50.0f;
			this.channelSettings.secondaryFocusDepths[1][0] = 50.0f;
			this.channelSettings.secondaryFocusDepths[2][0] = 80.0f;
			this.channelSettings.secondaryFocusDepths[3][0] = 80.0f;
			// Steering is cleared in both branches: steerCount 0 with a single zero angle.
			this.channelSettings.steerCount = 0;
			this.channelSettings.steerAngles[0] = 0;
			this.channelSettings.frequency = 2.5f;
			this.channelSettings.maxFrequency = 5.0f;
			this.advancedSettings.mode = 1;
			this.advancedSettings.colorDepthCount = 4;
			this.advancedSettings.colorDepths[0] = 50.0f;
			this.advancedSettings.colorDepths[1] = 50.0f;
			this.advancedSettings.colorDepths[2] = 80.0f;
			this.advancedSettings.colorDepths[3] = 80.0f;
			this.advancedSettings.colorLineStep = 20;
			this.advancedSettings.colorEnsemble = 16;
			this.advancedSettings.colorSamples = this.settings.frameSize * 2 / 5;
			this.advancedSettings.colorGateSize = 16;
			this.advancedSettings.colorLineCount = 64;
			this.advancedSettings.colorPrfCount = 4;
			this.advancedSettings.colorPrfs[0] = 2500;
			this.advancedSettings.colorPrfs[1] = 3200;
			this.advancedSettings.colorPrfs[2] = 4000;
			this.advancedSettings.colorPrfs[3] = 5000;
			this.advancedSettings.colorFrequency = 2.5f;
			this.advancedSettings.colorPacketSize = 16;
			this.advancedSettings.colorSteeringCount = 1;
			this.advancedSettings.colorSteeringAngles[0] = 0;
			this.advancedSettings.colorSteerable = false;
			this.advancedSettings.pwDepthCount = 4;
			this.advancedSettings.pwDepths[0] = 50;
			this.advancedSettings.pwDepths[1] = 50;
			this.advancedSettings.pwDepths[2] = 80;
			this.advancedSettings.pwDepths[3] = 80;
			this.advancedSettings.pwPrfCount = 4;
			this.advancedSettings.pwPrfs[0] = 2000;
			this.advancedSettings.pwPrfs[1] = 2500;
			this.advancedSettings.pwPrfs[2] = 3200;
			this.advancedSettings.pwPrfs[3] = 4000;
			this.advancedSettings.pwGateSize = 8;
			this.advancedSettings.pwFrequency = 2.5f;
			this.advancedSettings.pwSteeringCount = 1;
			this.advancedSettings.pwSteeringAngles[0] = 0;
			this.advancedSettings.levelCount = 3;
			this.advancedSettings.levels[0] = 255;
			this.advancedSettings.levels[1] = 128;
			this.advancedSettings.levels[2] = 64;
		} else {
			// Non-pao values; the zone floors 90 to 305 and durations 9 to 31 are the same as in
			// the constructor.
			this.settings.scale = 45.0f;
			this.settings.angleRadians = 0.8709193f;
			this.settings.metric = false;
			this.settings.maxPower = 128;
			this.settings.frameSize = 512;
			this.settings.zoneCeilings[0] = 512;
			this.settings.zoneCeilings[1] = 512;
			this.settings.zoneCeilings[2] = 512;
			this.settings.zoneCeilings[3] = 512;
			this.settings.zoneFloors[0] = 90;
			this.settings.zoneFloors[1] = 160;
			this.settings.zoneFloors[2] = 220;
			this.settings.zoneFloors[3] = 305;
			this.settings.waveTable = CurveFactory.create(4);
			this.settings.period = 40000000.0f;
			this.settings.zoneDurations[0] = 9;
			this.settings.zoneDurations[1] = 16;
			this.settings.zoneDurations[2] = 22;
			this.settings.zoneDurations[3] = 31;
			this.channelSettings.mode = 1;
			this.channelSettings.focusCount = 1;
			this.channelSettings.focusDepths[0][0] = 30.0f;
			this.channelSettings.focusDepths[1][0] = 50.0f;
			this.channelSettings.focusDepths[2][0] = 70.0f;
			this.channelSettings.focusDepths[3][0] = 100.0f;
			this.channelSettings.secondaryFocusCount = 1;
			this.channelSettings.secondaryFocusDepths[0][0] = 40.0f;
			this.channelSettings.secondaryFocusDepths[1][0] = 60.0f;
			this.channelSettings.secondaryFocusDepths[2][0] = 80.0f;
			this.channelSettings.secondaryFocusDepths[3][0] = 100.0f;
			this.channelSettings.steerCount = 0;
			this.channelSettings.steerAngles[0] = 0;
			this.channelSettings.frequency = 3.2f;
			this.channelSettings.maxFrequency = 5.0f;
			this.advancedSettings.mode = 1;
			this.advancedSettings.colorDepthCount = 4;
			this.advancedSettings.colorDepths[0] = 30.0f;
			this.advancedSettings.colorDepths[1] = 50.0f;
			this.advancedSettings.colorDepths[2] = 70.0f;
			this.advancedSettings.colorDepths[3] = 100.0f;
			this.advancedSettings.colorLineStep = 20;
			this.advancedSettings.colorEnsemble = 16;
			this.advancedSettings.colorSamples = this.settings.frameSize * 2 / 5;
			this.advancedSettings.colorGateSize = 16;
			this.advancedSettings.colorLineCount = 64;
			this.advancedSettings.colorPrfCount = 4;
			this.advancedSettings.colorPrfs[0] = 1250;
			this.advancedSettings.colorPrfs[1] = 1600;
			this.advancedSettings.colorPrfs[2] = 2500;
			this.advancedSettings.colorPrfs[3] = 3200;
			this.advancedSettings.colorFrequency = 2.5f;
			this.advancedSettings.colorPacketSize = 16;
			this.advancedSettings.colorSteeringCount = 1;
			this.advancedSettings.colorSteeringAngles[0] = 0;
			this.advancedSettings.colorSteerable = false;
			this.advancedSettings.pwDepthCount = 4;
			this.advancedSettings.pwDepths[0] = 30;
			this.advancedSettings.pwDepths[1] = 50;
			this.advancedSettings.pwDepths[2] = 80;
			this.advancedSettings.pwDepths[3] = 100;
			this.advancedSettings.pwPrfCount = 4;
			this.advancedSettings.pwPrfs[0] = 1250;
			this.advancedSettings.pwPrfs[1] = 1600;
			this.advancedSettings.pwPrfs[2] = 2000;
			this.advancedSettings.pwPrfs[3] = 2500;
			this.advancedSettings.pwGateSize = 8;
			this.advancedSettings.pwFrequency = 2.5f;
			this.advancedSettings.pwSteeringCount = 1;
			this.advancedSettings.pwSteeringAngles[0] = 0;
			this.advancedSettings.levelCount = 3;
			this.advancedSettings.levels[0] = 255;
			this.advancedSettings.levels[1] = 128;
			this.advancedSettings.levels[2] = 64;
		}
		// Applied after either branch, so pulsed steering is off in both modes. Only
		// initAdvancedSettings follows these writes; onUpdate, which the constructor calls, is not
		// called here.
		this.advancedSettings.pwSteerable = false;
		this.initAdvancedSettings();
	}
}
