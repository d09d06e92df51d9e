package app.device.profile;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.Script;

/**
 * One-pass speckle filter of RenderScriptFilter, on a gray frame laid out as its allocation (x along the
 * samples of a line, y from line to line). Each pixel is smoothed with one of the oriented 7x7 kernels of
 * {@link KernelCache}: the local structure tensor gives the direction of the edge (one of 16 angles), and
 * how clearly there is one (coherence) picks how long and thin the kernel is (one of 16 levels), so edges
 * are smoothed along and speckle in flat areas all round. The result is blended with the input by strength.
 */
public class ScriptKernel extends Script {

    // gradient energy below which an area counts as flat
    private static final int NOISE = 100;

    // kernel family (KernelCache distribution type): the enhancement preset 0..2
    private int preset;
    // strength 0..3: share of the smoothed frame, (strength + 1) / 4
    private int strength;

    public ScriptKernel(RenderScript rs) {
        super(rs);
    }

    /** Kernel family (the enhancement preset, 0..2). */
    public void setRotation(int preset) {
        this.preset = preset;
    }

    /** Strength 0..3. */
    public void setMode(int strength) {
        this.strength = strength;
    }

    public void process(Allocation in, Allocation out) {
        int w = in.getType().getX(), h = in.getType().getY();
        int[] src = new int[w * h];
        in.copyTo(src);
        KernelCache cache = KernelCache.getInstance();
        int type = Math.min(2, Math.max(0, preset));

        // structure tensor of the central differences
        int[] jxx = new int[w * h], jyy = new int[w * h], jxy = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int gx = src[y * w + clamp(x + 1, w)] - src[y * w + clamp(x - 1, w)];
                int gy = src[clamp(y + 1, h) * w + x] - src[clamp(y - 1, h) * w + x];
                jxx[y * w + x] = gx * gx;
                jyy[y * w + x] = gy * gy;
                jxy[y * w + x] = gx * gy;
            }
        }

        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // tensor summed over 3x3
                long sxx = 0, syy = 0, sxy = 0;
                for (int j = -1; j <= 1; j++) {
                    for (int i = -1; i <= 1; i++) {
                        int k = clamp(y + j, h) * w + clamp(x + i, w);
                        sxx += jxx[k];
                        syy += jyy[k];
                        sxy += jxy[k];
                    }
                }
                double diff = sxx - syy;
                double coherence = Math.sqrt(diff * diff + 4.0 * sxy * sxy) / (sxx + syy + 9 * NOISE);
                int level = (int) Math.min(15, coherence * 15 + 0.5);
                int angle = angleIndex(sxy, diff);
                int base = ((type * 256) + level * 16 + angle) * 49;

                long sum = 0, weights = 0;
                for (int j = 0; j < 7; j++) {
                    for (int i = 0; i < 7; i++) {
                        int k = cache.kernels[base + j * 7 + i];
                        sum += (long) k * src[clamp(y + j - 3, h) * w + clamp(x + i - 3, w)];
                        weights += k;
                    }
                }
                int smooth = (int) ((sum + weights / 2) / weights);
                int v = src[y * w + x];
                dst[y * w + x] = v + (smooth - v) * (strength + 1) / 4;
            }
        }
        out.copyFrom(dst);
    }

    /** Kernel angle (16 steps of 11.25 degrees) of the edge direction: the gradient angle of the tensor. */
    static int angleIndex(double jxy, double diff) {
        double degrees = Math.toDegrees(0.5 * Math.atan2(2.0 * jxy, diff));
        if (degrees < 0) degrees += 180;
        return (int) (degrees / 11.25 + 0.5) & 15;
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
