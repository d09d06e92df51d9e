package app.device.profile;

import java.util.Date;

public class FrameBuffer extends FrameDecoder {

	public byte mode = 0;
	public byte[] primaryData;
	public byte[] secondaryData;

	public FrameBuffer(int dataRows, int layerCount) {
		this.dataRows = dataRows;
		this.redundantRows = layerCount;
		bufferCapacity = (this.dataRows + layerCount) * 512 * 5;
		primaryData = new byte[bufferCapacity];
		frameBytes = (this.dataRows + layerCount) * 512;
		secondaryData = new byte[frameBytes];
	}

	public FrameBuffer(int dataRows, int layerCount, int variant) {
		this.dataRows = dataRows;
		this.redundantRows = layerCount;
		bufferCapacity = (this.dataRows + layerCount) * 512 * 5;
		primaryData = new byte[bufferCapacity];
		frameBytes = (this.dataRows + layerCount) * 512;
		secondaryData = new byte[frameBytes];
		this.variant = variant;
	}

	@Override
	public byte[] getImage() {
		final int FRAME_WIDTH = 512;
		byte[] frame = new byte[dataRows * FRAME_WIDTH];
		System.arraycopy(primaryData, 0, frame, 0, dataRows * FRAME_WIDTH);
		if (flipVertical) frame = reverseRows(frame, dataRows, FRAME_WIDTH);
		if (averageRows) {
			frame = new byte[dataRows * FRAME_WIDTH];
			System.arraycopy(primaryData, 0, frame, 0, dataRows * FRAME_WIDTH);
			final byte[] data = primaryData;
			// each row of the stored data becomes the mean of itself and the next row
			for (int c=0; c<dataRows - 1; c++) {
				for (int i=0; i<FRAME_WIDTH; i++) {
					data[c * FRAME_WIDTH + i] = (byte) (((frame[c * FRAME_WIDTH + i] & 255) + (frame[c * FRAME_WIDTH + FRAME_WIDTH + i] & 255)) / 2 & 255);
				}
			}
		}
		return frame;
	}

	@Override
	public byte getLastValue() {
		return mode;
	}

	@Override
	public int feed(byte[] sourceArray) {
		final int FRAME_WIDTH = 512;
		// each row: 12 header bytes, 512 data bytes, 1 trailing byte
		final int ROW_LENGTH = FRAME_WIDTH + 13;
		int totalLen = sourceArray.length;
		int rowCount = totalLen / ROW_LENGTH;
		if (rowCount == dataRows + redundantRows + 1 || rowCount == dataRows + 1) {
			lastTime = new Date();
			mode = sourceArray[56];
			for (int c=1; c<=dataRows; c++) {
				System.arraycopy(sourceArray, 12 + ROW_LENGTH * c, primaryData, (c - 1) * 512, FRAME_WIDTH);
			}
			if (redundantRows <= 0 || rowCount != dataRows + redundantRows + 1) {
				return 2;
			}
			for (int c = dataRows + 1; c <= redundantRows + dataRows; c++) {
				System.arraycopy(sourceArray, 12 + ROW_LENGTH * c, secondaryData, (c - dataRows - 1) * 512, FRAME_WIDTH);
			}
			return 3;
		}
		return 0;
	}

	@Override
	public byte[] getExtraImage() {
		if (redundantRows <= 0) return null;
		byte[] result = new byte[redundantRows * 512];
		System.arraycopy(secondaryData, 0, result, 0, redundantRows * 512);
		if (flipVertical) result = reverseRows(result, redundantRows, 512);
		return result;
	}

}
