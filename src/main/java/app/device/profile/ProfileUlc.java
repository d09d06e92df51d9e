package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileUlc extends BaseProfile {
   public ProfileUlc(String model) {
      super(model);
      this.setLabel("ULC");
      this.settings.scale = 100000.0F;
      this.settings.angleRadians = Program.computeAngle(25.6F);
      this.settings.metric = true;
      this.settings.angleDegrees = 25.6F;
      this.settings.maxPower = 128;
      this.settings.frameSize = 512;
      this.settings.zoneCeilings[0] = 502;
      this.settings.zoneCeilings[1] = 502;
      this.settings.zoneCeilings[2] = 502;
      this.settings.zoneCeilings[3] = 502;
      this.settings.zoneFloors[0] = 20;
      this.settings.zoneFloors[1] = 40;
      this.settings.zoneFloors[2] = 60;
      this.settings.zoneFloors[3] = 100;
      this.settings.waveTable = CurveFactory.create(4);
      this.settings.period = 40000000.0F;
      this.settings.zoneDurations[0] = 2;
      this.settings.zoneDurations[1] = 4;
      this.settings.zoneDurations[2] = 6;
      this.settings.zoneDurations[3] = 10;
      this.channelSettings.mode = 0;
      this.channelSettings.focusCount = 2;
      this.channelSettings.focusDepths[0][0] = 6.0F;
      this.channelSettings.focusDepths[0][1] = 15.0F;
      this.channelSettings.focusDepths[1][0] = 9.0F;
      this.channelSettings.focusDepths[1][1] = 20.0F;
      this.channelSettings.focusDepths[2][0] = 12.0F;
      this.channelSettings.focusDepths[2][1] = 25.0F;
      this.channelSettings.focusDepths[3][0] = 15.0F;
      this.channelSettings.focusDepths[3][1] = 30.0F;
      this.channelSettings.secondaryFocusCount = 2;
      this.channelSettings.secondaryFocusDepths[0][0] = 4.0F;
      this.channelSettings.secondaryFocusDepths[0][1] = 9.0F;
      this.channelSettings.secondaryFocusDepths[1][0] = 9.0F;
      this.channelSettings.secondaryFocusDepths[1][1] = 15.0F;
      this.channelSettings.secondaryFocusDepths[2][0] = 9.0F;
      this.channelSettings.secondaryFocusDepths[2][1] = 20.0F;
      this.channelSettings.secondaryFocusDepths[3][0] = 12.0F;
      this.channelSettings.secondaryFocusDepths[3][1] = 25.0F;
      this.channelSettings.frequency = 10.0F;
      this.channelSettings.maxFrequency = 14.0F;
      this.advancedSettings.mode = 0;
      this.advancedSettings.colorDepthCount = 4;
      this.advancedSettings.colorDepths[0] = 6.0F;
      this.advancedSettings.colorDepths[1] = 12.0F;
      this.advancedSettings.colorDepths[2] = 20.0F;
      this.advancedSettings.colorDepths[3] = 25.0F;
      this.advancedSettings.colorLineStep = 10;
      this.advancedSettings.colorEnsemble = 16;
      this.advancedSettings.colorSamples = this.settings.frameSize / 2;
      this.advancedSettings.colorPrfCount = 4;
      this.advancedSettings.colorPrfs[0] = 1250;
      this.advancedSettings.colorPrfs[1] = 2000;
      this.advancedSettings.colorPrfs[2] = 3200;
      this.advancedSettings.colorPrfs[3] = 4000;
      this.advancedSettings.colorFrequency = 6.6666665F;
      this.advancedSettings.colorPacketSize = 16;
      this.advancedSettings.colorSteeringCount = 5;
      this.advancedSettings.colorSteeringAngles[0] = 0;
      this.advancedSettings.colorSteeringAngles[1] = 7;
      this.advancedSettings.colorSteeringAngles[2] = 12;
      this.advancedSettings.colorSteeringAngles[3] = -7;
      this.advancedSettings.colorSteeringAngles[4] = -12;
      this.advancedSettings.colorSteerable = true;
      this.advancedSettings.pwDepthCount = 4;
      this.advancedSettings.pwDepths[0] = 6;
      this.advancedSettings.pwDepths[1] = 12;
      this.advancedSettings.pwDepths[2] = 20;
      this.advancedSettings.pwDepths[3] = 25;
      this.advancedSettings.pwPrfCount = this.advancedSettings.pwDepthCount;
      this.advancedSettings.pwPrfs[0] = 1250;
      this.advancedSettings.pwPrfs[1] = 2000;
      this.advancedSettings.pwPrfs[2] = 3200;
      this.advancedSettings.pwPrfs[3] = 4000;
      this.advancedSettings.pwGateSize = 2 * this.advancedSettings.pwDepthCount;
      this.advancedSettings.pwFrequency = this.advancedSettings.colorFrequency;
      this.advancedSettings.pwSteeringCount = this.advancedSettings.colorSteeringCount;
      this.advancedSettings.pwSteeringAngles[0] = 0;
      this.advancedSettings.pwSteeringAngles[1] = 7;
      this.advancedSettings.pwSteeringAngles[2] = 12;
      this.advancedSettings.pwSteeringAngles[3] = -7;
      this.advancedSettings.pwSteeringAngles[4] = -12;
      this.advancedSettings.levelCount = this.advancedSettings.pwDepthCount - 1;
      this.advancedSettings.levels[0] = 255;
      this.advancedSettings.levels[1] = 128;
      this.advancedSettings.levels[2] = 64;
      this.advancedSettings.pwSteerable = true;
      this.onUpdate();
      super.initAdvancedSettings();
      this.setDefaultLevel(40);
      this.setSteeringEnabled(true);
      PreferenceStore mapper = PreferenceStore.getInstance(null);
      this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, this.lineStartKey());
      this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, this.lineEndKey());
      this.linePos = mapper.getInt(this.linePosKey(), this.settings.maxPower / 2);
   }

   @Override
   public SignalBuffer createSignalBuffer() {
      SignalBuffer buffer = new SignalBuffer();
      buffer.smoothed = false;
      buffer.offset = 2;
      return buffer;
   }

   @Override
   public FrameFilter createFilter() {
      float[] levels = new float[4];

      for(int i = 0; i < levels.length; ++i) {
         levels[i] = this.getZoneFactor(i);
      }

      FrameFilter filter = FormatUtils.newMeasureScale(this.settings.maxPower, this.settings.frameSize, 0.2F, 0.122173056F, levels);
      return filter;
   }

   public boolean isAdaptive() {
      return true;
   }

   public boolean isSupported() {
      return true;
   }
}
