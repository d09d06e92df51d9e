package app.device.profile;

public class PreviewMode extends ProbeParams {

    public PreviewMode(String key) {
        super(key);
    }

    @Override
    public Session createFrame() {
        Session device = new ProbeDevice();
        device.canvas = new FrameDecoder(this.gainSettings.maxPower, 0);
        device.program = this;
        device.setLevel(this.gainSettings.maxPower / 2);
        return device;
    }
}
