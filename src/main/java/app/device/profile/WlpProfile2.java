/*
 * Configures a profile with fixed scan, zone and focus values and builds its session directly:
 * createSession pairs a filter configured from this profile with a decoder sized by maxPower.
 * getStepOffset maps a small index to an offset through a fixed table.
 */
package app.device.profile;

import app.device.profile.CurveFactory;

public class WlpProfile2 extends BaseProfile {
	
	public WlpProfile2(String id) {
		super(id);
		
		setLabel("WLP");
		
		settings.scale = 100000.0f;
		settings.angleRadians = Program.computeAngle(38.4f);
		
		settings.metric = true;
		settings.angleDegrees = 38.4f;
		settings.maxPower = 128;
		settings.frameSize = 512;
		settings.zoneCeilings[0] = 512 - 10;
		settings.zoneCeilings[1] = 512 - 10;
		settings.zoneCeilings[2] = 512 - 10;
		settings.zoneCeilings[3] = 512 - 10;
		
		settings.zoneFloors[0] = 20;
		settings.zoneFloors[1] = 30;
		settings.zoneFloors[2] = 40;
		settings.zoneFloors[3] = 55;
		
		settings.waveTable = CurveFactory.create(5);
		settings.period = 50e6f;
		settings.zoneDurations[0] = 3;
		settings.zoneDurations[1] = 4;
		settings.zoneDurations[2] = 5;
		settings.zoneDurations[3] = 7;
		
		ChannelSettings ex = channelSettings;
		ex.focusCount = 2;
		ex.focusDepths[0][0] = 8;
		ex.focusDepths[0][1] = 15;
		ex.focusDepths[1][0] = 10;
		ex.focusDepths[1][1] = 20;
		ex.focusDepths[2][0] = 10;
		ex.focusDepths[2][1] = 25;
		ex.focusDepths[3][0] = 10;
		ex.focusDepths[3][1] = 30;
		
		ex.secondaryFocusCount = 2;
		ex.secondaryFocusDepths[0][0] = 4;
		ex.secondaryFocusDepths[0][1] = 10;
		ex.secondaryFocusDepths[1][0] = 8;
		ex.secondaryFocusDepths[1][1] = 15;
		ex.secondaryFocusDepths[2][0] = 10;
		ex.secondaryFocusDepths[2][1] = 20;
		ex.secondaryFocusDepths[3][0] = 10;
		ex.secondaryFocusDepths[3][1] = 25;
	
		ex.frequency = 7.5f;
		ex.maxFrequency = 10;

		// Steering is enabled before onUpdate runs.
		setSteeringEnabled(true);

		onUpdate();
	}
	
	public boolean isLowPower() {
		return true;
	}
	
	public boolean hasGps() {
		return true;
	}
	
	public float getStepOffset(int mc) {
		final int[] STEP_OFFSET_TABLE = {0, 8, 16, 20, 24, 28, 32, 36};
		// Indices outside 0 to 7 give 0 instead of throwing; for example, mc 3 gives 20.0 and mc 8
		// gives 0.
		if (mc < 0 || mc >= STEP_OFFSET_TABLE.length) {
			return 0;
		}
		return (float)STEP_OFFSET_TABLE[mc];
	}
	
	@Override
	public Session createSession() {
		BModeSettings renderer = new BModeSettings();
		
		FrameFilter filter = new FrameFilter();
		
		// The filter takes its parameters from this profile, so the settings must be filled before
		// a session is created.
		filter.configureFrom(this);
		
		renderer.filter = filter;
		
		renderer.canvas = new FrameDecoder(settings.maxPower, 0);
		renderer.program = this;
		// The level starts at half of maxPower, 64 here.
		renderer.setLevel(settings.maxPower / 2);
		
		return renderer;
	}
	
	@Override
	public float getAngle() {
		// Returns a fixed value, not settings.angleRadians.
		return 0.122173056f;
	}
	
	public float getRatio() {
		return 0.3f;
	}
	
}
