/*
 * Runs a multi-stage RenderScript filter over frames of one byte per pixel, with a per-level
 * settings table and a cache of the last frame. A shared instance from getInstance holds the
 * presets: initPreset fills four BlurSettings entries, setLevel picks one (0 means pass-through),
 * and loadSettings copies the chosen entry into the fields that BlurTask reads. process checks the
 * cache, then either keeps the result of RenderScriptFilter.filter or runs a BlurTask on the
 * thread pool and blocks until it ends. BlurTask creates size-dependent buffers on the first frame
 * or a size change, builds a 136-point curve table, then drives the ScriptPackage kernels and the
 * intrinsic blur in a fixed order.
 */
package app.device.profile;

import android.os.AsyncTask;
import android.os.Build;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;
import androidx.renderscript.Type;

/**
 * Fields below are shared between process, loadSettings and the inner BlurTask, which reads them
 * through BlurProcessor.this.
 */
public class BlurProcessor {

    public RenderScript rs = null;
    public ScriptIntrinsicBlur blurScript;
    public RenderScriptFilter engine = new RenderScriptFilter();
    /**
     * When true and asyncEnabled is set, process tries engine.filter first and times it, and turns
     * this off once filter takes over 80% of a 2-second sample window.
     */
    public boolean adaptive = false;
    public int cachedWidth;
    public int cachedHeight;
    public ScriptPackage script;
    /**
     * Side length of the lookup table; with 7 the table holds 256 * 7 * 7 * 3 = 37632 ints.
     */
    public int sizeLevel;
    /**
     * Unsigned-byte allocations of frame size; output also serves as the target of every intrinsic
     * blur before it holds the final result.
     */
    public Allocation input;
    public Allocation output;
    public Allocation tmpA;
    public Allocation tmpB;
    public Allocation tmpC;
    public Allocation pyramidA;
    public Allocation quarterBufA;
    public Allocation quarterBufB;
    public Allocation quarterBufC;
    public Allocation quarterBufD;
    public Allocation quarterBufE;
    public Allocation quarterBufF;
    public Allocation halfBufferA;
    public Allocation halfBufferB;
    public Allocation halfTmpA;
    public Allocation halfTmpB;
    public Allocation halfTmpC;
    public Allocation lookupIndex;
    public Allocation lookupValue;
    public Allocation fullTmpA;
    public Allocation halfTmpD;
    public Allocation halfTmpE;
    public Allocation halfTmpF;
    public Allocation fullTmpB;
    public Allocation halfTmpG;
    public Allocation tonemapBuf;
    public Allocation outLocal;
    public Allocation finalTmp;
    public Allocation gradientBuf;
    /**
     * Copied from strength and sigma by loadSettings; used as the centre and the steepness of the
     * sigmoid curve.
     */
    public float strengthX;
    public float strengthY;
    public Allocation lookupTable;
    /**
     * Values the curve was last built from; the curve is rebuilt whenever strengthX or strengthY
     * differs from them.
     */
    public float lastStrengthX = -1;
    public float lastStrengthY = -1;
    public int kernelSize;
    public float weight;
    /**
     * Radius for the blur of tonemapBuf, clamped to 1..25 by blur.
     */
    public float ambient;
    public int mode;
    public double contrastA;
    public double contrastB;
    /**
     * Kept in 0..4 by setLevel; 0 passes frames through unchanged, and level n selects settings[n
     * - 1].
     */
    public int blurLevel;
    public BlurSettings[] settings = new BlurSettings[4];
    public int presetIndex;
    /**
     * Cache key for the last frame, checked together with lastLevel and lastPreset.
     */
    public byte[] lastInput = null;
    public byte[] lastOutput = null;
    public int lastLevel = -1;
    public int lastPreset = -1;
    public boolean asyncEnabled = false;
    public int frameCount = 0;
    public long elapsedSum = 0;
    public long timerStart = 0;
    /**
     * False until the first BlurTask finishes; until then a result from engine.filter is
     * discarded. Nothing in this class sets it back to false.
     */
    public boolean resultValid = false;

