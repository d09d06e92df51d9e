package app.device.profile;

/**
 * Cache of 7×7 2-D Gaussian kernels: three distribution types, each a 16×16
 * grid of sigma level × orientation (768 kernels), plus one normalisation
 * constant per kernel.
 *
 * <p>Built on the first getInstance() call.
 */
public class KernelCache {

    /* ── Fields ──────────────────────────────────────────────────── */

    public double[] sigmaX = new double[16];    // X sigma values (16 levels)
    public double[] sigmaY = new double[16];    // Y sigma values (16 levels)
    public double[] angles = new double[16];    // Orientation angles (16 levels, 0°..168.75°)
    public int[] kernels;      // 3 × 256 × 49 = 37632 kernel weight values
    public int[] normals;      // 3 × 256 = 768 normalisation constants
    public int normalConstant; // Total energy constant: 4194304 (2^22)
    public int scale;          // Peak value of a kernel weight

    /* ── Singleton ───────────────────────────────────────────────── */

    public static KernelCache instance;

    public static synchronized KernelCache getInstance() {
        if (instance == null) {
            instance = new KernelCache();
            if (instance.kernels == null) {
                instance.kernels = new int[3 * 256 * 49];
                instance.normals = new int[3 * 256];

                // Init and compute type 0
                instance.initCurves(0);
                for (int s = 0; s < 16; ++s)
                    for (int a = 0; a < 16; ++a)
                        instance.buildKernel(s, a, 0);

                // Init and compute type 1
                instance.initCurves(1);
                for (int s = 0; s < 16; ++s)
                    for (int a = 0; a < 16; ++a)
                        instance.buildKernel(s, a, 1);

                // Init and compute type 2
                instance.initCurves(2);
                for (int s = 0; s < 16; ++s)
                    for (int a = 0; a < 16; ++a)
                        instance.buildKernel(s, a, 2);
            }
        }
        return instance;
    }

    /* ── Initialisation ──────────────────────────────────────────── */

    public final void initCurves(int distType) {
        // Sigmoid functions for X and Y sigma levels
        fillSigmoid(sigmaX, 16, 0.0, 1.0, 1.0, 0.5);
        fillSigmoid(sigmaY, 16, 0.0, 1.0, 1.0, 0.5);

        // Scale sigma values based on distribution type
        double baseSigma = (distType == 1) ? 4.0 : ((distType == 2) ? 3.0 : 5.0);
        double scaleSigma = baseSigma * 3.0;
        for (int i = 0; i < 16; ++i) {
            // Asymmetric: X grows from baseSigma to 3 × baseSigma, Y shrinks from baseSigma to 1
            sigmaX[i] = (scaleSigma - baseSigma) * sigmaX[i] + baseSigma;
            sigmaY[i] = baseSigma - (baseSigma - 1.0) * sigmaY[i];
        }

        // Orientation angles 0°..168.75° in 11.25° steps
        for (int a = 0; a < 16; ++a)
            angles[a] = a * 11.25;

        // Peak value of a kernel weight
        scale = 127;

        // Total energy constant: 2^22 = 4194304
        normalConstant = (1 << 22);
    }

    /* ── Kernel construction ─────────────────────────────────────── */

    public final void buildKernel(int sigmaIdx, int angleIdx, int distType) {
        int SIZE = 7;
        // Flat kernel index: [distType * 256 + sigmaIdx * 16 + angleIdx]
        // where sigmaIdx in [0..15], angleIdx in [0..15]
        int flatIdx = sigmaIdx * 16 + angleIdx;
        if (distType == 1)
            flatIdx += 256;
        else if (distType == 2)
            flatIdx += 512;
        int kOffset = flatIdx * SIZE * SIZE;

        // Kernel parameters
        double sigXSq = sigmaX[sigmaIdx] * sigmaX[sigmaIdx];
        double sigYSq = sigmaY[sigmaIdx] * sigmaY[sigmaIdx];
        double angleRad = angles[angleIdx] * -3.141592653589793 / 180.0;

        // ── Fill 2-D Gaussian: exp(-π(rx²/σx² + ry²/σy²)) ──────
        int center = 3; // (7-1)/2 = 3
        double[] tmp = new double[SIZE * SIZE];
        int ti = 0;
        for (int y = 0; y < SIZE; ++y) {
            for (int x = 0; x < SIZE; ++x) {
                // Rotation: rx=x*sin(a)+y*cos(a), ry=x*cos(a)-y*sin(a)
                double rx = (x - center) * Math.sin(angleRad) + (y - center) * Math.cos(angleRad);
                double ry = (x - center) * Math.cos(angleRad) - (y - center) * Math.sin(angleRad);
                double d = (rx * rx) / sigXSq + (ry * ry) / sigYSq;
                tmp[ti] = Math.exp(-3.141592653589793 * d);
                ti++;
            }
        }

        // ── Find min/max, normalise by peak magnitude ───────
        double max = tmp[0], min = tmp[0];
        for (int i = 1; i < tmp.length; ++i) {
            if (tmp[i] < min)
                min = tmp[i];
            else if (tmp[i] > max)
                max = tmp[i];
        }
        double range = (min < 0.0 && (-min) > max) ? -min : max;
        for (int i = 0; i < tmp.length; ++i) {
            tmp[i] = tmp[i] / range;
            tmp[i] = tmp[i] * scale;
        }

        // ── Store as integer weights ───────────────────────────
        for (int i = 0; i < tmp.length; ++i) {
            kernels[kOffset + i] = (int) tmp[i];
        }

        // ── Sum kernel weights → normalization scale ──────────
        double sum = 0.0;
        for (int i = 0; i < tmp.length; ++i)
            sum += tmp[i];

        // normalConstant / sum, rounded
        int normDist = (int) (normalConstant / sum + 0.5);
        normals[flatIdx] = normDist;
    }

    /* ── Sigmoid curve generation ────────────────────────────────── */

    public final void fillSigmoid(double[] dest, int size, double min, double max,
                            double center, double slope) {
        double range = max - min;
        double step = range / (size - 1);

        dest[0] = min;
        dest[size - 1] = max;
        for (int i = 1; i < size - 1; ++i)
            dest[i] = i * step + min;

        // Sigmoid: range / (1 + exp(-4 * slope * (x - center))) + min
        for (int i = 0; i < size; ++i)
            dest[i] = range / (Math.exp(-slope * 4.0 * (dest[i] - center)) + 1.0) + min;

        // Normalise sigmoid output to [min, max]
        if (size > 0) {
            double minVal = dest[0], maxVal = dest[size - 1];
            for (int i = 0; i < size; ++i)
                dest[i] = (dest[i] - minVal) * range / (maxVal - minVal) + min;
        }
    }
}
