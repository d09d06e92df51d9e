package app.device.profile;

import app.util.format.FormatUtils;
import app.device.profile.CurveFactory;

public class CbProfile extends DeviceProfile {
	
	public CbProfile(String id) {
		super(id);
		
		if (!id.startsWith("SX-5CB ")) {
			return;
		}
		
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
		params.depths[1] = 40;
		params.depths[2] = 60;
		params.depths[3] = 80;
		
		params.curve = CurveFactory.create(4);
		params.sampleRate = 40e6f;
		params.decimations[0] = 2;
		params.decimations[1] = 4;
		params.decimations[2] = 6;
		params.decimations[3] = 8;
		
		ExposureSettings ex = exposure;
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

		TimingSettings f = timing;
		f.colorDepthCount = 4;
		f.colorDepths[0] = 6;
		f.colorDepths[1] = 12;
		f.colorDepths[2] = 20;
		f.colorDepths[3] = 25;
		f.colorLineStep = 10;
		f.colorEnsemble = 16;
		f.colorSamples = params.sampleCount / 2;
		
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
	public SignalBuffer createOptions() {
		SignalBuffer options = new SignalBuffer();
		options.enabled = false;
		options.mode = 2;
		return options;
	}
	
	@Override
	public Filter createLayout() {
		float[] offsets = new float[4];
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = getOffset(i);
		}
		return FormatUtils.newMeasureScale(params.elementCount, params.sampleCount, 0.3f, 0.122173056f, offsets);
	}
	
	@Override
	public boolean isLinked() {
		return true;
	}
	
	@Override
	public boolean isReady() {
		return true;
	}

}
