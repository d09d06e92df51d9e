package app.device.profile;

import app.util.format.FormatUtils;

public class WxpProfile2 extends DualModeDevice {
    public WxpProfile2(final String id) {
        super(id);
        if (!id.startsWith("SX-8CX ")) {
            return;
        }
        setLabel("WXP");
        final int splitIndex = code.indexOf(" ");
        final StringBuilder builderA = new StringBuilder();
        FormatUtils.appendRange(id, 0, splitIndex, builderA, "A");
        final String childIdA = FormatUtils.appendSubstring(id, splitIndex, builderA);

        final StringBuilder builderB = new StringBuilder();
        FormatUtils.appendRange(id, 0, splitIndex, builderB, "B");
        final String childIdB = FormatUtils.appendSubstring(id, splitIndex, builderB);

        primary = new WapProfile6(childIdA);
        secondary = new SxCxbAircraft(childIdB);
        setMode(0);
    }

    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Session createSession() {
        final PaDevice device = new PaDevice();
        final UdpFrameReceiver frameReceiver = new UdpFrameReceiver(device);
        frameReceiver.frameAssembler = new FrameBuffer2();
        frameReceiver.frameAssembler.listener = frameReceiver;
        device.attachConnection(frameReceiver);
        final BModeState source = (BModeState) active.createSession();

        device.canvas = source.canvas;
        device.reorder = source.reorder;
        device.filter = source.filter;
        device.signalBuffer = source.signalBuffer;
        device.channelCount = source.getChannelCount();
        device.program = this;
        device.setLevel(active.settings.maxPower / 2);
        return device;
    }


    public boolean isWide() {
        return true;
    }
}
