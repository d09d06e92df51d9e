package app.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.profile.PreferenceStore;
import app.device.remote.RemoteService;

/**
 * Exam presets per probe: the exam chosen for each probe and the preset values of every exam, kept as JSON in the
 * app preferences ("MIMERO_US_EXAM", or "MIMERO_US_EXAM_ANIMAL" in animal mode: {probe: {"exam": name, name: {key: value}}}).
 */
public class PrefsInstance implements RemoteService.Client.Relay {

	public interface ExamCallback {
		void onExamsReset();
	}

	public static PrefsInstance instance;

	public Context context;
	public int animalMode = 3;
	public boolean flowEnabled = false;
	public boolean locked = false;
	public ExamCallback listener;

	public static synchronized PrefsInstance getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsInstance();
			instance.context = context;
			SharedPreferences prefs = PreferenceStore.getInstance(context).prefs;
			instance.animalMode = prefs.getBoolean("US_Animal_Mode", false) ? 2 : 3;
		}
		return instance;
	}

	public SharedPreferences prefs() {
		return PreferenceStore.getInstance(context).prefs;
	}

	public String examKey() {
		return animalMode == 2 ? "MIMERO_US_EXAM_ANIMAL" : "MIMERO_US_EXAM";
	}

	public JSONObject exams() {
		try {
			return new JSONObject(prefs().getString(examKey(), "{}"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public JSONObject probe(JSONObject exams, String probe) {
		JSONObject p = exams.optJSONObject(probe);
		if (p == null) {
			p = new JSONObject();
			try {
				exams.put(probe, p);
			} catch (JSONException e) {
			}
		}
		return p;
	}

	/** The exam chosen for a probe, else the default exam name, else "Others". */
	public String getExamMode(String probe) {
		String exam = exams().optJSONObject(probe) == null ? null : exams().optJSONObject(probe).optString("exam", null);
		if (exam == null) {
			exam = prefs().getString(animalMode == 2 ? "US_default_animal_exam_name" : "US_default_exam_name", null);
		}
		return exam == null || exam.length() == 0 ? "Others" : exam;
	}

	/** Makes exam the probe's current exam (MainActivity's exam list). */
	public void setExamMode(String probe, String exam) {
		JSONObject exams = exams();
		try {
			probe(exams, probe).put("exam", exam);
		} catch (JSONException e) {
		}
		prefs().edit().putString(examKey(), exams.toString()).commit();
	}

	/** Preset values of an exam of a probe (empty when none were stored). */
	public JSONObject getExamSettings(String probe, String exam) {
		JSONObject settings = exams().optJSONObject(probe) == null ? null : exams().optJSONObject(probe).optJSONObject(exam);
		return settings == null ? new JSONObject() : settings;
	}

	/** Stores one preset value in the probe's current exam (Program.sink: each model reports its changed settings). */
	@Override
	public void record(String probe, String key, String value) {
		JSONObject exams = exams();
		JSONObject p = probe(exams, probe);
		String exam = p.optString("exam", "Others");
		try {
			JSONObject settings = p.optJSONObject(exam);
			if (settings == null) {
				settings = new JSONObject();
				p.put(exam, settings);
			}
			settings.put(key, value);
		} catch (JSONException e) {
		}
		prefs().edit().putString(examKey(), exams.toString()).commit();
	}

	/** 2 = animal exams, 3 = human exams; the screens reload their exam lists. */
	public void applyPresetMode(int mode) {
		animalMode = mode;
		if (listener != null) {
			listener.onExamsReset();
		}
	}
}
