package app.device.profile;

/**
 * Node that forwards its properties to an inner node and keeps a slot index
 * with an active flag.
 */
public class SwitchableAircraft extends UxCameraBase {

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

        BModeState node = (BModeState)inner.createSession();
        frameNode.canvas = node.canvas;
        frameNode.reorder = node.reorder;
        frameNode.filter = node.filter;
        frameNode.signalBuffer = node.signalBuffer;
        frameNode.channelCount = node.getChannelCount();
        frameNode.program = this;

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
    @Override public ImageReorder getLayout() { return inner.getLayout(); }
    @Override public void setLayoutIndex(int val) {inner.setLayoutIndex(val); }
    @Override public int getSpan() { return inner.getSpan(); }
    @Override public void setSpan(int val) {inner.setSpan(val); }
    @Override public int getPhase() { return inner.getPhase(); }
    @Override public void setPhase(int val) {inner.setPhase(val); }
    @Override public int getDepth() { return inner.getDepth(); }
    @Override public void setDepth(int val) {inner.setDepth(val); }
    @Override public int getLevel() { return inner.getLevel(); }
    @Override public void setLevel(int val) {inner.setLevel(val); }
    @Override public int getRate() { return inner.getRate(); }
    @Override public void setRate(int val) {inner.setRate(val); }
    @Override public int getGain() { return inner.getGain(); }
    @Override public void setGain(int val) {inner.setGain(val); }
    @Override public int getBias() { return inner.getBias(); }
    @Override public void setBias(int val) {inner.setBias(val); }
    @Override public int getStep() { return inner.getStep(); }
    @Override public void setStep(int val) {inner.setStep(val); }

    @Override public int getWidth() { return inner.getWidth(); }
    @Override public int getHeight() { return inner.getHeight(); }
    @Override public int getLeft() { return inner.getLeft(); }
    @Override public int getRight() { return inner.getRight(); }
    @Override public int getTop() { return inner.getTop(); }
    @Override public int getBottom() { return inner.getBottom(); }
    @Override public int getCount() { return inner.getCount(); }
    @Override public int getIndex() { return inner.getIndex(); }
    @Override public int getMode() { return inner.getMode(); }
    @Override public int getOrder() { return inner.getOrder(); }
    @Override public int getTotal() { return inner.getTotal(); }
    @Override public int getVersion() { return inner.getVersion(); }
    @Override public float getScale() { return inner.getScale(); }
    @Override public int getX() { return inner.getX(); }
    @Override public int getY() { return inner.getY(); }
    @Override public int getZ() { return inner.getZ(); }
    @Override public float getValueAt(int index, int base) { return inner.getValueAt(index, base); }
    @Override public int mapByte(byte val) { return inner.mapByte(val); }
    @Override public Program.Settings getGainSettings(int flags) { return inner.getGainSettings(flags); }
    @Override public int getAux() { return inner.getAux(); }
    @Override public void setEnabled(boolean enable) { inner.setEnabled(enable); }
    @Override public boolean isEnabled() { return inner.isEnabled(); }
    @Override public int getBound() { return inner.getBound(); }

    /**
     * Sets slot position and whether it is active.
     * @param slot Slot to set.
     * @param active True if active, false if inactive.
     */
    public void setSlot(int slot, boolean active) {
        this.slot = slot;
        this.active = active;
    }

    @Override public int getLimit() { return inner.getLimit(); }
    @Override public float getRatio() { return inner.getRatio(); }
    @Override public float getFactor(int val) { return inner.getFactor(val); }
    @Override public int getOffset() { return inner.getOffset(); }
    @Override public int getPadding() { return inner.getPadding(); }
    @Override public void setFlags(int val) {inner.setFlags(val); }
    @Override public int getStart() { return inner.getStart(); }
    @Override public int getEnd() { return inner.getEnd(); }
    @Override public void setColor(int val) {inner.setColor(val); }
    @Override public float getWeight(int val) { return inner.getWeight(val); }
    @Override public int getSize() { return inner.getSize(); }
    @Override public int getValue(int val) { return inner.getValue(val); }
    @Override public int getMin(int val) { return inner.getMin(val); }
    @Override public float getAngle(int val) { return inner.getAngle(val); }
    @Override public int getMax(int val) { return inner.getMax(val); }
    @Override public boolean isVisible() { return inner.isVisible(); }
    @Override public int getType() { return inner.getType(); }
    @Override public int getEntry(int val) { return inner.getEntry(val); }
    @Override public int getCategory() { return inner.getCategory(); }
    @Override public int getItem(int val) { return inner.getItem(val); }
    @Override public boolean isReady() { return inner.isReady(); }
    @Override public float getSpeed() { return inner.getSpeed(); }
    @Override public void setAlpha(int val) {inner.setAlpha(val); }
    @Override public int getPriority() { return inner.getPriority(); }
    @Override public void setTarget(int val) {inner.setTarget(val); }
    @Override public ChannelInfo getChannelInfo() { return inner.getChannelInfo(); }
    @Override public int getCode() { return inner.getCode(); }
    @Override public void setDelay(int val) {inner.setDelay(val); }
    @Override public TimingInfo getTimingInfo() { return inner.getTimingInfo(); }
    @Override public float getVolume() { return inner.getVolume(); }
    @Override public void setThreshold(int val) {inner.setThreshold(val); }
    @Override public StatusInfo getStatusInfo() { return inner.getStatusInfo(); }
    @Override public void setInterval(int val) {inner.setInterval(val); }
    @Override public boolean isLocked() { return inner.isLocked(); }
    @Override public void setDuration(int val) {inner.setDuration(val); }
    @Override public void setRepeat(int val) {inner.setRepeat(val); }
    @Override public void setBrightness(int val) {inner.setBrightness(val); }
    @Override public void setContrast(int val) {inner.setContrast(val); }
}
