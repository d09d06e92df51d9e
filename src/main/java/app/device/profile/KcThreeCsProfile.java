package app.device.profile;

import app.util.format.FormatUtils;

// KC-3CS. No class of its own survived: written like its sibling KC-3C (AbdomenMode, same base and settings blocks, same values),
// with the session of the other "S" models (cf. SL-5CS WlpProfile3): B-mode session on the TCP receiver at 203.0.113.1.
public class KcThreeCsProfile extends BaseProfile {
   public KcThreeCsProfile(String name) {
      super(name);
      this.setLabel("KCB");
      this.settings.scale = 60.0F;
      this.settings.angleRadians = 1.0471976F;
      this.settings.metric = false;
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
      values[2] = 220;
      values[3] = 305;
      this.settings.waveTable = CurveFactory.create(4);
      this.settings.period = 4.0E7F;
      values = this.settings.zoneDurations;
      values[0] = 9;
      values[1] = 16;
      values[2] = 22;
      values[3] = 31;
      ChannelSettings channel = this.channelSettings;
      channel.mode = 1;
      channel.focusCount = 1;
      channel.focusDepths[0][0] = 40.0F;
      channel.focusDepths[1][0] = 60.0F;
      channel.focusDepths[2][0] = 80.0F;
      channel.focusDepths[3][0] = 100.0F;
      channel.secondaryFocusCount = 1;
      channel.secondaryFocusDepths[0][0] = 40.0F;
      channel.secondaryFocusDepths[1][0] = 60.0F;
      channel.secondaryFocusDepths[2][0] = 80.0F;
      channel.secondaryFocusDepths[3][0] = 100.0F;
      channel.steerCount = 3;
      values = channel.steerAngles;
      values[0] = 0;
      values[1] = 7;
      values[2] = -7;
      channel.frequency = 3.2F;
      channel.maxFrequency = 5.0F;
      AdvancedSettings advanced = this.advancedSettings;
      advanced.mode = 1;
      advanced.colorDepthCount = 4;
      advanced.colorDepths[0] = 40.0F;
      advanced.colorDepths[1] = 60.0F;
      advanced.colorDepths[2] = 80.0F;
      advanced.colorDepths[3] = 100.0F;
      advanced.colorLineStep = 20;
      advanced.colorEnsemble = 16;
      advanced.colorSamples = this.settings.frameSize * 2 / 5;
      advanced.colorGateSize = 16;
      advanced.colorLineCount = 80;
      advanced.colorPrfCount = 4;
      values = advanced.colorPrfs;
      values[0] = 1000;
      values[1] = 1250;
      values[2] = 1600;
      values[3] = 2000;
      advanced.colorFrequency = 2.5F;
      advanced.colorPacketSize = 16;
      advanced.colorSteeringCount = 3;
      values = advanced.colorSteeringAngles;
      values[0] = 0;
      values[1] = 7;
      values[2] = -7;
      advanced.colorSteerable = false;
      advanced.pwDepthCount = 4;
      values = advanced.pwDepths;
      values[0] = 40;
      values[1] = 60;
      values[2] = 80;
      values[3] = 100;
      advanced.pwPrfCount = 4;
      values = advanced.pwPrfs;
      values[0] = 1250;
      values[1] = 1600;
      values[2] = 2000;
      values[3] = 2500;
      advanced.pwGateSize = 8;
      advanced.pwFrequency = 2.5F;
      advanced.pwSteeringCount = 1;
      advanced.pwSteeringAngles[0] = 0;
      advanced.levelCount = 3;
      values = advanced.levels;
      values[0] = 255;
      values[1] = 128;
      values[2] = 64;
      advanced.pwSteerable = false;
      this.onUpdate();
      super.initAdvancedSettings();
      this.setDefaultLevel(40);
      this.setSteeringEnabled(true);
      PreferenceStore store = PreferenceStore.getInstance(null);
      String key = this.lineStartKey();
      this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, store, key);
      key = this.lineEndKey();
      this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, store, key);
      this.linePos = store.getInt(this.linePosKey(), this.settings.maxPower / 2);
   }

   @Override
   public ImageReorder createReorder() {
      ImageReorder options = new ImageReorder();
      Program.Settings config = this.settings;
      options.blockSize = config.frameSize;
      options.rowSize = options.blockSize / 2;
      options.flipEnabled = true;
      options.cropEnabled = true;
      options.halfIndices = false;
      return options;
   }

   @Override
   public SignalBuffer createSignalBuffer() {
      SignalBuffer buffer = new SignalBuffer();
      buffer.offset = 2;
      return buffer;
   }

   @Override
   public FrameFilter createFilter() {
      float[] factors = new float[4];

      for(int index = 0; index < 4; ++index) {
         factors[index] = this.getZoneFactor(index);
      }

      FrameFilter filter = new FrameFilter();
      Program.Settings config = this.settings;
      filter.configurePrecise(config.maxPower, config.frameSize, 60.0D, 1.0471975511965976D, 0.12217304763960307D, factors);
      return filter;
   }

   @Override
   public int getChannelCount() {
      return 2;
   }

   public boolean hasDopplerOutput() {
      return true;
   }

   public boolean isPulsed() {
      return true;
   }

   @Override
   public FrameDecoder createDecoder() {
      return new FrameDecoder(this.settings.maxPower, 40);
   }

   @Override
   public Session createSession() {
      BModeState session = (BModeState) super.createSession();
      UdpFrameReceiver receiver = new UdpFrameReceiver(session);
      receiver.frameAssembler = new FrameBuffer2();
      receiver.frameAssembler.listener = receiver;
      session.attachConnection(receiver);
      receiver.setHostAddress(System.getProperty("pvus.probe.host", "203.0.113.1"));
      return session;
   }
}
