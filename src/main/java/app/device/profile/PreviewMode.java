package app.device.profile;

public class PreviewMode extends BaseProfile {

    public PreviewMode(String key) {
        super(key);
    }

    @Override
    public Session createSession() {
        Session device = new ProbeDevice();
        device.canvas = new FrameDecoder(this.settings.maxPower, 0);
        device.program = this;
        device.setLevel(this.settings.maxPower / 2);
        return device;
    }
}
