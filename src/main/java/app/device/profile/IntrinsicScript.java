package app.device.profile;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.Script;

/**
 * Scan-conversion script of the PolarRenderer: turns frames of scan lines (line after line, each a run of
 * samples) into pictures.
 * <p>
 * buildMap/buildLut fill a field ({@link AllocationFactory}) that tells for each output pixel which line and
 * sample it shows, for the straight beam and for the steered beams. previewRender draws a B-mode frame
 * through the gray map; the colour-flow frame (signed velocities) goes through prepareInverse, inverseField,
 * runInverse and inverseConvert, the power-Doppler frame (unsigned power) through the same steps with
 * "Forward" in their names; both give a colour overlay that is transparent where there is no flow.
 * <p>
 * Bound allocations (bindAllocation slots): 4 B-mode frame (U8), 5 gray map (256 ints, gray in 8.8 fixed
 * point), 7 colour frame (I8), 8 colour picture (I8), 9 smoothed colour picture (I8), 10 power frame (U8),
 * 11 power picture (U8), 12 smoothed power picture (U8), 13 palette of the flow away from the probe and
 * 14 of the flow towards it (64 x r,g,b each), 15 power palette (128 x r,g,b).
 */
public class IntrinsicScript extends Script {

    // size of the B-mode frame previewRender reads: lines, samples per line
    private int width;
    private int height;

    // geometry (setParams): frame size, apex distance, sector angle, units per pixel, units per sample, apex
    private int lineCount;
    private int sampleCount;
    private double centreRadius;
    private double fieldAngle;
    private double scaleFactor;
    private double linearScale;
    private double centerX;
    private double centerY;

    // steering angle in degrees of the next buildLut
    private int lutAngle;

    // colour/power box: samples first..last, lines first..last, samples per line of the frame
    private int sampleStart;
    private int sampleEnd;
    private int lineStart;
    private int lineEnd;
    private int lineLength;

    // bytes from one row of the pictures to the next
    private int stride;

    private Allocation input;
    private Allocation grayMap;
    private Allocation colorFrame;
    private Allocation colorPicture;
    private Allocation colorSmoothed;
    private Allocation powerFrame;
    private Allocation powerPicture;
    private Allocation powerSmoothed;
    private Allocation awayPalette;
    private Allocation towardsPalette;
    private Allocation powerPalette;

    // packed ARGB colours of slots 13 and 14 (invoke 0)
    private final int[] awayColors = new int[64];
    private final int[] towardsColors = new int[64];

    public IntrinsicScript(RenderScript rs) {
        super(rs);
    }

    public void bindAllocation(Allocation allocation, int slot) {
        switch (slot) {
            case 4: input = allocation; break;
            case 5: grayMap = allocation; break;
            case 7: colorFrame = allocation; break;
            case 8: colorPicture = allocation; break;
            case 9: colorSmoothed = allocation; break;
            case 10: powerFrame = allocation; break;
            case 11: powerPicture = allocation; break;
            case 12: powerSmoothed = allocation; break;
            case 13: awayPalette = allocation; break;
            case 14: towardsPalette = allocation; break;
            case 15: powerPalette = allocation; break;
        }
    }

