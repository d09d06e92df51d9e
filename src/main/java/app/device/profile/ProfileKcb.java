package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileKcb extends DeviceProfile {
   public ProfileKcb(String model) {
      super(model);
      this.setCode("KCB");
      this.gain.scale = 10.0F;
      this.gain.angleRadians = 2.5399776F;
      this.gain.metric = false;
      this.gain.maxPower = 128;
      this.gain.frameSize = 512;
      this.gain.zoneCeilings[0] = 512;
      this.gain.zoneCeilings[1] = 512;
      this.gain.zoneCeilings[2] = 512;
      this.gain.zoneCeilings[3] = 512;
      this.gain.zoneFloors[0] = 30;
      this.gain.zoneFloors[1] = 60;
      this.gain.zoneFloors[2] = 90;
      this.gain.zoneFloors[3] = 120;
      this.gain.waveTable = ValueUtils.CurveFactory.withCount(4);
      this.gain.period = 40000000.0F;
      this.gain.zoneDurations[0] = 3;
      this.gain.zoneDurations[1] = 6;
      this.gain.zoneDurations[2] = 9;
      this.gain.zoneDurations[3] = 12;
      this.exposure.count = 2;
      this.exposure.levelRanges[0][0] = 10.0F;
      this.exposure.levelRanges[0][1] = 20.0F;
      this.exposure.levelRanges[1][0] = 10.0F;
      this.exposure.levelRanges[1][1] = 30.0F;
      this.exposure.levelRanges[2][0] = 15.0F;
      this.exposure.levelRanges[2][1] = 40.0F;
      this.exposure.levelRanges[3][0] = 15.0F;
      this.exposure.levelRanges[3][1] = 60.0F;
      this.exposure.rangeCount = 2;
      this.exposure.rangeLimits[0][0] = 10.0F;
      this.exposure.rangeLimits[0][1] = 20.0F;
      this.exposure.rangeLimits[1][0] = 10.0F;
      this.exposure.rangeLimits[1][1] = 25.0F;
      this.exposure.rangeLimits[2][0] = 15.0F;
      this.exposure.rangeLimits[2][1] = 30.0F;
      this.exposure.rangeLimits[3][0] = 15.0F;
      this.exposure.rangeLimits[3][1] = 40.0F;
      this.exposure.gainMin = 6.5F;
      this.exposure.gainMax = 8.0F;
      this.timing.count = 4;
      this.timing.levels[0] = 10.0F;
      this.timing.levels[1] = 20.0F;
      this.timing.levels[2] = 30.0F;
      this.timing.levels[3] = 40.0F;
      this.timing.blockCount = 10;
      this.timing.blockSize = 16;
      this.timing.interval = this.gain.frameSize / 3;
      this.timing.tapCount = 4;
      this.timing.frequencies[0] = 1250;
      this.timing.frequencies[1] = 2000;
      this.timing.frequencies[2] = 3200;
      this.timing.frequencies[3] = 4000;
      this.timing.spacing = 6.6666665F;
      this.timing.window = 16;
      this.timing.stage = 1;
      this.timing.offsets[0] = 0;
      this.timing.enabled = false;
      this.timing.passes = 4;
      this.timing.levelsB[0] = 10;
      this.timing.levelsB[1] = 20;
      this.timing.levelsB[2] = 30;
      this.timing.levelsB[3] = 40;
      this.timing.passes2 = this.timing.passes;
      this.timing.frequenciesB[0] = 1250;
      this.timing.frequenciesB[1] = 2000;
      this.timing.frequenciesB[2] = 3200;
      this.timing.frequenciesB[3] = 4000;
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
      this.setStereo(false);
      ChannelMapper mapper = ChannelMapper.create(null);
      this.lowerBound = FormatUtils.loadScaledInt(this.gain.maxPower, 2, -30, mapper, this.getPrefix());
      this.upperBound = FormatUtils.loadScaledInt(this.gain.maxPower, 2, 30, mapper, this.getSuffix());
      this.mapping = mapper.buildMapping(this.getFrequencies(), this.gain.maxPower / 2);
   }

   @Override
   public SignalBuffer createCodec() {
      return new SignalBuffer();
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
   public boolean isRealtime() {
      return true;
   }

   @Override
   public boolean isSupported() {
      return true;
   }
}
