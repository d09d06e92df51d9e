package com.mimero.pvus_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.core.ui.data.ImageRecord;
import app.core.ui.data.RecordDatabase;
import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.PreferenceStore;
import app.device.profile.Program;
import app.support.locale.LocaleHelper;
import app.ui.AppUtils;
import app.ui.SessionInfo;
import app.lanrelor.BaseScanView;
import app.lanrelor.GeneralViewer;
import app.ui.prefs.PrefsInstance;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.loop_view.LoopView;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import probe.ProbeStandIn;

/** Saved data, patient form, settings and MainActivity's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {
    static {
        System.setProperty("pvus.probe.host", "127.0.0.1");
    }

    Application app;
    ActivityController<MainActivity> main;
    ProbeStandIn probe;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.instance = null;
        PreferenceStore.getInstance(app);
        PrefsInstance.instance = null;
        RecordDatabase.instance = null;
        GeneralViewer.instances = null;                              // a viewer cached by an earlier test's screen
        BaseScanView.currentView = null;
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        if (probe != null) probe.stop();
        MainJobsTest.stopMonitor();   // else a test in another sandbox (native graphics) keeps the announce port
        MainActivity.layoutMode = 0;
        MainActivity.imageCount = 200;
    }

    ImageRecord record(String id, String name, long time, String path) {
        ImageRecord r = new ImageRecord();
        r.patientId = id;
        r.name = name;
        r.age = 3;
        r.sex = 1;
        r.time = String.valueOf(time);
        r.thumbnail = AppUtils.bitmapToBase64(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        r.path = path;
        RecordDatabase.getInstance(app).insert(r);
        return r;
    }

    View row(DataActivity data, int position) {
        View row = data.adapter.getView(position, null, new FrameLayout(data));
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        return row;
    }

    void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
    }

    MainActivity main() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    @Test
    public void dataListShowsNewestFirstDeletesBySwipeAndClearsAll() {
        record("P1", "Rex", 1000, "/x/Pictures/.1970-01-01/a.a");
        record("P2", "Tom", 2000, "/x/Pictures/.1970-01-01/b.a");
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        View row = row(data, 0);
        assertEquals("Tom", ((TextView) row.findViewById(R.id.db_item_name)).getText().toString());
        assertEquals("P2", ((TextView) row.findViewById(R.id.db_item_id)).getText().toString());

        touch(row, MotionEvent.ACTION_DOWN, 400);
        touch(row, MotionEvent.ACTION_MOVE, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_delete_sure).performClick();
        assertEquals(1, data.records.size());
        assertEquals("Rex", data.records.get(0).name);

        data.showClearDialog(0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.db_delete_sure).performClick();
        assertEquals(0, data.records.size());
        assertEquals(0, RecordDatabase.getInstance(null).queryAll().size());
    }

    /** View shows the saved image (behind its marker), decoded under the host's native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewShowsTheSavedImage() throws Exception {
        Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        File jpg = new File(app.getCacheDir(), "v.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(jpg)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File image = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ".2026-01-02/v_P1_Rex_Dr.a");
        AppUtils.copyFile(jpg, image, 1);                                 // as MainActivity.saveImage keeps it
        record("P1", "Rex", 1000, image.getPath());
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        row(data, 0).findViewById(R.id.tv_view).performClick();
        assertEquals(View.VISIBLE, data.matrixView.getVisibility());
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) data.matrixView.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertTrue(android.graphics.Color.red(shown.getPixel(4, 3)) > 200);
    }

    @Test
    public void exportLeavesImageAndDicomInExportFolder() throws Exception {
        File image = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ".2026-01-02/n_P1_Rex_Dr.a");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), "HHHAAA555jpeg".getBytes());
        File dcm = new File(app.getExternalFilesDir(null), ".dcm/n_P1_Rex_Dr.dcm");
        dcm.getParentFile().mkdirs();
        Files.write(dcm.toPath(), "DICM".getBytes());
        record("P1", "Rex", 1000, image.getPath());
        DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
        row(data, 0).findViewById(R.id.tv_export).performClick();
        File out = new File(app.getExternalFilesDir(null), "Dcm/2026-01-02");
        assertEquals("jpeg", new String(Files.readAllBytes(new File(out, "n_P1_Rex_Dr.jpg").toPath())));
        assertEquals("DICM", new String(Files.readAllBytes(new File(out, "n_P1_Rex_Dr.dcm").toPath())));
        assertTrue(image.exists());
    }

    @Test
    public void patientSavedGoesWithNextImageAndIsReadBack() {
        MainActivity m = main();
        m.findViewById(R.id.main_patient).performClick();
        ShadowActivity.IntentForResult form = shadowOf(m).getNextStartedActivityForResult();
        PatientActivity p = Robolectric.buildActivity(PatientActivity.class, form.intent).setup().get();
        ((EditText) p.findViewById(R.id.patient_id)).setText("P7");
        ((EditText) p.findViewById(R.id.patient_name)).setText("Bella");
        ((EditText) p.findViewById(R.id.patient_ordered_by)).setText("Dr Who");
        ((EditText) p.findViewById(R.id.patient_work_order)).setText("ACC9");
        ((EditText) p.findViewById(R.id.patient_modality)).setText("US");
        ((EditText) p.findViewById(R.id.patient_area)).setText("Abdomen");
        ((DatePicker) p.findViewById(R.id.patient_datepicker)).updateDate(2019, 4, 17);
        p.findViewById(R.id.patient_female).performClick();
        p.findViewById(R.id.patient_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

        shadowOf(m).receiveResult(form.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        m.saveImage();
        ImageRecord saved = RecordDatabase.getInstance(null).queryAll().get(0);
        assertEquals("P7", saved.patientId);
        assertEquals("Bella", saved.name);
        assertTrue(new File(saved.path).getName().contains("_P7_Bella_"));

        SessionInfo back = new SessionInfo();
        AppUtils.loadPatient(back);
        assertEquals("P7", back.patientId);
        assertEquals("Bella", back.name);
        assertEquals(0, back.sex);
        assertEquals("Dr Who", back.physicianName);
        assertEquals("ACC9", back.accessionNumber);
        assertEquals("US", back.modality);
        assertEquals("Abdomen", back.bodyPart);
        Calendar born = Calendar.getInstance();
        born.setTime(back.birthDate);
        assertEquals(2019, born.get(Calendar.YEAR));
        assertEquals(17, born.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void sideAndCineSizeChangeMainAndAreKept() {
        MainActivity m = main();
        m.findViewById(R.id.main_settings).performClick();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        s.findViewById(R.id.setting_right).performClick();
        s.findViewById(R.id.setting_image_count_add).performClick();
        assertEquals("500", ((TextView) s.findViewById(R.id.setting_image_count)).getText().toString());
        s.findViewById(R.id.setting_close).performClick();
        main.pause().resume();
        assertEquals(1, ((LinearLayout) m.findViewById(R.id.main_root)).indexOfChild(m.controlPanel));
        assertEquals(1, PreferenceStore.getInstance(null).getInt("US_SIDE", 0));

        m.handler.obtainMessage(8003, 1, 0).sendToTarget();
        for (int i = 0; i < 600; i++) m.handler.obtainMessage(8006, new DisplayItem()).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, m.images.size());
    }

    @Test
    public void channelChosenReachesProbe() throws Exception {
        DeviceMonitor monitor = DeviceMonitor.getInstance(null);
        if (monitor.pollThread != null) monitor.pollThread.lastDeviceKey = "";
        probe = new ProbeStandIn("SL-3V", "TEST01");
        probe.start();
        MainActivity m = main();
        for (int i = 0; i < 150 && (monitor.session == null || probe.commands == 0); i++) {   // linked: the app talks to it
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        m.findViewById(R.id.main_settings).performClick();
        ShadowActivity.IntentForResult open = shadowOf(m).getNextStartedActivityForResult();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, open.intent).setup().get();
        LoopView wheel = s.wirelessChannelLoopView;   // "2.4G CHANNEL 1".."13": drag up three rows to channel 4
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 50, 200 - 3 * wheel.itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, 200 - 3 * wheel.itemHeight, 0));
        s.findViewById(R.id.setting_select).performClick();
        shadowOf(m).receiveResult(open.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        for (int i = 0; i < 50 && probe.channel != 4; i++) Thread.sleep(100);
        assertEquals(4, probe.channel);
    }

    @Test
    public void animalModeSwitchesExamSet() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final boolean[] reloaded = {false};
        PrefsInstance.getInstance(null).listener = () -> reloaded[0] = true;
        ((Switch) s.findViewById(R.id.setting_animal_switch)).setChecked(true);
        assertEquals(2, PrefsInstance.getInstance(null).animalMode);
        assertEquals("MIMERO_US_EXAM_ANIMAL", PrefsInstance.getInstance(null).examKey());
        assertTrue(PreferenceStore.getInstance(null).getBoolean("US_Animal_Mode", false));
        assertTrue(reloaded[0]);
    }

    @Test
    public void languageChangeRestartsInIt() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.set_language).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.language_es).performClick();
        assertEquals("es", LocaleHelper.getString(app, "locale_language"));
        assertEquals("es", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        main = Robolectric.buildActivity(MainActivity.class, restart).setup();
        assertEquals("Paciente", ((TextView) main.get().findViewById(R.id.main_patient)).getText().toString());
    }

    @Test
    public void wrongSerialRefusedRightSerialOpensAdvancedPage() {
        MainActivity m = main();
        Program probe = new Program();
        probe.label = "SN0042";
        DeviceMonitor.getInstance(null).currentDevice = probe;
        m.showAdvancedDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText sn = d.findViewById(R.id.advanced_sn_input);
        sn.setText("SN0041");
        d.findViewById(R.id.advanced_sn_check).performClick();
        assertEquals(m.getString(R.string.sn_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, d.findViewById(R.id.advanced_result_ly).getVisibility());
        sn.setText("sn0042");
        d.findViewById(R.id.advanced_sn_check).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.advanced_result_ly).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.advanced_input_ly).getVisibility());
        DeviceMonitor.getInstance(null).currentDevice = null;
    }

    @Test
    public void dicomSettingsEnteredAreWhatTheDicomTabUses() {
        MainActivity m = main();
        m.showDicomSettings();
        m.dcm1AeTitleEdit.setText("US1");
        m.dcm2AeTitleEdit.setText("PACS");
        m.dcm2IpEdit.setText("10.0.0.5");
        m.dcm2PortEdit.setText("11112");
        m.mwlAeTitleEdit.setText("MWL");
        m.mwlIpEdit.setText("10.0.0.6");
        m.mwlPortEdit.setText("104");
        ((CheckBox) m.dicomSettingsView.findViewById(R.id.dcm2_delete)).setChecked(true);
        m.dicomSettingsView.findViewById(R.id.dicom_settings_close).performClick();
        // FreezeFragment's DICOM tab sends to dcm2Ip:dcm2Port/dcm2AeTitle as dcm1AeTitle, queries mwlIp:mwlPort/mwlAeTitle
        assertEquals("US1", AppUtils.dcm1AeTitle);
        assertEquals("PACS", AppUtils.dcm2AeTitle);
        assertEquals("10.0.0.5", AppUtils.dcm2Ip);
        assertEquals("11112", AppUtils.dcm2Port);
        assertEquals("MWL", AppUtils.mwlAeTitle);
        assertEquals("10.0.0.6", AppUtils.mwlIp);
        assertEquals("104", AppUtils.mwlPort);
        assertTrue(AppUtils.dcm2Delete);
        assertEquals("10.0.0.5", PreferenceStore.getInstance(null).prefs.getString("DCM2_IP", ""));
    }
}
