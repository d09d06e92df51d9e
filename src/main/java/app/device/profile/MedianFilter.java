/*
 * Denoises the first 16 lines of a frame, then keeps only pixels that stay strong over time. Each
 * filter method takes a median of up to five samples per pixel, pushes a strength mask into its
 * own five-frame history, and zeroes pixels flagged in fewer than three of the last five frames,
 * so the signed and unsigned paths never mix histories. The other overrides mirror line indices
 * through reverseIndex, so positions, curves and line ranges run in the opposite direction. They
 * also pin steering to 0 and cap zoom at 2 in phases 2 and 3.
 */
package app.device.profile;

public class MedianFilter extends ColorSettings {

    /**
     * Five 16384-byte masks, with index 0 the oldest and 4 the newest, used only by medianFilter.
     * The state persists across calls, so frames must arrive in order on one instance.
     */
    public byte[][] frameHistory = (new byte[][]{new byte[16384], new byte[16384], new byte[16384], new byte[16384], new byte[16384]});
    public byte[][] altFrameHistory;

    {
        // Separate history for medianFilterUnsigned, with the same shape as frameHistory.
        altFrameHistory = new byte[][]{new byte[16384], new byte[16384], new byte[16384], new byte[16384], new byte[16384]};
    }

    @Override
    public byte[] medianFilter(byte[] image, int type, int minLine, int maxLine) {
        int lineCount;
        byte[] neighbors;
        // Pixels outside the filtered region keep their input values because result starts as a
        // copy. Samples are read from temp, so pixels already filtered never feed later medians.
        byte[] result = new byte[image.length];
        System.arraycopy(image, 0, result, 0, image.length);

        byte[] temp = new byte[image.length];
        int frameSize = this.program.settings.frameSize;

        for (int i = 0; i < 1; i++) {
            System.arraycopy(result, 0, temp, 0, image.length);

            // Only rows 0..15 and every second column from minLine to maxLine are filtered. Reads
            // use a fixed row stride of 512 while the write uses frameSize, so both address the
            // same pixel only when frameSize is 512.
            for (int line = 0; line < 16; line++) {
                for (int pixX = minLine; pixX <= maxLine; pixX = pixX + 2) {
                    int j = 0;
                    lineCount = 0;

                    neighbors = new byte[7 * 7];
                    neighbors[j] = temp[line * 512 + pixX];
                    if (neighbors[j] < 0) {
                        lineCount++;
                    }
                    j++;

                    if (line - 1 > 0) {
                        neighbors[j] = temp[(line - 1) * 512 + pixX];
                        if (neighbors[j] < 0) {
                            lineCount++;
                        }
                        j++;
                    }

                    if (line + 1 <= 127) {
                        neighbors[j] = temp[(line + 1) * 512 + pixX];
                        if (neighbors[j] < 0) {
                            lineCount++;
                        }
                        j++;
                    }

                    // The side samples at pixX - 2 and pixX + 2 come from the row below, not the
                    // current row, and only inside minLine..maxLine. In total j ends between 2 and
                    // 5.
                    if (pixX - 2 >= minLine) {
                        neighbors[j] = temp[(line + 1) * 512 + pixX - 2];

                        if (neighbors[j] < 0) {
                            lineCount++;
                        }
                        j++;
                    }

                    if (pixX + 2 <= maxLine) {
                        neighbors[j] = temp[(line + 1) * 512 + pixX + 2];

                        if (neighbors[j] < 0) {
                            lineCount++;
                        }
                        j++;
                    }

                    // Sort neighbors
                    for (int k = 0; k < j - 1; k++) {
                        // Bubble sort of the first j samples by signed byte value, which leaves
                        // the lineCount negative samples at indices 0..lineCount-1.
                        for (int n = 0; n < j - 1 - k; n++) {
                            if (neighbors[n] > neighbors[n + 1]) {
                                byte temp2 = neighbors[n];
                                neighbors[n] = neighbors[n + 1];
                                neighbors[n + 1] = temp2;
                            }
                        }
                    }

                    // Select median considering sign
                    int medianIndex;
                    // If negatives make up at least j / 2 of the samples, the median of the
                    // negatives is taken; otherwise the median of the non-negatives. For
                    // -3,-1,0,2,4, lineCount 2 meets 5 / 2 = 2, and index 1 gives -1. For
                    // -3,0,2,4,5, index 1 + 4 / 2 = 3 gives 4.
                    if (lineCount >= j / 2) {
                        medianIndex = lineCount / 2;
                    } else {
                        medianIndex = lineCount + (j - lineCount) / 2;
                    }
                    result[line * frameSize + pixX] = neighbors[medianIndex];
                }
            }
        }

        // Shifts the history one slot older, dropping slot 0, before the newest mask is written to
        // slot 4.
        for (int i = 0; i < 4; i++) {
            System.arraycopy(this.frameHistory[i + 1], 0, this.frameHistory[i], 0, 16384);
        }

        // Update frameHistory
        for (int i = 0; i < 16384; i++) {
            // A pixel counts as strong when its filtered magnitude, read as a signed byte, is at
            // least 2.
            if (result[i] >= 2 || result[i] <= -2) {
                frameHistory[4][i] = (byte) 1;
            } else {
                frameHistory[4][i] = (byte) 0;
            }
        }

        // Sum frames for temporal consistency
        for (int i = 0; i < 16384; i++) {
            // A pixel survives only if it was flagged in at least three of the five stored frames.
            // On a new instance, the first two calls zero all 16384 positions because the sums
            // cannot reach 3 yet. These loops index 0..16383, so image must hold at least 16384
            // bytes.
            int sum = 0;
            for (byte[] frame : frameHistory) {
                sum += frame[i];
            }
            if (sum < 3) {
                result[i] = (byte) 0;
            }
        }

        return result;
    }

