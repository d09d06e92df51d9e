package com.mimero.pvus_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.device.profile.AudioOutput;
import app.device.profile.BModeSettings;
import app.device.profile.BModeState;
import app.device.profile.BaseColorMode;
import app.device.profile.CameraController;
import app.device.profile.ColorSettings;
import app.device.profile.DeviceMonitor;
import app.device.profile.PreferenceStore;
import app.device.profile.Program;
import app.device.profile.Session;
import app.lanrelor.BaseScanView;
import app.lanrelor.ColorViewer;
import app.lanrelor.DoubleViewer;
import app.lanrelor.PwViewer;
import app.ui.BModeFragment;
import app.ui.LanreLorFragment;
import app.ui.PwexButtonFragment;
import app.ui.prefs.PrefsInstance;

import com.contec.CMS1600VET.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import probe.ProbeStandIn;

/** The jobs of the main screen, from the launcher activity as the app starts (MyApplication from the manifest). */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    static {
        System.setProperty("pvus.probe.host", "127.0.0.1");
    }

    ProbeStandIn probe;
    ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        if (probe != null) probe.stop();
        DeviceMonitor monitor = DeviceMonitor.getInstance(null);
        monitor.setPolling(false);
        if (monitor.session != null) monitor.session.onPause();
        monitor.applyDevice(null);
        DeviceMonitor.instance = null;    // the next test's application (MyApplication) starts its own
    }

    LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Administrator popup: a wrong password is refused, the right one opens MainActivity and remembers auto-login. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void adminLogin() throws Exception {
        LoginActivity activity = login();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.login_admin).performClick();
        ((EditText) activity.popupView.findViewById(R.id.login_password_input)).setText("000000");
        activity.popupView.findViewById(R.id.login_sure).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.popupView.findViewById(R.id.login_password_input)).setText("888888");
        ((Switch) activity.popupView.findViewById(R.id.login_switch)).setChecked(true);
        activity.popupView.findViewById(R.id.login_sure).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("LOGIN_METHOD", 0));
        String saved = PreferenceStore.getInstance(null).prefs.getString("LOGIN_ADMIN", "");
        assertTrue(new JSONObject(saved).getBoolean("auto_login"));
    }

    /** The login screen names the probe it hears announcing itself. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void loginShowsProbe() throws Exception {
        probe = new ProbeStandIn("UL-1C", "TEST01");
        probe.start();
        LoginActivity activity = login();
        TextView name = activity.findViewById(R.id.product_name);
        for (int i = 0; i < 50 && name.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(name.getText().toString().contains("掌上彩色多普勒超声显像仪"));
    }

    /** Outside a Chinese locale the login screen is skipped. */
    @Test
    public void otherLocaleGoesToMain() {
        Intent next = shadowOf(login()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    Session connect(String model) throws Exception {
        return connect(model, 128);
    }

    /** Starts the probe stand-in (sending `lines` B lines a frame) and MainActivity, waits until the probe's session shows frames. */
    Session connect(String model, int lines) throws Exception {
        // a monitor left by an earlier test class: make it take the probe anew
        MainActivity.scanState.item = null;
        DeviceMonitor monitor = DeviceMonitor.getInstance(null);
        if (monitor.pollThread != null) monitor.pollThread.lastDeviceKey = "";
        probe = new ProbeStandIn(model, "TEST01");
        probe.lines = lines;
        probe.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Program device = monitor.currentDevice;
            if (device != null && device.prefix.equals(model) && monitor.session != null
                    && MainActivity.scanState.item != null) {
                return monitor.session;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no frames from " + model);
    }

    @Test
    public void bControlReachesSession() throws Exception {
        BModeSettings session = (BModeSettings) connect("SL-3V");
        int dr = session.getDr();
        BModeFragment.getInstance().getView().findViewById(R.id.b_fragment_dr).performClick();
        assertNotEquals(dr, session.getDr());
    }

    @Test
    public void colourControlReachesSession() throws Exception {
        BModeState session = (BModeState) connect("SL-3C");
        main.get().findViewById(R.id.main_mode_color).performClick();
        int prf = session.getPrfIndex();
        LanreLorFragment.getInstance().getView().findViewById(R.id.lanrelor_fragment_prf).performClick();
        assertNotEquals(prf, session.getPrfIndex());
    }

    /** SL-2C (BaseColorMode): its colour PRF follows the depth zone, so the panel offers no PRF; steer reaches its colour frame. */
    @Test
    public void colourSteerOnBaseColorModeReachesSession() throws Exception {
        ColorSettings session = (ColorSettings) connect("SL-2C");
        main.get().findViewById(R.id.main_mode_color).performClick();
        android.view.View panel = LanreLorFragment.getInstance().getView();
        assertEquals(android.view.View.GONE, panel.findViewById(R.id.lanrelor_fragment_prf).getVisibility());
        int steer = session.getSteerValue();
        panel.findViewById(R.id.lanrelor_fragment_color_steer).performClick();
        assertNotEquals(steer, session.getSteerValue());
        assertEquals(session.getSteerValue(), ((BaseColorMode) session.program).bcSteer);
    }

    /** Runs the probe again once the change to `mode` froze it, and idles the screen until `shown` holds. */
    void runUntil(CameraController session, int mode, String what, java.util.function.BooleanSupplier shown) throws Exception {
        for (int i = 0; i < 80 && (probe.mode != mode || probe.running || session.countdown != 0 || session.isReady()); i++) Thread.sleep(100);
        main.get().findViewById(R.id.main_freeze).performClick();
        for (int i = 0; i < 150 && !shown.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, shown.getAsBoolean());
    }

    /** Red minus blue over the colour overlay SS-3C's flow is drawn in (the two halves of its colour map). */
    static long redness(ColorViewer viewer) {
        android.graphics.Bitmap flow = viewer.colorView.colorBitmap;
        long sum = 0;
        for (int x = 0; x < flow.getWidth(); x++)
            for (int y = 0; y < flow.getHeight(); y++) sum += (flow.getPixel(x, y) >> 16 & 255) - (flow.getPixel(x, y) & 255);
        return sum;
    }

    /** SS-3C (MedianFilter, colour in ColorViewer): Invert flips the colour map its flow is drawn with. */
    @Test
    public void invertFlipsColourMapInColorViewer() throws Exception {
        ColorSettings session = (ColorSettings) connect("SS-3C", 160);   // WapProbe: 160 lines
        session.setBcStartVolume(200, 100);                                   // the box over the stand-in's vessel
        main.get().findViewById(R.id.main_mode_color).performClick();
        runUntil(session, 5, "colour in ColorViewer", () -> BaseScanView.currentView instanceof ColorViewer
                && ((ColorViewer) BaseScanView.currentView).colorView.colorBitmap != null);
        ColorViewer viewer = (ColorViewer) BaseScanView.currentView;
        long before = redness(viewer);
        assertNotEquals(0, before);
        android.graphics.Bitmap old = viewer.colorView.colorBitmap;
        LanreLorFragment.getInstance().getView().findViewById(R.id.lanrelor_fragment_color_bar_flip).performClick();
        for (int i = 0; i < 50 && viewer.colorView.colorBitmap == old; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(before * redness(viewer) < 0);                     // the next frame is drawn with the other half of the map
    }

    /** Counts the 16-bit samples the app writes to its AudioTrack (ShadowAudioTrack sees byte writes only). */
    @Implements(AudioTrack.class)
    public static class WrittenAudioTrack extends ShadowAudioTrack {
        static volatile int samples;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            samples += size;
            return size;
        }
    }

    /** SL-2C (ColorSettings): PW shows in PwViewer and its Doppler audio plays (an AudioTrack is made and written). */
    @Test
    @Config(shadows = WrittenAudioTrack.class)
    public void pwOnBaseColorModeShowsWithAudio() throws Exception {
        CameraController session = (CameraController) connect("SL-2C");
        main.get().findViewById(R.id.main_mode_pw).performClick();
        WrittenAudioTrack.samples = 0;
        runUntil(session, 7, "PW with audio", () -> BaseScanView.currentView instanceof PwViewer && WrittenAudioTrack.samples > 0);
        assertTrue(((PwViewer) BaseScanView.currentView).currentLine.settings.rawData.length > 0);   // its spectral lines
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioOutput.instance.track.getPlayState());
    }

    @Test
    public void pwControlReachesSession() throws Exception {
        BModeState session = (BModeState) connect("SL-3C");
        main.get().findViewById(R.id.main_mode_pw).performClick();
        session.setAngle(0);
        PwexButtonFragment.getInstance().getView().findViewById(R.id.pwex_fragment_angle_e).performClick();
        assertEquals(60, session.getAngle());
    }

    @Test
    public void examPresetApplied() throws Exception {
        connect("SL-3V");
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_exam).performClick();
        ListView list = activity.findViewById(R.id.main_exam_list);
        int lung = activity.exams.indexOf("lung");
        list.performItemClick(null, lung, lung);
        assertEquals("lung", PrefsInstance.getInstance(null).getExamMode("SL-3V"));
        assertEquals(activity.getString(R.string.lung), ((TextView) activity.findViewById(R.id.main_exam)).getText());
    }

    @Test
    public void doubleViewSwitchesSides() throws Exception {
        connect("SL-3V");
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_double).performClick();
        DoubleViewer viewer = (DoubleViewer) BaseScanView.currentView;
        activity.handler.sendEmptyMessage(8197);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.activeSide);
        activity.handler.sendEmptyMessage(8196);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, viewer.activeSide);
        assertNotNull(viewer.leftViewer);
    }
}