    public static BlurProcessor sInstance;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * build only one.
     */
    public static BlurProcessor getInstance() {
        synchronized (BlurProcessor.class) {
            if (sInstance == null) {
                sInstance = new BlurProcessor();
                // Level 0 makes process return each frame unchanged until a caller raises the
                // level.
                sInstance.setLevel(0);
            // Called directly because presetIndex already starts at 0, so setPreset(0) would skip
            // filling the table.
            sInstance.initPreset(0);
            }
        }
        return sInstance;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing BlurProcessor.
     */
    public class BlurSettings {
        public int radius;
        public float strength;
        public float sigma;
        public int mode;
        public float contrast;
        public float boost;
        public float gammaA;
        public float gammaB;
    }

    /**
     * Needs blurLevel in 1..4; level 0 would read index -1, which is why process returns before
     * calling this for level 0.
     */
    public final void loadSettings() {
        BlurSettings config = settings[blurLevel - 1];
        kernelSize = config.radius;
        strengthX = config.strength;
        strengthY = config.sigma;
        mode = config.mode;
        weight = config.contrast;
        ambient = config.boost;
        contrastA = config.gammaA;
        contrastB = config.gammaB;
    }

    /**
     * Clamps rather than rejects: setLevel(7) gives 4 and setLevel(-2) gives 0.
     */
    public void setLevel(int level) {
        blurLevel = level;
        if (blurLevel < 0) blurLevel = 0;
        else if (blurLevel > 4) blurLevel = 4;
    }

    /**
     * Out-of-range presets fall back to 0, and the table is rebuilt only when the preset actually
     * changes.
     */
    public void setPreset(int preset) {
        if (preset < 0 || preset > 2) preset = 0;
        if (preset != presetIndex) {
            presetIndex = preset;
            initPreset(presetIndex);
        }
    }

    /**
     * Each preset fills all four levels from one mutable config, changing a few fields between
     * stores; unknown presets take the default branch.
     */
    public final void initPreset(int preset) {
        BlurSettings config;
        switch (preset) {
            case 1:
                config = new BlurSettings();
                config.radius = 5;
                config.strength = 0.1f;
                config.sigma = 3.5f;
                config.mode = 1;
                config.contrast = 1f;
                config.boost = 5f;
                config.gammaA = 1.8f;
                config.gammaB = 1f;
                // storeSettings copies every field, so the changes below do not alter entries
                // already stored.
                storeSettings(0, config);
                // Higher levels raise contrast (1.0 to 1.3 here) and lower gammaA (1.8 down to
                // 1.15).
                config.contrast = 1.1f;
                config.gammaA = 1.6f;
                storeSettings(1, config);
                config.contrast = 1.2f;
                config.gammaA = 1.3f;
                storeSettings(2, config);
                config.contrast = 1.3f;
                config.gammaA = 1.15f;
                storeSettings(3, config);
                break;
            // Same radius, strength and sigma as preset 1, but mode 2 and a steeper contrast ramp
            // from 1.2 to 1.8.
            case 2:
                config = new BlurSettings();
                config.radius = 5;
                config.strength = 0.1f;
                config.sigma = 3.5f;
                config.mode = 2;
                config.contrast = 1.2f;
                config.boost = 5f;
                config.gammaA = 1.8f;
                config.gammaB = 1f;
                storeSettings(0, config);
                config.contrast = 1.4f;
                config.gammaA = 1.6f;
                storeSettings(1, config);
                config.contrast = 1.6f;
                config.gammaA = 1.3f;
                storeSettings(2, config);
                config.contrast = 1.8f;
                config.gammaA = 1.15f;
                storeSettings(3, config);
                break;
            default:
                // Default preset uses a wider radius of 15, strength 0.2 and sigma 1.5 with mode
                // 0.
                config = new BlurSettings();
                config.radius = 15;
                config.strength = 0.2f;
                config.sigma = 1.5f;
                config.mode = 0;
                config.contrast = 1f;
                config.boost = 5f;
                config.gammaA = 1.8f;
                config.gammaB = 1f;
                storeSettings(0, config);
                config.contrast = 1.1f;
                config.gammaA = 1.6f;
                storeSettings(1, config);
                config.contrast = 1.2f;
                config.gammaA = 1.3f;
                storeSettings(2, config);
                config.contrast = 1.3f;
                config.gammaA = 1.15f;
                storeSettings(3, config);
                break;
        }
    }

    /**
     * Indexes outside 0..3 are ignored without error.
     */
    public final void storeSettings(int index, BlurSettings config) {
        if (index >= 0 && index < 4) {
            BlurSettings copy = new BlurSettings();
            copy.radius = config.radius;
            copy.strength = config.strength;
            copy.sigma = config.sigma;
            copy.mode = config.mode;
            copy.contrast = config.contrast;
            copy.boost = config.boost;
            copy.gammaA = config.gammaA;
            copy.gammaB = config.gammaB;
            settings[index] = copy;
        }
    }

    /**
     * process starts it on the thread pool and waits with get(), so the work is synchronous from
     * the caller's view. width, height, input and output must be set first, and output must hold
     * width * height bytes.
     */
    public class BlurTask extends AsyncTask<Integer,Integer,Integer> {
        public int width;
        public int height;
        public byte[] input;
        public byte[] output;

        @Override
        public Integer doInBackground(Integer... params) {
            // Runs on the first frame only, since sizeLevel is then fixed at 7 and the table stays
            // non-null.
            if (7 != sizeLevel || BlurProcessor.this.lookupTable == null) {
                sizeLevel = 7;
                script.setLutSize(sizeLevel);
                Type ty = Type.createX(rs, Element.I32(rs), 256 * sizeLevel * sizeLevel * 3);
                BlurProcessor.this.lookupTable = Allocation.createTyped(rs, ty);
                int[] tempBuff = KernelCache.getInstance().kernels;
                // Copies 7 * 7 * 16 * 16 * 3 = 37632 ints from KernelCache, which fills the whole
                // table because 16 * 16 = 256.
                BlurProcessor.this.lookupTable.copy1DRangeFrom(0, sizeLevel * sizeLevel * 16 * 16 * 3, tempBuff);
                script.bindAllocation(BlurProcessor.this.lookupTable, 3);
            }
            boolean changed;
            int width = this.width;
            int height = this.height;

            // Buffers are rebuilt on the first frame or when the frame size changes; otherwise the
            // previous ones are reused.
            if (BlurProcessor.this.input == null || cachedWidth != width || cachedHeight != height) {
                if (blurScript == null) {
                    blurScript = ScriptIntrinsicBlur.create(rs, Element.U8(rs));
                }
                cachedWidth = width;
                cachedHeight = height;
                script.setWidth(cachedWidth);
                script.setHeight(cachedHeight);
                // X is the height and Y the width, matching the copy2DRangeFrom(0, 0, height,
                // width) call below.
                Type type = Type.createXY(rs, Element.U8(rs), cachedHeight, cachedWidth);
                BlurProcessor.this.input = Allocation.createTyped(rs, type);
                BlurProcessor.this.output = Allocation.createTyped(rs, type);

                Type floatType = Type.createXY(rs, Element.I32(rs), cachedHeight, cachedWidth);
                // Integer division truncates: a 640-wide, 480-high frame gives full 480x640, half
                // 240x320 and quarter 120x320 buffers, and height 481 still gives 240 rows for
                // half.
                Type quarterType = Type.createXY(rs, Element.I32(rs), cachedHeight / 4, cachedWidth / 2);
                Type halfType = Type.createXY(rs, Element.I32(rs), cachedHeight / 2, cachedWidth / 2);
                Allocation.createTyped(rs, floatType);

                tmpA = Allocation.createTyped(rs, floatType);
                tmpB = Allocation.createTyped(rs, floatType);
                tmpC = Allocation.createTyped(rs, floatType);
                pyramidA = Allocation.createTyped(rs, floatType);
                halfBufferA = Allocation.createTyped(rs, halfType);
                halfBufferB = Allocation.createTyped(rs, halfType);

                quarterBufA = Allocation.createTyped(rs, quarterType);
                quarterBufB = Allocation.createTyped(rs, quarterType);
                quarterBufC = Allocation.createTyped(rs, quarterType);
                quarterBufD = Allocation.createTyped(rs, quarterType);
                quarterBufE = Allocation.createTyped(rs, quarterType);
                quarterBufF = Allocation.createTyped(rs, quarterType);

                Allocation.createTyped(rs, floatType);
                Allocation.createTyped(rs, floatType);
                Allocation.createTyped(rs, floatType);

                halfTmpA = Allocation.createTyped(rs, halfType);
                halfTmpB = Allocation.createTyped(rs, halfType);
                halfTmpC = Allocation.createTyped(rs, halfType);

                lookupIndex = Allocation.createTyped(rs, floatType);
                lookupValue = Allocation.createTyped(rs, floatType);
                fullTmpA = Allocation.createTyped(rs, floatType);

                Allocation.createTyped(rs, floatType);
                Allocation.createTyped(rs, floatType);

                halfTmpD = Allocation.createTyped(rs, halfType);
                halfTmpE = Allocation.createTyped(rs, halfType);
                halfTmpF = Allocation.createTyped(rs, halfType);

                fullTmpB = Allocation.createTyped(rs, floatType);
                halfTmpG = Allocation.createTyped(rs, halfType);
                tonemapBuf = Allocation.createTyped(rs, type);

                Allocation.createTyped(rs, type);
                Allocation.createTyped(rs, floatType);
                outLocal = Allocation.createTyped(rs, floatType);
                finalTmp = Allocation.createTyped(rs, floatType);
                gradientBuf = Allocation.createTyped(rs, floatType);
                // Forces the curve below to be refilled, since lookupIndex and lookupValue are
                // new, empty allocations.
                changed = true;
            } else {
                changed = false;
            }

            {
                if (changed || strengthX != lastStrengthX || strengthY != lastStrengthY) {
                    lastStrengthX = strengthX;
                    lastStrengthY = strengthY;
                    // Normalized sigmoid curve sampled at 136 points
                    double[] curve = new double[136];
                    double sharpness = lastStrengthX;
                    double softness = lastStrengthY;
                    // With step 1/135 the 136 samples run evenly from 0 to 1.
                    double step = 1.0 / 135.0;
                    curve[0] = 0.0;
                    curve[135] = 1.0;
                    for (int i = 1; i < 135; ++i) {
                        curve[i] = 0.0 + i * step;
                    }
                    for (int i = 0; i < 136; ++i) {
                        // Sigmoid centred at sharpness with slope softness * 4; for the default
                        // preset (0.2, 1.5) the slope is 6, giving about 0.2315 at x = 0 and
                        // 0.9918 at x = 1.
                        curve[i] = 0.0 + 1.0 / (1.0 + Math.exp(-softness * 4.0 * (curve[i] - sharpness)));
                    }
                    double minVal = curve[0];
                    double maxVal = curve[135];
                    for (int i = 0; i < 136; ++i) {
                        // Rescales so the first sample is 0 and the last is 1; with the default
                        // preset, x = 0.2 has raw value 0.5 and becomes (0.5 - 0.2315) / (0.9918 -
                        // 0.2315), about 0.353. A softness of 0 would make max equal min and give
                        // NaN; every preset uses a nonzero sigma.
                        curve[i] = 0.0 + 1.0 * (curve[i] - minVal) / (maxVal - minVal);
                    }
                    int[] index = new int[136];
                    int[] value = new int[136];
                    for (int i = 0; i < 136; ++i) {
                        // Rounds to nearest: 0.353 gives index (int) 5.80 = 5 and value (int)
                        // 90.87 = 90, while the endpoint 1.0 gives 15 and 256.
                        index[i] = (int) (curve[i] * 15.0 + 0.5);
                        value[i] = (int) (curve[i] * 256.0 + 0.5);
                    }
                    lookupIndex.copy1DRangeFrom(0, 136, index);
                    lookupValue.copy1DRangeFrom(0, 136, value);
                }

                // Here input means the task's byte array, which shadows the outer field; the
                // allocation is reached through BlurProcessor.this.
                BlurProcessor.this.input.copy2DRangeFrom(0, 0, height, width, input);

                // Builds four layers from the same source: the raw frame in tmpA, then blurs of
                // radius 4.515, 12.495 and 20.66 in tmpB, tmpC and pyramidA. Each blur overwrites
                // output, so each conversion must run before the next blur.
                script.forEachToInt(BlurProcessor.this.input, tmpA);
                blur(BlurProcessor.this.input, BlurProcessor.this.output, 4.515f);
                script.forEachToInt(BlurProcessor.this.output, tmpB);
                blur(BlurProcessor.this.input, BlurProcessor.this.output, 12.495f);
                script.forEachToInt(BlurProcessor.this.output, tmpC);
                blur(BlurProcessor.this.input, BlurProcessor.this.output, 20.66f);
                script.forEachToInt(BlurProcessor.this.output, pyramidA);

                // Every slot is bound before the invoke and forEach calls that follow read it.
                script.bindAllocation(tmpA, 8);
                script.bindAllocation(tmpB, 9);
                script.bindAllocation(tmpC, 10);
                script.bindAllocation(pyramidA, 11);

                script.bindAllocation(quarterBufA, 14);
                script.bindAllocation(quarterBufB, 15);
                script.bindAllocation(quarterBufC, 16);
                script.bindAllocation(quarterBufD, 17);
                script.bindAllocation(quarterBufE, 18);
                script.bindAllocation(quarterBufF, 19);

                script.bindAllocation(halfTmpA, 23);
                script.bindAllocation(halfTmpB, 24);
                script.bindAllocation(halfTmpC, 25);

                script.bindAllocation(halfBufferA, 12);
                script.bindAllocation(halfBufferB, 13);

                // Scale and invoke(0) precede the half- and quarter-resolution passes that depend
                // on them.
                script.setScale(2);
                script.invoke(0);

                script.forEachHalfPrimary(halfBufferA, halfBufferA);
                script.forEachHalfSecondary(halfBufferB, halfBufferB);

                script.forEachQuarter(quarterBufA, quarterBufA);
                script.forEachQuarterInit(quarterBufD, quarterBufD);

                // invoke 1, 2 and 3 each run just before the level pass on quarterBufD, E and F in
                // turn, so that order must be kept.
                script.invoke(1);
                script.forEachLevel(quarterBufD, quarterBufD);

                script.invoke(2);
                script.forEachLevel(quarterBufE, quarterBufE);

                script.invoke(3);
                script.forEachLevel(quarterBufF, quarterBufF);

                // Radius comes from the level's settings: 15 in the default preset, 5 in the
                // others.
                script.setRadius(kernelSize);

                script.bindAllocation(lookupIndex, 26);
                script.bindAllocation(lookupValue, 27);
                script.bindAllocation(fullTmpA, 28);
                script.bindAllocation(halfTmpD, 29);

                script.bindAllocation(halfTmpE, 32);
                script.bindAllocation(halfTmpF, 33);

                // Reads halfTmpA with the curve tables bound to slots 26 and 27 just above.
                script.forEachCurve(halfTmpA, halfTmpD);
                script.invoke(4);
                script.forEachFull(fullTmpA, fullTmpA);

                script.setMode(mode);
                script.bindAllocation(halfTmpG, 35);
                script.bindAllocation(fullTmpB, 34);

                script.forEachDetail(halfBufferB, halfTmpG);
                script.invoke(5);
                script.forEachFull(fullTmpB, fullTmpB);

                // Converted back to bytes because the intrinsic blur was created for unsigned-byte
                // input.
                script.setWeight(weight);
                script.forEachToByte(fullTmpB, tonemapBuf);

                // ambient is 5 in every preset, so this is a 5-pixel blur of the tonemapped frame.
                blur(tonemapBuf, BlurProcessor.this.output, ambient);
                script.forEachToInt(BlurProcessor.this.output, outLocal);

                script.bindAllocation(outLocal, 37);
                script.bindAllocation(finalTmp, 38);

                // Reads the blurred layer through slot 37, bound just above.
                script.forEachCombine(fullTmpB, finalTmp);

                // Both contrast values must be set before invoke(8) runs.
                script.setContrastA(contrastA);
                script.setContrastB(contrastB);
                script.invoke(8);

                script.bindAllocation(gradientBuf, 41);
                script.forEachGamma(finalTmp, gradientBuf);
                // The final byte result lands in the shared output allocation.
                script.forEachToByte(gradientBuf, getOutputAllocation(BlurProcessor.this));

                // output here is the task's byte array, and the height-then-width order matches
                // the earlier copy.
                getOutputAllocation(BlurProcessor.this).copy2DRangeTo(0, 0, height, width, output);
            }
            // process ignores this value and reads task.output instead.
            return 0;
        }

    }

    /**
     * Returns null when the length does not match the size; a 640x480 frame needs exactly 307200
     * bytes.
     */
    public byte[] process(byte[] input, int width, int height) {
        if (input.length != width * height) {
            return null;
        }
        // Same frame with the same settings: reuse the previous result
        if (this.lastInput != null && this.lastInput.length == input.length && this.lastLevel == this.blurLevel && this.lastPreset == this.presetIndex) {
            // Compares every byte, so a cache hit costs one full scan of the frame.
            boolean same = true;
            for (int i = 0; i < this.lastInput.length; i++) {
                if (this.lastInput[i] != input[i]) {
                    same = false;
                    break;
                }
            }
            if (same) {
                return this.lastOutput;
            }
        }
        // The key is recorded before any work, so a level-0 frame also becomes the cached entry,
        // returned as its own output.
        this.lastPreset = this.presetIndex;
        this.lastLevel = this.blurLevel;
        this.lastInput = input;
        if (this.blurLevel == 0) {
            this.lastOutput = input;
            return input;
        }
        if (this.asyncEnabled) {
            byte[] result;
            if (this.adaptive) {
                int sdkVersion = Build.VERSION.SDK_INT;
                // Timing starts only after more than 10 frames have run.
                if (this.timerStart == 0 && this.frameCount > 10) {
                    this.timerStart = System.currentTimeMillis();
                }
                long startTime = System.currentTimeMillis();
                result = null;
                // Runs the filter exactly once per call.
                for (int pass = 0; pass < 1; pass++) {
                    result = this.engine.filter(input, width, height, this.presetIndex, this.blurLevel);
                }
                long endTime = System.currentTimeMillis();
                this.frameCount++;
                if (this.timerStart > 0) {
                    this.elapsedSum = endTime - startTime + this.elapsedSum;
                    // Wall time since the sample window opened; the window closes at 2000 ms.
                    float sampleDuration = System.currentTimeMillis() - this.timerStart + 0.0f;
                    if (sampleDuration >= 2000.0f) {
                        // Stop using the direct filter when it takes most of the sampled time
                        if (this.elapsedSum / sampleDuration > 0.8f) {
                            this.adaptive = false;
                        }
                        // Resetting to 10 means the next call only counts up to 11 and the call
                        // after that opens a new window.
                        this.frameCount = 10;
                        this.elapsedSum = 0;
                        this.timerStart = 0;
                    }
                }
            } else {
                result = null;
            }
            // Taken when filter returned nothing, and on the first frame even if it did, because
            // resultValid is still false.
            if (result == null || !this.resultValid) {
                loadSettings();
                BlurTask task = new BlurTask();
                task.input = input;
                task.width = width;
                task.height = height;
                // A new array starts as zeros; if the task throws, the exception is swallowed and
                // whatever it holds is returned.
                task.output = new byte[(task.width * task.height)];
                try {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                        // Blocks the calling thread until doInBackground finishes.
                        task.get();
                } catch (Exception e) {
                }
                result = task.output;
                this.resultValid = true;
            }
            this.lastOutput = result;
            return result;
        }
        // Without asyncEnabled, engine.filter is always tried first, with no timing.
        int sdkVersion = Build.VERSION.SDK_INT;
        byte[] result = this.engine.filter(input, width, height, this.presetIndex, this.blurLevel);
        if (result == null || !this.resultValid) {
            loadSettings();
            BlurTask fallbackTask = new BlurTask();
            fallbackTask.input = input;
            fallbackTask.width = width;
            fallbackTask.height = height;
            fallbackTask.output = new byte[(fallbackTask.width * fallbackTask.height)];
            try {
                fallbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                fallbackTask.get();
            } catch (Exception e) {
            }
            result = fallbackTask.output;
            this.resultValid = true;
        }
        this.lastOutput = result;
        return result;
    }

    /**
     * Clamps the radius to 1..25, the range the intrinsic blur accepts: 0.5 becomes 1 and 30
     * becomes 25.
     */
    public final void blur(Allocation src, Allocation dst, float radius) {
        if (radius < 1.0f) {
            radius = 1.0f;
        } else if (radius > 25.0f) {
            radius = 25.0f;
        }
        this.blurScript.setRadius(radius);
        this.blurScript.setInput(src);
        this.blurScript.forEach(dst);
    }

    /**
     * Gives the shared output allocation, which BlurTask uses for the final conversion and copy.
     */
    public static Allocation getOutputAllocation(BlurProcessor processor) {
        return processor.output;
    }
}
