package app.ui.dicom;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The names of the DICOM files already sent, kept across restarts. */
public class DcmStore {
	public static DcmStore instance;
	public SharedPreferences prefs;

	public DcmStore(Context context) {
		prefs = context.getSharedPreferences("com.mimero.smartuskit.dcm", 0);
	}

	public static synchronized DcmStore getInstance(Context context) {
		if (instance == null)
			instance = new DcmStore(context);
		return instance;
	}

	public synchronized void markSent(String fileName) {
		Set<String> sent = new HashSet<>(prefs.getStringSet("SENT", new HashSet<String>()));
		sent.add(fileName);
		prefs.edit().putStringSet("SENT", sent).commit();
	}

	public synchronized List<String> getSentList() {
		return new ArrayList<>(prefs.getStringSet("SENT", new HashSet<String>()));
	}
}
