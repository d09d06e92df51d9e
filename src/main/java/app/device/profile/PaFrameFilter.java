package app.device.profile;

import org.json.JSONException;
import org.json.JSONObject;

/** B-mode state specialization for PA scan mode. */
public class PaFrameFilter extends BModeState {
  public boolean paEnabled;

  @Override
  public byte[] buildGainCommand(int frameIndex) {
    byte[] frame = super.buildGainCommand(frameIndex);
    if (frame != null) {
      byte headerFlags = frame[2];
      if (ntPlatform) {
        frame[0x14] = 1;
        if (paEnabled) {
          frame[0x15] = 1;
        } else {
          frame[0x15] = 0;
        }
        frame[5] = 0;
        int checksum = 0;
        for (int i = 0; i < 24; ++i) {
          checksum += frame[i];
        }
        frame[5] = (byte) (0 - checksum);
      } else if (paEnabled) {
        headerFlags |= 0x40;
      } else {
        headerFlags &= 0xBF;
      }
      frame[2] = headerFlags;
    }
    return frame;
  }

  /**
   * Enables or disables PA mode on the underlying PA scan device.
   *
   * @param paEnabled new PA state
   */
  public void setPaEnabled(boolean paEnabled) {
    boolean oldPaEnabled = this.paEnabled;
    this.paEnabled = paEnabled;
    PaoScan pa = (PaoScan) program;
    pa.setPaoOn(paEnabled);
    canvas = ((PaoScan) program).createDecoder();
    filter = ((PaoScan) program).createFilter();
    signalBuffer = pa.createSignalBuffer();
    int power = pa.settings.maxPower;
    int threshold = power / 2;
    setLevel(threshold);
    channelCount = pa.getChannelCount();
  }

  @Override
  public void restore(JSONObject json) {
    if (json == null) {
      return;
    }
    try {
      if (!json.isNull("enablePA")) {
        int mode = json.getInt("enablePA");
        if (mode == 0) {
          setPaEnabled(false);
        } else {
          setPaEnabled(true);
        }
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
    super.restore(json);
  }
}
