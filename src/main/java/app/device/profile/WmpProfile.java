/*
 * Sets up the WMP profile as a BasicMode. Its constructor fills only the shared settings fields
 * and then calls onUpdate after all of them are assigned; it sets no channel or advanced values
 * and overrides no factories.
 */
package app.device.profile;

public class WmpProfile extends BasicMode {

    public WmpProfile(String name) {
        super(name);

        setLabel("WMP");
        settings.scale = 16;
        // angleRadians is given directly rather than through computeAngle, and angleDegrees is set
        // to 0.
        settings.angleRadians = 1.396263384819030761719f;
        settings.metric = false;
        settings.angleDegrees = 0;
        settings.maxPower = 128;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 280;
        settings.zoneCeilings[1] = 392;
        settings.zoneCeilings[2] = 450;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 100;
        settings.zoneFloors[1] = 140;
        settings.zoneFloors[2] = 160;
        settings.zoneFloors[3] = 180;
        settings.waveTable = CurveFactory.create(1.0f);
        settings.period = 2.2222220505000000e6f;
        settings.zoneDurations[0] = 1;
        settings.zoneDurations[1] = 1;
        settings.zoneDurations[2] = 1;
        settings.zoneDurations[3] = 1;
        onUpdate();
    }
}
