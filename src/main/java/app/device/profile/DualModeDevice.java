package app.device.profile;

public class DualModeDevice extends BaseProfile {

    public BaseProfile primary;
    public BaseProfile secondary;
    public BaseProfile active;
    public int mode;

    public DualModeDevice() { super(); }

    public DualModeDevice(String name) { super(name); }

    // -- Configuration --

    @Override
    public ImageReorder getSettings() { return active.getSettings(); }

    @Override
    public void setSettings(int s) { active.setSettings(s); }

    @Override
    public int getWidth() { return active.getWidth(); }

    @Override
    public void setWidth(int w) { active.setWidth(w); }

    @Override
    public int getHeight() { return active.getHeight(); }

    @Override
    public void setHeight(int h) { active.setHeight(h); }

    @Override
    public int getDepth() { return active.getDepth(); }

    @Override
    public void setDepth(int d) { active.setDepth(d); }

    @Override
    public int getOffset() { return active.getOffset(); }

    @Override
    public void setOffset(int off) { active.setOffset(off); }

    // -- Gain / Exposure --

    @Override
    public int getGain() { return active.getGain(); }

    @Override
    public void setGain(int g) { active.setGain(g); }

    @Override
    public int getBias() { return active.getBias(); }

    @Override
    public void setBias(int b) { active.setBias(b); }

    @Override
    public int getLimit() { return active.getLimit(); }

    @Override
    public void setLimit(int l) { active.setLimit(l); }

    // -- Timing / Frame --

    @Override
    public int getRate() { return active.getRate(); }

    @Override
    public void setRate(int r) { active.setRate(r); }

    @Override
    public int getMode() { return active.getMode(); }

    /** Selects the primary profile for 0, the secondary one otherwise, and takes over its settings. */
    public void setMode(int m) {
        mode = m;
        active = (m == 0) ? primary : secondary;
        if (active != null) {
            settings = active.settings;
            channelSettings = active.channelSettings;
            advancedSettings = active.advancedSettings;
        }
    }

    @Override
    public int getCount() { return active.getCount(); }

    @Override
    public int getIndex() { return active.getIndex(); }

    // -- Level / Power --

    @Override
    public int getMaxLevel() { return active.getMaxLevel(); }

    @Override
    public int getMinLevel() { return active.getMinLevel(); }

    @Override
    public int getStep() { return active.getStep(); }

    @Override
    public int getPhase() { return active.getPhase(); }

    @Override
    public int getRange() { return active.getRange(); }

    @Override
    public int getOffsetY() { return active.getOffsetY(); }

    @Override
    public int getVersion() { return active.getVersion(); }

    @Override
    public int getResolution() { return active.getResolution(); }

    // -- Ratio --

    @Override
    public float getRatio() { return active.getRatio(); }

    // -- Channel / Tables --

    @Override
    public int getChannel() { return active.getChannel(); }

    @Override
    public int getFrameRate() { return active.getFrameRate(); }

    @Override
    public int getSampleSize() { return active.getSampleSize(); }

    @Override
    public float scaleValue(int raw, int src) { return active.scaleValue(raw, src); }

    @Override
    public int lookupByte(byte b) { return active.lookupByte(b); }

    @Override
    public Program.Settings getSlotInfo(int slot) { return active.getSlotInfo(slot); }

    @Override
    public int getFlags() { return active.getFlags(); }

    @Override
    public void setEnabled(boolean e) { active.setEnabled(e); }

    @Override
    public int getCapacity() { return active.getCapacity(); }

    @Override
    public boolean isReady() { return active.isReady(); }

    @Override
    public int getPosition() { return active.getPosition(); }

    // -- Measurement --

    @Override
    public float getAverage() { return active.getAverage(); }

    @Override
    public float getLevel(int index) { return active.getLevel(index); }

    @Override
    public int getSize() { return active.getSize(); }

    @Override
    public int getTotal() { return active.getTotal(); }

    @Override
    public void setLevel(int l) { active.setLevel(l); }

    @Override
    public int getStatus() { return active.getStatus(); }

    @Override
    public int getCode() { return active.getCode(); }

    @Override
    public void setCode(int c) { active.setCode(c); }

    @Override
    public float getThreshold(int t) { return active.getThreshold(t); }

    @Override
    public int readValue(int offset) { return active.readValue(offset); }

    @Override
    public int readIndex(int offset) { return active.readIndex(offset); }

    @Override
    public float readRatio(int offset) { return active.readRatio(offset); }

    @Override
    public int readCount(int offset) { return active.readCount(offset); }

    @Override
    public boolean isValid() { return active.isValid(); }

    @Override
    public int getBase() { return active.getBase(); }

    @Override
    public int readBase(int offset) { return active.readBase(offset); }

    // -- Timeout / Active --

    @Override
    public int getTimeout() { return active.getTimeout(); }

    @Override
    public int readTimeout(int offset) { return active.readTimeout(offset); }

    @Override
    public boolean isOpen() { return active.isOpen(); }

    // -- Filter / Buffer --

    @Override
    public float getGainDb() { return active.getGainDb(); }

    @Override
    public void setGainDb(int d) { active.setGainDb(d); }

    @Override
    public int getPrecision() { return active.getPrecision(); }

    @Override
    public void setPrecision(int p) { active.setPrecision(p); }

    @Override
    public SignalBuffer getSensorConfig() { return active.getSensorConfig(); }

    @Override
    public int getSpan() { return active.getSpan(); }

    @Override
    public void setSpan(int s) { active.setSpan(s); }

    @Override
    public FrameFilter getFilter() { return active.getFilter(); }

    @Override
    public float getBaseline() { return active.getBaseline(); }

    @Override
    public void setBaseline(int b) { active.setBaseline(b); }

    @Override
    public FrameDecoder getBuffer() { return active.getBuffer(); }

    // -- Internal settings --

    @Override
    public void setDivider(int d) { active.setDivider(d); }

    @Override
    public boolean isRunning() { return active.isRunning(); }

    @Override
    public void setPadding(int p) { active.setPadding(p); }

    @Override
    public void setAlignment(int a) { active.setAlignment(a); }

    @Override
    public void setDelay(int d) { active.setDelay(d); }

    @Override
    public void setFilterMode(int fm) { active.setFilterMode(fm); }

    // -- Factory --

    public boolean isSupported() { return false; }

    @Override
    public Session createSession() {
        FrameEncoder cs = new FrameEncoder();
        if (isSupported()) {
            UdpFrameReceiver ch = new UdpFrameReceiver(cs);
            ch.frameAssembler = new FrameBuffer2();
            ch.frameAssembler.listener = ch;
            cs.setReceiver(ch);
        }
        BModeState gs = (BModeState) active.createSession();
        cs.canvas = gs.canvas;
        cs.reorder = gs.reorder;
        cs.filter = gs.filter;
        cs.signalBuffer = gs.signalBuffer;
        cs.channelCount = gs.getChannelCount();
        cs.program = this;
        cs.setLevel(active.settings.maxPower / 2);
        return cs;
    }

    @Override
    public String getName() { return (active != null) ? active.getName() : code; }
}
