package app.device.profile;

import app.util.format.FormatUtils;
import app.device.profile.CurveFactory;

public class UscProfile2 extends PaoScan {
	
	public UscProfile2(String id) {
		super(id);
		
		this.setType("USC");
		
		params.radius = 10.0f;
		params.fieldAngle = 2.6354473f;
		
		params.linear = false;
		params.elementCount = 256;
		params.sampleCount = 512;
		params.depthSampleCounts[0] = 512;
		params.depthSampleCounts[1] = 512;
		params.depthSampleCounts[2] = 512;
		params.depthSampleCounts[3] = 512;
		
		params.depths[0] = 30;
		params.depths[1] = 60;
		params.depths[2] = 90;
		params.depths[3] = 120;
		
		params.curve = CurveFactory.create(4);
		params.sampleRate = 40e6f;
		params.decimations[0] = 3;
		params.decimations[1] = 6;
		params.decimations[2] = 9;
		params.decimations[3] = 12;
		
		ExposureSettings ex = exposure;
		ex.transmitMode = 1;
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
		
		ex.steeringCount = 3;
		ex.steeringAngles[0] = 0;
		ex.steeringAngles[1] = 7;
		ex.steeringAngles[2] = -7;

		ex.frequency = 6.5f;
		ex.maxFrequency = 8;
		
		TimingSettings f = timing;
		f.colorMode = 0;
		f.colorDepthCount = 4;
		f.colorDepths[0] = 10;
		f.colorDepths[1] = 20;
		f.colorDepths[2] = 30;
		f.colorDepths[3] = 40;
		f.colorLineStep = 10;
		f.colorEnsemble = 16;
		f.colorSamples = params.sampleCount / 3;
		
		f.colorMinWidth = 16;
		f.colorMaxWidth = 64;
		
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

		this.configureN();
		
		reload();
	}
	
	@Override
	public void setPaoOn(boolean on) {
		
		paoOn = on;
		
		TimingSettings f;
		if (!on) {
			params.radius = 10.0f;
			params.fieldAngle = 2.6354473f;
			
			params.linear = false;
			params.elementCount = 256;
			params.sampleCount = 512;
			params.depthSampleCounts[0] = 512;
			params.depthSampleCounts[1] = 512;
			params.depthSampleCounts[2] = 512;
			params.depthSampleCounts[3] = 512;
			
			params.depths[0] = 30;
			params.depths[1] = 60;
			params.depths[2] = 90;
			params.depths[3] = 120;
			
			params.curve = CurveFactory.create(4);
			params.sampleRate = 40e6f;
			params.decimations[0] = 3;
			params.decimations[1] = 6;
			params.decimations[2] = 9;
			params.decimations[3] = 12;
			
			ExposureSettings ex = exposure;
			ex.transmitMode = 1;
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
			
			ex.steeringCount = 3;
			ex.steeringAngles[0] = 0;
			ex.steeringAngles[1] = 7;
			ex.steeringAngles[2] = -7;

			ex.frequency = 6.5f;
			ex.maxFrequency = 8;
			
			f = timing;
			f.colorMode = 0;
			f.colorDepthCount = 4;
			f.colorDepths[0] = 10;
			f.colorDepths[1] = 20;
			f.colorDepths[2] = 30;
			f.colorDepths[3] = 40;
			f.colorLineStep = 10;
			f.colorEnsemble = 16;
			f.colorSamples = params.sampleCount / 3;
			
			f.colorMinWidth = 16;
			f.colorMaxWidth = 64;
			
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
			params.radius = 10.0f;
			params.fieldAngle = 1.3177236f;
			
			params.linear = false;
			params.elementCount = 128;
			params.sampleCount = 512;
			params.depthSampleCounts[0] = 512;
			params.depthSampleCounts[1] = 512;
			params.depthSampleCounts[2] = 512;
			params.depthSampleCounts[3] = 512;
			
			params.depths[0] = 30;
			params.depths[1] = 60;
			params.depths[2] = 90;
			params.depths[3] = 120;
			
			params.curve = CurveFactory.create(4);
			params.sampleRate = 40e6f;
			params.decimations[0] = 3;
			params.decimations[1] = 6;
			params.decimations[2] = 9;
			params.decimations[3] = 12;
			
			ExposureSettings ex = exposure;
			ex.transmitMode = 1;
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
			
			ex.steeringCount = 1;
			ex.steeringAngles[0] = 0;

			ex.frequency = 6.5f;
			ex.maxFrequency = 8;
			
			f = timing;
			f.colorMode = 0;
			f.colorDepthCount = 4;
			f.colorDepths[0] = 10;
			f.colorDepths[1] = 20;
			f.colorDepths[2] = 30;
			f.colorDepths[3] = 40;
			f.colorLineStep = 10;
			f.colorEnsemble = 16;
			f.colorSamples = params.sampleCount / 3;
			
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
		
		f.pwSteerable = false;

		reload();
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public boolean isReady() {
		return true;
	}
	
	@Override
	public DecoderResult createBuffer() {
		return new DecoderResult(params.elementCount, 32, 1);
	}
	
	@Override
	public SignalBuffer createOptions() {
		if (paoOn) {
			SignalBuffer options = new SignalBuffer();
			options.mode = 2;
			options.subMode = 3;
			return options;
		} else {
			SignalBuffer options = new SignalBuffer();
			options.enabled = false;
			return options;
		}
	}
	
	@Override
	public Filter createLayout() {
		if (paoOn) {
			Filter filter = null;
			return filter;
		} else {
			float[] offsets = new float[4];
			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = getOffset(i);
			}
			Filter filter = new Filter();
			filter.build(params.elementCount, params.sampleCount, 10.0, 2.6354471705114375, 0.12217304763960307, offsets);
			return filter;
		}
	}
	
	@Override
	public DeviceProfile copy() {
		UscProfile2 profile = new UscProfile2(name);
		profile.setPaoOn(paoOn);
		return profile;
	}
	
	@Override
	public int getMode(byte info) {
		return (info & 0x70) >> 4;
	}
	
	@Override
	public void reload() {
		super.reload();
		
		setGain(40);
		
		enableHq(false);
		
		ChannelMapper channels = ChannelMapper.create(null);
		
		leftChannel = FormatUtils.loadScaledInt(params.elementCount, 2, -30, channels, getLeftName());
		rightChannel = FormatUtils.loadScaledInt(params.elementCount, 2, 30, channels, getRightName());
		centerChannel = channels.resolve(getCenterName(), params.elementCount / 2);
	}

}
