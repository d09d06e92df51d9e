package app.device.profile;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.Type;

/**
 * Field of the scan-conversion script: one cell per output pixel, telling which point of the scan-line
 * frame the pixel shows. A cell is two ints, the line position and the sample position in 1/256 units
 * (fixed point, so the kernels can interpolate); a line position below 0 marks a pixel outside the scanned
 * field. The cells lie row after row, so the allocation is {@link #FIELDS} ints wide per pixel.
 */
public class AllocationFactory {

    /** Ints per cell: line position, sample position. */
    public static final int FIELDS = 2;
    /** Fixed-point unit of the positions. */
    public static final int ONE = 256;

    private final Allocation allocation;

    private AllocationFactory(Allocation allocation) {
        this.allocation = allocation;
    }

    /** A field for an output image of width x height pixels. */
    public static AllocationFactory create(RenderScript rs, int width, int height) {
        return new AllocationFactory(Allocation.createTyped(rs, Type.createXY(rs, Element.I32(rs), width * FIELDS, height)));
    }

    public Allocation getAllocation() {
        return allocation;
    }
}
