/*
 * Configures a profile only when the model name starts with "PA-2C ", trailing space included. Any
 * other name keeps whatever the UxCameraBase constructor set. After the fixed values are assigned,
 * onUpdate and initAdvancedSettings run, and the saved line range is restored. The default line
 * range is centred on maxPower and spans colorLineCount. The overrides build the signal buffer and
 * the decoder, give a two-tier limit, decode a 3-bit field from a byte, and size the recording
 * session's blocks to match the decoder.
 */
package app.device.profile;

public class PacProfile extends UxCameraBase {
	public PacProfile(String modelName) {
		super(modelName);
		if(modelName.startsWith("PA-2C ")) {
			this.setLabel("PAC");
			// Unlike the other profiles, scale is set to zero here.
			this.settings.scale = 0.0F;
			this.settings.angleRadians = 1.3962634F;
			this.settings.metric = false;
			this.settings.maxPower = 128;
			this.settings.frameSize = 512;
			this.settings.zoneCeilings[0] = 512;
			this.settings.zoneCeilings[1] = 512;
			this.settings.zoneCeilings[2] = 512;
			this.settings.zoneCeilings[3] = 512;
			this.settings.zoneFloors[0] = 90;
			this.settings.zoneFloors[1] = 130;
			this.settings.zoneFloors[2] = 160;
			this.settings.zoneFloors[3] = 190;
			this.settings.waveTable = CurveFactory.create(4);
			this.settings.period = 4.0E7F;
			this.settings.zoneDurations[0] = 9;
			this.settings.zoneDurations[1] = 13;
			this.settings.zoneDurations[2] = 16;
			this.settings.zoneDurations[3] = 19;
			this.channelSettings.mode = 1;
			this.channelSettings.focusCount = 1;
			this.channelSettings.focusDepths[0][0] = 50.0F;
			this.channelSettings.focusDepths[1][0] = 50.0F;
			this.channelSettings.focusDepths[2][0] = 80.0F;
			this.channelSettings.focusDepths[3][0] = 80.0F;
			this.channelSettings.secondaryFocusCount = 1;
			this.channelSettings.secondaryFocusDepths[0][0] = 50.0F;
			this.channelSettings.secondaryFocusDepths[1][0] = 50.0F;
			this.channelSettings.secondaryFocusDepths[2][0] = 80.0F;
			this.channelSettings.secondaryFocusDepths[3][0] = 80.0F;
			this.channelSettings.steerCount = 1;
			this.channelSettings.steerAngles[0] = 0;
			this.channelSettings.frequency = 2.2F;
			this.channelSettings.maxFrequency = 3.6F;
			this.advancedSettings.mode = 1;
			this.advancedSettings.colorDepthCount = 4;
			this.advancedSettings.colorDepths[0] = 50.0F;
			this.advancedSettings.colorDepths[1] = 50.0F;
			this.advancedSettings.colorDepths[2] = 80.0F;
			this.advancedSettings.colorDepths[3] = 80.0F;
			this.advancedSettings.colorLineStep = 10;
			this.advancedSettings.colorEnsemble = 16;
			this.advancedSettings.colorSamples = this.settings.frameSize / 3;
			this.advancedSettings.colorGateSize = 16;
			this.advancedSettings.colorLineCount = 54;
			this.advancedSettings.colorPrfCount = 4;
			this.advancedSettings.colorPrfs[0] = 2000;
			this.advancedSettings.colorPrfs[1] = 2500;
			this.advancedSettings.colorPrfs[2] = 3200;
			this.advancedSettings.colorPrfs[3] = 4000;
			this.advancedSettings.colorFrequency = 2.5F;
			this.advancedSettings.colorPacketSize = 16;
			this.advancedSettings.colorSteeringCount = 1;
			this.advancedSettings.colorSteeringAngles[0] = 0;
			// Both color and pulsed-wave steering are marked steerable, and
			// setSteeringEnabled(true) below matches that. Each still has only one angle, 0.
			this.advancedSettings.colorSteerable = true;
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
			this.advancedSettings.pwFrequency = 2.5F;
			this.advancedSettings.pwSteeringCount = 1;
			this.advancedSettings.pwSteeringAngles[0] = 0;
			this.advancedSettings.levelCount = 3;
			this.advancedSettings.levels[0] = 255;
			this.advancedSettings.levels[1] = 128;
			this.advancedSettings.levels[2] = 64;
			this.advancedSettings.pwSteerable = true;
			this.onUpdate();
			super.initAdvancedSettings();
			this.setDefaultLevel(40);
			this.setSteeringEnabled(true);
			PreferenceStore settings = PreferenceStore.getInstance(null);
			// Both defaults depend on colorLineCount, which is set above. Start is 128/2 - 54/2 -
			// 1 = 64 - 27 - 1 = 36. End is 64 + 27 - 1 = 90.
			this.lineStart = settings.getInt(this.lineStartKey(), this.settings.maxPower / 2 - this.advancedSettings.colorLineCount / 2 - 1);
			this.lineEnd = settings.getInt(this.lineEndKey(), this.settings.maxPower / 2 + this.advancedSettings.colorLineCount / 2 - 1);
			this.linePos = settings.getInt(this.linePosKey(), this.settings.maxPower / 2);
		}
	}

	@Override
	public SignalBuffer createSignalBuffer() {
		SignalBuffer options = new SignalBuffer();
		options.offset = 2;
		options.channels = 3;
		options.height = 1;
		// configure runs only after offset, channels and height are assigned.
		options.configure(true, 48);
		return options;
	}

	public int getDefaultIndex() {
		return 0;
	}

	public int lookupByte(byte code) {
		// Masks bits 4 to 6 and shifts them down, so the result is always 0 to 7. Example: 0x35 &
		// 112 = 0x30, and 0x30 >> 4 = 3. A negative byte is sign-extended, but the mask clears the
		// high bits: (byte)0xF0 gives 0x70 >> 4 = 7.
		return (code & 112) >> 4; // bits 4-6
	}

	@Override
	public int getLimit(int index, boolean flag) {
		// Index 0 or 1 gives 66. Every other index, including negative ones, gives 125. The flag
		// is ignored.
		if(index != 0 && index != 1) {
			return 125;
		} else {
			return 66;
		}
	}

	@Override
	public FrameDecoder createDecoder() {
		return new FrameDecoder(this.settings.maxPower, 32);
	}

	public boolean hasSpeed() {
		return true;
	}

	public boolean isWireless() {
		return true;
	}

	@Override
	public Session createSession() {
		// The cast requires the base session to be a Recorder. Its block counts repeat the pair
		// passed to the decoder: 128 main and 32 auxiliary.
		Recorder frameState = (Recorder)super.createSession();
		frameState.mainBlocks = this.settings.maxPower;
		frameState.auxBlocks = 32;
		return frameState;
	}
}
