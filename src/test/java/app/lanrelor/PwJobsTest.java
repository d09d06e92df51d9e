package app.lanrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.device.profile.BModeState;
import app.device.profile.DeviceMonitor;
import app.device.profile.DopplerData;
import app.device.profile.UscProfile2;
import app.measure.BaseTool;
import app.measure.PwDualCursorTool;
import app.measure.PwSingleCursorTool;
import app.ui.prefs.PrefsInstance;

import com.mimero.pvus_android.MainActivity;
import com.mimero.pvus_android.MyApplication;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The PW viewer (PwExViewer) as MainActivity joins it, with a PW-capable probe model and its B/PW session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PwJobsTest {

	static {
		BaseTool.heightScale = 2;
		BaseTool.widthScale = 20;
		BaseTool.timeScale = 1;
		BaseTool.velocityScale = 2;
		com.mimero.measurekit.USMarkView.normalBitmaps = com.mimero.measurekit.USMarkView.reversedBitmaps = new android.graphics.Bitmap[5];
	}

	PwExViewer viewer;
	BModeState session;
	DopplerData frame;

	@After
	public void tearDown() {
		if (DeviceMonitor.instance != null) DeviceMonitor.instance.setPolling(false);
		DeviceMonitor.instance = null;   // the next test's application starts its own monitor
		PwExViewer.viewers = null;   // its view stays in this test's activity: a later screen makes its own
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout container = new LinearLayout(activity);
		activity.setContentView(container);
		MyApplication.localeOverridden = false;
		PwExViewer.viewers = null;
		BaseScanView.currentView = null;
		PrefsInstance.getInstance(activity);
		DeviceMonitor monitor = DeviceMonitor.getInstance(RuntimeEnvironment.getApplication());
		UscProfile2 probe = new UscProfile2("US-1C AA");
		session = new BModeState();
		session.program = probe;
		monitor.currentDevice = probe;
		monitor.session = session;

		viewer = PwExViewer.getInstance(activity, false, false);
		viewer.setUiHandler(new android.os.Handler(Looper.getMainLooper()));
		BaseScanView.attachTo(container, viewer);
		container.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		container.layout(0, 0, 800, 600);

		frame = new DopplerData();
		frame.program = probe;
		frame.timestamp = new Date();
		frame.data = new byte[probe.settings.maxPower * probe.settings.frameSize];
		frame.params = new DopplerData.ScanParams();
		frame.params.gateLine = probe.settings.maxPower / 2;
		frame.params.gateStart = 100;
		frame.params.gateEnd = 120;
		frame.params.gateSize = 20;
		frame.params.prf = 2000;
		frame.params.dopplerFrequency = 2.5F;
		frame.params.samples = new byte[128 * 40];
		viewer.applyParams(frame);
		MainActivity.scanState.item = frame;
	}

	void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void spectrumWithLineAndGateDraggedByTouch() {
		assertNotNull(viewer.imageView.image);
		assertEquals(frame.params.gateLine, viewer.lineView.line);
		int line = session.getGateLine(), depth = session.getGateDepth();
		touch(viewer.lineView, MotionEvent.ACTION_DOWN, 400, 200);
		touch(viewer.lineView, MotionEvent.ACTION_MOVE, 480, 300);
		assertNotEquals(line * 1000 + depth, session.getGateLine() * 1000 + session.getGateDepth());
	}

	@Test
	public void baselineShiftReachesTheVelocityCursor() {
		viewer.motionView.setBaseLineIndex(3);
		PwSingleCursorTool cursor = new PwSingleCursorTool();
		viewer.onDataReceived(new app.measure.ToolManager());
		viewer.onSignalReceived(cursor);
		assertEquals(3, cursor.baselineLevel);
		assertEquals(3, viewer.getDefaultMode());
	}

	@Test
	public void angleCorrectionGoesToTheSession() {
		viewer.uiHandler2.sendMessage(Message.obtain(viewer.uiHandler2, 62001, 60));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60, session.getAngle());
		assertEquals(60, frame.params.angle);
	}

	@Test
	public void vesselDetectionPlacesTheSpectrumCentres() {
		PwDualCursorTool spectrum = new PwDualCursorTool();
		viewer.onDataReceived(new app.measure.ToolManager());
		viewer.markView.model.addTool(spectrum);
		viewer.detectVessel();
		assertNotNull(spectrum.startCenter);
		assertNotNull(spectrum.endCenter);
	}

	@Test
	public void verticalSwipeChangesDepth() {
		session.zoom = 0;
		touch(viewer.zoomControlView, MotionEvent.ACTION_DOWN, 10, 300);
		touch(viewer.zoomControlView, MotionEvent.ACTION_UP, 10, 300 - 60 * MyApplication.dpUnit - 1);
		assertEquals(1, session.zoom);
	}
}
