package app.device.profile;

public class CardiacMode extends ProbeParams {
   public CardiacMode(String name) {
      super(name);
      this.setProbeType("WAP");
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
      this.settings.waveTable = CurveFactory.createTable(5);
      this.settings.period = 5.0E7F;
      values = this.settings.zoneDurations;
      values[0] = 11;
      values[1] = 20;
      values[2] = 25;
      values[3] = 36;
      ChannelSettings channel = this.channelSettings;
      channel.primaryColumns = 2;
      channel.primaryLevels[0][0] = 20.0F;
      channel.primaryLevels[0][1] = 60.0F;
      channel.primaryLevels[1][0] = 30.0F;
      channel.primaryLevels[1][1] = 70.0F;
      channel.primaryLevels[2][0] = 40.0F;
      channel.primaryLevels[2][1] = 80.0F;
      channel.primaryLevels[3][0] = 50.0F;
      channel.primaryLevels[3][1] = 100.0F;
      channel.secondaryColumns = 2;
      channel.secondaryLevels[0][0] = 20.0F;
      channel.secondaryLevels[0][1] = 60.0F;
      channel.secondaryLevels[1][0] = 30.0F;
      channel.secondaryLevels[1][1] = 70.0F;
      channel.secondaryLevels[2][0] = 40.0F;
      channel.secondaryLevels[2][1] = 80.0F;
      channel.secondaryLevels[3][0] = 50.0F;
      channel.secondaryLevels[3][1] = 100.0F;
      channel.minGain = 3.5F;
      channel.maxGain = 5.0F;
      this.onUpdate();
   }

   @Override
   public Session createSession() {
      Session session = super.createSession();
      session.canvas.flipVertical = true;
      return session;
   }
}
