package app.device.profile;

// Device settings read from a status header and written back as four-byte command frames.
public class ProbeDevice extends BModeSettings {

    // Set when a repeated inversion request must be sent again after the next command.
    public boolean invertPending;
    // Inversion value to send again after the next command.
    public boolean pendingInverted;

    // Set when a repeated value request must be sent again after the next command.
    public boolean valuePending;
    // Value to send again after the next command.
    public int pendingValue;

    // Set when a repeated level request must be sent again after the next command.
    public boolean levelPending;
    // Level to send again after the next command.
    public int pendingLevel;

    // Active flag parsed from the device header.
    public boolean active;
    // Level byte parsed from the device header.
    public int level;
    // Strength byte parsed from the device header.
    public int strength;

    // Number of commands that still carry the locally requested mode instead of the reported one.
    public int imagingDepth;

    // Last value passed on to the superclass value setter.
    public int lastValue;

    // Last level passed on to the level setters.
    public int lastLevel;

    // Last inversion state passed on to the superclass setter.
    public boolean inverted;

    /**
     * Does nothing while no monitor is attached.
     */
    public void notifyListener(boolean state) {
        DeviceMonitor listener = this.key;
        if (listener != null) {
            listener.sendDeviceChanged(state);
        }
    }

    @Override
    public void process(byte[] data) {
        boolean wasEnabled = this.enabled;
        // Buffers shorter than the 12-byte header leave every parsed field unchanged. The search
        // starts 12 bytes from the end so reads up to i + 8 stay in bounds, and the last marker
        // wins.
        if (data.length >= 12) {
            // Search backwards for the 0xAB 0xBA marker.
            int i = data.length - 12;
            while (i >= 0 && (data[i] != -85 || data[i + 1] != -70)) {
                i--;
            }
            if (i >= 0) {
                if ((data[i + 2] & 128) != 0) {
                    this.enabled = true;
                } else {
                    this.enabled = false;
                }
                // Maps the low 7 bits onto 30..105: 0 gives 30, 63 gives 67, 126 gives 105, and
                // 127 truncates to 105 as well.
                this.gain = (int) (((float) (data[i + 4] & 127)) / 126.0 * 75.0 + 30.0);
                // Two bits only, so capacity is 0..3, the range setZoom clamps to.
                this.capacity = data[i + 5] & 3;
                if ((data[i + 6] & 255) != 0) {
                    this.active = true;
                } else {
                    this.active = false;
                }
                this.level = data[i + 7] & 255;
                this.strength = data[i + 8] & 255;
            }
        }
        boolean nowEnabled = this.enabled;
        // The monitor hears only a change of enabled; a buffer without a marker never triggers it.
        if (wasEnabled != nowEnabled) {
            DeviceMonitor listener = this.key;
            if (listener != null) {
                listener.sendConnectionState(nowEnabled);
            }
        }
    }

    @Override
    public boolean isBlocked() {
        // Blocked while disconnected, or while a request to turn low light off is still held by
        // the countdown.
        return !this.enabled || (!this.lowLight && this.countdown > 0);
    }

    /**
     * Byte 2 carries low light in bit 7, bit 5 once the low-light countdown has run out, and zoom
     * in bits 0..1; byte 3 carries the scroll code.
     */
    @Override
    public byte[] buildGainCommand(int seq) {
        int modeBits;
        byte[] buf = {90, -91, 0, 0};
        int i = this.countdown;
        // For 12 commands after setLowLight the local request is sent; afterwards lowLight follows
        // the reported enabled state.
        if (i > 0) {
            this.countdown = i - 1;
        } else {
            this.lowLight = this.enabled;
            buf[2] = (byte) (buf[2] | 32);
        }
        if (this.lowLight) {
            buf[2] = (byte) (buf[2] | 128);
        }
        int i2 = this.imagingDepth;
        // Zoom is held for 12 commands after setZoom, then reset to the reported capacity.
        if (i2 > 0) {
            this.imagingDepth = i2 - 1;
        } else {
            this.zoom = this.capacity;
        }
        buf[2] = (byte) (buf[2] | (this.zoom & 3));
        int i3 = this.scrollSpeed;
        // scrollSpeed moves one step toward zero per command: 3 sends 90 three times, then 0.
        if (i3 == 0) {
            modeBits = 0;
        } else if (i3 > 0) {
            i3--;
            this.scrollSpeed = i3;
            modeBits = 90;
        } else {
            i3++;
            this.scrollSpeed = i3;
            modeBits = 85;
        }
        buf[3] = (byte) (((byte) (modeBits & 127)) | buf[3]);
        return buf;
    }

    public int getStrength() {
        return this.strength;
    }

    @Override
    public boolean isReady() {
        return this.enabled;
    }

    @Override
    public int getCapacity() {
        return this.capacity;
    }

    @Override
    public boolean isHOn() {
        return this.active;
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public void setLowLight(boolean state) {
        this.lowLight = state;
        this.countdown = 12;
    }

    @Override
    public void setHOn(boolean state) {
        boolean prev = this.inverted;
        // Resending the value already sent would not register as a change, so the opposite goes
        // out now and the request is queued for getChunk.
        if (state != prev) {
            super.setHOn(state);
            this.inverted = state;
            return;
        }
        this.invertPending = true;
        this.pendingInverted = state;
        this.inverted = !prev;
        super.setHOn(this.inverted);
    }

    @Override
    public void setFocus(int value) {
        int echo;
        if (value != this.lastValue) {
            super.setFocus(value);
            this.lastValue = value;
            return;
        }
        this.valuePending = true;
        this.pendingValue = value;
        // Interim value is value − 1, or 1 when value is 0 or below: 0 is sent as 1, then 0.
        if (value > 0) {
            echo = value - 1;
        } else {
            echo = 1;
        }
        this.lastValue = echo;
        super.setFocus(echo);
    }

    @Override
    public void setDr(int level) {
        if (level != this.lastLevel) {
            super.setDr(level);
            ((BaseProfile) this.program).setDefaultLevel(level);
            this.lastLevel = level;
            return;
        }
        this.levelPending = true;
        this.pendingLevel = level;
        this.lastLevel++;
        super.setDr(this.lastLevel);
    }

    @Override
    public void release() {
        setZoom(this.capacity + 1);
    }

    @Override
    public void stepDown() {
        setZoom(this.capacity - 1);
    }

    @Override
    public void close() {
        setLowLight(!this.enabled);
    }

    @Override
    public int getCount() {
        return this.gain;
    }

    @Override
    public byte[] getChunk(int seq) {
        byte[] buf = super.getChunk(seq);
        if (buf != null) {
            // Queued values go out only after the superclass produced a frame. Each interim value
            // differs from the queued one, so these calls take the direct path and clearing the
            // flag afterwards drops nothing.
            if (this.invertPending) {
                setHOn(this.pendingInverted);
                this.invertPending = false;
            }
            if (this.valuePending) {
                setFocus(this.pendingValue);
                this.valuePending = false;
            }
            if (this.levelPending) {
                setDr(this.pendingLevel);
                this.levelPending = false;
            }
        }
        return buf;
    }

    @Override
    public void setZoom(int newMode) {
        if (newMode < 0) {
            newMode = 0;
        } else if (newMode > 3) {
            newMode = 3;
        }
        this.zoom = newMode;
        this.imagingDepth = 12;
    }

    public void setCalibration(int gain) {
    }
}
