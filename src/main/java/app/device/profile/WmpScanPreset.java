/*
 * Sets a non-metric profile labelled WMP whose zone ceilings and floors all scale from maxPower,
 * with every zone duration 1. Its session is a FlaggedPacketWriter with the flag disabled, a
 * decoder sized by maxPower and a starting level of half maxPower.
 */
package app.device.profile;

public class WmpScanPreset extends BaseProfile {

    public WmpScanPreset(String class_name) {
        super(class_name);
        setLabel("WMP");

        this.settings.scale = 16;
        this.settings.angleRadians = 1.3962634F;
        this.settings.metric = false;
        this.settings.angleDegrees = 0;
        this.settings.maxPower = 128;
        this.settings.frameSize = this.settings.maxPower<<2;
        // With maxPower 128 the ceilings come to 280, 392, 450 and 512.
        this.settings.zoneCeilings[0] = this.settings.maxPower*70/32;
        this.settings.zoneCeilings[1] = this.settings.maxPower*49/16;
        this.settings.zoneCeilings[2] = this.settings.maxPower*225/64;
        // 128*(128<<1)/64 = 128*256/64 = 512, equal to frameSize.
        this.settings.zoneCeilings[3] = this.settings.maxPower*(this.settings.maxPower<<1)/64;

        // The floors come to 100, 140, 160 and 180, each below its zone's ceiling.
        this.settings.zoneFloors[0] = this.settings.maxPower*25/32;
        this.settings.zoneFloors[1] = this.settings.maxPower*35/32;
        this.settings.zoneFloors[2] = this.settings.maxPower*80/64;
        this.settings.zoneFloors[3] = this.settings.maxPower*45/32;

        this.settings.waveTable = CurveFactory.create(-0.026d, 1, 0.27450980392156865d, 1.05d);
        this.settings.period = 2.222222E06F;
        this.settings.zoneDurations[0] = 1;
        this.settings.zoneDurations[1] = 1;
        this.settings.zoneDurations[2] = 1;
        this.settings.zoneDurations[3] = 1;

        // onUpdate runs last so it reads the finished settings.
        this.onUpdate();
    }

    @Override
    public Session createSession() {
        FlaggedPacketWriter proto = new FlaggedPacketWriter();
        proto.enableFlag = false;
        FrameDecoder canvas = new FrameDecoder(this.settings.maxPower, 0);
        proto.canvas = canvas;
        proto.program = this;
        // The session starts at 128/2 = 64.
        proto.setLevel(this.settings.maxPower/2);
        return  proto;
    }
}
