package app.lanrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.device.profile.CameraController;
import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.DopplerData;
import app.device.profile.Program;
import app.device.profile.ViewRenderer;
import app.device.profile.WfpProfile;
import app.measure.BaseTool;
import app.measure.DistanceMeasure;
import app.measure.LineMark;

import com.mimero.measurekit.USMarkView;
import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.view.USPWLineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The B viewer as MainActivity joins it: created, attached to a container, fed with the session's 8006 items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewerJobsTest {

	static {
		BaseTool.heightScale = 2;
		BaseTool.widthScale = 20;
		BaseTool.timeScale = 1;
		BaseTool.velocityScale = 2;
	}

	Activity activity;
	LinearLayout container;
	GeneralViewer viewer;
	CameraController session;
	DisplayItem sent;

	@After
	public void tearDown() {
		if (DeviceMonitor.instance != null) DeviceMonitor.instance.setPolling(false);
		DeviceMonitor.instance = null;   // the next test's application starts its own monitor
		GeneralViewer.instances = null;   // its view stays in this test's activity: a later screen makes its own
	}

	@Before
	public void setUp() throws InterruptedException {
		// as MyApplication starts it: preferences and, on its own thread, the renderer's scripts
		DeviceMonitor app = DeviceMonitor.getInstance(RuntimeEnvironment.getApplication());
		for (long end = System.currentTimeMillis() + 5000; ViewRenderer.sharedContext == null && System.currentTimeMillis() < end; ) Thread.sleep(10);
		Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		USMarkView.normalBitmaps = USMarkView.reversedBitmaps = new Bitmap[]{icon, icon, icon, icon, icon};   // MyApplication decodes the mark icons
		BaseTool.appContext = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new LinearLayout(activity);
		activity.setContentView(container);
		MyApplication.localeOverridden = false;
		GeneralViewer.instances = null;
		BaseScanView.currentView = null;
		BaseScanView.fullScreenListener = null;   // no MainActivity here (an earlier test's may be registered)
		viewer = GeneralViewer.getInstance(activity, false, true);
		BaseScanView.attachTo(container, viewer);
		viewer.setUiHandler(new android.os.Handler());
		container.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		container.layout(0, 0, 800, 600);

		// the session of a Wi-Fi B-mode probe (SF-2) turns a probe packet into the display item of message 8006
		DeviceMonitor monitor = new DeviceMonitor(RuntimeEnvironment.getApplication()) {
			@Override
			public void sendDeviceEvent(DisplayItem item) {
				sent = item;
			}
		};
		session = (CameraController) new WfpProfile("SF-2 AA").createSession();
		session.key = monitor;
		session.process(new byte[]{0x5a, (byte) 0xa5, (byte) 0x80, 64});   // the probe's status: running, gain read back
		session.lowLight = true;
		app.session = session;
		byte[] packet = new byte[67725];
		java.util.Arrays.fill(packet, (byte) 100);
		session.onData(packet);
	}

	@Test
	public void bImageIsDrawnWithItsRuler() {
		assertNotNull(sent);
		viewer.applyParams(sent);
		Bitmap image = viewer.imageView.image;   // scan-converted by the renderer through SF-2's gray map
		assertEquals(Math.round(255 * Math.pow(100 / 255.0, 1.1)), image.getPixel(image.getWidth() / 2, image.getHeight() / 2) & 255, 1);
		viewer.applyParams(sent);
		assertTrue(viewer.scaleView.scale > 0);
		assertEquals(viewer.state.getScale(), viewer.scaleView.scale, 0);   // the ruler in the renderer's mm per pixel
		Program.Thresholds t = sent.program.computeThresholds(0, false);
		assertEquals(t.low, Float.parseFloat(viewer.infoLabel.getText().toString()), 0);    // MI
		assertEquals(t.high, Float.parseFloat(viewer.statusLabel.getText().toString()), 0); // TIS
	}

	@Test
	public void horizontalSwipeChangesGain() {
		int before = session.getCount();
		View strip = viewer.gainControlLayout;
		long t = SystemClock.uptimeMillis();
		float step = 3 * MyApplication.mmUnit + 1;
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + step, 10, 0));
		assertEquals(Math.min(before + 5, 105), session.gainLevel);
	}

	@Test
	public void fullScreenToggles() {
		viewer.fullScreenButton.performClick();
		assertTrue(MyApplication.localeOverridden);
		assertEquals(View.GONE, viewer.toolbarLayout.getVisibility());
		viewer.fullScreenButton.performClick();
		assertEquals(View.VISIBLE, viewer.toolbarLayout.getVisibility());
	}

	@Test
	public void pwGateFollowsTheFrame() {
		DopplerData frame = new DopplerData();
		frame.params = new DopplerData.ScanParams();
		frame.params.gateLine = 64;
		frame.params.gateStart = 100;
		frame.params.gateEnd = 120;
		USPWLineView line = new USPWLineView(activity);
		line.setData(frame, true);
		frame.params.gateLine = 80;
		line.setData(frame, true);
		assertEquals(80, line.line);
		assertEquals(110, (line.gateStart + line.gateEnd) / 2);
	}

	@Test
	public void measurementOnAFrozenFrameIsDrawnAndPicked() {
		viewer.applyParams(sent);
		viewer.setMode(0);
		DistanceMeasure length = new DistanceMeasure();
		viewer.onSignalReceived(length);
		viewer.markView.draw(new android.graphics.Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
		LineMark.Handle h = length.startPoint;
		assertSame(length, viewer.markView.model.hitTest(new PointF(h.x, h.y)));
	}
}
