package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileSx1csa extends BaseProfile {
   public ProfileSx1csa(String model) {
      super(model);
      // Only this model prefix gets the configuration below
      if(model.startsWith("SX-1CSA ")) {
         this.setLabel("WAP");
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
         this.settings.zoneFloors[1] = 160;
         this.settings.zoneFloors[2] = 220;
         this.settings.zoneFloors[3] = 305;
         this.settings.waveTable = CurveFactory.create(4);
         this.settings.period = 40000000.0F;
         this.settings.zoneDurations[0] = 9;
         this.settings.zoneDurations[1] = 16;
         this.settings.zoneDurations[2] = 22;
         this.settings.zoneDurations[3] = 31;
         this.channelSettings.mode = 1;
         this.channelSettings.focusCount = 1;
         this.channelSettings.focusDepths[0][0] = 40.0F;
         this.channelSettings.focusDepths[1][0] = 60.0F;
         this.channelSettings.focusDepths[2][0] = 80.0F;
         this.channelSettings.focusDepths[3][0] = 100.0F;
         this.channelSettings.secondaryFocusCount = 1;
         this.channelSettings.secondaryFocusDepths[0][0] = 40.0F;
         this.channelSettings.secondaryFocusDepths[1][0] = 60.0F;
         this.channelSettings.secondaryFocusDepths[2][0] = 80.0F;
         this.channelSettings.secondaryFocusDepths[3][0] = 100.0F;
         this.channelSettings.steerCount = 3;
         this.channelSettings.steerAngles[0] = 0;
         this.channelSettings.steerAngles[1] = -7;
         this.channelSettings.steerAngles[2] = 7;
         this.channelSettings.frequency = 3.2F;
         this.channelSettings.maxFrequency = 5.0F;
         this.advancedSettings.mode = 1;
         this.advancedSettings.colorDepthCount = 4;
         this.advancedSettings.colorDepths[0] = 40.0F;
         this.advancedSettings.colorDepths[1] = 60.0F;
         this.advancedSettings.colorDepths[2] = 80.0F;
         this.advancedSettings.colorDepths[3] = 100.0F;
         this.advancedSettings.colorLineStep = 20;
         this.advancedSettings.colorEnsemble = 16;
         this.advancedSettings.colorSamples = this.settings.frameSize * 2 / 5;
         this.advancedSettings.colorGateSize = 16;
         this.advancedSettings.colorLineCount = 80;
         this.advancedSettings.colorPrfCount = 4;
         this.advancedSettings.colorPrfs[0] = 1000;
         this.advancedSettings.colorPrfs[1] = 1250;
         this.advancedSettings.colorPrfs[2] = 1600;
         this.advancedSettings.colorPrfs[3] = 2000;
         this.advancedSettings.colorFrequency = 2.5F;
         this.advancedSettings.colorPacketSize = 16;
         this.advancedSettings.colorSteeringCount = 1;
         this.advancedSettings.colorSteeringAngles[0] = 0;
         this.advancedSettings.colorSteerable = false;
         this.advancedSettings.pwDepthCount = 4;
         this.advancedSettings.pwDepths[0] = 40;
         this.advancedSettings.pwDepths[1] = 60;
         this.advancedSettings.pwDepths[2] = 80;
         this.advancedSettings.pwDepths[3] = 100;
         this.advancedSettings.pwPrfCount = 4;
         this.advancedSettings.pwPrfs[0] = 1250;
         this.advancedSettings.pwPrfs[1] = 1600;
         this.advancedSettings.pwPrfs[2] = 2000;
         this.advancedSettings.pwPrfs[3] = 2500;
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
         this.setSteeringEnabled(true);
          PreferenceStore mapper = PreferenceStore.getInstance(null);
         this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, this.lineStartKey());
         this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, this.lineEndKey());
         this.linePos = mapper.getInt(this.linePosKey(), this.settings.maxPower / 2);
      }
   }

   @Override
   public FrameDecoder createDecoder() {
      return new FrameBuffer(this.settings.maxPower, 40);
   }

   @Override
   public SignalBuffer createSignalBuffer() {
      SignalBuffer buffer = new SignalBuffer();
      buffer.offset = 2;
      return buffer;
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

   @Override
   public FrameFilter createFilter() {
      float[] levels = new float[4];

      for(int i = 0; i < levels.length; ++i) {
         levels[i] = this.getZoneFactor(i);
      }

       FrameFilter filter = new FrameFilter();
      filter.configurePrecise(this.settings.maxPower, this.settings.frameSize, 60.0D, 1.0471975511965976D, 0.12217304763960307D, levels);
      return filter;
   }

   @Override
   public int getChannelCount() {
      return 2;
   }

   public boolean isAdaptive() {
      return true;
   }

   public boolean isSupported() {
      return true;
   }
}
