package app.device.profile;

import app.util.format.FormatUtils;

public class ProfileUlc extends DeviceProfile {
   public ProfileUlc(String model) {
      super(model);
      this.setCode("ULC");
      this.gain.scale = 100000.0F;
      this.gain.angleRadians = SignalSettings.computeAngle(25.6F);
      this.gain.metric = true;
      this.gain.angleDegrees = 25.6F;
      this.gain.maxPower = 128;
      this.gain.frameSize = 512;
      this.gain.zoneCeilings[0] = 502;
      this.gain.zoneCeilings[1] = 502;
      this.gain.zoneCeilings[2] = 502;
      this.gain.zoneCeilings[3] = 502;
      this.gain.zoneFloors[0] = 20;
      this.gain.zoneFloors[1] = 40;
      this.gain.zoneFloors[2] = 60;
      this.gain.zoneFloors[3] = 100;
      this.gain.waveTable = ValueUtils.CurveFactory.withCount(4);
      this.gain.period = 40000000.0F;
      this.gain.zoneDurations[0] = 2;
      this.gain.zoneDurations[1] = 4;
      this.gain.zoneDurations[2] = 6;
      this.gain.zoneDurations[3] = 10;
      this.exposure.mode = 0;
      this.exposure.count = 2;
      this.exposure.levelRanges[0][0] = 6.0F;
      this.exposure.levelRanges[0][1] = 15.0F;
      this.exposure.levelRanges[1][0] = 9.0F;
      this.exposure.levelRanges[1][1] = 20.0F;
      this.exposure.levelRanges[2][0] = 12.0F;
      this.exposure.levelRanges[2][1] = 25.0F;
      this.exposure.levelRanges[3][0] = 15.0F;
      this.exposure.levelRanges[3][1] = 30.0F;
      this.exposure.rangeCount = 2;
      this.exposure.rangeLimits[0][0] = 4.0F;
      this.exposure.rangeLimits[0][1] = 9.0F;
      this.exposure.rangeLimits[1][0] = 9.0F;
      this.exposure.rangeLimits[1][1] = 15.0F;
      this.exposure.rangeLimits[2][0] = 9.0F;
      this.exposure.rangeLimits[2][1] = 20.0F;
      this.exposure.rangeLimits[3][0] = 12.0F;
      this.exposure.rangeLimits[3][1] = 25.0F;
      this.exposure.gainMin = 10.0F;
      this.exposure.gainMax = 14.0F;
      this.timing.mode = 0;
      this.timing.count = 4;
      this.timing.levels[0] = 6.0F;
      this.timing.levels[1] = 12.0F;
      this.timing.levels[2] = 20.0F;
      this.timing.levels[3] = 25.0F;
      this.timing.blockCount = 10;
      this.timing.blockSize = 16;
      this.timing.interval = this.gain.frameSize / 2;
      this.timing.tapCount = 4;
      this.timing.frequencies[0] = 1250;
      this.timing.frequencies[1] = 2000;
      this.timing.frequencies[2] = 3200;
      this.timing.frequencies[3] = 4000;
      this.timing.spacing = 6.6666665F;
      this.timing.window = 16;
      this.timing.stage = 5;
      this.timing.offsets[0] = 0;
      this.timing.offsets[1] = 7;
      this.timing.offsets[2] = 12;
      this.timing.offsets[3] = -7;
      this.timing.offsets[4] = -12;
      this.timing.enabled = true;
      this.timing.passes = 4;
      this.timing.levelsB[0] = 6;
      this.timing.levelsB[1] = 12;
      this.timing.levelsB[2] = 20;
      this.timing.levelsB[3] = 25;
      this.timing.passes2 = this.timing.passes;
      this.timing.frequenciesB[0] = 1250;
      this.timing.frequenciesB[1] = 2000;
      this.timing.frequenciesB[2] = 3200;
      this.timing.frequenciesB[3] = 4000;
      this.timing.stepCount = 2 * this.timing.passes;
      this.timing.stepSpacing = this.timing.spacing;
      this.timing.stepMode = this.timing.stage;
      this.timing.offsetsB[0] = 0;
      this.timing.offsetsB[1] = 7;
      this.timing.offsetsB[2] = 12;
      this.timing.offsetsB[3] = -7;
      this.timing.offsetsB[4] = -12;
      this.timing.order = this.timing.passes - 1;
      this.timing.gains[0] = 255;
      this.timing.gains[1] = 128;
      this.timing.gains[2] = 64;
      this.timing.flag = true;
      this.buildSettings();
      super.init();
      this.setDuration(40);
      this.setStereo(true);
      ChannelMapper mapper = ChannelMapper.create(null);
      this.lowerBound = FormatUtils.loadScaledInt(this.gain.maxPower, 2, -30, mapper, this.getPrefix());
      this.upperBound = FormatUtils.loadScaledInt(this.gain.maxPower, 2, 30, mapper, this.getSuffix());
      this.mapping = mapper.buildMapping(this.getFrequencies(), this.gain.maxPower / 2);
   }

   @Override
   public SignalBuffer createCodec() {
      SignalBuffer buffer = new SignalBuffer();
      buffer.smoothed = false;
      buffer.offset = 2;
      return buffer;
   }

   @Override
   public Filter createFilterBank() {
      float[] levels = new float[4];

      for(int i = 0; i < levels.length; ++i) {
         levels[i] = this.levelAt(i);
      }

      Filter filter = FormatUtils.newMeasureScale(this.gain.maxPower, this.gain.frameSize, 0.2F, 0.122173056F, levels);
      return filter;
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
