package app.lanrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.device.profile.ColorSettings;
import app.device.profile.DeviceMonitor;
import app.device.profile.DisplayItem;
import app.device.profile.VascularMode;
import app.device.profile.ViewRenderer;
import app.device.profile.ViewRenderer.FloatPoint;

import com.mimero.pvus_android.MyApplication;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import probe.ProbeStandIn;

/** Colour / power overlay and the colour box: ColorSettings decodes the stand-in's rows, ColorViewer shows and moves the box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColorBoxJobsTest {
	Activity activity;
	ColorViewer viewer;
	ColorSettings session;
	ProbeStandIn probe = new ProbeStandIn("SL-2C", "TEST01");
	DisplayItem sent;

	@After
	public void tearDown() {
		if (DeviceMonitor.instance != null) DeviceMonitor.instance.setPolling(false);
		DeviceMonitor.instance = null;   // the next test's application starts its own monitor
		ColorViewer.viewerCache = null;   // its view stays in this test's activity: a later screen makes its own
	}

	@Before
	public void setUp() throws InterruptedException {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout container = new LinearLayout(activity);
		activity.setContentView(container);
		MyApplication.mmUnit = 6;
		ColorViewer.viewerCache = null;
		BaseScanView.currentView = null;
		viewer = ColorViewer.getInstance(activity, false, true);
		BaseScanView.attachTo(container, viewer);
		viewer.setUiHandler(new android.os.Handler());
		container.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		container.layout(0, 0, 800, 600);

		DeviceMonitor monitor = DeviceMonitor.getInstance(RuntimeEnvironment.getApplication());
		for (long end = System.currentTimeMillis() + 5000; ViewRenderer.sharedContext == null && System.currentTimeMillis() < end; ) Thread.sleep(10);   // its renderer thread
		VascularMode profile = new VascularMode("SL-2C TEST01");
		session = (ColorSettings) profile.createSession();
		session.key = new DeviceMonitor(RuntimeEnvironment.getApplication()) {
			@Override
			public void sendDeviceEvent(DisplayItem item) {
				sent = item;
			}
		};
		monitor.session = session;
		monitor.currentDevice = profile;
		session.enabled = true;
		session.setBcLineRange(40, 80);
		session.setBcStartVolume(200, 100);
	}

	/** Two frames of the stand-in's rows in the given mode; the second one's first row completes the first. */
	DisplayItem stream(int mode) throws Exception {
		session.setMode(mode);
		session.lowLight = true;
		probe.mode = mode;
		Method row = ProbeStandIn.class.getDeclaredMethod("row", int.class, int.class);
		row.setAccessible(true);
		sent = null;
		for (int n = 0; n < 2; n++)
			for (int r = 0; r <= probe.lines + probe.extraRows && !(n == 1 && r > 0); r++) {
				byte[] chunk = new byte[ProbeStandIn.CHUNK];
				byte[] sync = {0x5a, (byte) 0xa5, (byte) 0xff, 0, 0x5a, (byte) 0xa5, (byte) 0xff, 0};
				System.arraycopy(sync, 0, chunk, 0, 8);
				int rr = r % (probe.lines + probe.extraRows);
				chunk[8] = (byte) (mode << 4 | rr >> 8);
				chunk[9] = (byte) rr;
				System.arraycopy((byte[]) row.invoke(probe, rr, n), 0, chunk, 10, ProbeStandIn.SAMPLES);
				session.writeChunk(chunk);
			}
		assertNotNull(sent);
		return sent;
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		viewer.colorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void colourFlowAndPowerAreDrawnWithTheirBars() throws Exception {
		viewer.applyParams(stream(5));
		assertNotNull(viewer.colorView.colorBitmap);
		android.graphics.Bitmap flow = viewer.colorView.colorBitmap;   // the renderer's overlay shows the stand-in's flow
		boolean coloured = false;
		for (int x = 0; x < flow.getWidth() && !coloured; x++)
			for (int y = 0; y < flow.getHeight() && !coloured; y++) coloured = flow.getPixel(x, y) >>> 24 != 0;
		assertTrue(coloured);
		float v = 4000 * 154000.0f / (6.25f * 1000000.0f * 4 * (float) Math.cos((float) Math.PI / 3)) / 2;
		assertEquals(new DecimalFormat("##0.0").format(v), viewer.topLabel.getText().toString());
		assertEquals(new DecimalFormat("##0.0").format(-v), viewer.bottomLabel.getText().toString());
		assertEquals(40, (int) viewer.leftBound);
		assertEquals(80, (int) viewer.rightBound);
		assertEquals("Color GN", viewer.modeLabel3.getText().toString());

		viewer.applyParams(stream(6));
		assertEquals("PDI GN", viewer.modeLabel3.getText().toString());
		assertEquals(View.INVISIBLE, viewer.topLabel.getVisibility());
		assertNotNull(viewer.colorBar.getDrawable());
	}

	@Test
	public void boxIsMovedResizedAndSteeredByTouch() throws Exception {
		viewer.applyParams(stream(5));
		// drag inside the box: moves it, keeping its width
		FloatPoint c = viewer.state.toScreenPoint(new FloatPoint(60, 250));
		touch(MotionEvent.ACTION_DOWN, c.posX, c.posY);
		touch(MotionEvent.ACTION_MOVE, c.posX + 60, c.posY);
		assertNotEquals(40, session.getCurveStart());
		assertEquals(40, session.getCurveEnd() - session.getCurveStart());
		touch(MotionEvent.ACTION_UP, c.posX + 60, c.posY);

		// drag the lower left corner: resizes it symmetrically
		int start = session.getCurveStart(), end = session.getCurveEnd();
		FloatPoint lb = viewer.state.toScreenPointRotated(new FloatPoint(start, session.getLeftOffset() + session.getRightOffset()), session.getSteerValue());
		touch(MotionEvent.ACTION_DOWN, lb.posX, lb.posY);
		touch(MotionEvent.ACTION_MOVE, lb.posX - 60, lb.posY);
		assertEquals(start + end, session.getCurveStart() + session.getCurveEnd());
		assertNotEquals(end - start, session.getCurveEnd() - session.getCurveStart());
		touch(MotionEvent.ACTION_UP, lb.posX - 60, lb.posY);

		// drag the handle under the box down and sideways: steers it on a linear probe
		start = session.getCurveStart();
		end = session.getCurveEnd();
		FloatPoint h = viewer.state.toScreenPointRotated(new FloatPoint((start + end) / 2, session.getLeftOffset() + session.getRightOffset()), session.getSteerValue());
		touch(MotionEvent.ACTION_DOWN, h.posX, h.posY + 3 * MyApplication.mmUnit);
		touch(MotionEvent.ACTION_MOVE, h.posX + 40, h.posY + 3 * MyApplication.mmUnit + 40);
		assertEquals(-7, session.getSteerValue());
	}
}
