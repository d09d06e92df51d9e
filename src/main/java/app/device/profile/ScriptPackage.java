package app.device.profile;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.Script;

/**
 * Enhancement script of BlurProcessor (speckle reduction and contrast). Frames are laid out as their
 * allocations: x along the samples of a line (height of them), y from line to line (width of them).
 * Ints hold gray levels 0..255 (signed for the detail band).
 * <p>
 * The caller blurs the frame three times (F0 = frame, F1, F2, F3 from fine to coarse, slots 8..11), then:
 * <ol>
 * <li>half resolution (scale): F1 (forEachHalfPrimary) and the fine band F0 - F1 (forEachHalfSecondary);</li>
 * <li>quarter resolution: the structure tensor Jxx, Jyy, Jxy of the half F1 (forEachQuarter, slots 14..16),
 * smoothed over 3x3 into slots 17..19 (forEachQuarterInit, then invoke(1..3) + forEachLevel per component),
 * each level also spread back to half resolution (slots 23..25);</li>
 * <li>forEachCurve: per half pixel the coherence of the tensor, mapped through the sigmoid curve (slots 26,
 * 27: 136 steps) to a kernel level 0..15 (slot 29) and a structure weight 0..256 (slot 32), and the edge
 * angle 0..15 (slot 33);</li>
 * <li>invoke(4) + forEachFull: structured areas keep F1, flat areas take (F2 + F3) / 2, by the weight;</li>
 * <li>forEachDetail: the fine band where there is structure (slot 35); invoke(5) + forEachFull: that image
 * smoothed with the oriented kernel of the level and angle (KernelCache kernels of family mode, slot 3),
 * plus the detail (slot 34);</li>
 * <li>forEachCombine: local contrast against the blurred result (slot 37) by weight; invoke(8) builds the
 * gray map level^contrastA * contrastB that forEachGamma applies.</li>
 * </ol>
 */
public class ScriptPackage extends Script {

    private int width;
    private int height;
    private int lutSize;
    private int scale;
    private int radius;
    private int mode;
    private float weight;
    private double contrastA;
    private double contrastB;

    // half and quarter sizes (invoke 0)
    private int halfX, halfY, quarterX, quarterY;
    // tensor component of the next forEachLevel (invoke 1..3): source and half-resolution copy
    private Allocation levelSource;
    private Allocation levelHalf;
    // 1: blend pass, 2: oriented pass of the next forEachFull (invoke 4, 5)
    private int fullPass;
    // gray map of forEachGamma (invoke 8)
    private final int[] gammaTable = new int[256];

    private final Allocation[] slots = new Allocation[42];

    public ScriptPackage(RenderScript rs) {
        super(rs);
    }

    public void bindAllocation(Allocation allocation, int slot) {
        slots[slot] = allocation;
    }

