/*
 * Sets fixed settings with no model-name check: four zones with ceilings rising from 280 to 512,
 * then onUpdate so that derived state uses them. No channel or advanced settings are assigned.
 */
package app.device.profile;

public class WmpProfile2 extends BaseProfile
{
	public WmpProfile2(String paramString)
	{
		super(paramString);
		setLabel("WMP");
		this.settings.scale = 16.0F;
		this.settings.angleRadians = 1.3962634F;
		this.settings.metric = false;
		this.settings.angleDegrees = 0.0F;
		this.settings.maxPower = 128;
		this.settings.frameSize = 512;
		this.settings.zoneCeilings[0] = 280;
		this.settings.zoneCeilings[1] = 392;
		this.settings.zoneCeilings[2] = 450;
		this.settings.zoneCeilings[3] = 512;
		this.settings.zoneFloors[0] = 100;
		this.settings.zoneFloors[1] = 140;
		this.settings.zoneFloors[2] = 160;
		this.settings.zoneFloors[3] = 180;
		// Built from a float argument, unlike the integer 4 used in the other profiles.
		this.settings.waveTable = CurveFactory.create(1.0F);
		this.settings.period = 2222222.0F;
		this.settings.zoneDurations[0] = 1;
		this.settings.zoneDurations[1] = 1;
		this.settings.zoneDurations[2] = 1;
		this.settings.zoneDurations[3] = 1;
		this.onUpdate();
	}
}
