package app.device.profile;

import app.util.format.FormatUtils;
import app.device.profile.CurveFactory;

public class WapProfile3 extends DeviceProfile {

	@Override
	public boolean isLinked() {
		return true;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	public WapProfile3(String id) {
		super(id);
		
		setType("WAP");
		
		params.radius = 60.0f;
		params.fieldAngle = 1.0471976f;
		
		params.linear = false;
		params.elementCount = 160;
		params.sampleCount = 512;
		params.depthSampleCounts[0] = 512;
		params.depthSampleCounts[1] = 512;
		params.depthSampleCounts[2] = 512;
		params.depthSampleCounts[3] = 512;
		
		params.depths[0] = 90;
		params.depths[1] = 160;
		params.depths[2] = 220;
		params.depths[3] = 305;
		
		params.curve = CurveFactory.create(4);
		params.sampleRate = 40e6f;
		params.decimations[0] = 9;
		params.decimations[1] = 16;
		params.decimations[2] = 22;
		params.decimations[3] = 31;
		
		ExposureSettings ex = exposure;
		ex.transmitMode = 1;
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
		ex.steeringCount = 3;
		ex.steeringAngles[0] = 0;
		ex.steeringAngles[1] = 7;
		ex.steeringAngles[2] = -7;
		ex.frequency = 3.2f;
		ex.maxFrequency = 5.0f;
		
		TimingSettings f = timing;
		f.colorMode = 1;
		f.colorDepthCount = 4;
		f.colorDepths[0] = 40;
		f.colorDepths[1] = 60;
		f.colorDepths[2] = 80;
		f.colorDepths[3] = 100;
		f.colorLineStep = 20;
		f.colorEnsemble = 16;
		f.colorSamples = params.sampleCount * 2 / 5;
		f.colorMinWidth = 16;
		f.colorMaxWidth = 64;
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
		
		configureN();
		
		super.reload();
		
		setGain(40);
		
		enableHq(true);
		
		ChannelMapper channels = ChannelMapper.create(null);
		
		leftChannel = FormatUtils.loadScaledInt(params.elementCount, 2, -30, channels, getLeftName());
		rightChannel = FormatUtils.loadScaledInt(params.elementCount, 2, 30, channels, getRightName());
		centerChannel = channels.resolve(getCenterName(), params.elementCount / 2);
	}
	
	@Override
	public CalibrationData createSettings() {
		CalibrationData settings = new CalibrationData();
		settings.sampleCount = params.sampleCount;
		settings.center = settings.sampleCount / 2;
		settings.active = true;
		settings.visible = true;
		settings.inverted = false;
		return settings;
	}
	
	@Override
	public SignalBuffer createOptions() {
		SignalBuffer options = new SignalBuffer();
		options.mode = 2;
		return options;
	}
	
	@Override
	public Filter createLayout() {
		float[] offsets = new float[4];
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = getOffset(i);
		}
		Filter filter = new Filter();
		filter.build(params.elementCount, params.sampleCount, 60.0, 1.0471975511965976, 0.12217304763960307, offsets);
		return filter;
	}
	
	@Override
	public DecoderResult createBuffer() {
		return new DecoderResult(params.elementCount, 32);
	}
	
	@Override
	public int getPriority() {
		return 2;
	}
	
}
