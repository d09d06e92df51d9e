package app.ui;

import app.device.profile.BModeSettings;
import app.device.profile.BModeState;
import app.device.profile.BaseColorMode;
import app.device.profile.BaseProfile;
import app.device.profile.ColorSettings;
import app.device.profile.DeviceMonitor;
import app.device.profile.Program;
import app.device.profile.Session;

import java.text.DecimalFormat;

/** Display values of the probe now connected (frequencies, gain, steering) for the screens. */
public class Units {

	// colour Doppler shown in the PW screen (triplex) / B and PW side by side (duplex)
	public static boolean enabled = false;
	public static boolean dualEnabled = false;

	public static BaseProfile probe() {
		Program p = DeviceMonitor.getInstance(null).currentDevice;
		return p instanceof BaseProfile ? (BaseProfile) p : null;
	}

	/** B-mode transmit frequency of the probe with this prefix, doubled in harmonic imaging, as text in MHz. */
	public static String formatFrequency(String prefix, boolean harmonic) {
		BaseProfile probe = probe();
		float f = probe == null ? 0 : probe.getFrequency();
		return new DecimalFormat("##0.0").format(harmonic ? f * 2 : f);
	}

	/** PW Doppler transmit frequency of the current probe in MHz. */
	public static float centerFrequency(Program probe) {
		return probe instanceof BaseProfile ? ((BaseProfile) probe).getDefaultFrequency() : 0;
	}

	/** Frequency in MHz from Hz. */
	public static float convert(float hz) {
		return hz / 1000000.0F;
	}

	/** The gain of the session's colour or PW mode, which the colour and PW panels' pickers show. */
	public static int getGain() {
		Session session = DeviceMonitor.getInstance(null).session;
		if (session instanceof ColorSettings) {
			BaseColorMode mode = (BaseColorMode) session.program;
			return ((ColorSettings) session).getMode() == 7 ? mode.bdGain : mode.bcGain;
		}
		return session instanceof BModeState ? ((BModeState) session).getGain() : 0;
	}

	/** TGC slider i (0..7) of the current B-mode session. */
	public static int getGainProgress(int index) {
		Session session = DeviceMonitor.getInstance(null).session;
		return session instanceof BModeSettings ? ((BModeSettings) session).getVgain(index) : 0;
	}

	public static int getSteerCount() {
		BaseProfile probe = probe();
		return probe == null ? 0 : probe.getSteerCount();
	}
}
