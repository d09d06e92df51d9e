/*
 * Builds the same gain command as its parent but, when enableFlag is set, ORs the bit worth 16
 * into byte 2.
 */
package app.device.profile;

public class FlaggedPacketWriter extends CameraController {
   public boolean enableFlag;

   @Override
   public byte[] buildGainCommand(int value) {
      byte[] command = super.buildGainCommand(value);
      if (this.enableFlag) {
         command[2] = (byte)(command[2] | 16);
      }

      return command;
   }
}
