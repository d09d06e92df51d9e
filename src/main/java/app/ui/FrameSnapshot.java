/*
 * Frame wrapper that copies the image fields of a DeviceSettings. Once snapshotParams has been
 * assigned, it can turn them into a DopplerData; until then toSnapshot yields null.
 */
package app.ui;

import app.device.profile.ColorFrame;
import app.device.profile.DeviceSettings;
import app.device.profile.DopplerData;

public class FrameSnapshot extends DeviceSettings {
    public ColorFrame.ImageMeta gainParams;
    public DopplerData.ScanParams snapshotParams;

    /**
     * Copies the fields one by one. data ends up as the same array reference as in settings, not a
     * new array.
     */
    public FrameSnapshot(DeviceSettings settings) {
        this.data = settings.data;
        this.width = settings.width;
        this.height = settings.height;
        this.depth = settings.depth;
        this.scale = settings.scale;
        this.minValue = settings.minValue;
        this.inverted = settings.inverted;
        this.maxValue = settings.maxValue;
        this.defaultValue = settings.defaultValue;
    }

    /**
     * Returns null until snapshotParams is set. Otherwise the result carries this object's
     * dimensions, scale, value range, inversion flag and data, with snapshotParams as its params.
     */
    public DopplerData toSnapshot() {
        if (snapshotParams == null) {
            return null;
        } else {
            DopplerData snapshot = new DopplerData();

            byte[] buffer = new byte[data.length];
            snapshot.data = buffer;
            System.arraycopy(data, 0, buffer, 0, data.length);
            snapshot.depth = depth;
            snapshot.width = width;
            snapshot.height = height;
            snapshot.scale = scale;
            snapshot.minValue = minValue;
            snapshot.inverted = inverted;
            snapshot.maxValue = maxValue;
            snapshot.defaultValue = defaultValue;
            snapshot.data = data;
            snapshot.params = snapshotParams;

            return snapshot;
        }
    }
}
