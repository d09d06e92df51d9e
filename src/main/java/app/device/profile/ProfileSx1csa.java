package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileSx1csa extends DeviceProfile {
   public ProfileSx1csa(String model) {
      super(model);
      // Only this model prefix gets the configuration below
      if(model.startsWith("SX-1CSA ")) {
         this.setCode("WAP");
         this.gain.scale = 60.0F;
         this.gain.angleRadians = 1.0471976F;
         this.gain.metric = false;
         this.gain.maxPower = 160;
         this.gain.frameSize = 512;
         this.gain.zoneCeilings[0] = 512;
         this.gain.zoneCeilings[1] = 512;
         this.gain.zoneCeilings[2] = 512;
         this.gain.zoneCeilings[3] = 512;
         this.gain.zoneFloors[0] = 90;
         this.gain.zoneFloors[1] = 160;
         this.gain.zoneFloors[2] = 220;
         this.gain.zoneFloors[3] = 305;
         this.gain.waveTable = ValueUtils.CurveFactory.withCount(4);
         this.gain.period = 40000000.0F;
         this.gain.zoneDurations[0] = 9;
         this.gain.zoneDurations[1] = 16;
         this.gain.zoneDurations[2] = 22;
         this.gain.zoneDurations[3] = 31;
         this.exposure.mode = 1;
         this.exposure.count = 1;
         this.exposure.levelRanges[0][0] = 40.0F;
         this.exposure.levelRanges[1][0] = 60.0F;
         this.exposure.levelRanges[2][0] = 80.0F;
         this.exposure.levelRanges[3][0] = 100.0F;
         this.exposure.rangeCount = 1;
         this.exposure.rangeLimits[0][0] = 40.0F;
         this.exposure.rangeLimits[1][0] = 60.0F;
         this.exposure.rangeLimits[2][0] = 80.0F;
         this.exposure.rangeLimits[3][0] = 100.0F;
         this.exposure.order = 3;
         this.exposure.offsets[0] = 0;
         this.exposure.offsets[1] = -7;
         this.exposure.offsets[2] = 7;
         this.exposure.gainMin = 3.2F;
         this.exposure.gainMax = 5.0F;
         this.timing.mode = 1;
         this.timing.count = 4;
         this.timing.levels[0] = 40.0F;
         this.timing.levels[1] = 60.0F;
         this.timing.levels[2] = 80.0F;
         this.timing.levels[3] = 100.0F;
         this.timing.blockCount = 20;
         this.timing.blockSize = 16;
         this.timing.interval = this.gain.frameSize * 2 / 5;
         this.timing.overlap = 16;
         this.timing.gapSize = 80;
         this.timing.tapCount = 4;
         this.timing.frequencies[0] = 1000;
         this.timing.frequencies[1] = 1250;
         this.timing.frequencies[2] = 1600;
         this.timing.frequencies[3] = 2000;
         this.timing.spacing = 2.5F;
         this.timing.window = 16;
         this.timing.stage = 1;
         this.timing.offsets[0] = 0;
         this.timing.enabled = false;
         this.timing.passes = 4;
         this.timing.levelsB[0] = 40;
         this.timing.levelsB[1] = 60;
         this.timing.levelsB[2] = 80;
         this.timing.levelsB[3] = 100;
         this.timing.passes2 = 4;
         this.timing.frequenciesB[0] = 1250;
         this.timing.frequenciesB[1] = 1600;
         this.timing.frequenciesB[2] = 2000;
         this.timing.frequenciesB[3] = 2500;
         this.timing.stepCount = 2 * this.timing.passes;
         this.timing.stepSpacing = this.timing.spacing;
         this.timing.stepMode = this.timing.stage;
         this.timing.offsetsB[0] = 0;
         this.timing.order = this.timing.passes - 1;
         this.timing.gains[0] = 255;
         this.timing.gains[1] = 128;
         this.timing.gains[2] = 64;
         this.timing.flag = false;
         this.buildSettings();
         super.init();
         this.setDuration(40);
         this.setStereo(true);
         ChannelMapper mapper = ChannelMapper.create(null);
         this.lowerBound = FormatUtils.loadScaledInt(this.gain.maxPower, 2, -30, mapper, this.getPrefix());
         this.upperBound = FormatUtils.loadScaledInt(this.gain.maxPower, 2, 30, mapper, this.getSuffix());
         this.mapping = mapper.buildMapping(this.getFrequencies(), this.gain.maxPower / 2);
      }
   }

   @Override
   public DecoderResult createBuffer() {
      return new DecoderResult(this.gain.maxPower, 40);
   }

   @Override
   public SignalBuffer createCodec() {
      SignalBuffer buffer = new SignalBuffer();
      buffer.offset = 2;
      return buffer;
   }

   @Override
   public CalibrationData createConfig() {
      CalibrationData config = new CalibrationData();
      config.size = this.gain.frameSize;
      config.round = config.size / 2;
      config.enabled = true;
      config.locked = true;
      config.fixed = false;
      return config;
   }

   @Override
   public Filter createFilterBank() {
      float[] levels = new float[4];

      for(int i = 0; i < levels.length; ++i) {
         levels[i] = this.levelAt(i);
      }

      Filter filter = new Filter();
      filter.configurePrecise(this.gain.maxPower, this.gain.frameSize, 60.0D, 1.0471975511965976D, 0.12217304763960307D, levels);
      return filter;
   }

   @Override
   public int getChannelCount() {
      return 2;
   }

   @Override
   public boolean isAdaptive() {
      return true;
   }

   @Override
   public boolean isSupported() {
      return true;
   }
}
