/*
 * Pairs two sub-profiles built from a UX-8P device name and exposes the active profile's session
 * as a PaDevice. The constructor splits the name at its first space into A and B labels for
 * primary and secondary, then selects mode 0. copy rebuilds from code and replays both modes.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class ScanModeUx extends DualModeDevice {
  @Override
  public Session createSession() {
    PaDevice memo = new PaDevice();
    // The active profile's session must be a BModeState. Its canvas, reorder, filter and signal
    // buffer are shared, and the level starts at half of maxPower.
    BModeState profile = (BModeState)this.active.createSession();
    memo.canvas = profile.canvas;
    memo.reorder = profile.reorder;
    memo.filter = profile.filter;
    memo.signalBuffer = profile.signalBuffer;
    memo.channelCount = profile.getChannelCount();
    memo.program = this;
    memo.setLevel(this.active.settings.maxPower / 2);
    return memo;
  }

  @Override
  public BaseProfile copy() {
    DualModeDevice copy = new ScanModeUx(this.code);
    copy.mode = this.mode;
    ((UxDeviceProfile)copy.primary).setMode(((UxDeviceProfile)this.primary).mode);
    copy.setMode(this.mode);
    return copy;
  }

  public ScanModeUx(String deviceName) {
    super(deviceName);
    // Any other name leaves primary and secondary as the base class set them.
    if (!deviceName.startsWith("UX-8P ")) {
      return;
    }
    setLabel("UXC");
    int split = this.code.indexOf(" ");
    StringBuilder builderA = new StringBuilder();
    FormatUtils.appendRange(deviceName, 0, split, builderA, "A");
    String labelA = FormatUtils.appendSubstring(deviceName, split, builderA);
    StringBuilder builderB = new StringBuilder();
    FormatUtils.appendRange(deviceName, 0, split, builderB, "B");
    String labelB = FormatUtils.appendSubstring(deviceName, split, builderB);
    this.primary = new UxDeviceProfile(labelA);
    this.secondary = new UxEightDevice(labelB);
    setMode(0);
  }

  @Override
  public boolean isEnabled() { return true; }
  @Override
  public boolean isActive() { return true; }
}
