package app.device.profile;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import probe.ProbeStandIn;

/** A live probe: the stand-in on loopback, found and streamed through DeviceMonitor as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    static {
        System.setProperty("pvus.probe.host", "127.0.0.1");
    }

    final Application app = RuntimeEnvironment.getApplication();
    final LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<>();
    HandlerThread thread;
    DeviceMonitor monitor;
    ProbeStandIn probe;

    @Before
    public void setUp() throws Exception {
        // MyApplication.onCreate started DeviceMonitor; an instance left by an earlier test's application is replaced
        DeviceMonitor left = DeviceMonitor.instance;
        if (left != null && left.context != app) {
            DeviceMonitor.PollThread poll = left.pollThread;
            if (poll != null) {
                DeviceMonitor.ReceiverThread receiver;
                synchronized (poll) { receiver = poll.receiver; left.setPolling(false); }
                if (receiver != null) receiver.join(2000);   // one stopped before it bound the announce port binds it, then leaves
            }
            DeviceMonitor.instance = null;
        }
        monitor = DeviceMonitor.getInstance(app);
        monitor.setPolling(true);
        monitor.setSupportedModels(DeviceRegistryTest.models().keySet().stream().map(k -> k.split("/")[0]).toArray(String[]::new));
        thread = new HandlerThread("screen");
        thread.start();
        monitor.addHandler(new Handler(thread.getLooper(), msg -> messages.add(Message.obtain(msg))));
    }

    @After
    public void tearDown() {
        if (probe != null) probe.stop();
        monitor.setPolling(false);
        if (monitor.session != null) monitor.session.onPause();      // applyDevice(null) keeps a linked session
        monitor.applyDevice(null);
        DeviceMonitor.instance = null;                                // the next test's application starts its own
        thread.quit();
    }

    Message await(int what, Predicate<Message> test) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        for (Message m; (m = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (m.what == what && test.test(m)) return m;
        }
        throw new AssertionError("no message " + what + " (announced: \"" + monitor.deviceId + "\", polling: " + monitor.pollThread.isAlive() + ")");
    }

    static void until(BooleanSupplier condition, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what);
        }
    }

    /** Starts the stand-in as `model` and waits until DeviceMonitor found it and its session is linked. */
    CameraController connect(String model) throws Exception {
        probe = new ProbeStandIn(model, "BGCA001");
        probe.start();
        assertEquals(model + " BGCA001", ((Program) await(8001, m -> m.obj != null).obj).code);
        await(8002, m -> m.arg1 == 1);                                // linked
        CameraController session = (CameraController) monitor.session;
        until(() -> session.countdown == 0 && !probe.running && !session.isReady(), "the app holds the probe frozen on connect");
        return session;
    }

    /** Runs the probe (the session's run/freeze toggle) and returns its next frame. */
    DisplayItem run(CameraController session) throws Exception {
        session.close();
        await(8003, m -> m.arg1 == 1);
        return (DisplayItem) await(8006, m -> true).obj;
    }

    @Test
    public void bModeFramesHoldTheProbesLines() throws Exception {
        CameraController session = connect("SL-1");
        DisplayItem frame = run(session);
        assertSame(monitor.currentDevice, frame.program);
        assertEquals(128 * 512, frame.data.length);
        for (int line = 0; line < 128; line += 9) {
            for (int depth : ProbeStandIn.BRIGHT_DEPTHS) assertEquals(line + "/" + depth, 255, frame.data[line * 512 + depth] & 255);
            assertEquals((20 + 100 * 40 / 512) * probe.gain / 60, frame.data[line * 512 + 100] & 255);
        }
    }

    @Test
    public void gainAndDepthReachTheProbe() throws Exception {
        CameraController session = connect("SL-1");
        assertEquals(monitor.currentDevice.gain, probe.gain);
        session.setCount(100);
        session.setZoom(3);
        until(() -> probe.gain == 100 && probe.zoom == 3, "gain and depth sent");
        until(() -> session.getCount() == 100 && session.getCapacity() == 3, "the probe's status read back");
    }

    @Test
    public void colourAndPwFramesArrive() throws Exception {
        ColorSettings session = (ColorSettings) connect("SL-2C");     // colour + PW model
        run(session);
        session.setMode(5);                                           // a mode change pauses the probe, which then runs again
        until(() -> probe.mode == 5 && !session.resume && session.countdown == 0 && probe.running && session.isReady(), "colour mode sent");
        messages.clear();
        SensorConfig colour = (SensorConfig) await(8006, m -> m.obj instanceof SensorConfig).obj;
        assertTrue(colour.isFull());
        session.setMode(7);
        until(() -> probe.mode == 7 && !session.resume && session.countdown == 0 && probe.running && session.isReady(), "PW mode sent");
        messages.clear();
        ScanLine pw = (ScanLine) await(8006, m -> m.obj instanceof ScanLine).obj;
        assertTrue(pw.settings.rawData.length > 0);                   // the new spectral lines, 4 a frame of the probe
        assertEquals(0, pw.settings.rawData.length % (4 * 512));
    }

    @Test
    public void freezeStopsTheFrames() throws Exception {
        CameraController session = connect("SL-1");
        run(session);
        session.close();
        await(8003, m -> m.arg1 == 0);
        until(() -> !probe.running, "probe frozen");
        Thread.sleep(300);
        messages.clear();
        for (long end = System.currentTimeMillis() + 600; System.currentTimeMillis() < end; ) {
            Message m = messages.poll(50, TimeUnit.MILLISECONDS);
            assertTrue(m == null || m.what != 8006);
        }
    }

    @Test
    public void probeGoingAwayIsReported() throws Exception {
        connect("SL-1");
        probe.stop();
        await(8002, m -> m.arg1 == 0);                                // the link dropped
        assertNull(await(8001, m -> true).obj);                       // no announce for 3 s: the probe is gone
        assertNull(monitor.currentDevice);
    }
}