    public void invoke(int slot) {
        switch (slot) {
            case 0:
                halfX = height / scale;
                halfY = width / scale;
                quarterX = halfX / scale;
                quarterY = halfY;
                break;
            case 1:
            case 2:
            case 3:
                levelSource = slots[13 + slot];
                levelHalf = slots[22 + slot];
                break;
            case 4:
            case 5:
                fullPass = slot - 3;
                break;
            case 8:
                for (int i = 0; i < 256; i++) {
                    gammaTable[i] = clamp((int) (Math.pow(i / 255.0, contrastA) * contrastB * 255.0 + 0.5), 0, 255);
                }
                break;
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLutSize(int lutSize) {
        this.lutSize = lutSize;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setContrastA(double contrastA) {
        this.contrastA = contrastA;
    }

    public void setContrastB(double contrastB) {
        this.contrastB = contrastB;
    }

    /** Gray bytes to ints. */
    public void forEachToInt(Allocation in, Allocation out) {
        out.copyFrom(read(in));
    }

    /** Ints to gray bytes, clamped to 0..255. */
    public void forEachToByte(Allocation in, Allocation out) {
        int[] v = read(in);
        for (int i = 0; i < v.length; i++) v[i] = clamp(v[i], 0, 255);
        out.copyFrom(v);
    }

    /** Half-resolution F1: mean of each scale x scale block. */
    public void forEachHalfPrimary(Allocation in, Allocation out) {
        int[] f1 = read(slots[9]);
        int[] half = new int[halfX * halfY];
        for (int y = 0; y < halfY; y++) {
            for (int x = 0; x < halfX; x++) half[y * halfX + x] = blockMean(f1, null, x, y);
        }
        out.copyFrom(half);
    }

    /** Half-resolution fine band F0 - F1. */
    public void forEachHalfSecondary(Allocation in, Allocation out) {
        int[] f0 = read(slots[8]), f1 = read(slots[9]);
        int[] half = new int[halfX * halfY];
        for (int y = 0; y < halfY; y++) {
            for (int x = 0; x < halfX; x++) half[y * halfX + x] = blockMean(f0, f1, x, y);
        }
        out.copyFrom(half);
    }

    /** Structure tensor of the half F1 (slot 12) at quarter resolution: Jxx here, Jyy to slot 15, Jxy to 16. */
    public void forEachQuarter(Allocation in, Allocation out) {
        int[] h = read(slots[12]);
        int n = quarterX * quarterY;
        int[] jxx = new int[n], jyy = new int[n], jxy = new int[n];
        for (int y = 0; y < quarterY; y++) {
            for (int x = 0; x < quarterX; x++) {
                int sxx = 0, syy = 0, sxy = 0;
                for (int k = 0; k < scale; k++) {
                    int hx = x * scale + k;
                    int gx = (h[y * halfX + clamp(hx + 1, 0, halfX - 1)] - h[y * halfX + clamp(hx - 1, 0, halfX - 1)]) / 2;
                    int gy = (h[clamp(y + 1, 0, halfY - 1) * halfX + hx] - h[clamp(y - 1, 0, halfY - 1) * halfX + hx]) / 2;
                    sxx += gx * gx;
                    syy += gy * gy;
                    sxy += gx * gy;
                }
                jxx[y * quarterX + x] = sxx / scale;
                jyy[y * quarterX + x] = syy / scale;
                jxy[y * quarterX + x] = sxy / scale;
            }
        }
        out.copyFrom(jxx);
        slots[15].copyFrom(jyy);
        slots[16].copyFrom(jxy);
    }

    /** Starts the smoothed tensor (slots 17..19) as the tensor itself; the borders keep these values. */
    public void forEachQuarterInit(Allocation in, Allocation out) {
        out.copyFrom(read(slots[14]));
        slots[18].copyFrom(read(slots[15]));
        slots[19].copyFrom(read(slots[16]));
    }

    /** The selected tensor component smoothed over 3x3 (inside the borders), also spread to half resolution. */
    public void forEachLevel(Allocation in, Allocation out) {
        int[] src = read(levelSource);
        int[] level = read(out);
        for (int y = 1; y < quarterY - 1; y++) {
            for (int x = 1; x < quarterX - 1; x++) {
                int sum = 0;
                for (int j = -1; j <= 1; j++) {
                    for (int i = -1; i <= 1; i++) sum += src[(y + j) * quarterX + x + i];
                }
                level[y * quarterX + x] = sum / 9;
            }
        }
        out.copyFrom(level);
        int[] half = new int[halfX * halfY];
        for (int y = 0; y < halfY; y++) {
            for (int x = 0; x < halfX; x++) half[y * halfX + x] = level[y * quarterX + Math.min(x / scale, quarterX - 1)];
        }
        levelHalf.copyFrom(half);
    }

    /**
     * Per half pixel, from the smoothed tensor (in = Jxx, slots 24, 25 = Jyy, Jxy): the coherence (radius^2
     * counts as noise energy, so flat areas are not coherent) through the curve to the kernel level (out) and
     * the structure weight (slot 32), and the edge angle (slot 33).
     */
    public void forEachCurve(Allocation in, Allocation out) {
        int[] jxx = read(in), jyy = read(slots[24]), jxy = read(slots[25]);
        int[] index = read(slots[26]), value = read(slots[27]);
        int n = halfX * halfY;
        int[] level = new int[n], weights = new int[n], angles = new int[n];
        for (int i = 0; i < n; i++) {
            double diff = jxx[i] - jyy[i];
            double coherence = Math.sqrt(diff * diff + 4.0 * jxy[i] * jxy[i]) / (jxx[i] + jyy[i] + radius * radius);
            int q = clamp((int) (coherence * 135 + 0.5), 0, 135);
            level[i] = index[q];
            weights[i] = value[q];
            angles[i] = ScriptKernel.angleIndex(jxy[i], diff);
        }
        out.copyFrom(level);
        slots[32].copyFrom(weights);
        slots[33].copyFrom(angles);
    }

    /** Fine band (in) kept in proportion to the structure weight. */
    public void forEachDetail(Allocation in, Allocation out) {
        int[] band = read(in), weights = read(slots[32]);
        for (int i = 0; i < band.length; i++) band[i] = band[i] * weights[i] >> 8;
        out.copyFrom(band);
    }

    /**
     * Full-resolution pass, as selected by invoke(4) or invoke(5):
     * 1: (w * F1 + (256 - w) * (F2 + F3) / 2) / 256 with the structure weight w;
     * 2: slot 28 smoothed with the oriented kernel of its half pixel (family mode), plus the detail (slot 35).
     */
    public void forEachFull(Allocation in, Allocation out) {
        int n = width * height;
        int[] result = new int[n];
        if (fullPass == 1) {
            int[] f1 = read(slots[9]), f2 = read(slots[10]), f3 = read(slots[11]);
            int[] weights = read(slots[32]);
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    int w = weights[halfIndex(x, y)];
                    int i = y * height + x;
                    result[i] = (w * f1[i] + (256 - w) * ((f2[i] + f3[i]) / 2)) / 256;
                }
            }
        } else {
            int[] src = read(slots[28]);
            int[] level = read(slots[29]), angles = read(slots[33]), detail = read(slots[35]);
            int[] kernels = read(slots[3]);
            int size = lutSize * lutSize, c = lutSize / 2;
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    int h = halfIndex(x, y);
                    int base = (mode * 256 + level[h] * 16 + angles[h]) * size;
                    long sum = 0, weights = 0;
                    for (int j = 0; j < lutSize; j++) {
                        for (int i = 0; i < lutSize; i++) {
                            int k = kernels[base + j * lutSize + i];
                            sum += (long) k * src[clamp(y + j - c, 0, width - 1) * height + clamp(x + i - c, 0, height - 1)];
                            weights += k;
                        }
                    }
                    result[y * height + x] = (int) ((sum + weights / 2) / weights) + detail[h];
                }
            }
        }
        out.copyFrom(result);
    }

    /** Local contrast: the blurred result (slot 37) plus weight times the difference from it. */
    public void forEachCombine(Allocation in, Allocation out) {
        int[] v = read(in), local = read(slots[37]);
        for (int i = 0; i < v.length; i++) v[i] = local[i] + Math.round(weight * (v[i] - local[i]));
        out.copyFrom(v);
    }

    /** Gray levels through the map of invoke(8). */
    public void forEachGamma(Allocation in, Allocation out) {
        int[] v = read(in);
        for (int i = 0; i < v.length; i++) v[i] = gammaTable[clamp(v[i], 0, 255)];
        out.copyFrom(v);
    }

    /** Mean of a - b (b may be null) over the full-resolution block of half pixel (x, y). */
    private int blockMean(int[] a, int[] b, int x, int y) {
        int sum = 0;
        for (int j = 0; j < scale; j++) {
            for (int i = 0; i < scale; i++) {
                int k = (y * scale + j) * height + x * scale + i;
                sum += b == null ? a[k] : a[k] - b[k];
            }
        }
        return sum / (scale * scale);
    }

    /** Half pixel of full pixel (x, y). */
    private int halfIndex(int x, int y) {
        return Math.min(y / scale, halfY - 1) * halfX + Math.min(x / scale, halfX - 1);
    }

    private static int[] read(Allocation a) {
        int[] v = new int[a.getType().getCount()];
        a.copyTo(v);
        return v;
    }

    private static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }
}
