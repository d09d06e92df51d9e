package app.device.profile;

import app.util.format.FormatUtils;

public class WxpProfile2 extends DualModeDevice {
    public WxpProfile2(final String id) {
        super(id);
        if (!id.startsWith("SX-8CX ")) {
            return;
        }
        setTypeCode("WXP");
        final int splitIndex = deviceName.indexOf(" ");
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

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public DeviceHost createFrame() {
        final PaDevice device = new PaDevice();
        final UdpFrameReceiver frameReceiver = new UdpFrameReceiver(device);
        frameReceiver.frameAssembler = new FrameBuffer2();
        frameReceiver.frameAssembler.listener = frameReceiver;
        device.attach(frameReceiver);
        final DeviceSnapshot source = (DeviceSnapshot) active.createFrame();

        device.details = source.details;
        device.x = source.x;
        device.y = source.y;
        device.extras = source.extras;
        device.options = source.getOptions();
        device.owner = this;
        device.setCapacity(active.settings.maxPower / 2);
        return device;
    }


    @Override
    public boolean isWide() {
        return true;
    }
}
