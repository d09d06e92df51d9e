package app.device.profile;

import app.util.format.FormatUtils;

public class PaoScan extends BaseProfile {

    public boolean paoOn;

    public PaoScan() {
        super();
    }

    public PaoScan(String name) {
        super(name);
    }

    @Override
    public Session createProcessor() {
        PaFrameFilter processor = new PaFrameFilter();
        if (isNetworked()) {
            UdpFrameReceiver udpReceiver = new UdpFrameReceiver(processor);
            udpReceiver.frameAssembler = new FrameBuffer2();
            udpReceiver.frameAssembler.listener = udpReceiver;
            processor.setReceiver(udpReceiver);
        }
        processor.buffer = createBuffer();
        processor.frameFilter = createFilter();
        processor.config = createConfig();
        processor.overlay = createOverlay();
        processor.profile = this;
        processor.channelCount = getChannelCount();
        processor.setLineCount(this.settings.maxPower / 2);
        return processor;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void setPaoOn(boolean paoOn) {
        this.paoOn = paoOn;
    }

    @Override
    public String getDisplayName() {
        return FormatUtils.concat(prefix, paoOn ? "_PAON" : "_PAOFF");
    }
}
