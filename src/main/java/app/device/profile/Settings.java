/*
 * Holds a small set of numeric device parameters together with a dirty flag. Only the four setters
 * raise changed. Writing mode, maxValue, minValue, stepCount or rate directly leaves the flag
 * unchanged.
 */
package app.device.profile;

public class Settings {
    /**
     * Set to true by each setter. Nothing in this class clears it again.
     */
    public boolean changed;
    public byte mode;
    public byte level;
    public int intervalMs;
    public byte offset;
    public byte maxValue;
    public byte minValue;
    public byte stepCount;
    public byte rate;
    public byte gain;

    public void setLevel(final byte value) {
        this.level = value;
        changed = true;
    }

    public void setIntervalMs(final int value) {
        this.intervalMs = value;
        changed = true;
    }

    public void setOffset(final byte value) {
        this.offset = value;
        changed = true;
    }

    public void setGain(final byte value) {
        this.gain = value;
        changed = true;
    }
}
