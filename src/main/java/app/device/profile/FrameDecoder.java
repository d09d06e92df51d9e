package app.device.profile;

import java.util.Date;

/**
 * FrameDecoder — frame assembly buffer and decoder.
 *
 * Feed raw bytes from transport via feed(). Returns status codes:
 * 0=accumulating, 1=started, 2=frame ready, 3=frame ready including extra rows.
 * Separates data rows from redundant/extra rows via dataRows/redundantRows.
 */
public class FrameDecoder {

    // Each chunk: 8-byte sync marker (5A A5 FF 00 twice) + header byte + row index byte + row data + 3 trailing bytes
    private static final int CHUNK_SIZE = 525;
    /**
     * A chunk is 8 marker + 1 header + 1 row index + 512 row + 3 trailing = 525 bytes.
     */
    private static final int ROW_SIZE = 512;

    // Raw byte buffer
    public byte[] buffer;
    public int bufferLength;
    public int bufferCapacity;

    // Frame assembly
    public int dataRows;       // image row slots per frame
    public int redundantRows;  // extra rows stored after the image rows
    public int frameBytes;     // assembled frame size in bytes
    public byte[] frameData;   // assembled frame output buffer

    // State
    public Date lastTime;
    public byte lastValue;
    public boolean flipVertical;
    public boolean averageRows;
    public int lastHeader = 0;
    public int frameCount = 0;

    /**
     * Leaves buffer and frameData unallocated, so feed and the image getters need one of the sized
     * constructors.
     */
    public FrameDecoder() {
        super();
        this.dataRows = 0;
        this.redundantRows = 0;
    }

    public FrameDecoder(int dataRows, int redundantRows) {
        this.dataRows = dataRows;
        this.redundantRows = redundantRows;
        this.bufferLength = 0;
        // Room for five frames of raw rows. For example, 160 image rows + 32 extra rows gives 192
        // * 512 * 5 = 491520 bytes, and frameBytes 98304.
        this.bufferCapacity = (dataRows + redundantRows) * ROW_SIZE * 5;
        this.buffer = new byte[bufferCapacity];
        this.frameBytes = (dataRows + redundantRows) * ROW_SIZE;
        this.frameData = new byte[this.frameBytes];
        byte[] spare = new byte[this.frameBytes];
    }

    /** Variant 1: nibble-packed dataRowIndex (lower nibble of header byte extends bits 8-11). */
    public int variant;

    public FrameDecoder(int dataRows, int redundantRows, int variant) {
        super();
        this.dataRows = dataRows;
        this.redundantRows = redundantRows;
        this.bufferLength = 0;
        this.bufferCapacity = (dataRows + redundantRows) * ROW_SIZE * 5;
        this.buffer = new byte[bufferCapacity];
        this.frameBytes = (dataRows + redundantRows) * ROW_SIZE;
        this.frameData = new byte[this.frameBytes];
        byte[] spare = new byte[this.frameBytes];
        this.variant = variant;
    }

    public byte getLastValue() { return lastValue; }

