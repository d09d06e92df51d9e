/*
 * Configures a fixed profile with imperial scaling, four depth zones, three focal points per zone
 * and a curve built from explicit coefficients, then builds sessions that receive frames over UDP.
 * createSession links a BModeSettings session, a UdpFrameReceiver and a FrameBuffer2 assembler
 * whose listener is that receiver, and gives the session a flipping reorder.
 */
package app.device.profile;

public class WspCameraMode extends BaseProfile {
    public WspCameraMode(String spec) {
        super(spec);
        this.setLabel("WSP");
        this.settings.scale = 60.0F;
        this.settings.angleRadians = 1.0471976F;
        this.settings.metric = false;
        this.settings.maxPower = 160;
        this.settings.frameSize = 512;
        this.settings.zoneCeilings[0] = 512;
        this.settings.zoneCeilings[1] = 512;
        this.settings.zoneCeilings[2] = 512;
        this.settings.zoneCeilings[3] = 512;
        this.settings.zoneFloors[0] = 90;
        this.settings.zoneFloors[1] = 130;
        this.settings.zoneFloors[2] = 160;
        this.settings.zoneFloors[3] = 200;
        // The curve comes from four explicit coefficients rather than a preset index.
        this.settings.waveTable = CurveFactory.create(-0.12D, 1.0D, 0.4D, 1.8D);
        this.settings.period = 5.0E7F;
        this.settings.zoneDurations[0] = 11;
        this.settings.zoneDurations[1] = 16;
        this.settings.zoneDurations[2] = 20;
        this.settings.zoneDurations[3] = 25;
        this.channelSettings.focusCount = 3;
        this.channelSettings.focusDepths[0][0] = 20.0F;
        this.channelSettings.focusDepths[0][1] = 40.0F;
        this.channelSettings.focusDepths[0][2] = 60.0F;
        this.channelSettings.focusDepths[1][0] = 30.0F;
        this.channelSettings.focusDepths[1][1] = 50.0F;
        this.channelSettings.focusDepths[1][2] = 70.0F;
        this.channelSettings.focusDepths[2][0] = 30.0F;
        this.channelSettings.focusDepths[2][1] = 50.0F;
        this.channelSettings.focusDepths[2][2] = 80.0F;
        this.channelSettings.focusDepths[3][0] = 30.0F;
        this.channelSettings.focusDepths[3][1] = 60.0F;
        this.channelSettings.focusDepths[3][2] = 100.0F;
        this.channelSettings.secondaryFocusCount = 2;
        this.channelSettings.secondaryFocusDepths[0][0] = 30.0F;
        this.channelSettings.secondaryFocusDepths[0][1] = 50.0F;
        this.channelSettings.secondaryFocusDepths[1][0] = 30.0F;
        this.channelSettings.secondaryFocusDepths[1][1] = 70.0F;
        this.channelSettings.secondaryFocusDepths[2][0] = 40.0F;
        this.channelSettings.secondaryFocusDepths[2][1] = 80.0F;
        this.channelSettings.secondaryFocusDepths[3][0] = 50.0F;
        this.channelSettings.secondaryFocusDepths[3][1] = 100.0F;
        this.channelSettings.frequency = 3.5F;
        this.channelSettings.maxFrequency = 5.0F;

        onUpdate();
        super.initAdvancedSettings();
        setSteeringEnabled(false);
        // Mode 2 is selected after initAdvancedSettings, and the default level is set twice with
        // 80 last.
        setMode(2);
        setDefaultLevel(3);
        setDefaultLevel(80);
        setSteeringEnabled(false);
    }

    @Override
    public ImageReorder createReorder() {
        ImageReorder result = new ImageReorder();
        // One block per frame, 512 values.
        result.blockSize = this.settings.frameSize;
        result.flipEnabled = true;
        return result;
    }

    @Override
    public Session createSession() {
        BModeSettings result = new BModeSettings();
        result.program = this;
        UdpFrameReceiver receiver = new UdpFrameReceiver(result);
        receiver.frameAssembler = new FrameBuffer2();
        // Points the assembler back at the receiver that owns it.
        receiver.frameAssembler.listener = receiver;
        // This is a static field, so the host read from the pvus.probe.host system property, or
        // its fallback, applies to every UdpFrameReceiver.
        UdpFrameReceiver.hostAddress = System.getProperty("pvus.probe.host", "203.0.113.1");
        result.reorder = createReorder();
        // The reorder is assigned before the connection is attached.
        result.attachConnection(receiver);
        // Half of maxPower: 160 / 2 = 80.
        result.setLevel(this.settings.maxPower / 2);
        return result;
    }

    public boolean IsWsSharer() {
        return false;
    }

    public boolean supportsHalfDuplex() {
        return true;
    }
}
