/*
 * Holds a sensor's numeric capture parameters and raw payload in a serializable nested settings
 * class, and isFull always returns true.
 */
package app.device.profile;

import java.io.Serializable;

public class SensorConfig extends DeviceSettings {
    public SensorConfig.SensorSettings settings;

    @Override
    public boolean isFull() {
        return true;
    }

    public static class SensorSettings implements Serializable {
        public int width;
        public int height;
        public int depth;
        public int rate;
        public int gain;
        public int offset;
        public int threshold;
        public int[] channels = new int[16];
        public byte[] payload;
    }
}
