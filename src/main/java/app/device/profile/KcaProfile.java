/*
 * Fills the inherited settings and channel settings with fixed values for a KCA-labelled profile,
 * whatever name is passed. It then calls onUpdate once every field holds its final value. Each
 * four-entry zone array is fully set: floors and durations rise with the index, while every
 * ceiling stays at the 512 frame size.
 */
package app.device.profile;

import app.device.profile.CurveFactory;

public class KcaProfile extends ScanPresetBasic {

	public KcaProfile(String name) {
		super(name);
		this.setLabel("KCA");
		this.settings.scale = 60.0f;
		this.settings.angleRadians = 1.0471976f;
		this.settings.metric = false;
		this.settings.angleDegrees = 0.0f;
		this.settings.maxPower = 160;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 512;
		this.settings.zoneCeilings[1] = 512;
		this.settings.zoneCeilings[2] = 512;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 90;
		this.settings.zoneFloors[1] = 120;
		this.settings.zoneFloors[2] = 160;
		this.settings.zoneFloors[3] = 200;
		this.settings.waveTable = CurveFactory.create(0);
		this.settings.period = 50000000.0f;
		this.settings.zoneDurations[0] = 11;
		this.settings.zoneDurations[1] = 16;
		this.settings.zoneDurations[2] = 20;
		this.settings.zoneDurations[3] = 25;
		// Three focus depths per row, the same in all four rows; focusCount matches the number of
		// columns filled.
		this.channelSettings.focusCount = 3;
		this.channelSettings.focusDepths[0][0] = 20.0f;
		this.channelSettings.focusDepths[0][1] = 40.0f;
		this.channelSettings.focusDepths[0][2] = 70.0f;
		this.channelSettings.focusDepths[1][0] = 20.0f;
		this.channelSettings.focusDepths[1][1] = 40.0f;
		this.channelSettings.focusDepths[1][2] = 70.0f;
		this.channelSettings.focusDepths[2][0] = 20.0f;
		this.channelSettings.focusDepths[2][1] = 40.0f;
		this.channelSettings.focusDepths[2][2] = 70.0f;
		this.channelSettings.focusDepths[3][0] = 20.0f;
		this.channelSettings.focusDepths[3][1] = 40.0f;
		this.channelSettings.focusDepths[3][2] = 70.0f;
		// Two secondary depths per row, again identical across the rows.
		this.channelSettings.secondaryFocusCount = 2;
		this.channelSettings.secondaryFocusDepths[0][0] = 30.0f;
		this.channelSettings.secondaryFocusDepths[0][1] = 70.0f;
		this.channelSettings.secondaryFocusDepths[1][0] = 30.0f;
		this.channelSettings.secondaryFocusDepths[1][1] = 70.0f;
		this.channelSettings.secondaryFocusDepths[2][0] = 30.0f;
		this.channelSettings.secondaryFocusDepths[2][1] = 70.0f;
		this.channelSettings.secondaryFocusDepths[3][0] = 30.0f;
		this.channelSettings.secondaryFocusDepths[3][1] = 70.0f;
		this.channelSettings.frequency = 3.2f;
		this.channelSettings.maxFrequency = 5.0f;
		// Keep this call last: it runs after every assignment above, so it receives the complete
		// configuration.
		this.onUpdate();
	}
}
