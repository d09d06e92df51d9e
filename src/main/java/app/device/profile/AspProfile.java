/*
 * Fills in a wireless device profile. The constructor assigns fixed values to the inherited
 * settings, channelSettings and advancedSettings blocks, then calls onUpdate and the base
 * initAdvancedSettings so that they read the finished values. It then restores the saved line
 * start, end and position from the shared PreferenceStore, with defaults derived from maxPower.
 * The factory methods build the frame decoder and the image reorder options. createSession takes
 * the base renderer and attaches a UDP receiver to it, then sets a starting level. The capability
 * queries return constant answers.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class AspProfile extends BaseProfile {
	public AspProfile(String modelName) {
		super(modelName);
		this.setLabel("ASP");
		this.settings.scale = 60.0F;
		this.settings.angleRadians = 1.0471976F;
		this.settings.metric = false;
		this.settings.maxPower = 160;
		this.settings.frameSize = 512;
		// All four zone ceilings equal frameSize (512). Only the floors (90 to 180) and the
		// durations (9 to 18) differ from zone 0 to zone 3.
		this.settings.zoneCeilings[0] = 512;
		this.settings.zoneCeilings[1] = 512;
		this.settings.zoneCeilings[2] = 512;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 90;
		this.settings.zoneFloors[1] = 140;
		this.settings.zoneFloors[2] = 160;
		this.settings.zoneFloors[3] = 180;
		this.settings.waveTable = CurveFactory.create(4);
		this.settings.period = 4.0E7F;
		this.settings.zoneDurations[0] = 9;
		this.settings.zoneDurations[1] = 14;
		this.settings.zoneDurations[2] = 16;
		this.settings.zoneDurations[3] = 18;
		this.channelSettings.mode = 1;
		this.channelSettings.focusCount = 1;
		// Only column 0 of each focus row is filled, in line with focusCount and
		// secondaryFocusCount being 1.
		this.channelSettings.focusDepths[0][0] = 20.0F;
		this.channelSettings.focusDepths[1][0] = 40.0F;
		this.channelSettings.focusDepths[2][0] = 60.0F;
		this.channelSettings.focusDepths[3][0] = 80.0F;
		this.channelSettings.secondaryFocusCount = 1;
		this.channelSettings.secondaryFocusDepths[0][0] = 20.0F;
		this.channelSettings.secondaryFocusDepths[1][0] = 40.0F;
		this.channelSettings.secondaryFocusDepths[2][0] = 60.0F;
		this.channelSettings.secondaryFocusDepths[3][0] = 80.0F;
		this.channelSettings.steerCount = 1;
		this.channelSettings.steerAngles[0] = 0;
		this.channelSettings.frequency = 3.5F;
		this.channelSettings.maxFrequency = 5.0F;
		this.advancedSettings.mode = 1;
		this.advancedSettings.colorDepthCount = 4;
		this.advancedSettings.colorDepths[0] = 40.0F;
		this.advancedSettings.colorDepths[1] = 60.0F;
		this.advancedSettings.colorDepths[2] = 80.0F;
		this.advancedSettings.colorDepths[3] = 100.0F;
		this.advancedSettings.colorLineStep = 10;
		this.advancedSettings.colorEnsemble = 16;
		this.advancedSettings.colorSamples = this.settings.frameSize / 3;
		this.advancedSettings.colorGateSize = 16;
		this.advancedSettings.colorLineCount = 64;
		this.advancedSettings.colorPrfCount = 4;
		this.advancedSettings.colorPrfs[0] = 1000;
		this.advancedSettings.colorPrfs[1] = 1250;
		this.advancedSettings.colorPrfs[2] = 1600;
		this.advancedSettings.colorPrfs[3] = 2000;
		this.advancedSettings.colorFrequency = 2.5F;
		this.advancedSettings.colorPacketSize = 16;
		this.advancedSettings.colorSteeringCount = 1;
		this.advancedSettings.colorSteeringAngles[0] = 0;
		this.advancedSettings.colorSteerable = false;
		this.advancedSettings.pwDepthCount = 4;
		this.advancedSettings.pwDepths[0] = 40;
		this.advancedSettings.pwDepths[1] = 60;
		this.advancedSettings.pwDepths[2] = 80;
		this.advancedSettings.pwDepths[3] = 100;
		this.advancedSettings.pwPrfCount = 4;
		this.advancedSettings.pwPrfs[0] = 1250;
		this.advancedSettings.pwPrfs[1] = 1600;
		this.advancedSettings.pwPrfs[2] = 2000;
		this.advancedSettings.pwPrfs[3] = 2500;
		this.advancedSettings.pwGateSize = 8;
		this.advancedSettings.pwFrequency = 2.5F;
		this.advancedSettings.pwSteeringCount = 1;
		this.advancedSettings.pwSteeringAngles[0] = 0;
		this.advancedSettings.levelCount = 3;
		this.advancedSettings.levels[0] = 255;
		this.advancedSettings.levels[1] = 128;
		this.advancedSettings.levels[2] = 64;
		this.advancedSettings.pwSteerable = false;
		// These calls come only after every field above is assigned, so they see the final values.
		// An assignment moved below them would not be seen by them.
		this.onUpdate();
		super.initAdvancedSettings();
		this.setDefaultLevel(40);
		this.setSteeringEnabled(false);
		PreferenceStore settings = PreferenceStore.getInstance(null);
		String key = this.lineStartKey();
		// The same helper is called with an offset of -30 here and +30 for lineEnd. Each call
		// reads the value stored under the key built just before it.
		this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, settings, key);
		key = this.lineEndKey();
		this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, settings, key);
		key = this.linePosKey();
		// With no stored value, linePos falls back to maxPower / 2 = 160 / 2 = 80.
		this.linePos = settings.getInt(key, this.settings.maxPower / 2);
	}

	@Override
	public FrameDecoder createDecoder() {
		return new FrameBuffer(this.settings.maxPower, 32);
	}

	@Override
	public ImageReorder createReorder() {
		ImageReorder options = new ImageReorder();
		options.blockSize = this.settings.frameSize;
		// Rows are half a block: 512 / 2 = 256.
		options.rowSize = this.settings.frameSize / 2;
		options.flipEnabled = true;
		options.cropEnabled = true;
		return options;
	}

	public boolean hasSpeed() {
		return false;
	}

	public boolean isWireless() {
		return true;
	}

	public boolean isReady() {
		return false;
	}

	public boolean isMotionEnabled() {
		return false;
	}

	public boolean isNeedleEnabled() {
		return true;
	}

	@Override
	public Session createSession() {
		// The cast requires the base session to be a BModeState; any other type throws
		// ClassCastException here.
		BModeState renderer = (BModeState)super.createSession();
		renderer.program = this;
		UdpFrameReceiver receiver = new UdpFrameReceiver(renderer);
		receiver.frameAssembler = new FrameBuffer2();
		// The assembler must exist before its listener is pointed back at the receiver. This loop
		// routes assembled frames to the receiver.
		receiver.frameAssembler.listener = receiver;
		// hostAddress is static, so this assignment applies to every UdpFrameReceiver. The system
		// property, when set, overrides the default host.
		UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.8");
		renderer.attachConnection(receiver);
		// The session starts at half of maxPower: 160 / 2 = 80.
		renderer.setLevel(this.settings.maxPower / 2);
		return renderer;
	}
}
