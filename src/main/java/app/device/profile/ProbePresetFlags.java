/*
 * Holds a gain minimum, maximum and step plus an invert flag, and always reports itself active.
 */
package app.device.profile;

public class ProbePresetFlags extends HistoryRecord {

    public int minGain;
    public int maxGain;
    public int stepGain;
    public boolean invertFlag;

    public boolean isActive() {
        return true;
    }
}
