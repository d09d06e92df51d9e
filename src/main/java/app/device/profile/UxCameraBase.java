package app.device.profile;

public class UxCameraBase extends BaseProfile {

	public UxCameraBase(String name) {
		super(name);
	}

	public UxCameraBase() {
	}

	public boolean isSupported() {
		return false;
	}

	public byte lookupByte(int index) {
		final byte[] table = { 0, 1, 3 };

		return (index >= 0 && index <= 2) ? table[index] : (byte) 0;
	}

	public int getLimit(int type, boolean metric) {
		return 100;
	}

	@Override
	public Session createSession() {
		Recorder frame = new Recorder();
		frame.program = this;
		frame.setLevel(settings.maxPower * 1 / 2);
		frame.canvas = createDecoder();
		frame.filter = createFilter();
		frame.reorder = createReorder();
		frame.signalBuffer = createSignalBuffer();
		frame.channelCount = getChannelCount();
		return frame;
	}
}
