package app.lanrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import app.measure.BaseTool;
import app.measure.DistanceMeasure;
import app.measure.LineMark;

import com.mimero.pvus_android.MyApplication;
import com.mimero.pvus_android.view.USPWLineView;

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

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new LinearLayout(activity);
		activity.setContentView(container);
		MyApplication.localeOverridden = false;
		viewer = GeneralViewer.getInstance(activity, false, true);
		BaseScanView.attachTo(container, viewer);
		viewer.setUiHandler(new android.os.Handler());
		container.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		container.layout(0, 0, 800, 600);

		// the session turns a probe packet into the display item of message 8006
		DeviceMonitor monitor = new DeviceMonitor(RuntimeEnvironment.getApplication()) {
			@Override
			public void sendDeviceEvent(DisplayItem item) {
				sent = item;
			}
		};
		session = new CameraController();
		session.program = new Program("UL-1C AA");
		session.key = monitor;
		session.enabled = true;
		session.lowLight = true;
		DeviceMonitor.getInstance(null).session = session;
		session.onData(new byte[67725]);
	}

	@Test
	public void bImageIsDrawnWithItsRuler() {
		assertNotNull(sent);
		viewer.applyParams(sent);
		assertNotNull(viewer.imageView.image);
		assertTrue(viewer.scaleView.scale > 0);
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
		viewer.markView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(800, 600, android.graphics.Bitmap.Config.ARGB_8888)));
		LineMark.Handle h = length.startPoint;
		assertSame(length, viewer.markView.model.hitTest(new PointF(h.x, h.y)));
	}
}