    /** 0: packs the two velocity palettes (slots 13, 14) into ARGB colours. */
    public void invoke(int slot) {
        if (slot == 0) {
            pack(awayPalette, awayColors);
            pack(towardsPalette, towardsColors);
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The B-mode frame (same as slot 4). */
    public void setInput(Allocation input) {
        this.input = input;
    }

    public void setParams(int lineCount, int sampleCount, float centreRadius, float fieldAngle, float scaleFactor,
                          float linearScale, float centerX, float centerY) {
        this.lineCount = lineCount;
        this.sampleCount = sampleCount;
        this.centreRadius = centreRadius;
        this.fieldAngle = fieldAngle;
        this.scaleFactor = scaleFactor;
        this.linearScale = linearScale;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void selectLut(int angle) {
        this.lutAngle = angle;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    /** The box of the next colour/power frame; the steering angle is carried by the field passed in. */
    public void setRegion(int sampleStart, int sampleEnd, int lineStart, int lineEnd, int angle, int lineLength) {
        this.sampleStart = sampleStart;
        this.sampleEnd = sampleEnd;
        this.lineStart = lineStart;
        this.lineEnd = lineEnd;
        this.lineLength = lineLength;
    }

    /** Field of the straight beam: each pixel's line and sample (the inverse of PolarRenderer.polarToPoint). */
    public void buildMap(Allocation in, Allocation out) {
        int w = out.getType().getX() / AllocationFactory.FIELDS, h = out.getType().getY();
        int[] cells = new int[w * h * AllocationFactory.FIELDS];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) toCell(cells, y * w + x, x, y);
        }
        out.copyFrom(cells);
    }

    /**
     * Field of a beam steered by the selectLut angle: a steered line is the straight line turned about the
     * point where it leaves the probe face, so each pixel is first turned back onto the straight geometry.
     */
    public void buildLut(Allocation in, Allocation out) {
        int w = out.getType().getX() / AllocationFactory.FIELDS, h = out.getType().getY();
        int[] cells = new int[w * h * AllocationFactory.FIELDS];
        double angle = lutAngle / 180.0 * Math.PI;
        double sin = Math.sin(angle), cos = Math.cos(angle), tan = Math.tan(angle);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double px, py;
                if (centreRadius > 99999.0) {
                    // linear geometry: the steering only shears the picture
                    px = y * tan + x;
                    py = y / cos;
                } else {
                    double reach = Math.abs(centreRadius) / scaleFactor;
                    double lever = sin * reach;
                    double dx = x - centerX, dy = y - centerY;
                    double dist = Math.sqrt(dy * dy + dx * dx);
                    double turn;
                    if (centreRadius < 0) {
                        turn = angle >= 0 ? Math.PI / 2 - angle - Math.acos(lever / dist)
                                : -(Math.PI / 2 + angle - Math.acos(-lever / dist));
                    } else {
                        turn = -(angle >= 0 ? angle - Math.asin(lever / dist) : angle + Math.asin(-lever / dist));
                    }
                    // pivot: the face point of the line through the pixel
                    double pivotX = (Math.cos(turn) * dx - Math.sin(turn) * dy) * reach / dist + centerX;
                    double pivotY = (Math.cos(turn) * dy + Math.sin(turn) * dx) * reach / dist + centerY;
                    double ox = x - pivotX, oy = y - pivotY;
                    px = ox * cos + sin * oy + pivotX;
                    py = oy * cos - ox * sin + pivotY;
                }
                toCell(cells, y * w + x, px, py);
            }
        }
        out.copyFrom(cells);
    }

