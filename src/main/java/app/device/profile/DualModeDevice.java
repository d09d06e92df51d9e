/*
 * Presents two device profiles as one by forwarding configuration, capability and factory calls to
 * whichever profile is active. setMode picks primary or secondary and points this object's own
 * settings fields at the chosen profile's, so both read the same values. Every forwarding method
 * except getName dereferences active without a null check, so a profile must be assigned and
 * setMode called first. createSession wraps the active profile's session pieces in a new encoder
 * bound to this profile.
 */
package app.device.profile;

public class DualModeDevice extends BaseProfile {

    public BaseProfile primary;
    public BaseProfile secondary;
    /**
     * Null until setMode runs with a non-null choice; every override forwards to it.
     */
    public BaseProfile active;
    /**
     * Last value passed to setMode, kept even when the selected profile is null.
     */
    public int mode;

    public DualModeDevice() { super(); }

    public DualModeDevice(String name) { super(name); }

    // -- Configuration --

    @Override
    public ImageReorder createReorder() { return active.createReorder(); }

    @Override
    public int getWidth() { return active.getWidth(); }

    @Override
    public void setDefaultLevel(int w) { active.setDefaultLevel(w); }

    @Override
    public int getDefaultLevel() { return active.getDefaultLevel(); }

    // -- Gain / Exposure --

    @Override
    public void setGain(int g) { active.setGain(g); }

    @Override
    public int getLimit() { return active.getLimit(); }

    // -- Timing / Frame --

    @Override
    public int getMode() { return active.getMode(); }

    /** Selects the primary profile for 0, the secondary one otherwise, and takes over its settings. */
    public void setMode(int m) {
        // Any nonzero value, not just 1, selects secondary.
        mode = m;
        active = (m == 0) ? primary : secondary;
        // If the chosen profile is null, active becomes null while the inherited fields keep their
        // earlier values.
        if (active != null) {
            settings = active.settings;
            channelSettings = active.channelSettings;
            advancedSettings = active.advancedSettings;
            lineStart = active.lineStart;
            lineEnd = active.lineEnd;
            linePos = active.linePos;
        }
    }

    // -- Level / Power --

    // -- Ratio --

    // -- Channel / Tables --

    @Override
    public Program.Settings getSettings(int slot) { return active.getSettings(slot); }

    @Override
    public void setSteeringEnabled(boolean e) { active.setSteeringEnabled(e); }

    // -- Measurement --

    @Override
    public float getZoneFactor(int index) { return active.getZoneFactor(index); }

    // -- Timeout / Active --

    // -- Filter / Buffer --

    @Override
    public SignalBuffer createSignalBuffer() { return active.createSignalBuffer(); }

    @Override
    public FrameFilter createFilter() { return active.createFilter(); }

    @Override
    public FrameDecoder createDecoder() { return active.createDecoder(); }

    // -- Internal settings --

    @Override
    public boolean isActive() { return active.isActive(); }

    public boolean isReady() { return active.isReady(); }

    @Override
    public boolean hasGps() { return active.hasGps(); }

    @Override
    public boolean hasAltitude() { return active.hasAltitude(); }

    @Override
    public boolean hasHeartRate() { return active.hasHeartRate(); }

    @Override
    public boolean hasSpeed() { return active.hasSpeed(); }

    @Override
    public boolean isColorEnabled() { return active.isColorEnabled(); }

    // -- Factory --

    public boolean isSupported() { return false; }

    @Override
    public Session createSession() {
        FrameEncoder cs = new FrameEncoder();
        if (isSupported()) {
            UdpFrameReceiver ch = new UdpFrameReceiver(cs);
            ch.frameAssembler = new FrameBuffer2();
            ch.frameAssembler.listener = ch;
            cs.attachConnection(ch);
        }
        // The active profile's session must be a BModeState, or this cast throws
        // ClassCastException.
        BModeState gs = (BModeState) active.createSession();
        cs.canvas = gs.canvas;
        if (isSupported()) cs.canvas = new FrameBuffer(gs.canvas.dataRows, gs.canvas.redundantRows);   // NT: the receiver's whole frames
        // The encoder takes the active session's components instead of building its own, so both
        // sessions refer to the same objects.
        cs.reorder = gs.reorder;
        cs.filter = gs.filter;
        cs.signalBuffer = gs.signalBuffer;
        cs.channelCount = gs.getChannelCount();
        cs.program = this;
        // Starts at half the active profile's maxPower with integer division: 160 gives 80, 127
        // gives 63.
        cs.setLevel(active.settings.maxPower / 2);
        return cs;
    }

    /**
     * The only override that tolerates a missing active profile, falling back to the inherited
     * code.
     */
    @Override
    public String getName() { return (active != null) ? active.getName() : code; }
}
