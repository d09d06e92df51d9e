/*
 * Builds a profile whose session renders frames through a row-averaging, vertically flipped
 * decoder sized by maxPower, and starts that session at half of maxPower.
 */
package app.device.profile;

public class ScanPresetBasic extends BaseProfile {

    public ScanPresetBasic(String deviceName) {
        super(deviceName);
    }

    /** A CameraController session: no B-mode operator controls. */
    @Override
    public boolean hasGps() {
        return false;
    }

    @Override
    public Session createSession() {
        Session proto = new CameraController();
        FrameDecoder canvas = new FrameDecoder(this.settings.maxPower, 0);
        canvas.averageRows = true;
        canvas.flipVertical = true;
        proto.canvas = canvas;
        proto.program = this;
        // The starting level is the integer midpoint of maxPower, so an odd maxPower rounds down.
        proto.setLevel(this.settings.maxPower/2);
        return  proto;
    }
}
