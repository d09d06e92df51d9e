/*
 * Rearranges raw image byte arrays in two independent ways, each switched off by default:
 * flipBlocks reverses the order of fixed-size blocks, and cropRows keeps a number of rows and
 * reverses their order. Both hand back the input array itself when their switch is off or a guard
 * rejects the input, so callers may get either the same array or a new one.
 */
package app.device.profile;

public class ImageReorder {

    public boolean cropEnabled = false;
    public boolean flipEnabled = false;
    public int blockSize = 512;
    public int rowSize = 256;

    /**
     * When set, cropRows halves both bounds with integer division before using them.
     */
    public boolean halfIndices = false;

    public byte[] flipBlocks(byte[] data) {
        int blockCount;
        byte[] result;

        if (!this.flipEnabled) {
            return data;
        }

        if (data == null) {
            return null;
        }

        if (data.length <= this.blockSize) {
            return data;
        }

        // Integer division. 1536 bytes with blockSize 512 give 3 blocks, and block 0 lands at
        // offset 1024. With 1000 bytes only one whole block exists, so bytes 512..999 of the
        // result stay zero.
        blockCount = data.length / this.blockSize;
        result = new byte[data.length];

        for (int i = 0; i < blockCount; i++) {
            int srcStart = i * this.blockSize;
            int dstStart = (blockCount - 1 - i) * this.blockSize;
            System.arraycopy(data, srcStart, result, dstStart, this.blockSize);
        }

        return result;
    }

    public byte[] cropRows(byte[] data, int start, int end) {

        if (!this.cropEnabled) {
            return data;
        }

        int rows = data.length / this.rowSize;

        if (this.halfIndices) {
            start /= 2;
            end /= 2;
        }

        // With halfIndices, start 10 and end 19 become 5 and 9, so size is 5 and the result is 5 *
        // rowSize bytes.
        int size = end - start + 1;

        if (size <= 0) {
            return data;
        }

        if (rows < size) {
            return data;
        }
        byte[] result = new byte[this.rowSize * size];

        // Only size decides which rows are taken: result row i gets data row size-1-i, so rows
        // 0..size-1 come out in reverse order.
        for (int i = 0; i < size; i++) {
            int srcRow = size - 1 - i;
            int srcStart = srcRow * this.rowSize;
            int dstStart = i * this.rowSize;
            System.arraycopy(data, srcStart, result, dstStart, this.rowSize);
        }
        return result;
    }
}
