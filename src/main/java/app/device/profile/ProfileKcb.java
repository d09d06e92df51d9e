package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileKcb extends BaseProfile {
   public ProfileKcb(String model) {
      super(model);
      this.setLabel("KCB");
      this.settings.scale = 10.0F;
      this.settings.angleRadians = 2.5399776F;
      this.settings.metric = false;
      this.settings.maxPower = 128;
      this.settings.frameSize = 512;
      this.settings.zoneCeilings[0] = 512;
      this.settings.zoneCeilings[1] = 512;
      this.settings.zoneCeilings[2] = 512;
      this.settings.zoneCeilings[3] = 512;
      this.settings.zoneFloors[0] = 30;
      this.settings.zoneFloors[1] = 60;
      this.settings.zoneFloors[2] = 90;
      this.settings.zoneFloors[3] = 120;
      this.settings.waveTable = CurveFactory.create(4);
      this.settings.period = 40000000.0F;
      this.settings.zoneDurations[0] = 3;
      this.settings.zoneDurations[1] = 6;
      this.settings.zoneDurations[2] = 9;
      this.settings.zoneDurations[3] = 12;
      this.channelSettings.focusCount = 2;
      this.channelSettings.focusDepths[0][0] = 10.0F;
      this.channelSettings.focusDepths[0][1] = 20.0F;
      this.channelSettings.focusDepths[1][0] = 10.0F;
      this.channelSettings.focusDepths[1][1] = 30.0F;
      this.channelSettings.focusDepths[2][0] = 15.0F;
      this.channelSettings.focusDepths[2][1] = 40.0F;
      this.channelSettings.focusDepths[3][0] = 15.0F;
      this.channelSettings.focusDepths[3][1] = 60.0F;
      this.channelSettings.secondaryFocusCount = 2;
      this.channelSettings.secondaryFocusDepths[0][0] = 10.0F;
      this.channelSettings.secondaryFocusDepths[0][1] = 20.0F;
      this.channelSettings.secondaryFocusDepths[1][0] = 10.0F;
      this.channelSettings.secondaryFocusDepths[1][1] = 25.0F;
      this.channelSettings.secondaryFocusDepths[2][0] = 15.0F;
      this.channelSettings.secondaryFocusDepths[2][1] = 30.0F;
      this.channelSettings.secondaryFocusDepths[3][0] = 15.0F;
      this.channelSettings.secondaryFocusDepths[3][1] = 40.0F;
      this.channelSettings.frequency = 6.5F;
      this.channelSettings.maxFrequency = 8.0F;
      this.advancedSettings.colorDepthCount = 4;
      this.advancedSettings.colorDepths[0] = 10.0F;
      this.advancedSettings.colorDepths[1] = 20.0F;
      this.advancedSettings.colorDepths[2] = 30.0F;
      this.advancedSettings.colorDepths[3] = 40.0F;
      this.advancedSettings.colorLineStep = 10;
      this.advancedSettings.colorEnsemble = 16;
      this.advancedSettings.colorSamples = this.settings.frameSize / 3;
      this.advancedSettings.colorPrfCount = 4;
      this.advancedSettings.colorPrfs[0] = 1250;
      this.advancedSettings.colorPrfs[1] = 2000;
      this.advancedSettings.colorPrfs[2] = 3200;
      this.advancedSettings.colorPrfs[3] = 4000;
      this.advancedSettings.colorFrequency = 6.6666665F;
      this.advancedSettings.colorPacketSize = 16;
      this.advancedSettings.colorSteeringCount = 1;
      this.advancedSettings.colorSteeringAngles[0] = 0;
      this.advancedSettings.colorSteerable = false;
      this.advancedSettings.pwDepthCount = 4;
      this.advancedSettings.pwDepths[0] = 10;
      this.advancedSettings.pwDepths[1] = 20;
      this.advancedSettings.pwDepths[2] = 30;
      this.advancedSettings.pwDepths[3] = 40;
      this.advancedSettings.pwPrfCount = this.advancedSettings.pwDepthCount;
      this.advancedSettings.pwPrfs[0] = 1250;
      this.advancedSettings.pwPrfs[1] = 2000;
      this.advancedSettings.pwPrfs[2] = 3200;
      this.advancedSettings.pwPrfs[3] = 4000;
      this.advancedSettings.pwGateSize = 2 * this.advancedSettings.pwDepthCount;
      this.advancedSettings.pwFrequency = this.advancedSettings.colorFrequency;
      this.advancedSettings.pwSteeringCount = this.advancedSettings.colorSteeringCount;
      this.advancedSettings.pwSteeringAngles[0] = 0;
      this.advancedSettings.levelCount = this.advancedSettings.pwDepthCount - 1;
      this.advancedSettings.levels[0] = 255;
      this.advancedSettings.levels[1] = 128;
      this.advancedSettings.levels[2] = 64;
      this.advancedSettings.pwSteerable = false;
      this.onUpdate();
      super.initAdvancedSettings();
      this.setDefaultLevel(40);
      this.setSteeringEnabled(false);
       PreferenceStore mapper = PreferenceStore.getInstance(null);
      this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, this.lineStartKey());
      this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, this.lineEndKey());
      this.linePos = mapper.getInt(this.linePosKey(), this.settings.maxPower / 2);
   }

   @Override
   public SignalBuffer createSignalBuffer() {
      return new SignalBuffer();
   }

   @Override
   public ImageReorder createReorder() {
       ImageReorder config = new ImageReorder();
      config.blockSize = this.settings.frameSize;
      config.rowSize = config.blockSize / 2;
      config.flipEnabled = true;
      config.cropEnabled = true;
      config.halfIndices = false;
      return config;
   }

   public boolean isRealtime() {
      return true;
   }

   public boolean isSupported() {
      return true;
   }
}
