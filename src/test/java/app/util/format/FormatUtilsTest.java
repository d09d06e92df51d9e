package app.util.format;

import static org.junit.Assert.assertEquals;

import app.device.profile.PreferenceStore;
import app.device.profile.Program;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {
    private PreferenceStore store;

    @Before
    public void freshStore() {
        PreferenceStore.instance = null;
        store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadScaledIntGivesTheStoredValueElseTheScaledDefault() {
        assertEquals(128 / 2 - 30, FormatUtils.loadScaledInt(128, 2, -30, store, "SL-1_COLOR_BC_LINE_START"));
        store.putInt("SL-1_COLOR_BC_LINE_START", 50);
        assertEquals(50, FormatUtils.loadScaledInt(128, 2, -30, store, "SL-1_COLOR_BC_LINE_START"));
    }

    @Test
    public void programClampsStoredGainAndZoom() {
        assertEquals(80, new Program("SL-1 AB123").gain);
        store.putInt("SL-1_GAIN", 200);
        store.putInt("SL-1_ZOOM", -3);
        Program program = new Program("SL-1 AB123");
        assertEquals(105, program.gain);
        assertEquals(0, program.zoom);
        program.setGain(20);
        assertEquals(20, store.getInt("SL-1_GAIN", 0));
        assertEquals(30, new Program("SL-1 AB123").gain);
    }
}
