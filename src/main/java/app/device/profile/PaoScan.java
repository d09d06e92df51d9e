/*
 * Builds a PaFrameFilter session from this profile's factory methods, and names the profile by its
 * prefix plus a suffix chosen by paoOn.
 */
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
    public Session createSession() {
        PaFrameFilter processor = new PaFrameFilter();
        // isNetworked returns false in this class, so the UDP receiver and its frame buffer are
        // wired only when an override returns true.
        if (isNetworked()) {
            UdpFrameReceiver udpReceiver = new UdpFrameReceiver(processor);
            udpReceiver.frameAssembler = new FrameBuffer2();
            udpReceiver.frameAssembler.listener = udpReceiver;
            processor.attachConnection(udpReceiver);
        }
        processor.canvas = createDecoder();
        processor.filter = createFilter();
        processor.signalBuffer = createSignalBuffer();
        processor.reorder = createReorder();
        processor.program = this;
        processor.channelCount = getChannelCount();
        // The starting level is half of maxPower.
        processor.setLevel(this.settings.maxPower / 2);
        return processor;
    }

    public boolean isNetworked() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public void setPaoOn(boolean paoOn) {
        this.paoOn = paoOn;
    }

    public String getDisplayName() {
        return FormatUtils.concat(prefix, paoOn ? "_PAON" : "_PAOFF");
    }
}
