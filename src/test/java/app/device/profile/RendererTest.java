package app.device.profile;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;

import com.mimero.pvus_android.view.USImageView;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image kernels: scan conversion (PolarRenderer + IntrinsicScript) and the enhancement (BlurProcessor). */
@RunWith(RobolectricTestRunner.class)
public class RendererTest {

    final Application app = RuntimeEnvironment.getApplication();
    ViewRenderer view;

    @Before
    public void setUp() {
        new RenderScriptInitializer(app).run();                      // as DeviceMonitor.getInstance starts it
        view = new ViewRenderer();
        view.setSize(200, 240);
    }

    /** A B-mode frame of background 40 with scan line `line` at 250, drawn as USImageView draws it. */
    Bitmap bmode(Program probe, int line) {
        int lines = probe.settings.maxPower, samples = probe.settings.frameSize;
        byte[] frame = new byte[lines * samples];
        java.util.Arrays.fill(frame, (byte) 40);
        java.util.Arrays.fill(frame, line * samples, (line + 1) * samples, (byte) 250);
        DisplayItem item = new DisplayItem();
        item.program = probe;
        item.data = frame;
        USImageView image = new USImageView(app);
        image.render(item, view, false, false);
        assertEquals(200, image.image.getWidth());
        assertEquals(240, image.image.getHeight());
        return image.image;
    }

    /** Column of the brightest pixel in the row where sample `sample` of scan line `line` lies. */
    int[] brightest(Bitmap bitmap, int line, int sample) {
        PolarRenderer.Polar polar = new PolarRenderer.Polar();
        polar.angle = line;
        polar.radius = sample;
        PolarRenderer.Point at = view.engine.polarToPoint(polar);
        int y = (int) Math.round(at.y), best = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if ((bitmap.getPixel(x, y) & 255) > (bitmap.getPixel(best, y) & 255)) best = x;
        }
        assertTrue((bitmap.getPixel(best, y) & 255) > (bitmap.getPixel((best + 40) % 200, y) & 255) + 50);
        return new int[]{best, (int) Math.round(at.x)};
    }

    @Test
    public void sectorFrameDrawsTheLineAlongItsRay() {
        Bitmap bitmap = bmode(new WapProfile("SS-3S BGCA001"), 40);  // 160 lines over 60 degrees, apex radius 60
        int[] near = brightest(bitmap, 40, 150), far = brightest(bitmap, 40, 450);
        assertEquals(near[1], near[0], 1);
        assertEquals(far[1], far[0], 1);
        assertTrue("a left line slants left with depth", far[0] < near[0] - 10);
        assertEquals(0xff000000, bitmap.getPixel(2, 2));             // outside the sector: black, opaque
    }

    @Test
    public void linearFrameDrawsTheLineStraightDown() {
        ProfileWlp probe = new ProfileWlp("SL-1 BGCA001");           // 128 parallel lines
        int[] near = brightest(bmode(probe, 32), 32, 100), far = brightest(bmode(probe, 32), 32, 480);
        assertEquals(near[1], near[0], 1);
        assertEquals(near[0], far[0]);
        assertEquals(199 - near[0], brightest(bmode(probe, 95), 95, 100)[0], 1);  // the mirror line, mirrored
        assertTrue(near[0] < 90);
    }

    @Test
    public void colourOverlayShowsFlowInTheBoxOnly() {
        WapProbe probe = new WapProbe("SS-3C BGCA001");
        int samples = probe.settings.frameSize;
        ColorFrame frame = new ColorFrame();
        frame.program = probe;
        frame.meta = new ColorFrame.ImageMeta();
        frame.meta.left = 40;
        frame.meta.right = 60;
        frame.meta.top = 100;
        frame.meta.bottom = 200;
        frame.meta.data = new byte[21 * samples];
        for (int l = 0; l < 21; l++) {
            for (int s = 100; s <= 200; s++) frame.meta.data[l * samples + s] = (byte) (s <= 150 ? 60 : -60);
        }
        Bitmap overlay = view.renderImage(frame, false);
        assertEquals(argb(PolarRenderer.coefTableNarrow[30]), pixel(overlay, 50, 125));   // towards the probe
        assertEquals(argb(PolarRenderer.coefTableWide[30]), pixel(overlay, 50, 175));     // away from it
        assertEquals(0, pixel(overlay, 20, 125) >>> 24);                                   // outside: clear
        assertEquals(0, pixel(overlay, 50, 300) >>> 24);
    }

    int pixel(Bitmap bitmap, int line, int sample) {
        PolarRenderer.Polar polar = new PolarRenderer.Polar();
        polar.angle = line;
        polar.radius = sample;
        PolarRenderer.Point at = view.engine.polarToPoint(polar);
        return bitmap.getPixel((int) Math.round(at.x), (int) Math.round(at.y));
    }

    static int argb(int[] rgb) {
        return 0xff000000 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
    }

    @Test
    public void enhancementSmoothsSpeckleAndKeepsTheFrame() {
        BlurProcessor blur = BlurProcessor.getInstance();
        blur.setLevel(2);                                             // as Recorder/ColorSettings call it
        blur.setPreset(0);
        Random random = new Random(7);
        for (int pass = 0; pass < 2; pass++) {                        // first frame: BlurTask (ScriptPackage); then RenderScriptFilter (ScriptKernel)
            byte[] noisy = new byte[128 * 512];
            for (int i = 0; i < noisy.length; i++) noisy[i] = (byte) (100 + random.nextInt(81) - 40);
            byte[] out = blur.process(noisy, 128, 512);
            assertEquals(noisy.length, out.length);
            double[] in = stats(noisy), res = stats(out);
            assertTrue(res[1] < in[1] * (pass == 0 ? 0.1 : 0.6));            // speckle smoothed
            if (pass == 0) {
                assertEquals(255 * Math.pow(in[0] / 255, 1.6), res[0], 4);  // level 2 gray map: level^1.6
            } else {
                assertEquals(in[0], res[0], 1);                               // weighted means: same level,
                assertTrue(res[2] >= in[2] && res[3] <= in[3]);               // inside the input's range
            }
        }
    }

    /** mean, mean |difference| of neighbouring samples, min, max. */
    static double[] stats(byte[] b) {
        double sum = 0, rough = 0, min = 255, max = 0;
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 255;
            sum += v;
            if (i % 512 > 0) rough += Math.abs(v - (b[i - 1] & 255));
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        return new double[]{sum / b.length, rough / (b.length - 128), min, max};
    }
}