    /**
     * Feed raw bytes into the buffer and try to assemble complete frames.
     *
     * @param rawBytes new bytes from transport
     * @return 0=accumulating, 1=first row of a frame stored, 2=frame complete, 3=frame complete including extra rows
     */
    public int feed(byte[] rawBytes) {
        // Input that would fill the buffer is dropped whole, never partly copied, and 0 is
        // returned.
        if (rawBytes.length + bufferLength >= bufferCapacity) return 0;

        System.arraycopy(rawBytes, 0, buffer, bufferLength, rawBytes.length);
        bufferLength += rawBytes.length;

        while (bufferLength >= CHUNK_SIZE) {
            // Scan for the doubled sync marker
            boolean found = false;
            int shift = 0;
            for (int i = 0; i <= bufferLength - 8; i++) {
                if (buffer[i + 0] == 0x5a && buffer[i + 1] == (byte) 0xa5
                    && buffer[i + 2] == (byte) 0xff && buffer[i + 3] == 0x00
                    && buffer[i + 4] == 0x5a && buffer[i + 5] == (byte) 0xa5
                    && buffer[i + 6] == (byte) 0xff && buffer[i + 7] == 0x00) {
                    found = true;
                    shift = i;
                    break;
                }
            }
            if (found) {
                if (shift > 0) {
                    bufferLength -= shift;
                    for (int j = 0; j < bufferLength; j++)
                        buffer[j] = buffer[j + shift];
                }
            } else {
                // No marker found: keep only the last 7 bytes, which may start one
                shift = bufferLength - 7;
                bufferLength -= shift;
                for (int j = 0; j < bufferLength; j++)
                    buffer[j] = buffer[j + shift];
            }

            // The marker now sits at offset 0, so this waits for the rest of the chunk.
            if (bufferLength < CHUNK_SIZE) return 0;

            // Byte 8 holds the frame header, byte 9 the row index
            int headerVal = buffer[8] & 0xFF;
            int dataRowIndex = buffer[9] & 0xFF;
            // Variant 1 widens the row index to 12 bits. Header 0x23 with index byte 0x05 gives
            // row 0x305 (773) and header 0x20.
            if (variant == 1) {
                dataRowIndex |= (headerVal & 0x0F) << 8;
                headerVal &= 0xF0;
            }
            int prevFrameIndex = frameCount;

            // Frame boundary detection
            if (frameCount != dataRowIndex || lastHeader != headerVal) {
                // Returns 3 only when all image and extra rows arrived, and 2 when at least the
                // image rows did. A shorter run falls through and the chunk is judged below.
                if (redundantRows > 0) {
                    // Complete with extra rows
                    if (frameCount >= dataRows + redundantRows) {
                        frameCount = 0;
                        lastHeader = headerVal;
                        return 3;
                    }
                    // Complete with image rows only
                    if (frameCount >= dataRows) {
                        frameCount = 0;
                        lastHeader = headerVal;
                        return 2;
                    }
                } else {
                    // No extra rows: frame completes after dataRows rows
                    if (frameCount >= dataRows) {
                        frameCount = 0;
                        lastHeader = headerVal;
                        return 2;
                    }
                }
            }

            // New frame start
            if (dataRowIndex == 0) {
                frameCount = 0;
                lastHeader = headerVal;
            }

            // A dropped chunk leaves frameCount unchanged, so later rows are dropped too until row
            // frameCount or a row 0 arrives.
            if (lastHeader != headerVal) {
                // Header mismatch, discard chunk
                bufferLength -= CHUNK_SIZE;
                for (int i = 0; i < bufferLength; i++)
                    buffer[i] = buffer[i + CHUNK_SIZE];
            } else if (frameCount != dataRowIndex) {
                // Row index gap, discard chunk
                bufferLength -= CHUNK_SIZE;
                for (int i = 0; i < bufferLength; i++)
                    buffer[i] = buffer[i + CHUNK_SIZE];
            } else if (lastHeader == headerVal && frameCount == dataRowIndex) {
                // Valid chunk — copy row to output buffer
                int maxRows = frameData.length / ROW_SIZE;
                if (frameCount < maxRows) {
                    // Row bytes start after the marker, header and index. The 3 trailing bytes are
                    // skipped.
                    System.arraycopy(buffer, 10, frameData, frameCount * ROW_SIZE, ROW_SIZE);
                }
                bufferLength -= CHUNK_SIZE;
                for (int i = 0; i < bufferLength; i++)
                    buffer[i] = buffer[i + CHUNK_SIZE];
                frameCount++;

                // The first stored row records header and time and returns at once. Chunks still
                // buffered wait for the next feed call.
                if (frameCount == 1) {
                    lastValue = (byte)(headerVal & 0xFF);
                    lastTime = new Date();
                    if (variant == 1) {
                        lastValue = (byte)(headerVal & 0xF0);
                    }
                    return 1;
                }
            }
        }
        return 0;
    }

    /** Reverse row order for vertical flip. */
    public byte[] reverseRows(byte[] src, int rowCount, int rowBytes) {
        byte[] out = new byte[rowCount * rowBytes];
        for (int i = 0; i < rowCount; i++)
            System.arraycopy(src, i * rowBytes, out, (rowCount - 1 - i) * rowBytes, rowBytes);
        return out;
    }

    /** Extract first dataRows rows from the frame, optionally flipVertical. */
    public byte[] getImage() {
        // Flipping comes before averaging, so averaging pairs rows in their flipped order.
        byte[] img = new byte[dataRows * ROW_SIZE];
        System.arraycopy(frameData, 0, img, 0, dataRows * ROW_SIZE);
        if (flipVertical) img = reverseRows(img, dataRows, ROW_SIZE);
        if (averageRows) {
            // averageRows: each row = average of current and next row
            byte[] tmp = new byte[dataRows * ROW_SIZE];
            System.arraycopy(img, 0, tmp, 0, dataRows * ROW_SIZE);
            // The last row has no successor and keeps its value. The mean is unsigned and
            // truncated, e.g. 200 and 101 give 150.
            for (int y = 0; y < dataRows - 1; y++) {
                for (int x = 0; x < ROW_SIZE; x++) {
                    img[y * ROW_SIZE + x] = (byte)(
                        ((tmp[y * ROW_SIZE + x] & 0xFF) +
                         (tmp[(y + 1) * ROW_SIZE + x] & 0xFF)) / 2);
                }
            }
        }
        return img;
    }

    /** Extract the redundantRows extra rows, optionally flipVertical. Returns null if redundantRows==0. */
    public byte[] getExtraImage() {
        // Extra rows follow the image rows in frameData, starting at byte dataRows * 512.
        if (redundantRows <= 0) return null;
        byte[] img = new byte[redundantRows * ROW_SIZE];
        System.arraycopy(frameData, dataRows * ROW_SIZE, img, 0, redundantRows * ROW_SIZE);
        if (flipVertical) img = reverseRows(img, redundantRows, ROW_SIZE);
        return img;
    }

    /** Raw extra rows without flip/average. Returns null if redundantRows==0. */
    public byte[] getRawExtra() {
        if (redundantRows <= 0) return null;
        byte[] img = new byte[redundantRows * ROW_SIZE];
        System.arraycopy(frameData, dataRows * ROW_SIZE, img, 0, redundantRows * ROW_SIZE);
        return img;
    }
}
