package app.device.profile;

import java.io.Serializable;

import app.util.format.FormatUtils;

/**
 * The probe-model base: a Program with the geometry every model fills in.
 */
public abstract class BaseProfile extends Program {

	/** Transmit focus and frequency parameters of the B-mode image. */
	public static class ChannelSettings implements Serializable {

		public int mode;

		// focus points per depth zone, and their depths in mm ([zone][k])
		public int focusCount;
		public float[][] focusDepths = new float[4][3];

		// harmonic / alternate focus points
		public int secondaryFocusCount;
		public float[][] secondaryFocusDepths = new float[4][3];

		// compound steering angles
		public int steerCount;
		public int[] steerAngles = new int[5];

		// transmit frequency range in MHz
		public float frequency;
		public float maxFrequency;
	}

	/** Colour-flow and PW Doppler parameters. */
	public static class AdvancedSettings implements Serializable {

		public int mode;

		// colour box depths
		public int colorDepthCount;
		public float[] colorDepths = new float[4];
		public int colorLineStep;
		public int colorEnsemble;
		public int colorSamples;
		public int colorGateSize;
		public int colorLineCount;

		// colour pulse repetition frequencies (Hz)
		public int colorPrfCount;
		public int[] colorPrfs = new int[4];
		public float colorFrequency;
		public int colorPacketSize;

		// colour steering
		public int colorSteeringCount;
		public int[] colorSteeringAngles = new int[6];
		public boolean colorSteerable;

		// PW gate depths
		public int pwDepthCount;
		public int[] pwDepths = new int[4];

		// PW pulse repetition frequencies (Hz)
		public int pwPrfCount;
		public int[] pwPrfs = new int[8];
		public int pwGateSize;
		public float pwFrequency;

		// PW steering
		public int pwSteeringCount;
		public int[] pwSteeringAngles = new int[5];

		// colour map levels
		public int levelCount;
		public int[] levels = new int[3];
		public boolean pwSteerable;
		public int maxRate;
		public int stepSize;
		public int limit;
		public int step;
		public int sampleCount;
		public int window;
		public boolean enabled;
		public boolean dither;
	}

	public ChannelSettings channelSettings = new ChannelSettings();
	public AdvancedSettings advancedSettings = new AdvancedSettings();

	// colour box start/end line and PW line position
	public int lineStart;
	public int lineEnd;
	public int linePos;

	public int defaultLevel;
	public boolean steeringEnabled;

	public BaseProfile() {
	}

	public BaseProfile(String code) {
		super(code);
	}

	/** Number of scan lines. */
	public int getWidth() {
		return settings.maxPower;
	}

	/** Spacing of the scan lines. */
	public float getPixelSize() {
		return settings.scale;
	}

	/** Steering angle of the scan lines, in radians. */
	public float getAngle() {
		return settings.angleRadians;
	}

	/** Post-initialisation after a model has filled in its settings. */
	public void initAdvancedSettings() {
	}

	public void setDefaultLevel(int level) {
		defaultLevel = level;
	}

	/** Level the streaming sessions send with each frame command while isActive(). */
	public int getDefaultLevel() {
		return defaultLevel;
	}

	public void setSteeringEnabled(boolean enabled) {
		steeringEnabled = enabled;
	}

	public String lineStartKey() {
		return FormatUtils.appendAll3(new StringBuilder(), prefix, "_COLOR_", "BC_LINE_START");
	}

	public String lineEndKey() {
		return FormatUtils.appendAll3(new StringBuilder(), prefix, "_COLOR_", "BC_LINE_END");
	}

	public String linePosKey() {
		return FormatUtils.appendAll3(new StringBuilder(), prefix, "_COLOR_", "BD_LINE_POS");
	}

	public ImageReorder createReorder() {
		return new ImageReorder();
	}

	public SignalBuffer createSignalBuffer() {
		return new SignalBuffer();
	}

	/** Scan converter for the model's B-mode geometry. */
	public FrameFilter createFilter() {
		FrameFilter filter = new FrameFilter();
		filter.configureFrom(this);
		return filter;
	}

	/** Frame assembler for one image of settings.maxPower lines and the 32 Doppler rows after them (B-only models override it with none). */
	public FrameDecoder createDecoder() {
		return new FrameDecoder(settings.maxPower, 32);
	}

	/** Plain streaming B-mode session; models attach an NT receiver themselves, else onStart opens the DF link. */
	@Override
	public Session createSession() {
		BModeState session = new BModeState();
		session.canvas = createDecoder();
		session.filter = createFilter();
		session.signalBuffer = createSignalBuffer();
		session.reorder = createReorder();
		session.program = this;
		session.channelCount = getChannelCount();
		session.setLevel(settings.maxPower / 2);
		return session;
	}

	public int getChannelCount() {
		return 0;
	}

	/** B-mode operator controls (DR, harmonic, enhancement, focus, compound, TGC): the models that fill in their focus and frequency block. */
	@Override
	public boolean hasGps() {
		return channelSettings.frequency > 0;
	}

	/** Colour Doppler run by the streaming session (box, steering): the models that fill in the colour block. */
	@Override
	public boolean hasSpeed() {
		return advancedSettings.colorPrfCount > 0;
	}

	/** The models that run colour (a steered box needs the renderers' steered fields, see ViewRenderer). */
	@Override
	public boolean isColorEnabled() {
		return hasSpeed();
	}

	/** PW Doppler gate run by the streaming session: the models that fill in the PW block. */
	@Override
	public boolean isReady() {
		return advancedSettings.pwPrfCount > 0;
	}

	/** A fresh profile of the same model (same device code). */
	public BaseProfile copy() {
		try {
			return getClass().getConstructor(String.class).newInstance(code);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	public String getName() {
		return prefix;
	}

	/** Sample spacing of the given depth zone (as used for the scan converters). */
	public float getZoneFactor(int zone) {
		return computeSpeed(zone);
	}

	/** Transmit centre frequency of the B-mode image, MHz. */
	public float getFrequency() {
		return channelSettings.frequency;
	}

	/** Colour-flow transmit frequency, MHz. */
	public float getFallbackFrequency() {
		return advancedSettings.colorFrequency;
	}

	/** PW Doppler transmit frequency, MHz. */
	public float getDefaultFrequency() {
		return advancedSettings.pwFrequency;
	}

	public int getSteerCount() {
		return advancedSettings.colorSteeringCount;
	}

	public int getSteerAngle(int index) {
		return advancedSettings.colorSteeringAngles[index];
	}

	public int getPrfCount() {
		return advancedSettings.colorPrfCount;
	}

	public int getWallFilterCount() {
		return advancedSettings.levelCount;
	}

	/** Number of PW sample-volume (gate) sizes. */
	public int getVolumeCount() {
		return advancedSettings.pwGateSize;
	}

	/** Scan mode of multi-mode probes (0 = first). */
	public int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public boolean isEnabled() {
		return false;
	}

	public boolean isActive() {
		return false;
	}

	public boolean isLocked() {
		return false;
	}

	public boolean isDualChannel() {
		return false;
	}

	public boolean isLive() {
		return false;
	}
}
