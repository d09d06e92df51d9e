package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.core.ui.data.ImageRecord;
import app.core.ui.data.RecordDatabase;
import app.device.profile.DeviceMonitor;
import app.device.profile.HistoryRecord;
import app.device.profile.ViewRenderer;
import app.lanrelor.BaseScanView;
import app.lanrelor.BmViewer;
import app.lanrelor.GeneralViewer;
import app.measure.DistanceMeasure;
import app.measure.LineMark;
import app.measure.TextAnnotation;
import app.measure.TimeMark;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.PatientActivity;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import probe.ProbeStandIn;

/** The freeze panel's jobs on frames from the probe stand-in, as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class FreezeJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ProbeStandIn probe;
    ActivityController<MainActivity> main;
    MainActivity activity;
    FreezeFragment freeze;
    Process server;

    static {
        System.setProperty("pvus.probe.host", "127.0.0.1");   // where the app's probe links connect: the stand-in
    }

    @Before
    public void connect() throws Exception {
        MainActivity.scanState.item = null;
        RecordDatabase.instance = null;   // an earlier test's application kept its database
        DeviceMonitor left = DeviceMonitor.getInstance(null);   // one left by another test class takes the probe anew
        if (left != null && left.pollThread != null) left.pollThread.lastDeviceKey = "";
        probe = new ProbeStandIn("SL-1", "TEST01");   // B mode: the status the stand-in speaks
        probe.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = main.get();
        freeze = FreezeFragment.getInstance();
        waitFor(() -> activity.images.size() >= 5);
    }

    @After
    public void tearDown() {
        if (server != null) server.destroyForcibly();
        if (main != null) main.pause().stop().destroy();
        probe.stop();
        DeviceMonitor monitor = DeviceMonitor.getInstance(null);   // stopped and dropped as ProbeTest does: its session
        monitor.setPolling(false);                                 // would take the next stand-in's links
        if (monitor.session != null) monitor.session.onPause();
        monitor.applyDevice(null);
        DeviceMonitor.instance = null;
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    void freeze() throws InterruptedException {
        activity.findViewById(R.id.main_freeze).performClick();
        waitFor(() -> !BaseScanView.liveMode && freeze.isVisible());
    }

    void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void freezeStopsFramesAndUnfreezeResumes() throws Exception {
        freeze();
        int kept = activity.images.size();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kept, activity.images.size());
        activity.findViewById(R.id.main_freeze).performClick();
        waitFor(() -> BaseScanView.liveMode && activity.images.size() >= 3);
        assertFalse(freeze.isVisible());
    }

    @Test
    public void rulerShowsTheChosenCineFrame() throws Exception {
        freeze();
        FreezeFragment.rulerView.moveTo(2, false, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.imageIndex);
        assertSame(activity.images.get(2), MainActivity.scanState.item);
    }

    @Test
    public void playbackStepsThroughTheFramesAndStops() throws Exception {
        waitFor(() -> activity.images.size() >= 20);
        freeze();
        int frames = activity.images.size();
        List<String> shown = new ArrayList<>();
        BaseScanView.currentView.indexLabel.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        FreezeFragment.playLay.performClick();
        // the timer queues the frames and, at the end, sets the last index itself: the screen shows them after it
        for (int i = 0; i < 200 && activity.playing; i++) Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= frames; i++) expected.add(i + "/" + frames);
        assertEquals(expected, shown);   // each frame once, in order
        assertEquals(frames - 1, activity.imageIndex);
        assertTrue(FreezeFragment.playLay.isEnabled());   // stopped at the end: Play works again
    }

    @Test
    public void deleteButtonRemovesOnlyTheSelectedMark() throws Exception {
        freeze();
        GeneralViewer viewer = (GeneralViewer) BaseScanView.currentView;
        freeze.getView().findViewById(R.id.freeze_fragment_measure_length1).performClick();
        freeze.getView().findViewById(R.id.freeze_fragment_measure_length2).performClick();
        viewer.markView.draw(new TextCanvas());
        List<LineMark> marks = viewer.markView.model.tools.items;
        LineMark first = marks.get(0), second = marks.get(1);
        assertEquals(View.INVISIBLE, viewer.cleanButton.getVisibility());
        LineMark.Bounds label = second.bounds;   // its label in the result panel
        tap(viewer.rootView, label.left + label.width / 2, label.top + label.height / 2);
        assertSame(second, viewer.markView.bottomMarker);
        assertEquals(View.VISIBLE, viewer.cleanButton.getVisibility());
        tap(viewer.rootView, viewer.cleanButton.getX() + viewer.cleanButton.getWidth() / 2f,
                viewer.cleanButton.getY() + viewer.cleanButton.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(first), marks);
    }

    @Test
    public void ovineBpdDueDateIsTheTermLessTheAge() throws Exception {
        freeze();
        GeneralViewer viewer = (GeneralViewer) BaseScanView.currentView;
        freeze.getView().findViewById(R.id.freeze_fragment_measure_ovine_bpd).performClick();
        viewer.markView.draw(new TextCanvas());
        DistanceMeasure bpd = (DistanceMeasure) viewer.markView.model.tools.items.get(0);
        bpd.endPoint.x = bpd.startPoint.x + 30 / bpd.scale;   // 30 mm: 21.4 + 1.85 x 30 = 77 days
        bpd.endPoint.y = bpd.startPoint.y;
        TextCanvas canvas = new TextCanvas();
        viewer.markView.draw(canvas);
        String due = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + (280 - 77) * 86400000L));
        assertTrue(canvas.texts.toString(), canvas.texts.contains("GA: 77d"));
        assertTrue(canvas.texts.toString(), canvas.texts.contains("EDD: " + due));
    }

    /** Canvas that keeps the bounds of the paths drawn on it. */
    static class PathCanvas extends Canvas {
        final List<RectF> paths = new ArrayList<>();

        PathCanvas() {
            super(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        }

        @Override public void drawPath(Path path, Paint paint) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            paths.add(bounds);
        }
    }

    @Test
    public void bmViewShowsTheMLineAndTraceAndMeasuresTime() throws Exception {
        activity.findViewById(R.id.main_mode_bm).performClick();
        waitFor(() -> BaseScanView.currentView instanceof BmViewer
                && ((HistoryRecord) MainActivity.scanState.item).connection.samples.size() >= 10);
        BmViewer viewer = (BmViewer) BaseScanView.currentView;
        // the M line: where a touch drags it, sent to the session, drawn down the B image
        View root = viewer.rootView;
        int before = DeviceMonitor.getInstance(null).session.level;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, root.getWidth() * 0.6f, 100, 0));
        int level = DeviceMonitor.getInstance(null).session.level;
        assertEquals(level, viewer.bmImageView.selectedLine);
        assertTrue(level > before);
        PathCanvas canvas = new PathCanvas();
        viewer.bmImageView.draw(canvas);
        float x = viewer.state.toScreenPoint(new ViewRenderer.FloatPoint(level, 0)).posX;
        RectF line = canvas.paths.get(canvas.paths.size() - 1);
        assertEquals(x, line.centerX(), 2);
        assertTrue(line.height() > viewer.bmImageView.getHeight() / 2f);
        // the M trace: a column a frame of the samples at the M line, the newest on the right
        long moved = System.currentTimeMillis();
        waitFor(() -> MainActivity.scanState.item.timestamp.getTime() > moved + 200);
        freeze();
        HistoryRecord shown = (HistoryRecord) MainActivity.scanState.item;
        int rows = shown.program.settings.frameSize, columns = shown.connection.samples.size();
        Bitmap trace = ((BitmapDrawable) viewer.traceView.getDrawable()).getBitmap();
        for (int y = 0; y < rows; y++) {
            assertEquals(shown.data[level * rows + y] & 255, trace.getPixel(BmViewer.COLUMNS - 1, y) & 255);
        }
        assertEquals(0xFF, trace.getPixel(BmViewer.COLUMNS - columns, 0) >>> 24);
        assertEquals(0, trace.getPixel(BmViewer.COLUMNS - columns - 1, 0) >>> 24);
        // the B/M measurements: time between the two handles, from the frames' times along the trace
        FreezeFragment.measureLay.performClick();
        assertEquals(View.VISIBLE, freeze.biopsyLay.getVisibility());
        freeze.getView().findViewById(R.id.freeze_fragment_measure_bm_time).performClick();
        FreezeFragment.measureLay.performClick();
        TextCanvas texts = new TextCanvas();
        viewer.markView.draw(texts);
        TimeMark time = (TimeMark) viewer.markView.model.tools.items.get(0);
        List<HistoryRecord.Sample> samples = shown.connection.samples;
        float perColumn = (samples.get(columns - 1).date.getTime() - samples.get(0).date.getTime()) / 1000f / (columns - 1);
        float spanned = Math.abs(time.endPoint.x - time.startPoint.x) / (viewer.traceView.getWidth() / (float) BmViewer.COLUMNS);
        assertTrue(perColumn > 0);
        assertEquals(spanned * perColumn, time.getTime(), 0.01);
        String label = texts.texts.stream().filter(text -> text.startsWith("Time: ")).findFirst().get();
        assertEquals(time.getTime(), Float.parseFloat(label.substring(6, label.length() - 1)), 0.006);
    }

    /** Canvas that keeps the text drawn on it. */
    public static class TextCanvas extends Canvas {
        public final List<String> texts = new ArrayList<>();

        public TextCanvas() {
            super(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        }

        @Override public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    @Test
    public void lengthAndBpdDrawnWithTheirValues() throws Exception {
        freeze();
        GeneralViewer viewer = (GeneralViewer) BaseScanView.currentView;
        freeze.getView().findViewById(R.id.freeze_fragment_measure_length1).performClick();
        freeze.getView().findViewById(R.id.freeze_fragment_measure_bpd).performClick();
        TextCanvas canvas = new TextCanvas();
        viewer.markView.draw(canvas);   // a new line mark takes its default ends as it is first drawn (then dragged)
        List<LineMark> marks = viewer.markView.model.tools.items;
        assertEquals(2, marks.size());
        assertTrue(marks.get(0).isComplete() && marks.get(1).isComplete());
        String texts = canvas.texts.toString();
        assertTrue(texts, texts.matches("(?s).*Length: [1-9][0-9.]*mm.*"));
        assertTrue(texts, texts.matches("(?s).*BPD[^,\\]]*[1-9].*"));
    }

    @Test
    public void annotationPlaced() throws Exception {
        freeze();
        GeneralViewer viewer = (GeneralViewer) BaseScanView.currentView;
        freeze.annotateLay.performClick();
        TextAnnotation note = viewer.markView.leftRuler;
        assertNotNull(note);
        tap(viewer.markView, 150, 120);
        assertSame(note, viewer.markView.rightRuler);
        assertTrue(note.hasBounds());
    }

    @Test
    public void savedImageLeavesItsFilesAndARecord() throws Exception {
        freeze();
        FreezeFragment.saveImageLay.performClick();
        List<ImageRecord> records = RecordDatabase.getInstance(activity).queryAll();
        assertEquals(1, records.size());
        File image = new File(records.get(0).path);
        assertTrue(image.getParentFile().getName().startsWith("."));
        assertEquals("HHHAAA555", new String(Files.readAllBytes(image.toPath()), 0, 9, "US-ASCII"));
        assertNotNull(records.get(0).thumbnail);
        String dcm = image.getName().replace(".a", ".dcm");
        assertTrue(new File(activity.getExternalFilesDir(null), ".dcm/" + dcm).length() > 132);
    }

    @Test
    public void recordedVideoLeavesAnMp4OfTheFrames() throws Exception {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080)).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build()).build());
        ShadowMediaCodec.addEncoder("avc.encoder", new ShadowMediaCodec.CodecConfig(8 << 20, 8 << 20,
                (in, out) -> out.put(in)));
        freeze();
        int frames = activity.images.size();
        FreezeFragment.saveVideoLay.performClick();
        waitFor(() -> !RecordDatabase.getInstance(activity).queryAll().isEmpty());
        File video = new File(RecordDatabase.getInstance(activity).queryAll().get(0).path);
        assertTrue(video.getName().endsWith(".b"));
        assertFalse(new File(video.getPath().replace(".b", ".mp4")).exists());
        int frameBytes = (activity.viewerContainer.getWidth() & ~1) * (activity.viewerContainer.getHeight() & ~1) * 3 / 2;
        assertTrue(video.length() >= 9 + (long) frames * frameBytes);
    }

    int startServer(String... command) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        List<String> args = new ArrayList<>(List.of(command));
        args.add(String.valueOf(port));
        server = new ProcessBuilder(args).redirectErrorStream(true).redirectOutput(tmp.newFile()).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return port;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError(command[0] + " did not start");
    }

    @Test
    public void studySentFromTheDicomTabArrivesAtStorescp() throws Exception {
        File stored = tmp.newFolder("pacs");
        AppUtils.dcm2Port = String.valueOf(startServer("storescp", "-aet", "PACS", "-od", stored.getPath()));
        AppUtils.dcm2Ip = "127.0.0.1";
        AppUtils.dcm2AeTitle = "PACS";
        AppUtils.dcm1AeTitle = "US1";
        freeze();
        FreezeFragment.saveImageLay.performClick();
        freeze.getView().findViewById(R.id.freeze_fragment_dcm).performClick();
        freeze.dcmView.findViewById(R.id.select_dicom).performClick();
        assertEquals(1, freeze.dicomItems.size());
        ListView list = freeze.dcmView.findViewById(R.id.dcm_list);
        list.performItemClick(null, 0, 0);
        freeze.dcmView.findViewById(R.id.dcm_upload).performClick();
        waitFor(() -> !freeze.uploading && freeze.uploadCount == 1 && stored.list().length == 1);
        assertEquals(1, freeze.uploadSuccessCount);
    }

    @Test
    public void worklistEntryFillsThePatientForm() throws Exception {
        File data = tmp.newFolder("wl"), aet = new File(data, "WORKLIST");
        aet.mkdirs();
        new File(aet, "lockfile").createNewFile();
        File dump = tmp.newFile("a.dump");
        Files.writeString(dump.toPath(), String.join("\n", "(0008,0050) SH [ACC1]", "(0008,0090) PN [REF^PHYS]",
                "(0010,0010) PN [DOE^JOHN]", "(0010,0020) LO [P123]", "(0010,0030) DA [19800101]", "(0010,0040) CS [M]",
                "(0040,0100) SQ (Sequence with undefined length)", "(fffe,e000) na (Item with undefined length)",
                "(0008,0060) CS [US]", "(0040,0001) AE [US1]", "(0040,0002) DA [20261210]", "(0040,0006) PN [PERF]",
                "(fffe,e00d) na", "(fffe,e0dd) na", ""));
        assertEquals(0, new ProcessBuilder("dump2dcm", dump.getPath(), new File(aet, "a.wl").getPath()).start().waitFor());
        AppUtils.mwlPort = String.valueOf(startServer("wlmscpfs", "-dfr", "-dfp", data.getPath()));
        AppUtils.mwlIp = "127.0.0.1";
        AppUtils.mwlAeTitle = "WORKLIST";
        AppUtils.dcm1AeTitle = "US1";
        freeze();
        freeze.getView().findViewById(R.id.freeze_fragment_dcm).performClick();
        freeze.idEt.setText("P123");   // filtered by the patient ID
        freeze.dcmView.findViewById(R.id.request_worklist).performClick();
        waitFor(() -> freeze.workListItems.size() == 1);
        ((ListView) freeze.dcmView.findViewById(R.id.dcm_list)).performItemClick(null, 0, 0);
        freeze.dcmView.findViewById(R.id.work_list_use).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.work_list_item_view_use).performClick();
        assertEquals("P123", activity.patientInfo.patientId);
        Intent form = shadowOf(activity).getNextStartedActivity();
        PatientActivity patient = Robolectric.buildActivity(PatientActivity.class, form).setup().get();
        assertEquals("DOE^JOHN", ((EditText) patient.findViewById(R.id.patient_name)).getText().toString());
        assertEquals("P123", ((EditText) patient.findViewById(R.id.patient_id)).getText().toString());
    }
}
