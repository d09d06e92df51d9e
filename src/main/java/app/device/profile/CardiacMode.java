/*
 * Configures a two-focus profile. The constructor overwrites the inherited settings and the
 * channel focus tables with constants and then calls onUpdate; it sets no advanced settings,
 * steering or stored line values. createSession reuses the inherited session and flips its canvas
 * vertically.
 */
package app.device.profile;

public class CardiacMode extends BaseProfile {
   public CardiacMode(String name) {
      super(name);
      this.setLabel("WAP");
      this.settings.scale = 60.0F;
      this.settings.angleRadians = 1.0471976F;
      this.settings.metric = false;
      this.settings.angleDegrees = 0.0F;
      this.settings.maxPower = 160;
      this.settings.frameSize = 512;
      int[] values = this.settings.zoneCeilings;
      values[0] = 512;
      values[1] = 512;
      values[2] = 512;
      values[3] = 512;
      values = this.settings.zoneFloors;
      values[0] = 90;
      values[1] = 160;
      values[2] = 200;
      values[3] = 280;
      this.settings.waveTable = CurveFactory.create(5);
      this.settings.period = 5.0E7F;
      values = this.settings.zoneDurations;
      values[0] = 11;
      values[1] = 20;
      values[2] = 25;
      values[3] = 36;
      ChannelSettings channel = this.channelSettings;
      // With focusCount 2, each focusDepths row holds a pair of depths, for example 20 and 60 in
      // row 0; the secondary table matches it row for row.
      channel.focusCount = 2;
      channel.focusDepths[0][0] = 20.0F;
      channel.focusDepths[0][1] = 60.0F;
      channel.focusDepths[1][0] = 30.0F;
      channel.focusDepths[1][1] = 70.0F;
      channel.focusDepths[2][0] = 40.0F;
      channel.focusDepths[2][1] = 80.0F;
      channel.focusDepths[3][0] = 50.0F;
      channel.focusDepths[3][1] = 100.0F;
      channel.secondaryFocusCount = 2;
      channel.secondaryFocusDepths[0][0] = 20.0F;
      channel.secondaryFocusDepths[0][1] = 60.0F;
      channel.secondaryFocusDepths[1][0] = 30.0F;
      channel.secondaryFocusDepths[1][1] = 70.0F;
      channel.secondaryFocusDepths[2][0] = 40.0F;
      channel.secondaryFocusDepths[2][1] = 80.0F;
      channel.secondaryFocusDepths[3][0] = 50.0F;
      channel.secondaryFocusDepths[3][1] = 100.0F;
      channel.frequency = 3.5F;
      channel.maxFrequency = 5.0F;
      this.onUpdate();
   }

   @Override
   public Session createSession() {
      Session session = super.createSession();
      // The flip is applied after the parent has built the canvas, so it replaces whatever
      // flipVertical value the parent left.
      session.canvas.flipVertical = true;
      return session;
   }
}
