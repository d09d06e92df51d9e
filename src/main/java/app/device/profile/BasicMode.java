/*
 * Minimal profile that only builds a CameraController session bound to itself, with decoder
 * argument 0 and a starting level of maxPower / 2.
 */
package app.device.profile;

public class BasicMode extends Program {
   public BasicMode(String name) {
      super(name);
   }

   @Override
   public Session createSession() {
      CameraController session = new CameraController();
      session.canvas = new FrameDecoder(this.settings.maxPower, 0);
      session.program = this;
      session.setLevel(this.settings.maxPower / 2);
      return session;
   }
}
