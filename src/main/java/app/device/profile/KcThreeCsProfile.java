package app.device.profile;

// KC-3CS. No class of its own survived: its sibling KC-3C (AbdomenMode, same settings and values),
// with the session of the other "S" models (cf. SL-5CS WlpProfile3): B-mode session on the TCP receiver at 203.0.113.1.
public class KcThreeCsProfile extends AbdomenMode {
   public KcThreeCsProfile(String name) {
      super(name);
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

   @Override
   public FrameDecoder createDecoder() {
      return new FrameBuffer(this.settings.maxPower, 40);
   }
}
