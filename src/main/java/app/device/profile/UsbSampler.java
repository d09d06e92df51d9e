package app.device.profile;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.ArrayList;

/**
 * USB bulk engine of the USB probes: PollingThread sends the session's 512-byte command
 * (Recorder.getChunk) on the bulk OUT endpoint every poll interval and reads 512-byte lines
 * from the bulk IN endpoint; every bufferCount lines form one frame, which DataQueue hands
 * to Recorder.writeChunk.
 */
public class UsbSampler {

	public Recorder recorder;
	public DataQueue dataQueue;
	public PollingThread pollingThread;
	public boolean streaming;
	public boolean modeChanged;
	public byte modeCode;
	public boolean outputEnabled;
	public int bufferCount = 128;
	public int pollInterval = 20;
	public byte[] frame = new byte[0];
	public int frameLength;

	public UsbSampler(Recorder recorder) {
		this.recorder = recorder;
	}

	public UsbDeviceConnection getConnection() {
		UsbProbeManager.UsbDeviceSession session = UsbProbeManager.getInstance(null).getSession();
		return session != null ? session.connection : null;
	}

	public UsbEndpoint getEndpoint(int direction) {
		UsbProbeManager.UsbDeviceSession session = UsbProbeManager.getInstance(null).getSession();
		if (session == null || session.device == null || session.device.getInterfaceCount() == 0)
			return null;
		UsbInterface usbInterface = session.device.getInterface(0);
		for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
			UsbEndpoint endpoint = usbInterface.getEndpoint(i);
			if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == direction)
				return endpoint;
		}
		return null;
	}

	public boolean isConnected() {
		return getConnection() != null;
	}

	public synchronized void resetDevice() {
		frameLength = 0;
		if (dataQueue != null)
			dataQueue.clear();
	}

	public void setOutputEnabled(boolean enabled) {
		outputEnabled = enabled;
	}

	public synchronized void setBufferCount(int count) {
		if (count != bufferCount)
			frameLength = 0;
		bufferCount = count;
	}

	public void setPollInterval(int interval) {
		pollInterval = interval;
	}

	/** Append one 512-byte line; a complete frame goes to the data queue. */
	public synchronized void addLine(byte[] line, int length) {
		int size = bufferCount * 512;
		if (frame.length != size) {
			frame = new byte[size];
			frameLength = 0;
		}
		int count = Math.min(length, size - frameLength);
		System.arraycopy(line, 0, frame, frameLength, count);
		frameLength += count;
		if (frameLength >= size) {
			if (dataQueue != null)
				dataQueue.add(frame.clone());
			frameLength = 0;
		}
	}

	public class PollingThread extends Thread {
		public boolean stopped = false;

		public PollingThread(Object unused) {
		}

		@Override
		public void run() {
			byte[] line = new byte[512];
			int tick = 0;
			long lastSend = 0;
			while (!stopped) {
				UsbDeviceConnection connection = getConnection();
				UsbEndpoint in = getEndpoint(UsbConstants.USB_DIR_IN);
				UsbEndpoint out = getEndpoint(UsbConstants.USB_DIR_OUT);
				if (connection == null || in == null || out == null) {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				long now = System.currentTimeMillis();
				if (outputEnabled && now - lastSend >= pollInterval) {
					lastSend = now;
					byte[] command = recorder.getChunk(tick++);
					if (command != null) {
						if (modeChanged) {
							command[5] = modeCode;
							modeChanged = false;
						}
						connection.bulkTransfer(out, command, command.length, 100);
					}
				}
				int read = connection.bulkTransfer(in, line, line.length, 100);
				if (read > 0 && streaming)
					addLine(line, read);
			}
		}
	}

	public class DataQueue extends Thread {
		public boolean stopped = false;
		public ArrayList<byte[]> frames = new ArrayList<>();

		public DataQueue(Object unused) {
		}

		public void add(byte[] data) {
			synchronized (frames) {
				frames.add(data);
				// keep only the latest frames when the consumer falls behind
				if (frames.size() > 4)
					frames.remove(0);
			}
		}

		public void clear() {
			synchronized (frames) {
				frames.clear();
			}
		}

		@Override
		public void run() {
			while (!stopped) {
				byte[] next = null;
				synchronized (frames) {
					if (frames.size() > 0)
						next = frames.remove(0);
				}
				if (next != null) {
					recorder.writeChunk(next);
				} else {
					try {
						sleep(5);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}
}
