/*
 * Holds per-device signal buffer settings alongside byte-array image helpers that shift, mask and
 * interpolate rows and columns. The fields are configuration and frame storage, set by the
 * constructor or by callers. The helpers read none of these fields, and every helper except
 * applyMask returns a new array. shiftRows and the applyMask output use rows 256 bytes wide. The
 * interpolation helpers take the row width as cols and fill only columns start to end.
 */
package app.device.profile;

import java.util.ArrayList;

public class SignalBuffer {
    public boolean inverted;
    public boolean smoothed;
    public int channels;
    public int offset;
    public float[] gainTable;
    public float[] phaseTable;
    public boolean locked;
    public boolean ready;
    public int index;
    public ArrayList<byte[]> frames;
    public byte[] lastFrame;
    public int depth;
    public boolean enabled;
    public int height;
    public ArrayList<byte[]> backFrames;
    public byte[] lastBackFrame;

    public SignalBuffer() {
        this.inverted = false;
        this.smoothed = false;
        this.channels = 2;
        this.offset = 0;
        this.gainTable = new float[256];
        this.phaseTable = new float[256];
        this.locked = false;
        this.ready = false;
        this.index = 0;
        this.frames = new ArrayList<byte[]>();
        this.lastFrame = null;
        this.backFrames = new ArrayList<byte[]>();
        this.lastBackFrame = null;
    }

    /**
     * depth changes only when enabling with a positive value. Disabling, or passing i <= 0, keeps
     * the previous depth.
     */
    public void configure(boolean flag, int i) {
        this.enabled = flag;
        if (this.enabled && i > 0) {
            this.depth = i;
        }
    }

    public final byte[] shiftRows(byte[] buf, int shift) {
        int row;
        byte[] out = new byte[buf.length];
        System.arraycopy(buf, 0, out, 0, buf.length);
        // Column col of each row takes the byte from col - shift. Columns whose source falls
        // outside the row keep their copied value, so shift 3 leaves columns 0 to 2 as they were.
        // A trailing partial row is never touched.
        for (row = 0; row < out.length / 256; ++row) {
            for (int col = 0; col < 256; ++col) {
                int srcCol = col - shift;
                if (srcCol < 0 || srcCol >= 256) continue;
                out[col + row * 256] = buf[col + row * 256 - shift];
            }
        }
        return out;
    }

    public byte[] interpolateRows(byte[] src, int rows, int cols, int start, int end) {
        int y;
        // The output has rows*2-1 rows. Source rows land on the even rows, and each odd row gets
        // the midpoint of its two neighbours. Columns outside start to end stay zero.
        byte[] dst = new byte[(rows * 2 - 1) * cols];
        for (y = 0; y < rows; ++y) {
            for (int x = start; x <= end; ++x) {
                dst[y * 2 * cols + x] = src[y * cols + x];
            }
        }
        for (y = 1; y < rows * 2 - 1; y += 2) {
            for (int x = start; x <= end; ++x) {
                int al = dst[(y - 1) * cols + x];
                int bl = dst[(y + 1) * cols + x];
                // neighbours of opposite sign far apart are averaged across the 256 wrap-around
                if (al > 0 && bl < 0 || al < 0 && bl > 0) {
                    if (al > bl) {
                        if (al - bl >= 128) {
                            bl += 256;
                        }
                    } else if (bl - al >= 128) {
                        al += 256;
                    }
                }
                // Example: 120 and -120 differ by 240, so -120 becomes 136. The mean is then 128,
                // which wraps to -128, instead of the plain mean 0.
                int v = (al + bl) / 2;
                if (v >= 128) {
                    v -= 256;
                }
                dst[y * cols + x] = (byte)v;
            }
        }
        return dst;
    }

    public final byte[] applyMask(byte[] buf, byte[] mask, int rowStart, int rowEnd, int threshold) {
        byte limit = (byte)(threshold & 0xFF);
        byte[] result = new byte[buf.length];
        System.arraycopy(buf, 0, result, 0, buf.length);
        byte[] m = new byte[mask.length];
        System.arraycopy(mask, 0, m, 0, mask.length);
        for (int y = rowStart; y < rowEnd; ++y) {
            for (int x = 0; x < 512; ++x) {
                int mv = m[x + y * 512] & 0xFF;
                // The threshold's low byte is compared as unsigned. Each mask value above it
                // zeroes column x/2 of output row y - rowStart, so mask columns 2k and 2k+1 both
                // hit column k.
                if (mv <= (limit & 0xFF)) continue;
                result[x / 2 + (y - rowStart) * 256] = 0;
            }
        }
        // The result is copied back into buf, so the caller's array is changed and is also the
        // return value.
        System.arraycopy(result, 0, buf, 0, buf.length);
        return buf;
    }

    public byte[] upsampleLinear(byte[] src, int rows, int cols, int start, int end) {
        // Doubles the width: source column x goes to output column 2x of a row 2*cols wide. The
        // odd columns between 2*start and 2*end get the same wrap-aware midpoint as
        // interpolateRows; for example, start 0 and end 2 fill columns 1 and 3.
        byte[] result = new byte[rows * cols * 2];
        for (int y = 0; y < rows; ++y) {
            for (int x = start; x <= end; ++x) {
                result[x * 2 + y * cols * 2] = src[y * cols + x];
            }
            for (int x = start * 2 + 1; x < end * 2; x += 2) {
                int lo = result[y * cols * 2 + x - 1];
                int hi = result[y * cols * 2 + x + 1];
                if (lo > 0 && hi < 0 || lo < 0 && hi > 0) {
                    if (lo > hi) {
                        if (lo - hi >= 128) {
                            hi += 256;
                        }
                    } else if (hi - lo >= 128) {
                        lo += 256;
                    }
                }
                int v = (lo + hi) / 2;
                if (v >= 128) {
                    v -= 256;
                }
                result[y * cols * 2 + x] = (byte)v;
            }
        }
        return result;
    }

    public byte[] averageRows(byte[] src, int rows, int cols, int start, int end) {
        int y;
        byte[] dst = new byte[(rows * 2 - 1) * cols];
        for (y = 0; y < rows; ++y) {
            for (int x = start; x <= end; ++x) {
                dst[y * 2 * cols + x] = src[y * cols + x];
            }
        }
        for (y = 1; y < rows * 2 - 1; y += 2) {
            for (int x = start; x <= end; ++x) {
                // Unlike interpolateRows, bytes are averaged as unsigned values 0 to 255 with no
                // wrap handling: 200 and 100 give 150.
                int a = dst[(y - 1) * cols + x] & 0xFF;
                int b = dst[(y + 1) * cols + x] & 0xFF;
                dst[y * cols + x] = (byte)((a + b) / 2 & 0xFF);
            }
        }
        return dst;
    }

    public byte[] averageColumns(byte[] src, int rows, int cols, int start, int end) {
        byte[] dst = new byte[rows * cols * 2];
        for (int y = 0; y < rows; ++y) {
            for (int x = start; x <= end; ++x) {
                dst[x * 2 + y * cols * 2] = src[y * cols + x];
            }
            for (int x = start * 2 + 1; x < end * 2; x += 2) {
                // Applies the same unsigned midpoint as averageRows, between horizontally adjacent
                // placed samples.
                int a = dst[y * cols * 2 + x - 1] & 0xFF;
                int b = dst[y * cols * 2 + x + 1] & 0xFF;
                dst[y * cols * 2 + x] = (byte)((a + b) / 2 & 0xFF);
            }
        }
        return dst;
    }
}
