package app.device.profile;

public class ScanPresetBasic extends FrameSettings {

    public ScanPresetBasic(String deviceName) {
        super(deviceName);
    }

    @Override
    public DeviceHost createPort() {
        DeviceHost proto = new BasicSession();
        DecoderResult canvas = new DecoderResult(this.settings.maxPower, 0);
        canvas.flipHorizontal = true;
        canvas.flipVertical = true;
        proto.canvas = canvas;
        proto.program = this;
        proto.setLevel(this.settings.maxPower/2);
        return  proto;
    }
}