    /** Draws the B-mode frame (width lines of height samples) through the field and the gray map, opaque. */
    public void previewRender(Allocation field, Allocation out) {
        int w = out.getType().getX(), h = out.getType().getY();
        int[] cells = new int[w * h * AllocationFactory.FIELDS];
        field.copyTo(cells);
        int[] frame = new int[width * height];
        input.copyTo(frame);
        int[] gray = new int[256];
        grayMap.copyTo(gray);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int line = cells[i * 2], sample = cells[i * 2 + 1];
            if (line < 0) {
                pixels[i] = 0xff000000;
                continue;
            }
            // bilinear between the two nearest lines and samples
            int l0 = line >> 8, fl = line & 0xff, s0 = sample >> 8, fs = sample & 0xff;
            int l1 = Math.min(l0 + 1, width - 1), s1 = Math.min(s0 + 1, height - 1);
            int near = frame[l0 * height + s0] * (256 - fs) + frame[l0 * height + s1] * fs;
            int far = frame[l1 * height + s0] * (256 - fs) + frame[l1 * height + s1] * fs;
            int level = (near * (256 - fl) + far * fl) >> 16;
            int g = Math.min(255, Math.max(0, gray[level] >> 8));
            pixels[i] = 0xff000000 | g * 0x010101;
        }
        out.copyFrom(pixels);
    }

    /** Clears the smoothed colour picture. */
    public void prepareInverse(Allocation in, Allocation out) {
        out.copyFrom(new byte[out.getType().getCount()]);
    }

    /** Colour picture: each pixel takes the velocity of its nearest line and sample, 0 outside the box. */
    public void inverseField(Allocation field, Allocation out) {
        sampleBox(field, colorFrame, out);
    }

    /** Smooths the colour picture (slot 8) into slot 9 over the pixels of the box; see {@link #smooth}. */
    public void runInverse(int startX, int endX, int startY, int endY, int mode, int radius) {
        smooth(colorPicture, colorSmoothed, startX, endX, startY, endY, mode, radius);
    }

    /** Velocities to colours: positive through the palette of slot 14, negative through slot 13, 0 clear. */
    public void inverseConvert(Allocation in, Allocation out) {
        int count = out.getType().getCount();
        int[] values = new int[count];
        in.copyTo(values);
        int[] pixels = new int[count];
        for (int i = 0; i < count; i++) {
            int v = values[i];
            if (v > 0) pixels[i] = towardsColors[Math.min(63, v >> 1)];
            else if (v < 0) pixels[i] = awayColors[Math.min(63, -v >> 1)];
        }
        out.copyFrom(pixels);
    }

    /** Clears the smoothed power picture. */
    public void prepareForward(Allocation in, Allocation out) {
        out.copyFrom(new byte[out.getType().getCount()]);
    }

    /** Power picture: each pixel takes the power of its nearest line and sample, 0 outside the box. */
    public void forwardField(Allocation field, Allocation out) {
        sampleBox(field, powerFrame, out);
    }

    /** Smooths the power picture (slot 11) into slot 12 over the pixels of the box; see {@link #smooth}. */
    public void runForward(int startX, int endX, int startY, int endY, int mode, int radius) {
        smooth(powerPicture, powerSmoothed, startX, endX, startY, endY, mode, radius);
    }

    /** Power to colours through the 128-entry palette of slot 15; 0 stays clear. */
    public void forwardConvert(Allocation in, Allocation out) {
        int[] colors = new int[128];
        pack(powerPalette, colors);
        int count = out.getType().getCount();
        int[] values = new int[count];
        in.copyTo(values);
        int[] pixels = new int[count];
        for (int i = 0; i < count; i++) {
            if (values[i] != 0) pixels[i] = colors[values[i] >> 1];
        }
        out.copyFrom(pixels);
    }

    /** Stores the frame position of the image point (px, py) (PolarRenderer.pointToPolar), or "outside". */
    private void toCell(int[] cells, int index, double px, double py) {
        double dx = (px - centerX) * scaleFactor, dy = (py - centerY) * scaleFactor;
        double radius = Math.sqrt(dy * dy + dx * dx);
        double angle = Math.atan(dx / dy);
        if (centreRadius < 0) {
            radius = -radius;
            angle = -angle;
        }
        double sample = (radius - centreRadius) / linearScale;
        double line = (fieldAngle / 2 + angle) / (fieldAngle / (lineCount - 1.0));
        if (line >= 0 && line <= lineCount - 1 && sample >= 0 && sample <= sampleCount - 1) {
            cells[index * 2] = (int) (line * AllocationFactory.ONE + 0.5);
            cells[index * 2 + 1] = (int) (sample * AllocationFactory.ONE + 0.5);
        } else {
            cells[index * 2] = -1;
            cells[index * 2 + 1] = -1;
        }
    }

    /** Fills out with the values of the box frame (lines lineStart.., lineLength samples each) at the field. */
    private void sampleBox(Allocation field, Allocation frame, Allocation out) {
        int count = out.getType().getCount();
        int[] cells = new int[count * AllocationFactory.FIELDS];
        field.copyTo(cells);
        int[] data = new int[(lineEnd - lineStart + 1) * lineLength];
        frame.copyTo(data);
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            if (cells[i * 2] < 0) continue;
            int line = (cells[i * 2] + 128) >> 8, sample = (cells[i * 2 + 1] + 128) >> 8;
            if (line >= lineStart && line <= lineEnd && sample >= sampleStart && sample <= sampleEnd) {
                values[i] = data[(line - lineStart) * lineLength + sample];
            }
        }
        out.copyFrom(values);
    }

    /**
     * Neighbourhood pass over the pixels x = startX..endX, y = startY..endY (radius pixels each side):
     * mode 0 copies; mode 1 replaces each non-zero pixel by the mean of the non-zero pixels around it; mode 2
     * also fills a zero pixel when more than half of those around it are non-zero (closes gaps in the flow).
     */
    private void smooth(Allocation src, Allocation dst, int startX, int endX, int startY, int endY, int mode, int radius) {
        int count = src.getType().getCount();
        int[] in = new int[count];
        src.copyTo(in);
        int[] out = new int[count];
        dst.copyTo(out);
        int side = 2 * radius + 1;
        for (int y = startY; y <= endY; y++) {
            for (int x = startX; x <= endX; x++) {
                int centre = in[y * stride + x];
                if (mode == 0) {
                    out[y * stride + x] = centre;
                    continue;
                }
                int sum = 0, n = 0;
                for (int j = -radius; j <= radius; j++) {
                    for (int i = -radius; i <= radius; i++) {
                        int v = in[(y + j) * stride + x + i];
                        if (v != 0) {
                            sum += v;
                            n++;
                        }
                    }
                }
                if (centre != 0 || (mode == 2 && n * 2 > side * side)) {
                    out[y * stride + x] = Math.round((float) sum / n);
                }
            }
        }
        dst.copyFrom(out);
    }

    /** r,g,b triples to opaque ARGB colours. */
    private static void pack(Allocation palette, int[] colors) {
        int[] rgb = new int[colors.length * 3];
        palette.copyTo(rgb);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = 0xff000000 | rgb[i * 3] << 16 | rgb[i * 3 + 1] << 8 | rgb[i * 3 + 2];
        }
    }
}
