package app.device.profile;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The probe-model registry of DeviceMonitor: names to models, the session it starts, the announce packets. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistryTest {

    /** Every model code DeviceMonitor names (findDeviceByName and findUsbDevice), with the class it creates. */
    static Map<String, String> models() throws Exception {
        String src = new String(Files.readAllBytes(Paths.get("src/main/java/app/device/profile/DeviceMonitor.java")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("equals\\(\"([^\"]+)\"\\)[^;]*?new (\\w+)\\(").matcher(src);
        Map<String, String> models = new LinkedHashMap<>();
        while (m.find()) models.put(m.group(1) + "/" + m.group(2), m.group(2));
        return models;
    }

    final LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<>();
    HandlerThread thread;
    Handler handler;
    DeviceMonitor monitor;

    @Before
    public void setUp() throws Exception {
        thread = new HandlerThread("screen");
        thread.start();
        handler = new Handler(thread.getLooper(), msg -> messages.add(Message.obtain(msg)));
        monitor = new DeviceMonitor(RuntimeEnvironment.getApplication());
        monitor.setSupportedModels(models().keySet().stream().map(k -> k.split("/")[0]).toArray(String[]::new));
    }

    @After
    public void tearDown() {
        monitor.applyDevice(null);
        thread.quit();
    }

    @Test
    public void namesFindTheModelOfEachFamily() {
        assertEquals(ProfileWlp.class, monitor.findDeviceByName("SL-1 BGCA001").getClass());          // B-mode only
        assertEquals(WlpWideProfile.class, monitor.findDeviceByName("SL-1S BGCA001").getClass());     // the code ends at the space
        assertEquals(VascularMode.class, monitor.findDeviceByName("SL-2C BGCA001").getClass());       // colour
        assertEquals(SlDmDeviceProfile.class, monitor.findDeviceByName("SL-5V BGCA001").getClass());  // PW
        assertEquals(SxOneProfile.class, monitor.findDeviceByName("SX-1C BGCA001").getClass());       // dual head
        assertEquals(ProfileUlc2.class, monitor.findUsbDevice(1204, 48129).getClass());               // USB
        assertEquals("UL-1C", ((Program) monitor.findUsbDevice(1204, 48129)).prefix);
        assertNull(monitor.findUsbDevice(1204, 1));
        assertNull(monitor.findDeviceByName("ZZ-9 BGCA001"));
        assertNull(monitor.findDeviceByName(""));
        monitor.blockedIds = new String[]{"B"};                                                       // category letter
        assertNull(monitor.findDeviceByName("SL-1 BGCA001"));
        assertEquals(ProfileWlp.class, monitor.findDeviceByName("SL-1 CGCA001").getClass());
        monitor.setSupportedModels(new String[]{"SL-2C"});
        assertNull(monitor.findDeviceByName("SL-1 CGCA001"));                                         // not supported
    }

    @Test
    public void applyDeviceStartsTheSessionAndTellsTheScreens() throws Exception {
        monitor.addHandler(handler);
        monitor.addHandler(handler);
        Program probe = monitor.findDeviceByName("SL-1 BGCA001");
        assertTrue(monitor.applyDevice(probe));
        assertSame(probe, monitor.currentDevice);
        BModeState session = (BModeState) monitor.session;
        assertSame(monitor, session.key);
        assertSame(probe, session.program);
        assertNotNull(session.streamManager.pollThread);                                              // started
        Message found = messages.poll(2, TimeUnit.SECONDS);
        assertEquals(8001, found.what);
        assertSame(probe, found.obj);
        assertNull(messages.poll(200, TimeUnit.MILLISECONDS));                                        // one handler, once

        assertTrue(monitor.applyDevice(null));                                                        // the probe went away
        assertNull(monitor.currentDevice);
        assertNull(monitor.session);
        assertNull(session.streamManager.pollThread);                                                 // stopped
        Message gone = messages.poll(2, TimeUnit.SECONDS);
        assertEquals(8001, gone.what);
        assertNull(gone.obj);
        assertFalse(monitor.applyDevice(null));
    }

    @Test
    public void announcePacketsSetTheDeviceIdAndInfo() {
        byte[] nt = packet(56, 0x80);
        put(nt, 16, "SL-2C");
        put(nt, 32, "SL-2C CGCA001");
        monitor.parsePacket(nt);
        assertEquals("SL-2C CGCA001", monitor.deviceId);
        assertEquals(VascularMode.class, monitor.findDeviceByName(monitor.deviceId).getClass());

        byte[] info = packet(96, 0x00);
        info[8] = 7;
        info[11] = 3;
        info[12] = 9;
        put(info, 16, "title");
        put(info, 32, "icon");
        put(info, 48, "notes");
        put(info, 64, "SL-1 BGCA001");
        monitor.parsePacket(info);
        assertEquals("SL-1 BGCA001", monitor.deviceId);
        Program.Metadata meta = monitor.deviceInfo;
        assertEquals(7, meta.width);
        assertEquals(3, meta.height);
        assertEquals(9, meta.depth);
        assertEquals("title", meta.title);
        assertEquals("icon", meta.icon);
        assertEquals("notes", meta.notes);
        assertTrue(monitor.applyDevice(monitor.findDeviceByName(monitor.deviceId)));
        assertSame(meta, monitor.currentDevice.metadata);

        byte[] bad = packet(56, 0x80);
        put(bad, 32, "SX-1C BGCA001");
        bad[1] = 0;                                                                                   // not 55 AA FF 00
        monitor.parsePacket(bad);
        monitor.parsePacket(java.util.Arrays.copyOf(nt, 40));                                         // too short
        monitor.parsePacket(null);
        assertEquals("SL-1 BGCA001", monitor.deviceId);
    }

    @Test
    public void everyModelCodeCreatesASession() throws Exception {
        StringBuilder failed = new StringBuilder();
        int count = 0;
        for (Map.Entry<String, String> model : models().entrySet()) {
            String code = model.getKey().split("/")[0];
            count++;
            try {
                Program probe = (Program) Class.forName("app.device.profile." + model.getValue())
                        .getConstructor(String.class).newInstance(code + " BGCA001");
                if (probe.createSession() == null) failed.append(model.getKey()).append(": null\n");
                if (probe instanceof DualModeDevice)   // each head a model of its own: its image settings filled
                    for (BaseProfile head : new BaseProfile[]{((DualModeDevice) probe).primary, ((DualModeDevice) probe).secondary})
                        if (head.settings.frameSize == 0) failed.append(model.getKey()).append(": head ").append(head.code).append(" unset\n");
            } catch (Throwable t) {
                Throwable cause = t.getCause() != null ? t.getCause() : t;
                failed.append(model.getKey()).append(": ").append(cause).append(" at ").append(cause.getStackTrace()[0]).append('\n');
            }
        }
        assertTrue("models " + count, count > 120);
        assertEquals("", failed.toString());
    }

    static byte[] packet(int length, int command) {
        byte[] p = new byte[length];
        p[0] = 0x55;
        p[1] = (byte) 0xaa;
        p[2] = (byte) 0xff;
        p[7] = (byte) command;
        return p;
    }

    static void put(byte[] p, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, p, at, b.length);
    }
}
