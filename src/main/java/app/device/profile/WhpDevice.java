/*
 * Sets up a profile with a fixed set of settings, four zones and two focus depths per zone, then
 * derives state through onUpdate. process pads the edges of a frame made of 512-byte blocks by
 * repeating inner blocks.
 */
package app.device.profile;

public class WhpDevice extends BaseProfile {

    public WhpDevice(String description) {
        super(description);

        setLabel("WHP");

        settings.scale = 100000.0f;
        settings.angleRadians = Program.computeAngle(25.6f);
        settings.metric = true;
        settings.angleDegrees = 25.6f;
        settings.maxPower = 128;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 20;
        settings.zoneFloors[1] = 30;
        settings.zoneFloors[2] = 40;
        settings.zoneFloors[3] = 55;
        settings.waveTable = CurveFactory.create(5);
        settings.period = (float) 5E7;
        settings.zoneDurations[0] = 3;
        settings.zoneDurations[1] = 4;
        settings.zoneDurations[2] = 5;
        settings.zoneDurations[3] = 7;

        channelSettings.focusCount = 2;
        channelSettings.focusDepths[0][0] = 6;
        channelSettings.focusDepths[0][1] = 12;
        channelSettings.focusDepths[1][0] = 9;
        channelSettings.focusDepths[1][1] = 15;
        channelSettings.focusDepths[2][0] = 9;
        channelSettings.focusDepths[2][1] = 20;
        channelSettings.focusDepths[3][0] = 9;
        channelSettings.focusDepths[3][1] = 25;
        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 6;
        channelSettings.secondaryFocusDepths[1][0] = 9;
        channelSettings.secondaryFocusDepths[2][0] = 12;
        channelSettings.secondaryFocusDepths[3][0] = 15;
        channelSettings.frequency = 10;
        channelSettings.maxFrequency = 14;

        onUpdate();
    }

    @Override
    public byte[] process(byte[] input) {
        // Any trailing partial block is copied through unchanged. The input needs at least 3 full
        // blocks, or the indexes below fall outside the array.
        int blockCount = input.length / 512;
        byte[] out = new byte[input.length];
        System.arraycopy(input, 0, out, 0, out.length);

        // Reads come from a separate copy, so a small frame still pads from the original blocks.
        // For example, with 4 blocks, block 2 receives block 1 while blocks 0 and 1 still receive
        // the original block 2.
        byte[] copy = new byte[input.length];
        System.arraycopy(input, 0, copy, 0, copy.length);

        // The first two blocks repeat the third, the last two repeat the third from the end.
        for (int i = 0; i < 512; i++) {
            out[i + 0] = copy[i + 1024];
            out[i + 512] = copy[i + 1024];
            // For example, with 128 blocks, blocks 0 and 1 get block 2, and blocks 126 and 127 get
            // block 125.
            out[(blockCount - 1) * 512 + i] = copy[(blockCount - 3) * 512 + i];
            out[(blockCount - 2) * 512 + i] = copy[(blockCount - 3) * 512 + i];
        }
        return out;
    }
}
