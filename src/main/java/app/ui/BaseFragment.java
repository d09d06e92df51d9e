package app.ui;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/** A control panel of the main screen; MainActivity calls these hooks when the probe, the exam or the live state change. */
public abstract class BaseFragment extends Fragment {
    public boolean canOperate = true;

    /** Reads the panel's values back from the session (or the cine state). */
    public void refreshState(boolean masterUI) {
    }

    /** The exam preset changed to examName. */
    public void onModeChanged(String examName) {
    }

    /** Shows the values of an exam preset (JSON as stored by PrefsInstance). */
    public void applyConfig(JSONObject preset) {
    }
}
