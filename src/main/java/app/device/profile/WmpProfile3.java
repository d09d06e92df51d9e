package app.device.profile;

public class WmpProfile3 extends BaseProfile {
    public WmpProfile3(final String id) {
        super(id);
        this.setLabel("WMP");
        final Program.Settings grouping = this.settings;
        grouping.scale = 16.0f;
        grouping.angleRadians = 1.3962634f;
        grouping.metric = false;
        grouping.angleDegrees = 0.0f;
        grouping.maxPower = 128;
        grouping.frameSize = 512;
        grouping.zoneCeilings[0] = 280;
        grouping.zoneCeilings[1] = 392;
        grouping.zoneCeilings[2] = 450;
        grouping.zoneCeilings[3] = 512;
        grouping.zoneFloors[0] = 100;
        grouping.zoneFloors[1] = 140;
        grouping.zoneFloors[2] = 160;
        grouping.zoneFloors[3] = 180;
        grouping.waveTable = CurveFactory.create(1.0f);
        grouping.period = 2.222222E06f;
        grouping.zoneDurations[0] = 1;
        grouping.zoneDurations[1] = 1;
        grouping.zoneDurations[2] = 1;
        grouping.zoneDurations[3] = 1;
        onUpdate();
    }
}
