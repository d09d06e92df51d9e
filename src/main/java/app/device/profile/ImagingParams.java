package app.device.profile;

public class ImagingParams extends DeviceSettings {
    public ImagingSettings settings;

    @Override
    public boolean isMark() {
        return true;
    }

    public static class ImagingSettings {
        public int startDepth;
        public int endDepth;
        public int focusCount;
        public int txFrequency;
        public int rxFrequency;
        public int sampleCount;
        public int lineCount;
        public byte[] rawBuffer;
        public int[] channelMap = new int[16];
    }
}
