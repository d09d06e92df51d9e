package androidx.renderscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication joins the build with the device layer
public class BlurTest {

    @Test
    public void blurSpreadsABrightLineAndKeepsItsEnergy() {
        RenderScript rs = RenderScript.create(RuntimeEnvironment.getApplication());
        int w = 32, h = 8;
        byte[] image = new byte[w * h];
        for (int y = 0; y < h; y++) image[y * w + 16] = (byte) 240;
        Type type = Type.createXY(rs, Element.U8(rs), w, h);
        Allocation in = Allocation.createTyped(rs, type);
        Allocation out = Allocation.createTyped(rs, type);
        in.copy2DRangeFrom(0, 0, w, h, image);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8(rs));
        blur.setRadius(6f);
        blur.setInput(in);
        blur.forEach(out);
        byte[] result = new byte[w * h];
        out.copy2DRangeTo(0, 0, w, h, result);

        int row = 4 * w, sum = 0;
        for (int x = 0; x < w; x++) sum += result[row + x] & 0xff;
        assertEquals(240, sum, 8);                                   // the line's energy stays
        assertTrue((result[row + 16] & 0xff) < 240);                 // the peak is lower
        assertTrue((result[row + 16] & 0xff) > (result[row + 18] & 0xff));
        assertTrue((result[row + 18] & 0xff) > 0);                   // and spread to its neighbours
        assertEquals(result[row + 14], result[row + 18]);             // evenly on both sides
        assertEquals(0, result[row + 2]);                            // but not far
    }
}