    @Override
    public byte[] medianFilterUnsigned(byte[] image, int type, int minLine, int maxLine) {
        int[] neighbors;
        byte[] result = new byte[image.length];
        System.arraycopy(image, 0, result, 0, image.length);

        byte[] temp = new byte[image.length];
        int frameSize = this.program.settings.frameSize;

        for (int i = 0; i < 1; i++) {
            System.arraycopy(result, 0, temp, 0, image.length);

            for (int line = 0; line < 16; line++) {
                for (int pixX = minLine; pixX <= maxLine; pixX = pixX + 2) {
                    int j = 0;

                    neighbors = new int[7 * 7];
                    // Bytes widen to int and keep their sign, so the sort orders samples as signed
                    // values. No negative count is kept here: the plain middle index j / 2 is
                    // taken, for example index 2 of 5 samples.
                    neighbors[j] = temp[line * 512 + pixX];
                    j++;

                    if (line - 1 > 0) {
                        neighbors[j] = temp[(line - 1) * 512 + pixX];
                        j++;
                    }

                    if (line + 1 <= 127) {
                        neighbors[j] = temp[(line + 1) * 512 + pixX];
                        j++;
                    }

                    if (pixX - 2 >= minLine) {
                        neighbors[j] = temp[(line + 1) * 512 + pixX - 2];
                        j++;
                    }

                    if (pixX + 2 <= maxLine) {
                        neighbors[j] = temp[(line + 1) * 512 + pixX + 2];
                        j++;
                    }

                    // Sort neighbors
                    for (int k = 0; k < j - 1; k++) {
                        for (int n = 0; n < j - 1 - k; n++) {
                            if (neighbors[n] > neighbors[n + 1]) {
                                int temp2 = neighbors[n];
                                neighbors[n] = neighbors[n + 1];
                                neighbors[n + 1] = temp2;
                            }
                        }
                    }

                    result[line * frameSize + pixX] = (byte) (neighbors[j / 2] & 0xFF);
                }
            }
        }

        // Shift altFrameHistory
        for (int i = 0; i < 4; i++) {
            // Same shift, threshold and three-of-five rule as medianFilter, applied to
            // altFrameHistory.
            System.arraycopy(this.altFrameHistory[i + 1], 0, this.altFrameHistory[i], 0, 16384);
        }

        // Update altFrameHistory
        for (int i = 0; i < 16384; i++) {
            if (result[i] >= 2 || result[i] <= -2) {
                altFrameHistory[4][i] = (byte) 1;
            } else {
                altFrameHistory[4][i] = (byte) 0;
            }
        }

        // Sum frames for temporal consistency
        for (int i = 0; i < 16384; i++) {
            int sum = 0;
            for (byte[] frame : altFrameHistory) {
                sum += frame[i];
            }
            if (sum < 3) {
                result[i] = (byte) 0;
            }
        }

        return result;
    }

    /**
     * Mirrors an index across 0..maxPower-1. With maxPower 128, 0 maps to 127 and 127 to 0, and
     * applying it twice returns the input.
     */
    public int reverseIndex(int index) {
        return this.program.settings.maxPower - 1 - index;
    }

    @Override
    public void setBdLinePos(int value) {
        // Stores the mirrored value, so getBdLinePosValue, which mirrors it again, gives callers
        // back what they set.
        int adjusted = this.program.settings.maxPower - 1 - value;
        super.setBdLinePos(adjusted);
    }

    @Override
    public int getBdLinePosValue() {
        return reverseIndex(super.getBdLinePosValue());
    }

    @Override
    public void setBdSteerIndex(int value) {
        // The argument is ignored, and the steering index is stored as 0.
        super.setBdSteerIndex(0);
    }

    @Override
    public int getCurveStart() {
        // Start and end swap when mirrored, so start stays the smaller value.
        return reverseIndex(super.getCurveEnd());
    }

    @Override
    public int getCurveEnd() {
        return reverseIndex(super.getCurveStart());
    }

    @Override
    public int[] getCurveValues() {
        int[] values = super.getCurveValues();
        int[] inverted = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            // Mirrors each value and reverses the order, so an ascending list stays ascending:
            // [10, 20, 30] with maxPower 128 becomes [97, 107, 117].
            inverted[values.length - 1 - i] = reverseIndex(values[i]);
        }
        return inverted;
    }

    @Override
    public void setBcSteer(int value) {
        super.setBcSteer(0);
    }

    @Override
    public void setBcLineRange(int left, int right) {
        int maxPower = this.program.settings.maxPower;
        // Mirrors and swaps the bounds, then rounds each down to an even number. With maxPower
        // 128, left 40 and right 79 give start 48, end 86 and width 39.
        int start = (maxPower - 1 - right) / 2 * 2;
        int end = (maxPower - 1 - left) / 2 * 2;
        int width = end - start + 1;
        // Ranges narrower than 32 or wider than 64 are dropped with no change and no error.
        if (width < 32) {
            return;
        }
        if (width > 64) {
            return;
        }
        super.setBcLineRange(start, end);
    }

    @Override
    public void setMode(int value) {
        super.setMode(value);
        // phase is read after the base call, so a switch into phase 2 or 3 brings an existing zoom
        // above 2 down to 2 through setZoom.
        int currentPhase = phase;
        if ((currentPhase == 2 || currentPhase == 3) && zoom > 2) {
            setZoom(2);
        }
    }

    @Override
    public void setZoom(int value) {
        int currentMode = phase;
        // In phase 2 or 3, any requested zoom above 2 is stored as 2; other phases pass the value
        // through unchanged.
        boolean constrain = (currentMode == 2 || currentMode == 3) && value > 2;
        int level = constrain ? 2 : value;
        super.setZoom(level);
    }
}
