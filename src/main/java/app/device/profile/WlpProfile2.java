package app.device.profile;

import app.device.profile.CurveFactory;

public class WlpProfile2 extends FrameSettings {
	
	public WlpProfile2(String id) {
		super(id);
		
		setType("WLP");
		
		params.radius = 100000.0f;
		params.fieldAngle = Probe.toAngle(38.4f);
		
		params.linear = true;
		params.width = 38.4f;
		params.elementCount = 128;
		params.sampleCount = 512;
		params.depthSampleCounts[0] = 512 - 10;
		params.depthSampleCounts[1] = 512 - 10;
		params.depthSampleCounts[2] = 512 - 10;
		params.depthSampleCounts[3] = 512 - 10;
		
		params.depths[0] = 20;
		params.depths[1] = 30;
		params.depths[2] = 40;
		params.depths[3] = 55;
		
		params.curve = CurveFactory.create(5);
		params.sampleRate = 50e6f;
		params.decimations[0] = 3;
		params.decimations[1] = 4;
		params.decimations[2] = 5;
		params.decimations[3] = 7;
		
		ExposureSettings ex = exposure;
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

		enableHq(true);

		configureN();
	}
	
	@Override
	public boolean isLowPower() {
		return true;
	}
	
	@Override
	public boolean isReady() {
		return true;
	}
	
	@Override
	public float getStepOffset(int mc) {
		final int[] STEP_OFFSET_TABLE = {0, 8, 16, 20, 24, 28, 32, 36};
		if (mc < 0 || mc >= STEP_OFFSET_TABLE.length) {
			return 0;
		}
		return (float)STEP_OFFSET_TABLE[mc];
	}
	
	@Override
	public DeviceHost createRenderer() {
		BModeSettings renderer = new BModeSettings();
		
		Filter filter = new Filter();
		
		filter.load(this);
		
		renderer.filter = filter;
		
		renderer.decoder = new DecoderResult(params.elementCount, 0);
		renderer.profile = this;
		renderer.setCenterLine(params.elementCount / 2);
		
		return renderer;
	}
	
	@Override
	public float getAngle() {
		return 0.122173056f;
	}
	
	@Override
	public float getRatio() {
		return 0.3f;
	}
	
}
