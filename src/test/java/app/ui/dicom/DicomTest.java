package app.ui.dicom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import app.util.net.PingUtil;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.dcm4che3.data.Attributes;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Against dcmtk's storescp and wlmscpfs, started here on free ports of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DicomTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Process server;

    @After
    public void stopServer() {
        if (server != null) server.destroyForcibly();
    }

    @Test
    public void savedImageSentToStorescpArrivesWithPatientAndPixels() throws Exception {
        File stored = tmp.newFolder("pacs"), dcmDir = tmp.newFolder(".dcm");
        int port = startServer("storescp", "-aet", "PACS", "-od", stored.getPath());
        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        image.setPixel(1, 0, 0xff102030);
        Attributes info = new Attributes();
        info.setString(0x00100010, "PN", "DOE^JOHN");
        info.setString(0x00100020, "LO", "P123");
        String name = "20261210_P123_DOE_PHYS.dcm";
        DcmFile.write(new File(dcmDir, name), info, image);

        assertEquals(0, new DcmSender("127.0.0.1", port, "PACS", dcmDir).send("US1", name).getWarnings());

        File[] files = stored.listFiles();
        assertEquals(1, files.length);
        byte[] file = Files.readAllBytes(files[0].toPath());
        int meta = Attributes.decode(file, 132, 144, true).getInt(0x00020000, 0) + 12;
        Attributes arrived = Attributes.decode(file, 132 + meta, file.length, true);
        assertEquals("P123", arrived.getString(0x00100020));
        assertEquals(2, arrived.getInt(0x00280010, 0));
        byte[] pixels = new byte[24];
        pixels[3] = 0x10; pixels[4] = 0x20; pixels[5] = 0x30;
        assertArrayEquals(pixels, java.util.Arrays.copyOfRange(file, file.length - 24, file.length));
    }

    @Test
    public void worklistQueryReturnsTheMatchingScheduledEntry() throws Exception {
        File data = tmp.newFolder("wl"), aet = new File(data, "WORKLIST");
        aet.mkdirs();
        new File(aet, "lockfile").createNewFile();
        worklistFile(aet, "a", "DOE^JOHN", "P123", "20261210");
        worklistFile(aet, "b", "ROE^JANE", "P456", "20261210");
        int port = startServer("wlmscpfs", "-dfr", "-dfp", data.getPath());
        Results results = new Results();

        new WorkListTask("DOE", "", "2026-12-01", "2026-12-31", "", "127.0.0.1", port, "WORKLIST", "US1", results).start();

        assertTrue(results.done.await(20, TimeUnit.SECONDS));
        assertNull(results.error);
        assertEquals(1, results.matches.size());
        Attributes match = results.matches.get(0);
        Attributes step = match.getSequence(4194560).get(0);
        assertEquals("P123", match.getString(1048608));
        assertEquals("DOE^JOHN", match.getString(1048592));
        assertEquals("19800101", match.getString(1048624));
        assertEquals("M", match.getString(1048640));
        assertEquals("ACC1", match.getString(524368));
        assertEquals("PENICILLIN", match.getString(1057040));
        assertEquals("20261210", step.getString(4194306));
        assertEquals("PERF^PHYS", step.getString(4194310));
        assertEquals("ABDOMEN", step.getString(4194311));
        assertEquals("US", step.getString(524384));
    }

    @Test
    public void wrongPortOrAeTitleIsAnErrorNotAHang() throws Exception {
        File data = tmp.newFolder("wl"), dcmDir = tmp.newFolder(".dcm");
        new File(data, "WORKLIST").mkdirs();
        DcmFile.write(new File(dcmDir, "x.dcm"), new Attributes(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        long start = System.currentTimeMillis();
        try {
            new DcmSender("127.0.0.1", closed, "PACS", dcmDir).send("US1", "x.dcm");
            fail("sent to a closed port");
        } catch (IOException expected) {
        }
        int port = startServer("wlmscpfs", "-dfr", "-dfp", data.getPath());
        Results results = new Results();
        new WorkListTask("", "", "", "", "", "127.0.0.1", port, "NOSUCHAE", "US1", results).start();
        assertTrue(results.done.await(20, TimeUnit.SECONDS));
        assertTrue(results.error instanceof IOException);
        assertTrue(System.currentTimeMillis() - start < 20000);
        assertEquals(0, PingUtil.ping("127.0.0.1").exitCode);
    }

    @Test
    public void sentFileIsRemembered() {
        DcmStore.instance = null;                                     // MainActivity of an earlier test made one on its application
        DcmStore.getInstance(RuntimeEnvironment.getApplication()).markSent("a.dcm");
        DcmStore.instance = null;
        List<String> sent = DcmStore.getInstance(RuntimeEnvironment.getApplication()).getSentList();
        assertEquals(List.of("a.dcm"), sent);
    }

    static class Results implements WorkListListener {
        final List<Attributes> matches = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        volatile Exception error;

        @Override
        public void onResult(Attributes match) {
            if (match == null) done.countDown();
            else matches.add(match);
        }

        @Override
        public void onError(Exception e) {
            error = e;
            done.countDown();
        }
    }

    private void worklistFile(File dir, String name, String patient, String id, String date) throws Exception {
        File dump = tmp.newFile(name + ".dump");
        Files.writeString(dump.toPath(), String.join("\n",
                "(0008,0050) SH [ACC1]", "(0008,0090) PN [REF^PHYS]", "(0010,0010) PN [" + patient + "]",
                "(0010,0020) LO [" + id + "]", "(0010,0030) DA [19800101]", "(0010,0040) CS [M]",
                "(0010,2000) LO [NONE]", "(0010,2110) LO [PENICILLIN]", "(0032,1032) PN [REQ^PHYS]",
                "(0040,0100) SQ (Sequence with undefined length)", "(fffe,e000) na (Item with undefined length)",
                "(0008,0060) CS [US]", "(0040,0001) AE [US1]", "(0040,0002) DA [" + date + "]", "(0040,0003) TM [0900]",
                "(0040,0006) PN [PERF^PHYS]", "(0040,0007) LO [ABDOMEN]", "(0040,0009) SH [SPS1]",
                "(0040,0010) SH [STATION1]", "(fffe,e00d) na", "(fffe,e0dd) na", ""));
        assertEquals(0, new ProcessBuilder("dump2dcm", dump.getPath(), new File(dir, name + ".wl").getPath())
                .inheritIO().start().waitFor());
    }

    /** Starts a dcmtk server on a free port and waits until it listens. */
    private int startServer(String... command) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String[] args = java.util.Arrays.copyOf(command, command.length + 1);
        args[command.length] = String.valueOf(port);
        server = new ProcessBuilder(args).redirectErrorStream(true).redirectOutput(tmp.newFile()).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return port;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException(command[0] + " did not start");
    }
}
