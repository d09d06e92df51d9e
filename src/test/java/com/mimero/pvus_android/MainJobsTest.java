package com.mimero.pvus_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.device.profile.AudioOutput;
import app.device.profile.BModeSettings;
import app.device.profile.BModeState;
import app.device.profile.BaseProfile;
import app.device.profile.DualModeDevice;
import app.device.profile.ViewRenderer;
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
import app.lanrelor.GeneralViewer;
import app.lanrelor.LanreLorViewer;
import app.lanrelor.PwExViewer;
import app.lanrelor.PwViewer;
import app.ui.BModeFragment;
import app.ui.LanreLorFragment;
import app.ui.PwexButtonFragment;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.view.USImageView;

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
        stopMonitor();
    }

    /** The monitor forgets its probe: a later test's screen hears no "probe gone" from it. */
    static void stopMonitor() {
        DeviceMonitor monitor = DeviceMonitor.getInstance(null);
        monitor.setPolling(false);
        if (monitor.session != null) monitor.session.onPause();
        monitor.session = null;           // paused once: an NT receiver can't stop twice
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

    /** Starts the probe stand-in and MainActivity, waits until the probe's session shows frames. */
    Session connect(String model) throws Exception {
        // a monitor left by an earlier test class: make it take the probe anew
        MainActivity.scanState.item = null;
        DeviceMonitor monitor = DeviceMonitor.getInstance(null);
        if (monitor.pollThread != null) monitor.pollThread.lastDeviceKey = "";
        probe = new ProbeStandIn(model, "TEST01");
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

    /** SC-2S on DF, SX-4C, SX-1CS, KC-3CS, SX-1X and EX-1C on NT: the stand-in plays the model's 160-line frames, and its
     *  image shows, live; EX-1C's colour shows. */
    @Test
    public void a160LineModelShowsItsImage() throws Exception {
        for (String model : new String[]{"SC-2S", "SX-4C", "SX-1CS", "KC-3CS", "SX-1X", "EX-1C"}) {
            if (probe != null) { probe.stop(); main.pause().stop().destroy(); }
            connect(model);
            assertEquals(160 * 512, MainActivity.scanState.item.data.length);
            until(() -> BaseScanView.currentView.imageView.image != null, "the image drawn");
            for (int frame = 0; frame < 10; frame++) {
                Object seen = MainActivity.scanState.item;
                until(() -> MainActivity.scanState.item != seen, model + " live");
            }
        }
        main.get().findViewById(R.id.main_mode_color).performClick();   // EX-1C's NT colour frames: lines and extra rows
        until(() -> BaseScanView.currentView instanceof LanreLorViewer && ((LanreLorViewer) BaseScanView.currentView).lanreLorData != null, "colour on NT");
    }

    static void until(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; !condition.getAsBoolean(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError(what);
        }
    }

    static final int[] B_CONTROLS = {R.id.b_fragment_dr, R.id.b_fragment_h, R.id.b_fragment_enh, R.id.b_fragment_focus,
            R.id.b_fragment_compound, R.id.b_fragment_tgc};

    /** SL-5C: DR, H, ENH, Focus, Compound and TGC are enabled; each change reaches the probe and the panel shows it. */
    @Test
    public void bControlsReachTheProbe() throws Exception {
        BModeSettings session = (BModeSettings) connect("SL-5C");
        View panel = BModeFragment.getInstance().getView();
        for (int id : B_CONTROLS) assertTrue(panel.findViewById(id).isEnabled());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.b_fragment_compound).getVisibility());
        assertEquals("40", ((TextView) panel.findViewById(R.id.b_fragment_dr_value)).getText().toString());   // the model's level
        assertEquals("7.5 MHz", ((TextView) panel.findViewById(R.id.b_fragment_h_value)).getText().toString());
        for (int id : B_CONTROLS) panel.findViewById(id).performClick();
        ((SeekBar) panel.findViewById(R.id.b_fragment_vgain1)).setProgress(40);
        until(() -> probe.dynamicRange == session.getDr() && probe.harmonic == 1 && probe.enhancement == 1
                && probe.focus == 1 && probe.compound == 1 && probe.tgc[0] == 40, "B controls sent");
        assertEquals(String.valueOf(session.getDr()), ((TextView) panel.findViewById(R.id.b_fragment_dr_value)).getText().toString());
        assertEquals("1", ((TextView) panel.findViewById(R.id.b_fragment_focus_value)).getText().toString());
        assertEquals(50, session.getDr());
    }

    static void assertGreyed(String model) {
        View panel = BModeFragment.getInstance().getView();
        for (int id : B_CONTROLS) {
            assertFalse(model, panel.findViewById(id).isEnabled());
            assertEquals(0.5f, panel.findViewById(id).getAlpha(), 0);
        }
    }

    /** A first-generation probe fills no focus and frequency block: its B controls are greyed. */
    @Test
    public void bControlsGreyedOnFirstGeneration() throws Exception {
        connect("SL-1");
        assertGreyed("SL-1");
    }

    /** KL-1 runs a plain CameraController session: greyed too, and the panel refreshes without a cast failing. */
    @Test
    public void bControlsGreyedOnKl1() throws Exception {
        connect("KL-1");
        BModeFragment.getInstance().refreshState(true);
        BModeFragment.getInstance().onResume();
        assertGreyed("KL-1");
    }

    /** SX-1T runs no colour: C and PW are greyed, and C leaves the B image running. */
    @Test
    public void colourAndPwGreyedWithoutColour() throws Exception {
        Session session = connect("SX-1T");
        for (int id : new int[]{R.id.main_mode_color, R.id.main_mode_pw}) {
            assertFalse(main.get().findViewById(id).isEnabled());
            assertEquals(0.5f, main.get().findViewById(id).getAlpha(), 0);
        }
        main.get().findViewById(R.id.main_mode_color).performClick();
        newFrames(item -> !item.isColorFrame() && ((BModeState) session).getMode() == 0, "B frames after C");
    }

    /** SX-7C: the panel offers the active head's controls, and they reach the probe. */
    @Test
    public void dualHeadShowsItsActiveHeadsControls() throws Exception {
        BModeSettings session = (BModeSettings) connect("SX-7C");
        View panel = BModeFragment.getInstance().getView();
        for (int id : B_CONTROLS) assertTrue(panel.findViewById(id).isEnabled());
        float f = ((BaseProfile) ((DualModeDevice) DeviceMonitor.getInstance(null).currentDevice).active).getFrequency();
        assertEquals(new java.text.DecimalFormat("##0.0").format(f) + " MHz", ((TextView) panel.findViewById(R.id.b_fragment_h_value)).getText().toString());
        panel.findViewById(R.id.b_fragment_focus).performClick();
        until(() -> probe.focus == session.getFocus() && probe.focus > 0, "focus sent");
        main.get().findViewById(R.id.main_mode_color).performClick();   // the box and PW line at the active head's places
        assertBoxInImage((BModeState) session);
        main.get().findViewById(R.id.main_mode_pw).performClick();
        assertTrue(java.util.Arrays.asList(1250, 2000, 3200, 4000).contains(((BModeState) session).getPrf()));
    }

    /** The colour box set by C lies inside the image, with a height and width; the PW line is not line 0. */
    static void assertBoxInImage(BModeState session) {
        Program.Settings image = session.program.settings;
        assertTrue(0 <= session.getStartLine() && session.getStartLine() < session.getEndLine() && session.getEndLine() < image.maxPower);
        assertTrue(0 <= session.getRegionTop() && 0 < session.getRegionHeight() && session.getRegionTop() + session.getRegionHeight() <= image.frameSize);
        assertTrue(session.getGateLine() > 0 && session.getGateLine() < image.maxPower);
    }

    /** SX-4C: after the probe's head switch the second head's frames keep coming, drawn with its linear geometry, in B and
     *  in colour (NT frames: the reflector at sample 64); switched back in colour, head 0's colour frames, its geometry. */
    @Test
    public void headSwitchShowsTheActiveHead() throws Exception {
        app.device.profile.FrameEncoder session = (app.device.profile.FrameEncoder) connect("SX-4C");
        DualModeDevice dual = (DualModeDevice) session.program;
        probe.slot = 1;
        newFrames(item -> session.currentMode == 1 && item.data.length == 128 * 512
                && BaseScanView.currentView.state.engine.centreRadius == dual.secondary.settings.scale, "head 1's B frames, its geometry");
        main.get().findViewById(R.id.main_mode_color).performClick();
        newFrames(item -> item.isColorFrame() && item.data.length == 128 * 512 && item.data[64] == (byte) 255, "head 1's colour");
        probe.slot = 0;
        newFrames(item -> session.currentMode == 0 && item.isColorFrame() && item.data.length == 160 * 512
                && BaseScanView.currentView.state.engine.centreRadius == dual.primary.settings.scale, "head 0's colour, its geometry");
    }

    /** Five new frames shown, each as ok asks. */
    static void newFrames(java.util.function.Predicate<app.device.profile.DisplayItem> ok, String what) throws InterruptedException {
        for (int frame = 0; frame < 5; frame++) {
            Object seen = MainActivity.scanState.item;
            until(() -> MainActivity.scanState.item != seen && ok.test(MainActivity.scanState.item), what);
        }
    }

    /** Lung exam, B-line on: the bright column of the probe's frame is marked on the live image. */
    @Test
    public void bLineMarksTheBrightColumn() throws Exception {
        connect("SL-3V");
        MainActivity activity = main.get();
        activity.applyPreset("lung");
        View row = BModeFragment.getInstance().getView().findViewById(R.id.b_fragment_b_line);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        try {
            GeneralViewer viewer = (GeneralViewer) BaseScanView.currentView;
            until(() -> !viewer.imageView.bLines.isEmpty(), "a B-line marked");
            assertEquals(1, viewer.imageView.bLines.size());
            float x = viewer.state.toScreenPoint(new ViewRenderer.FloatPoint(probe.lines / 4, 128)).posX;
            assertEquals(x, viewer.imageView.bLines.get(0)[0].posX, 0.5);
        } finally {
            USImageView.setEnableBLine(false);
        }
    }

    /** EU-1C (a profile that stores no box places), SL-5V (FrameParser takes the probe's echo of the box as the
     *  session's) and KX-1C (a linear head): the box and PW line C sets lie on the image once the probe's frames come back,
     *  and the flow shows in the box; a colour control reaches the session. */
    @Test
    public void colourControlReachesSession() throws Exception {
        for (String model : new String[]{"EU-1C", "SL-5V", "KX-1C"}) {
            if (probe != null) { probe.stop(); main.pause().stop().destroy(); }
            BModeState session = (BModeState) connect(model);
            probe.boxEnd = probe.gateLine = -1;
            int shown = probe.frames;
            until(() -> probe.frames > shown + 20, "a second of B");
            assertTrue(probe.boxEnd == -1 && probe.gateLine == -1);      // no box or gate sent before C: its echo would reset them
            main.get().findViewById(R.id.main_mode_color).performClick();
            int sent = probe.frames;
            until(() -> probe.frames > sent + 20 && BaseScanView.currentView instanceof LanreLorViewer
                    && ((LanreLorViewer) BaseScanView.currentView).lanreLorData != null, "colour frames");
            assertBoxInImage(session);
            int line = (session.getStartLine() + session.getEndLine()) / 2;
            until(() -> android.graphics.Color.alpha(colourAt((LanreLorViewer) BaseScanView.currentView, line, 256)) != 0, "the probe's flow in the box");
            int prf = session.getPrfIndex();
            LanreLorFragment.getInstance().getView().findViewById(R.id.lanrelor_fragment_prf).performClick();
            assertNotEquals(prf, session.getPrfIndex());
            main.get().findViewById(R.id.main_mode_pw).performClick();   // PW stays: no echo of colour's frame puts C back
            int pw = probe.frames;
            until(() -> probe.frames > pw + 20, "a second of PW");
            assertEquals(model, 7, session.getMode());
            if (model.equals("SL-5V")) assertEquals(7, probe.mode);
        }
    }

    /** SL-2C (BaseColorMode): its colour PRF follows the depth zone, so the panel offers no PRF; steer reaches its colour frame. */
    @Test
    public void colourSteerOnBaseColorModeReachesSession() throws Exception {
        ColorSettings session = (ColorSettings) connect("SL-2C");
        main.get().findViewById(R.id.main_mode_color).performClick();
        until(() -> session.countdown == 0 && session.isReady() && !session.resume, "the probe runs again after C's pause");
        Object shown = MainActivity.scanState.item;
        until(() -> MainActivity.scanState.item != shown, "new frames after C");
        main.get().findViewById(R.id.main_double).performClick();   // Dual: the colour panel beside it
        assertEquals(LanreLorFragment.getInstance(), main.get().shownPanel);
        android.view.View panel = LanreLorFragment.getInstance().getView();
        assertEquals(android.view.View.GONE, panel.findViewById(R.id.lanrelor_fragment_prf).getVisibility());
        int steer = session.getSteerValue();
        panel.findViewById(R.id.lanrelor_fragment_color_steer).performClick();
        assertNotEquals(steer, session.getSteerValue());
        assertEquals(session.getSteerValue(), ((BaseColorMode) session.program).bcSteer);
    }

    /** Red minus blue over the colour overlay SS-3C's flow is drawn in (the two halves of its colour map). */
    static long redness(ColorViewer viewer) {
        return redness(viewer.colorView.colorBitmap);
    }

    static long redness(android.graphics.Bitmap flow) {
        long sum = 0;
        for (int x = 0; x < flow.getWidth(); x++)
            for (int y = 0; y < flow.getHeight(); y++) sum += (flow.getPixel(x, y) >> 16 & 255) - (flow.getPixel(x, y) & 255);
        return sum;
    }

    /** SS-3C (MedianFilter, colour in ColorViewer): Invert flips the colour map its flow is drawn with; the gain picker
     *  sets its colour gain. */
    @Test
    public void invertFlipsColourMapInColorViewer() throws Exception {
        ColorSettings session = (ColorSettings) connect("SS-3C");
        session.setBcStartVolume(200, 100);                                   // the box over the stand-in's vessel
        main.get().findViewById(R.id.main_mode_color).performClick();
        until(() -> BaseScanView.currentView instanceof ColorViewer
                && ((ColorViewer) BaseScanView.currentView).colorView.colorBitmap != null && redness((ColorViewer) BaseScanView.currentView) != 0, "colour in ColorViewer");
        assertEquals(((BaseColorMode) session.program).bcGain, LanreLorFragment.getInstance().gainPicker.selectedIndex);
        ColorViewer viewer = (ColorViewer) BaseScanView.currentView;
        long before = redness(viewer);
        assertNotEquals(0, before);
        android.graphics.Bitmap old = viewer.colorView.colorBitmap;
        LanreLorFragment.getInstance().getView().findViewById(R.id.lanrelor_fragment_color_bar_flip).performClick();
        for (int i = 0; i < 50 && (viewer.colorView.colorBitmap == old || redness(viewer) == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(before * redness(viewer) < 0);                     // the next frame is drawn with the other half of the map
        LanreLorFragment.getInstance().gainPicker.selectListener.onSelect("120", 120);
        assertEquals(120, session.bcParams.gain & 255);               // the panel's gain is its colour frame's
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

    /** SS-3C (ColorSettings, as SL-2C): PW shows in PwViewer and its Doppler audio plays at its zone's 1600 Hz (an
     *  AudioTrack is made and written); SV, Angle and gain act on its own PW gate, the velocity angle-corrected; its PRF
     *  follows the zone (none to pick); its gate is drawn and follows a drag; its strip holds a second of lines at the
     *  probe's line rate; frozen, TAMEAN and the diameter give the flow. */
    @Test
    @Config(shadows = WrittenAudioTrack.class)
    public void pwOnBaseColorModeShowsWithAudio() throws Exception {
        ColorSettings session = (ColorSettings) connect("SS-3C");
        main.get().findViewById(R.id.main_mode_pw).performClick();
        WrittenAudioTrack.samples = 0;
        until(() -> BaseScanView.currentView instanceof PwViewer
                && ((PwViewer) BaseScanView.currentView).currentLine != null && WrittenAudioTrack.samples > 0, "PW with audio");
        main.get().findViewById(R.id.main_double).performClick();   // Dual: the PW panel beside it, as in the single view
        assertEquals(PwexButtonFragment.getInstance(), main.get().shownPanel);
        main.get().findViewById(R.id.main_double).performClick();
        PwViewer viewer = (PwViewer) BaseScanView.currentView;
        assertTrue(viewer.currentLine.settings.rawData.length > 0);   // its spectral lines
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioOutput.instance.track.getPlayState());
        assertEquals(1600, AudioOutput.instance.sampleRate);

        View panel = PwexButtonFragment.getInstance().getView();
        assertEquals(View.GONE, panel.findViewById(R.id.pwex_fragment_prf).getVisibility());
        int volume = session.bdParams.volume;
        panel.findViewById(R.id.pwex_fragment_volume).performClick();
        panel.findViewById(R.id.pwex_fragment_angle_e).performClick();
        PwexButtonFragment.getInstance().gainPicker.selectListener.onSelect("100", 100);
        assertNotEquals(volume, session.bdParams.volume);
        assertEquals(100, session.bdParams.gain & 255);
        until(() -> viewer.currentLine.settings.angle == 60, "the velocity corrected for 60 degrees");
        assertEquals("60", ((TextView) panel.findViewById(R.id.pwex_fragment_angle_value)).getText().toString());
        until(() -> viewer.currentLine.settings.lineSpan == session.getStepIndex(), "the new SV on the image");
        assertEquals(viewer.volumeLabel.getText().toString(), ((TextView) panel.findViewById(R.id.pwex_fragment_volume_value)).getText().toString());
        int start = viewer.lineView.gateStart;
        drag(viewer.lineView, 300, 200, 0, 60);
        until(() -> viewer.lineView.hasGate && viewer.lineView.gateStart != start
                && viewer.lineView.gateStart == (session.bdParams.startPoint & 255) * 2, "the gate drawn where it is dragged");
        float lineRate = viewer.currentLine.settings.waveIndex * 0.0625F;     // PwViewer's time: a line every 16 PRF periods
        assertEquals(16 / probe.period(), lineRate, 0.01);
        until(() -> viewer.currentLine.settings.rawData.length / 128 >= lineRate, "a second of the strip");
        assertTrue(flowAfterDiameter(BaseScanView.currentView).matches("Flow: [0-9.]+ml/min"));
        assertTrue(viewer.currentLine.settings.rawData.length / 128 >= lineRate);   // the frozen strip: more than a frame's lines
    }

    /** Frozen PW: TAMEAN, then the Diameter by two taps on the vessel's walls; the Flow the TAMEAN label shows. */
    String flowAfterDiameter(BaseScanView viewer) throws Exception {
        main.get().findViewById(R.id.main_freeze).performClick();
        until(() -> !BaseScanView.liveMode, "frozen");
        View panel = app.ui.FreezeFragment.getInstance().getView();
        panel.findViewById(R.id.freeze_fragment_measure_pw_tamean).performClick();
        panel.findViewById(R.id.freeze_fragment_measure_pw_diam).performClick();
        app.ui.FreezeJobsTest.TextCanvas canvas = new app.ui.FreezeJobsTest.TextCanvas();
        viewer.markView.draw(canvas);   // the marks shown, their labels in the result panel
        drag(viewer.markView, viewer.markView.getWidth() / 2f, viewer.markView.getHeight() * 0.2f, 0, 0);
        drag(viewer.markView, viewer.markView.getWidth() / 2f, viewer.markView.getHeight() * 0.4f, 0, 0);
        canvas.texts.clear();
        viewer.markView.draw(canvas);
        return canvas.texts.stream().filter(text -> text.startsWith("Flow: ")).findFirst().get();
    }

    @Test
    public void pwControlReachesSession() throws Exception {
        BModeState session = (BModeState) connect("SL-3C");
        main.get().findViewById(R.id.main_mode_pw).performClick();
        assertTrue((session.commandPacket.stopByte & 255) < ((BaseProfile) session.program).getVolumeCount());   // SV starts in its cycle
        session.setAngle(0);
        PwexButtonFragment.getInstance().getView().findViewById(R.id.pwex_fragment_angle_e).performClick();
        assertEquals(60, session.getAngle());
        PwexButtonFragment.getInstance().getView().findViewById(R.id.pwex_fragment_angle).performClick();
        assertEquals(String.valueOf(session.getAngle()),
                ((TextView) PwexButtonFragment.getInstance().getView().findViewById(R.id.pwex_fragment_angle_value)).getText().toString());
        probe.stop();
        main.pause().stop().destroy();
        BModeState one = (BModeState) connect("SS-5H");   // one PW steer (0), three colour steers: the gate stays
        main.get().findViewById(R.id.main_mode_pw).performClick();
        View steer = PwexButtonFragment.getInstance().getView().findViewById(R.id.pwex_fragment_steer);
        assertFalse(steer.isEnabled());
        int line = one.getGateLine();
        steer.performClick();
        assertEquals(line, one.getGateLine());
        assertEquals(0, one.getSteerIndex());
    }

    static void drag(View v, float x, float y, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The colour of the rendered overlay at a line and sample. */
    static int colourAt(LanreLorViewer viewer, int line, int sample) {
        app.device.profile.PolarRenderer.Polar polar = new app.device.profile.PolarRenderer.Polar();
        polar.angle = line;
        polar.radius = sample;
        app.device.profile.PolarRenderer.Point at = viewer.state.engine.polarToPoint(polar);
        return viewer.colorView.colorBitmap.getPixel((int) Math.round(at.x), (int) Math.round(at.y));
    }

    /** SL-5C (a BModeState session): its colour flow shows in LanreLorViewer from the start where the probe put it; Invert
     *  flips the map; a box drag reaches the probe; a steered box keeps drawing the flow. */
    @Test
    public void colourFlowShowsAndTheBoxMoves() throws Exception {
        BModeState session = (BModeState) connect("SL-5C");
        main.get().findViewById(R.id.main_mode_color).performClick();
        until(() -> BaseScanView.currentView instanceof LanreLorViewer && ((LanreLorViewer) BaseScanView.currentView).lanreLorData != null
                && probe.boxEnd == session.getEndLine(), "colour shown, box sent");
        LanreLorViewer viewer = (LanreLorViewer) BaseScanView.currentView;
        int line = (session.getStartLine() + session.getEndLine()) / 2;
        int flow = colourAt(viewer, line, 256);                                          // the probe's vessel
        assertNotEquals(0, android.graphics.Color.alpha(flow));
        assertEquals(0, android.graphics.Color.alpha(colourAt(viewer, line, session.getRegionTop() + 10)));   // no flow there
        LanreLorFragment.getInstance().getView().findViewById(R.id.lanrelor_fragment_color_bar_flip).performClick();
        until(() -> colourAt(viewer, line, 256) != flow && android.graphics.Color.alpha(colourAt(viewer, line, 256)) != 0, "inverted map");

        int start = session.getStartLine();
        ViewRenderer.FloatPoint centre = viewer.state.toScreenPoint(new ViewRenderer.FloatPoint(line, 256));
        drag(viewer.colorView, centre.posX, centre.posY, viewer.state.scale * 40, 0);
        assertNotEquals(start, session.getStartLine());
        until(() -> probe.boxStart == session.getStartLine(), "the moved box sent");

        LanreLorFragment.getInstance().getView().findViewById(R.id.lanrelor_fragment_color_steer).performClick();
        until(() -> viewer.lanreLorData.meta.rotation != 0, "a steered frame");
        long drawn = redness(viewer.colorView.colorBitmap);
        until(() -> redness(viewer.colorView.colorBitmap) != drawn && redness(viewer.colorView.colorBitmap) != 0, "the steered box drawing its flow");
    }

    /** SS-5C PW (no Compound row on this model): the probe's Doppler shift shows in PwExViewer's spectrum, its strip holds
     *  its lines over time at the rate the probe sends them (a heart rate on it is the probe's), its audio plays, a gate
     *  drag reaches the probe, a gate dragged off the image stays on it; frozen, TAMEAN and the diameter give the flow and
     *  Clear removes the marks. */
    @Test
    @Config(shadows = WrittenAudioTrack.class)
    public void pwSpectrumAudioAndGate() throws Exception {
        BModeState session = (BModeState) connect("SS-5C");
        assertEquals(View.GONE, BModeFragment.getInstance().getView().findViewById(R.id.b_fragment_compound).getVisibility());
        main.get().findViewById(R.id.main_mode_pw).performClick();
        WrittenAudioTrack.samples = 0;
        until(() -> BaseScanView.currentView instanceof PwExViewer && ((PwExViewer) BaseScanView.currentView).frame != null, "PW shown");
        until(() -> WrittenAudioTrack.samples > 0, "audio written");
        PwExViewer viewer = (PwExViewer) BaseScanView.currentView;
        Bitmap spectrum = viewer.motionView.spectrum;
        int column = spectrum.getWidth() - 1, brightest = 0;
        for (int row = 0; row < spectrum.getHeight(); row++) {
            if ((spectrum.getPixel(column, row) & 255) > (spectrum.getPixel(column, brightest) & 255)) brightest = row;
        }
        int bin = viewer.motionView.getBaseLineIndex() * 32 - 1 - brightest;                // above the baseline: towards the probe
        assertTrue("Doppler bin " + bin, bin >= probe.pwPeakBin(0) && bin <= 40);
        until(() -> viewer.frame.params.samples.length / 128 >= viewer.frame.params.lineRate, "a second of the strip");
        assertEquals(16 / probe.period(), viewer.frame.params.lineRate, 0.01);
        View pwPanel = PwexButtonFragment.getInstance().getView();
        pwPanel.findViewById(R.id.pwex_fragment_volume).performClick();   // from the model's largest SV to its smallest
        until(() -> viewer.frame.params.gateSize == session.getGateSize(), "the new SV on the image");
        String sv = ((TextView) pwPanel.findViewById(R.id.pwex_fragment_volume_value)).getText().toString();
        assertEquals(viewer.volumeLabel.getText().toString(), sv);
        assertNotEquals("0mm", sv);   // the gate's length, not its size index read as samples

        int line = session.getGateLine();
        ViewRenderer.FloatPoint gate = viewer.state.toScreenPoint(new ViewRenderer.FloatPoint(line, session.getGateDepth()));
        ViewRenderer.FloatPoint aim = viewer.state.toScreenPoint(new ViewRenderer.FloatPoint(line + 10, 300));
        drag(viewer.lineView, gate.posX, gate.posY, aim.posX - gate.posX, aim.posY - gate.posY);
        assertNotEquals(line, session.getGateLine());
        assertEquals(300, session.getGateDepth(), 4);
        until(() -> probe.gateLine == session.getGateLine(), "the gate sent");
        Program model = session.program;
        ViewRenderer.FloatPoint off = viewer.state.toScreenPoint(new ViewRenderer.FloatPoint(model.settings.maxPower + 30, 540));
        drag(viewer.lineView, gate.posX, gate.posY, off.posX - gate.posX, off.posY - gate.posY);
        assertTrue(session.getGateLine() < model.settings.maxPower && session.getGateDepth() < model.settings.frameSize);

        assertTrue(flowAfterDiameter(viewer).matches("Flow: [0-9.]+ml/min"));
        app.ui.FreezeFragment.getInstance().getView().findViewById(R.id.freeze_fragment_measure_pw_clear).performClick();
        assertTrue(viewer.markView.model.tools.items.isEmpty());
        app.ui.FreezeFragment.getInstance().getView().findViewById(R.id.freeze_fragment_measure_pw_sd).performClick();
        app.ui.FreezeJobsTest.TextCanvas canvas = new app.ui.FreezeJobsTest.TextCanvas();
        viewer.markView.draw(canvas);   // the automatic S/D: the strip's systolic peak over its end diastole
        float ps = shown(canvas, "PS: "), ed = shown(canvas, "ED: "), ri = shown(canvas, "RI: ");
        assertEquals(ps / ed, shown(canvas, "S/D: "), 0.02);
        assertTrue("RI " + ri, ri > 0 && ri < 1);
    }

    static float shown(app.ui.FreezeJobsTest.TextCanvas canvas, String label) {
        return Float.parseFloat(canvas.texts.stream().filter(text -> text.startsWith(label)).findFirst().get().substring(label.length()).replace("cm/s", ""));
    }

    /** SS-5H: a gain, depth, DR, focus and colour PRF and WF set in one exam and others in a second; choosing an exam
     *  again restores its own values to the probe and the screen. */
    @Test
    public void examPresetsKeepTheirOwnGainAndDepth() throws Exception {
        CameraController session = (CameraController) connect("SS-5H");
        MainActivity activity = main.get();
        chooseExam(activity, "lung");
        session.setCount(50);
        session.setZoom(1);
        controls((BModeState) session, 70, 1, 2, 83);
        chooseExam(activity, "obstetric");
        session.setCount(90);
        session.setZoom(2);
        controls((BModeState) session, 90, 3, 1, 77);
        for (int i = 0; i < 2; i++) {
            chooseExam(activity, "lung");
            assertEquals(activity.getString(R.string.lung), ((TextView) activity.findViewById(R.id.main_exam)).getText());
            shows(50, 1);
            restored((BModeState) session, 70, 1, 2, 83);
            chooseExam(activity, "obstetric");
            shows(90, 2);
            restored((BModeState) session, 90, 3, 1, 77);
        }
    }

    /** Back while the probe is live, then the app started again: the new screen shows the live frames. */
    @Test
    public void startedAgainAfterBackShowsLiveFrames() throws Exception {
        connect("SL-3V");
        Thread.sleep(300);                                  // frames queue for the screen
        main.get().onBackPressed();
        main.pause().stop().destroy();
        MainActivity.scanState.item = null;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> MainActivity.scanState.item != null && BaseScanView.currentView.rootView.getParent() == main.get().viewerContainer, "live frames shown again");
        assertFalse("the connected probe's exams are listed", main.get().exams.isEmpty());
    }

    static void controls(BModeState session, int dr, int focus, int colour, int pwGain) {
        session.setDr(dr);
        session.setFocus(focus);
        session.setPrfIndex(colour);
        session.setWallFilter(colour);
        session.setMode(7);
        session.setGain(pwGain);
        session.setMode(0);
    }

    void restored(BModeState session, int dr, int focus, int colour, int pwGain) throws InterruptedException {
        until(() -> probe.dynamicRange == dr && probe.focus == focus, "DR " + dr + " and focus " + focus + " restored");
        assertEquals(colour, session.getPrfIndex());
        assertEquals(colour, session.getWallFilter());
        session.setMode(7);
        assertEquals(pwGain, session.getGain());
        session.setMode(0);
    }

    static void chooseExam(MainActivity activity, String exam) {
        activity.findViewById(R.id.main_exam).performClick();
        int index = activity.exams.indexOf(exam);
        ((ListView) activity.findViewById(R.id.main_exam_list)).performItemClick(null, index, index);
    }

    /** The probe runs with this gain and depth, and the live frame and its gain label show them. */
    void shows(int gain, int depth) throws InterruptedException {
        TextView label = ((GeneralViewer) BaseScanView.currentView).gainLabel3;
        until(() -> probe.gain == gain && probe.zoom == depth && MainActivity.scanState.item.index == depth
                && ((GeneralViewer) BaseScanView.currentView).scaleView.depth == MainActivity.scanState.item.program.settings.zoneCeilings[depth]
                && label.getText().toString().equals(gain + "dB"), "gain " + gain + " and depth " + depth + " restored");
    }

    /** Dual: a touch on a side's image makes it the active side; a length measurement is placed on it. */
    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void doubleViewTouchPicksSideAndMeasures() throws Exception {
        connect("SL-3V");
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_double).performClick();
        DoubleViewer viewer = (DoubleViewer) BaseScanView.currentView;
        until(() -> viewer.leftViewer != null && viewer.leftViewer.imageView.getWidth() > 0, "the left image shown");
        activity.findViewById(R.id.main_freeze).performClick();
        until(() -> !BaseScanView.liveMode, "frozen");
        viewer.switchSide(1);
        View image = viewer.leftViewer.imageView;
        long t = android.os.SystemClock.uptimeMillis();
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, viewer.activeSide);
        app.ui.FreezeFragment.getInstance().getView().findViewById(R.id.freeze_fragment_measure_length1).performClick();
        assertEquals(1, viewer.leftViewer.markView.model.tools.items.size());
    }
}
