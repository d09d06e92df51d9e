/*
 * Turns probe frames into display bitmaps through cached polar renderers and converts points
 * between screen and data coordinates. Instances are shared per key through getInstance. setSize
 * has to accept a positive size before the first render, because updateProbe copies scaledWidth,
 * scaledHeight and the renderer mode into every renderer it builds, and the point methods use
 * scale. renderImage and renderSample first call updateProbe to pick or build the renderer for the
 * frame's probe and index, then pass the frame bytes and bounds to it. Palette, gradient and
 * legend bitmaps are built on first request and cached.
 */
package app.device.profile;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.Script;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewRenderer {
    /**
     * Renderer chosen by the last updateProbe. It stays null until then, and every point
     * conversion dereferences it.
     */
    public PolarRenderer engine;

    // View width in pixels as given to setSize.
    public int width;
    // View height in pixels as given to setSize.
    public int height;
    // Output width for new renderers: the view size scaled down to at most 307200 pixels, rounded to an even number.
    public int scaledWidth;
    /**
     * Output height chosen together with scaledWidth; unlike the width it is not rounded to an
     * even number.
     */
    public int scaledHeight;
    // Pixels-per-unit scale from rendered image space to the currently visible surface.
    public float scale;
    // Mode 1 widens the renderer scale so the full sector chord fits the output width.
    public int mode;
    // Renderers keyed by probe prefix and settings index.
    public Map<String, PolarRenderer> engineCache;
    /**
     * Palette strips keyed by the program's code, or by a fixed fallback key when no program is
     * given.
     */
    public Map<String, Bitmap> paletteCache = new HashMap();
    /**
     * Orientation of the static gradientBitmap as this instance last built it; another instance
     * with a different flag rebuilds the shared bitmap.
     */
    public boolean gradientInverted;

    /**
     * Holds screen x and y, or data angle in posX and radius in posY, depending on the method that
     * fills it.
     */
    public static class FloatPoint implements Serializable {

        public float posX = 0.0f;
        public float posY = 0.0f;

        public FloatPoint() {
        }

        public FloatPoint(float x, float y) {
            this.posX = x;
            this.posY = y;
        }
    }


    public static Map<String, ViewRenderer> instances = new HashMap();
    public static Bitmap gradientBitmap = null;
    public static Bitmap legendBitmap = null;

    /**
     * updateProbe hands both to every new renderer and calls setters on the context outside its
     * try block, so they must be set before the first render.
     */
    public static RenderScript sharedScript;
    public static IntrinsicScript sharedContext;

    public ViewRenderer() {
        this.gradientInverted = false;
        this.engineCache = new HashMap<>();
        this.engine = null;
    }

    // Renders a colour frame with the renderer selected for its settings.
    public Bitmap renderImage(ColorFrame frame, boolean zoomed) {
        // updateProbe runs first so that engine matches this frame's program and index.
        this.updateProbe(frame);
        ColorFrame.ImageMeta meta = frame.meta;
        byte[] data = meta.data;
        int top = meta.top;
        int bottom = meta.bottom;
        int rotation = meta.rotation;
        int left = meta.left;
        int right = meta.right;
        return this.engine.renderWithTables(data, top, bottom, left, right, rotation, 1, zoomed);
    }

    /**
     * Uses the kernel render path, which takes no zoom flag.
     */
    public Bitmap renderSample(MultiData frame) {
        this.updateProbe(frame);
        MultiData.FrameData meta = frame.meta;
        byte[] data = meta.data;
        int top = meta.top;
        int bottom = meta.bottom;
        int rotation = meta.rotation;
        int left = meta.left;
        int right = meta.right;
        return this.engine.renderWithKernel(data, top, bottom, left, right, rotation, 1);
    }


    /**
     * posX is read as the angle and posY as the radius. The renderer returns a point in
     * rendered-image pixels, which is multiplied by scale, e.g. (100, 200) with scale 1.5 gives
     * (150, 300).
     */
    public ViewRenderer.FloatPoint toScreenPoint(ViewRenderer.FloatPoint dataPt) {
        PolarRenderer.Polar polar = new PolarRenderer.Polar();
        polar.angle = dataPt.posX;
        polar.radius = dataPt.posY;
        PolarRenderer.Point pt = this.engine.polarToPoint(polar);
        ViewRenderer.FloatPoint screenPt = new ViewRenderer.FloatPoint();
        screenPt.posX = (float) (pt.x * (double) this.scale);
        screenPt.posY = (float) (pt.y * (double) this.scale);
        return screenPt;
    }

    /**
     * Same as toScreenPoint except that the renderer places the point for the given steering
     * angle.
     */
    public ViewRenderer.FloatPoint toScreenPointRotated(ViewRenderer.FloatPoint dataPt, int angle) {
        PolarRenderer.Polar polar = new PolarRenderer.Polar();
        polar.angle = dataPt.posX;
        polar.radius = dataPt.posY;
        PolarRenderer.Point pt = this.engine.rotatedPoint(polar, angle);
        ViewRenderer.FloatPoint screenPt = new ViewRenderer.FloatPoint();
        screenPt.posX = (float) (pt.x * (double) this.scale);
        screenPt.posY = (float) (pt.y * (double) this.scale);
        return screenPt;
    }

    // Converts a view point to data coordinates for a beam steered by angleDeg degrees.
    public ViewRenderer.FloatPoint rotatePoint(ViewRenderer.FloatPoint dataPt, int angleDeg) {
        // Dividing by scale undoes the multiplication in toScreenPoint, bringing the point back to
        // rendered-image pixels.
        double x = (double) (dataPt.posX / this.scale);
        double y = (double) (dataPt.posY / this.scale);
        double angle = (double) angleDeg / 180.0D * 3.141592653589793D;
        // The renderer keeps the sine, cosine and tangent of the last angle, so repeated calls
        // with one angle skip the trigonometry.
        if (angleDeg != this.engine.cachedIndex) {
            this.engine.cachedIndex = angleDeg;
            double rad = (double) angleDeg / 180.0D * 3.141592653589793D;
            this.engine.sinBase = Math.sin(rad);
            this.engine.cosBase = Math.cos(rad);
            this.engine.tanBase = Math.tan(rad);
        }

        PolarRenderer.Point offset = new PolarRenderer.Point();
        PolarRenderer.Point rotated;
        double px = this.engine.centreRadius;
        // centreRadius comes from the probe settings' scale, so a profile with scale 100000, as in
        // ProbeConfig, takes the shear branch.
        if (px > 99999.0D) {
            // Linear geometry: the steering only shears the point.
            offset.x = y * this.engine.tanBase + x;
            offset.y = y / this.engine.cosBase;
            rotated = offset;
        } else {
            double reach;
            double dist;
            double turn;
            double pivotX;
            double pivotY;
            // With a negative radius, reach is the radius in output pixels and lever its sideways
            // offset under steering; acos gives the turn from the point's distance to the centre.
            if (px < 0.0D) {
                reach = -px / this.engine.scaleFactor;
                double lever = this.engine.sinBase * reach;
                double dx = x - this.engine.center.x;
                double dy = y - this.engine.center.y;
                dist = Math.sqrt(dy * dy + dx * dx);
                if (angle >= 0.0D) {
                    turn = 1.5707963267948966D - angle - Math.acos(lever / dist);
                } else {
                    turn = -(1.5707963267948966D - -angle - Math.acos(-lever / dist));
                }
            } else {
                // With a positive radius the turn comes from asin instead and is then negated.
                reach = px / this.engine.scaleFactor;
                double lever = this.engine.sinBase * reach;
                double dx = x - this.engine.center.x;
                double dy = y - this.engine.center.y;
                dist = Math.sqrt(dy * dy + dx * dx);
                if (angle >= 0.0D) {
                    turn = angle - Math.asin(lever / dist);
                } else {
                    turn = angle + Math.asin(-lever / dist);
                }
                turn = -turn;
            }

            // Rotates the offset from the centre by turn and scales it to length reach to find the
            // pivot on the arc; the point is then turned about that pivot by the negative steering
            // angle.
            offset.x = x - this.engine.center.x;
            offset.y = y - this.engine.center.y;
            rotated = new PolarRenderer.Point();
            rotated.x = Math.cos(turn) * offset.x - Math.sin(turn) * offset.y;
            rotated.y = Math.cos(turn) * offset.y + Math.sin(turn) * offset.x;
            pivotX = rotated.x * reach / dist + this.engine.center.x;
            pivotY = rotated.y * reach / dist + this.engine.center.y;
            offset.x = x - pivotX;
            offset.y = y - pivotY;
            double cos = this.engine.cosBase;
            double sin = this.engine.sinBase;
            rotated.x = offset.x * cos - -sin * offset.y + pivotX;
            rotated.y = offset.y * cos + offset.x * -sin + pivotY;
        }

        // The steered point goes back to polar form, angle in posX and radius in posY.
        PolarRenderer.Polar polar = this.engine.pointToPolar(rotated);
        ViewRenderer.FloatPoint screenPt = new ViewRenderer.FloatPoint();
        screenPt.posX = (float) polar.angle;
        screenPt.posY = (float) polar.radius;
        return screenPt;
    }

    /**
     * The renderer centre multiplied by scale; for a positive radius its y lies above the image
     * top.
     */
    public ViewRenderer.FloatPoint getCenter() {
        PolarRenderer.Point pt = this.engine.center;
        ViewRenderer.FloatPoint screenPt = new ViewRenderer.FloatPoint();
        screenPt.posX = (float) (pt.x * (double) this.scale);
        screenPt.posY = (float) (pt.y * (double) this.scale);
        return screenPt;
    }

    // Selects the renderer for the target's probe and index, building and caching it on first use.
    public void updateProbe(DisplayItem target) {
        Program settings = target.program;
        int index = target.index;
        Program head = settings instanceof DualModeDevice ? ((DualModeDevice) settings).active : settings;   // a dual-head probe: its active head's
        // Probe prefix P and index 2 give the key "P_2".
        String key = head.getPrefix() + '_' + index;
        PolarRenderer renderer = this.engineCache.get(key);
        if (renderer == null) {
            renderer = new PolarRenderer();
            renderer.rs = ViewRenderer.sharedScript;
            renderer.script = ViewRenderer.sharedContext;
            // The same index also selects zoneDurations and zoneCeilings, so it has to lie within
            // those arrays (four zones in ProbeConfig).
            Program.Settings gs = settings.getSettings(index);
            double centerOffset = gs.scale;
            double sweepAngle = gs.angleRadians;
            // For example, period 40000000 with duration 2 gives 20000000.
            double samplePeriod = gs.period / gs.zoneDurations[index];
            int maxPower = gs.maxPower;
            int frameSize = gs.frameSize;
            // These are zero until setSize has accepted a size.
            int outputWidth = this.scaledWidth;
            int outputHeight = this.scaledHeight;
            int zoneCeiling = gs.zoneCeilings[index];
            int[] waveTable = gs.waveTable;
            int mode = this.mode;
            renderer.centreRadius = centerOffset;
            renderer.fieldAngle = sweepAngle;
            renderer.samplePeriod = samplePeriod;
            renderer.sourceWidth = maxPower;
            renderer.sourceHeight = frameSize;
            renderer.targetWidth = outputWidth;
            renderer.targetHeight = outputHeight;
            renderer.zoneCeiling = zoneCeiling;
            renderer.script.setWidth(renderer.targetWidth);
            renderer.script.setHeight(renderer.targetHeight);
            // With a sample period of 20000000 this gives 780000 / 20000000 = 0.039.
            renderer.linearScale = 780000.0D / renderer.samplePeriod;
            // arcDepth is the depth the curved top edge adds across the sector; scanDepth is the
            // zone ceiling in the same units, e.g. 502 * 0.039 ≈ 19.58.
            double arcDepth = (1.0D - Math.cos(renderer.fieldAngle / 2.0D)) * renderer.centreRadius;
            double scanDepth = (double) renderer.zoneCeiling * renderer.linearScale;
            // scaleFactor is depth units per output row, chosen so the whole depth fits
            // targetHeight; a negative radius uses the inverted geometry.
            if (renderer.centreRadius < 0.0D) {
                renderer.scaleFactor = ((1.0D - Math.cos(renderer.fieldAngle / 2.0D)) * (-renderer.centreRadius - scanDepth) + scanDepth) / (double) renderer.targetHeight;
            } else {
                renderer.scaleFactor = (arcDepth + scanDepth) / (double) renderer.targetHeight;
            }

            // In mode 1 the scale widens only when the sector chord would not fit the output width
            // at the depth-based scale.
            if (mode == 1) {
                double chord = Math.sin(sweepAngle / 2.0D) * centerOffset * 2.0D;
                if (chord > renderer.scaleFactor * (double) renderer.targetWidth) {
                    renderer.scaleFactor = chord / (double) renderer.targetWidth;
                }
            }

            // The x centre is the middle column, e.g. 319.5 for a width of 640.
            renderer.center.x = (double) (renderer.targetWidth - 1) / 2.0D;
            renderer.center.y = -renderer.centreRadius * Math.cos(renderer.fieldAngle / 2.0D) / renderer.scaleFactor;
            if (renderer.centreRadius < 0.0D) {
                renderer.center.y = -renderer.centreRadius / renderer.scaleFactor;
            }

            // The two output bitmaps and their allocations are replaced only when missing or of a
            // different size. Any exception in this block is dropped without a log, and the
            // renderer is still cached and used below.
            try {
                if (renderer.outputBitmap == null) {
                    renderer.outputBitmap = Bitmap.createBitmap(renderer.targetWidth, renderer.targetHeight, Bitmap.Config.ARGB_8888);
                    renderer.outputAlloc = Allocation.createFromBitmap(renderer.rs, renderer.outputBitmap);
                    renderer.resultBitmap = Bitmap.createBitmap(renderer.targetWidth, renderer.targetHeight, Bitmap.Config.ARGB_8888);
                    renderer.resultAlloc = Allocation.createFromBitmap(renderer.rs, renderer.resultBitmap);
                } else if (renderer.outputBitmap.getWidth() != renderer.targetWidth || renderer.outputBitmap.getHeight() != renderer.targetHeight) {
                    renderer.outputBitmap = Bitmap.createBitmap(renderer.targetWidth, renderer.targetHeight, Bitmap.Config.ARGB_8888);
                    renderer.outputAlloc = Allocation.createFromBitmap(renderer.rs, renderer.outputBitmap);
                    renderer.resultBitmap = Bitmap.createBitmap(renderer.targetWidth, renderer.targetHeight, Bitmap.Config.ARGB_8888);
                    renderer.resultAlloc = Allocation.createFromBitmap(renderer.rs, renderer.resultBitmap);
                }

                // One byte per source sample, e.g. 128 * 512 = 65536 for ProbeConfig.
                renderer.inputAlloc = Allocation.createSized(renderer.rs, Element.U8(renderer.rs), renderer.sourceWidth * renderer.sourceHeight);
                renderer.script.setInput(renderer.inputAlloc);
                // Copies 256 table entries into a 32-bit allocation bound at slot 5, so waveTable
                // needs at least 256 entries.
                renderer.spareAlloc = Allocation.createSized(renderer.rs, Element.U32(renderer.rs), 256);
                renderer.spareAlloc.copy1DRangeFrom(0, 256, waveTable);
                IntrinsicScript script = renderer.script;
                script.bindAllocation(renderer.spareAlloc, 5);
                renderer.fieldCentre = AllocationFactory.create(renderer.rs, renderer.targetWidth, renderer.targetHeight);
                // get() blocks until the task finishes, so its setup is done before updateProbe
                // returns.
                renderer.paramsTask = renderer.new ParamsTask();
                renderer.paramsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
                renderer.paramsTask.get();
            } catch (Exception e) {
            }

            // The four colour field allocations and the lookup setup are built only for programs
            // with colour enabled, again waiting on the task.
            if (settings.isColorEnabled()) {
                try {
                    renderer.fieldMinusRest = AllocationFactory.create(renderer.rs, renderer.targetWidth, renderer.targetHeight);
                    renderer.fieldPlusRest = AllocationFactory.create(renderer.rs, renderer.targetWidth, renderer.targetHeight);
                    renderer.fieldMinus7 = AllocationFactory.create(renderer.rs, renderer.targetWidth, renderer.targetHeight);
                    renderer.fieldPlus7 = AllocationFactory.create(renderer.rs, renderer.targetWidth, renderer.targetHeight);
                    AsyncTask fieldTask = renderer.new LutSetupTask();
                    fieldTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
                    fieldTask.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.engineCache.put(key, renderer);
            // The prefix includes the underscore, so a probe P1 does not keep keys such as
            // "P10_0".
            String prefix = head.getPrefix() + '_';
            // Past four cached renderers, drop those that belong to other probes.
            if (this.engineCache.size() > 4) {
                Iterator<Map.Entry<String, PolarRenderer>> it = this.engineCache.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, PolarRenderer> entry = it.next();
                    String entryKey = entry.getKey();
                    PolarRenderer entryValue = entry.getValue();
                    if (!entryKey.startsWith(prefix)) {
                        it.remove();
                    }
                }
            }
        }

        // Runs for cached renderers too, so engine always follows the last target.
        this.engine = renderer;
    }

    /**
     * Data units per screen pixel: the renderer scale divided by the view scale, or 0.2 before any
     * renderer exists.
     */
    public float getScale() {
        if (this.engine != null) {
            return (float) this.engine.scaleFactor / this.scale;
        } else {
            return 0.2F;
        }
    }

    /**
     * Takes the size only while the stored width or height is not positive; later calls change
     * nothing and still return true. Returns false only when both are unset and the given size is
     * not positive.
     */
    public boolean setSize(int prevWidth, int prevHeight) {
        boolean accepted = true;
        if (this.width <= 0 || this.height <= 0) {
            if (prevWidth > 0 && prevHeight > 0) {
                this.width = prevWidth;
                this.height = prevHeight;
                // Up to 307200 pixels the output matches the view and scale is 1.
                if (this.width * this.height <= 307200.0F) {
                    this.scaledWidth = this.width;
                    this.scaledHeight = this.height;
                    this.scale = (float) this.height / (float) this.scaledHeight;
                } else {
                    // Larger views shrink by the square root of the pixel ratio, e.g. 1280x720:
                    // ratio √3 ≈ 1.732, height 720 / 1.732 + 0.5 → 416, width 739, scale 720 / 416
                    // ≈ 1.731.
                    float hwRatio = (float) Math.sqrt((float) this.width * (float) this.height / 307200.0F);
                    this.scaledHeight = (int) ((float) this.height / hwRatio + 0.5D);
                    this.scaledWidth = (int) ((float) this.width / hwRatio + 0.5D);
                    this.scale = (float) this.height / (float) this.scaledHeight;
                }

                // Rounds up to even after scale was set, e.g. 739 → 740; scale depends on height
                // only.
                this.scaledWidth = (this.scaledWidth + 1) / 2 * 2;
                this.mode = 0;
            } else {
                accepted = false;
            }
        }
        return accepted;
    }

    // One shared renderer per key, created on first request.
    public static ViewRenderer getInstance(String prefix) {
        // A null key returns null and creates no instance.
        if (prefix == null) {
            return null;
        } else {
            ViewRenderer instance = instances.get(prefix);
            if (instance == null) {
                instance = new ViewRenderer();
                instances.put(prefix, instance);
            }

            return instance;
        }
    }


    /**
     * The cache is keyed by code alone, so the strip is not rebuilt if that program's table
     * changes later.
     */
    public Bitmap getPaletteBitmap(Program settings) {
        String key = "UNKOWN_PROBE";
        if (settings != null) {
            key = settings.code;
        }

        Bitmap result = this.paletteCache.get(key);
        if (result == null) {
            int[] pixels = new int[256];
            int i;
            if (settings == null) {
                for (i = 0; i < 256; ++i) {
                    // Opaque greyscale ramp written bottom-up: pixels[0] is white and pixels[255]
                    // black.
                    pixels[255 - i] = -16777216 + (i << 16) + (i << 8) + i;
                }
            } else {
                for (i = 0; i < 256; ++i) {
                    // Each entry divided by 256 becomes one grey byte, which holds only for
                    // entries 0..65535.
                    int val = settings.settings.waveTable[i] / 256;
                    pixels[255 - i] = -16777216 + (val << 16) + (val << 8) + val;
                }
            }

            // A strip one pixel wide and 256 pixels tall.
            result = Bitmap.createBitmap(pixels, 1, 256, Bitmap.Config.ARGB_8888);
            this.paletteCache.put(key, result);
        }

        return result;
    }

    /**
     * Builds a 128-row strip from two 64-entry colour tables, rebuilt when missing or when the
     * requested orientation differs.
     */
    public Bitmap getGradientBitmap(boolean inverted) {
        int i;
        if (ViewRenderer.gradientBitmap == null || this.gradientInverted != inverted) {
            this.gradientInverted = inverted;
            int[][] near = PolarRenderer.coefTableNarrow;
            int[][] far = PolarRenderer.coefTableWide;
            int[] colorsA = new int[128];
            if (inverted) {
                for (i = 0; i < 64; ++i) {
                    // Each entry's first three ints become red, green and blue under an opaque
                    // alpha, so each must stay within 0..255.
                    colorsA[i] = -16777216 | far[63 - i][0] << 16 | far[63 - i][1] << 8 | far[63 - i][2];
                }

                for (i = 0; i < 64; ++i) {
                    colorsA[64 + i] = -16777216 | near[i][0] << 16 | near[i][1] << 8 | near[i][2];
                }
            } else {
                // Normal order puts the narrow table reversed on top and the wide table below,
                // e.g. row 0 is near[63] and row 64 is far[0]; inverted swaps the two tables.
                for (i = 0; i < 64; ++i) {
                    colorsA[i] = -16777216 | near[63 - i][0] << 16 | near[63 - i][1] << 8 | near[63 - i][2];
                }

                for (i = 0; i < 64; ++i) {
                    colorsA[64 + i] = -16777216 | far[i][0] << 16 | far[i][1] << 8 | far[i][2];
                }
            }

            ViewRenderer.gradientBitmap = Bitmap.createBitmap(colorsA, 1, 128, Bitmap.Config.ARGB_8888);
        }

        return ViewRenderer.gradientBitmap;
    }

    public Bitmap getLegendBitmap() {
        int i;
        if (ViewRenderer.legendBitmap == null) {
            int[][] near = PolarRenderer.coefTableFine;
            int[] colorsA = new int[128];

            // Built once from the fine table reversed, so row 0 is entry 127.
            for (i = 0; i < 128; ++i) {
                colorsA[i] = -16777216 | near[127 - i][0] << 16 | near[127 - i][1] << 8 | near[127 - i][2];
            }

            ViewRenderer.legendBitmap = Bitmap.createBitmap(colorsA, 1, 128, Bitmap.Config.ARGB_8888);
        }

        return ViewRenderer.legendBitmap;
    }

    /**
     * Inverse of toScreenPoint: divide by scale, then convert to angle in posX and radius in posY.
     */
    public ViewRenderer.FloatPoint toDataPoint(ViewRenderer.FloatPoint screenPt) {
        PolarRenderer.Point pt = new PolarRenderer.Point();
        pt.x = (double) (screenPt.posX / this.scale);
        pt.y = (double) (screenPt.posY / this.scale);
        PolarRenderer.Polar polar = this.engine.pointToPolar(pt);
        ViewRenderer.FloatPoint dataPt = new ViewRenderer.FloatPoint();
        dataPt.posX = (float) polar.angle;
        dataPt.posY = (float) polar.radius;
        return dataPt;
    }


}
