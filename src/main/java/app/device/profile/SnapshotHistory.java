package app.device.profile;

import java.util.ArrayList;

public class SnapshotHistory {

	public ArrayList<HistoryRecord.Sample> snapshots;
	public static SnapshotHistory shared = new SnapshotHistory();

	public SnapshotHistory() {
		snapshots = new ArrayList<>();
	}

	public void addSnapshot(DisplayItem item, int page) {
		if (page < 0) {
			page = 0;
		} else if (page >= item.program.settings.maxPower - 1) {
			page = item.program.settings.maxPower - 1;
		}
		int length = item.program.settings.frameSize;
		byte[] frame = new byte[length];
		System.arraycopy(item.data, length * page, frame, 0, length);
		HistoryRecord.Sample sample = new HistoryRecord.Sample(frame, page, item.timestamp);
		snapshots.add(sample);
		if (snapshots.size() > 100) {
			snapshots.remove(0);
		}
	}

}
