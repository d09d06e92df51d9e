package app.device.profile;

import java.io.Serializable;

import app.device.remote.RemoteService;
import app.util.format.FormatUtils;

/**
 * Program settings for a device, including display zoom and gain preferences.
 */
public class Program implements Serializable {
	
	public
	class Settings implements Serializable {
		
		// general parameters
		public float scale;
		public float angleRadians;
		public float angleDegrees;
		public boolean metric;
		public int maxPower;
		
		// image parameters
		public int frameSize;
	
		// zoom parameters    
		public int[] zoneCeilings = new int[4];
		public int[] zoneFloors = new int[4];
		
		public int[] waveTable = new int[256];
		
		public float period;
		public int[] zoneDurations = new int[4];
		
		/**
		 * Return the rate for a specific display 'zoom'
		 * 
		 * @param zoneIndex zoom setting of measurement
		 * @return period divided by the zone duration
		 */
		public float getRate(final int zoneIndex) {
			// With a period of 40000000 and a duration of 2, this gives 20000000. A zoneIndex
			// outside 0 to 3 throws. A zero duration gives Infinity.
			return period / zoneDurations[zoneIndex];
		}
	}
	
	public String code;							// device code
	
	public String prefix;						// code prefix
	public char category;						// first category char
	public int programId;
	
	public String label;
	public Program.Metadata metadata;

	public int gain;
	public int zoom;									// display zoom index 

	public Settings settings = new Settings();

	public
	boolean hasWheelSpeed() {
		return false;
	}

	public
	boolean hasPower() {
		return false;
	}

	public
	boolean hasAltitude() {
		return false;
	}

	public
	boolean isColorEnabled() {
		return false;
	}

	public
	boolean hasGps() {
		return false;
	}

	public
	boolean hasHeartRate() {
		return false;
	}

	public
	boolean hasSpeed() {
		return false;
	}

	public
	boolean hasCadence() {
		return false;
	}

	public
	boolean isReady() {
		return false;
	}

	/**
	 * Return the maximum power setting
	 */
	public int getLimit() {
		return settings.maxPower;
	}

	public Session createSession() {
		return null;
	}

	public static
	class Metadata {
		public String notes;
		public String tag;
		public String title;

		public int width;
		public int height;
		public int depth;
		public int version;

		public String icon;
	}

	public static
	class Thresholds implements Serializable {
		
		public float low, high;
	}
	
	public static RemoteService.Client.Relay sink;

	public	Program() {}

	/**
	 * Initialize device parameters for the specified target code
	 */
	public	
	Program(final String code) {
		
		// initialize target configuration
		this.code = code;

		// The code needs a space followed by at least two characters. Without a space, indexOf
		// gives -1 and substring throws.
		int delimiter = code.indexOf(" ");

		// code prefix before the first space
		prefix = code.substring(0, delimiter);

		// decode raw device definition
		category = code.charAt(delimiter + 1);

		// map the code letter to its id
		int[] codes = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 36, 40, 44, 48, 149, 153, 157, 161, 165 };
		// The second character after the space must be 'A' to 'V' (22 entries). 'A' maps to 1, and
		// any other character throws.
		programId = codes[code.charAt(delimiter + 2) - 65];

		// set analysis setting
		PreferenceStore prefs = PreferenceStore.getInstance(null);
		
		// clamp stored values to their valid ranges
		zoom = prefs.getInt(prefix + "_ZOOM", 2);
		// Stored zoom is clamped to 0 to 3 and gain to 30 to 105 only here. setZoom and setGain
		// store values as given, so the clamp applies on the next construction.
		zoom = ((zoom < 0) ? 0 : (zoom > 3) ? 3 : zoom);
		
		gain = prefs.getInt(prefix + "_GAIN", +80);
		gain = ((gain < +30) ? +30 : (gain > +105) ? +105 : gain);
	}

	/**
	 * Return current parameter 'tuning' config for given zoom level
	 * 
	 * @param code
	 * @return settings for specific zoom level
	 */
	public
	Settings getSettings(final int code) {
		// The argument is ignored, and the same Settings object is always returned.
		return settings;
	}

	public static float computeAngle(float targetDegrees) {

		final float centerFrequency = 100000.0F;

		// Degrees are divided by twice 100000 before asin. For example, 38.4 gives about 0.000384
		// and 76.8 about 0.000768. Inputs above 200000 give NaN.
		double radians = 2 * Math.asin(targetDegrees / 2.0 / centerFrequency);

		return (float) radians;
	}
	
	public
	Thresholds computeThresholds(int channelCount, boolean metric) {
		
		// determine actual measurement scale
		boolean secondary = settings.metric || (settings.scale > 5 && settings.scale < 15);

		// Defaults are low 0.6 and high 0.1. "secondary" comes from settings.metric or a scale
		// strictly between 5 and 15, not from the metric argument. The metric argument matters
		// only in the last branch, together with hasGps.
		float relative = 0.6F, peak = 0.1F;
		if (channelCount == 4) {
			if (secondary)
				relative = 0.3F;
		} else if (channelCount == 2 || channelCount == 3) {
			relative = secondary ? 0.7F : 0.9F;
			peak = 1F;
		} else {
			if (secondary)
				relative = 0.7F;
			if (hasGps() && metric) {
				relative = secondary ? 0.9F : 0.7F;
				if (secondary)
					peak = 0.2F;
			}
		}

		// store result
		Thresholds result = new Thresholds();
		result.low = relative;
		result.high = peak;
		return result;
	}
	
	/**
	 * Compute current equivalent speed for specified zoom setting
	 * 
	 * @param zoneId integer zoom level ID
	 * @return float speed
	 */
	public
	float computeSpeed(int zoneId) {

		double frameRate = settings.getRate(zoneId);

		// For rate 20000000 this gives 0.039. Larger zone durations mean lower rates and higher
		// speeds.
		return (float) (780000.0 / frameRate);
	}

	public
	void setLabel(final String label) {

		int n = code.indexOf(" ");

		// The label drops everything up to and including the space and the two characters after
		// it. The code must be at least n + 3 long.
		this.label = FormatUtils.concat(label, code.substring(n + 3, code.length()));
	}

	public
	void setGain(final int value) {

		// store current setting
		gain = value;
		// sink is static, so every program shares one relay. The record key comes from getPrefix,
		// which subclasses may override, while the preference key uses the prefix field.
		if (sink != null)
			((RemoteService.Client.Relay) sink).record(getPrefix(), "gain", FormatUtils.concatInt("", value));
		
		// store setting in preferences
		PreferenceStore.getInstance(null).putInt(prefix + "_GAIN", gain);
	}

	public
	void setZoom(final int value) {

		// store current setting
		zoom = value;
		if (sink != null)
			((RemoteService.Client.Relay) sink).record(getPrefix(), "zoom", FormatUtils.concatInt("", value));
		
		// store setting in preferences
		PreferenceStore.getInstance(null).putInt(prefix + "_ZOOM", zoom);
	}

	public
	synchronized void onUpdate() {}
	
	public
	String getPrefix() {
		return prefix;
	}

	public
	byte[] process(final byte[] data) {
		
		return data;
	}

	public
	boolean supportsPause() {
		return false;
	}
}
