/*
 * Splits one frame into two consecutive chunks, runs each through its own FrameFilter with the
 * same mode and angle, and joins the two outputs in order. If either filter returns null, the
 * whole call returns null.
 */
package app.device.profile;

public class SplitChannelFilter extends FrameFilter {
    public int rows;
    public int firstWidth;
    public int secondWidth;
    public FrameFilter firstFilter;
    public FrameFilter secondFilter;

    @Override
    public byte[] filterFrameByDirection(byte[] frame, int mode, int angle) {
        byte[] firstInput = new byte[this.firstWidth * this.rows];
        byte[] secondInput = new byte[this.secondWidth * this.rows];
        byte[] firstChunk = new byte[this.firstWidth * this.rows];
        byte[] secondChunk = new byte[this.secondWidth * this.rows];
        // The first firstWidth*rows bytes feed firstFilter and the next secondWidth*rows bytes
        // feed secondFilter, so frame must hold at least the sum of the two.
        System.arraycopy(frame, 0, firstChunk, 0, firstChunk.length);
        System.arraycopy(frame, firstChunk.length, secondChunk, 0, secondInput.length);
        byte[] firstOutput = this.firstFilter.filterFrameByDirection(firstChunk, mode, angle);
        byte[] secondOutput = this.secondFilter.filterFrameByDirection(secondChunk, mode, angle);
        if (firstOutput != null && secondOutput != null) {
            byte[] merged = new byte[firstOutput.length + secondOutput.length];
            System.arraycopy(firstOutput, 0, merged, 0, firstOutput.length);
            System.arraycopy(secondOutput, 0, merged, firstOutput.length, secondOutput.length);
            // blank two 512-byte runs at fixed offsets in the merged frame
            for (int i = 0; i < 512; i++) {
                // merged must be at least 25088 bytes long (24576 + 512), or these writes throw
                // ArrayIndexOutOfBoundsException.
                merged[i + 24064] = 0;
                merged[i + 24576] = 0;
            }
            return merged;
        }
        return null;
    }
}
