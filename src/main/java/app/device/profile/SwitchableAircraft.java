package app.device.profile;

/**
 * Node that forwards its properties to an inner node and keeps a slot index
 * with an active flag.
 */
public class SwitchableAircraft extends UxCameraBase {

    /**
     * Must be set before createSession or any forwarded method is called, since each of them reads
     * it.
     */
    public UxCameraBase inner = null;
    public int slot = 0;
    public boolean active = false;

    /**
     * Creates instance with the given inner node's frame data.
     * @return NodeCopy instance.
     */
    @Override
    public Session createSession() {

        PaController frameNode = new PaController();

        // The inner node's session must be a BModeState, or this cast throws.
        BModeState node = (BModeState)inner.createSession();
        frameNode.canvas = node.canvas;
        frameNode.reorder = node.reorder;
        frameNode.filter = node.filter;
        frameNode.signalBuffer = node.signalBuffer;
        frameNode.channelCount = node.getChannelCount();
        // The new session points back to this wrapper rather than to the inner node.
        frameNode.program = this;

        // Starts at half of the inner node's maximum power.
        frameNode.setLevel(inner.settings.maxPower / 2);

        return frameNode;
    }

    /**
     * Creates instance.
     */
    public SwitchableAircraft() {
    }

    /**
     * Creates instance with a given name.
     * @param name Node name.
     */
    public SwitchableAircraft(String name) {
        super(name);
    }

    // Forward fields to inner
    @Override public ImageReorder createReorder() { return inner.createReorder(); }
    @Override public int getDefaultLevel() { return inner.getDefaultLevel(); }
    @Override public void setDefaultLevel(int val) {inner.setDefaultLevel(val); }
    @Override public void setGain(int val) {inner.setGain(val); }
    @Override public int getWidth() { return inner.getWidth(); }
    @Override public int getMode() { return inner.getMode(); }
    @Override public Program.Settings getSettings(int flags) { return inner.getSettings(flags); }
    @Override public void setSteeringEnabled(boolean enable) { inner.setSteeringEnabled(enable); }
    @Override public boolean isEnabled() { return inner.isEnabled(); }
    /**
     * Sets slot position and whether it is active.
     * @param slot Slot to set.
     * @param active True if active, false if inactive.
     */
    public void setSlot(int slot, boolean active) {
        // Only stored here; the slot and flag are not passed to the inner node.
        this.slot = slot;
        this.active = active;
    }

    @Override public int getLimit() { return inner.getLimit(); }
    @Override public float getZoneFactor(int val) { return inner.getZoneFactor(val); }
    @Override public SignalBuffer createSignalBuffer() { return inner.createSignalBuffer(); }
    @Override public FrameFilter createFilter() { return inner.createFilter(); }
    @Override public FrameDecoder createDecoder() { return inner.createDecoder(); }
    @Override public boolean isLocked() { return inner.isLocked(); }
    @Override public boolean isReady() { return inner.isReady(); }
    @Override public boolean hasGps() { return inner.hasGps(); }
    @Override public boolean hasAltitude() { return inner.hasAltitude(); }
    @Override public boolean hasHeartRate() { return inner.hasHeartRate(); }
    @Override public boolean hasSpeed() { return inner.hasSpeed(); }
    @Override public boolean isColorEnabled() { return inner.isColorEnabled(); }
}
