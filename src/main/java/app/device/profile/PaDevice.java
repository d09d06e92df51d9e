/*
 * Extends a frame encoder with power-amplifier (PA) control for a dual-mode device. The program
 * field must be a DualModeDevice, and every method reads that device's active profile to decide
 * what to do. The gain command gets a PA flag: either a byte pair plus a recomputed checksum, or a
 * bit in byte 2. Frames A and B get a reversed flag and a level whenever the active profile is
 * active. The PA setting can be restored from JSON under "enablePA", and it is pushed into the
 * active profile, which must be a PaoScan.
 */
package app.device.profile;

import org.json.JSONException;
import org.json.JSONObject;

public class PaDevice extends FrameEncoder {

    /**
     * Set only through setPaEnabled, and only while the active profile is enabled.
     * buildGainCommand reads it.
     */
    public boolean paEnabled;

    @Override
    public byte[] buildGainCommand(int channel) {
        BaseProfile active = ((DualModeDevice) program).active;
        byte[] frame = super.buildGainCommand(channel);
        // When the active profile is disabled, or when the base class builds no frame, the base
        // frame is returned unchanged.
        if (!active.isEnabled() || frame == null) {
            return frame;
        }

        if (ntPlatform) {
            frame[20] = 0x01;
            if (paEnabled) {
                frame[21] = 0x01;
            } else {
                frame[21] = 0x00;
            }
            // Byte 5 is zeroed before the sum so that it does not count toward its own checksum.
            // The NT path needs a frame of at least 24 bytes.
            frame[5] = 0x00;

            byte sum = 0;
            for (int i = 0; i < 24; i++) {
                sum = (byte) (sum + frame[i]);
            }

            // The checksum is the two's-complement negation of the sum, so bytes 0..23 then add up
            // to 0 modulo 256. For example, if the other bytes sum to 0x37, byte 5 becomes 0xC9.
            byte checksum = (byte) (0 - sum);
            frame[5] = checksum;
        } else {
            if (paEnabled) {
                frame[2] = (byte) (frame[2] | 0x40);
            } else {
                // 0xBF clears only bit 0x40 and keeps the other bits of byte 2.
                frame[2] = (byte) (frame[2] & 0xBF);
            }
        }
        return frame;
    }

    @Override
    public byte[] encodeFrameA(int status) {
        if (((DualModeDevice) program).active.isActive()) {
            int count = ((DualModeDevice) program).active.getDefaultLevel();
            frameBuilder.reversed = true;
            frameBuilder.rawLevel = count;
        } else {
            // The flags are reset whenever the profile is inactive, so reversed and level values
            // from an earlier active frame are not carried over.
            frameBuilder.reversed = false;
            frameBuilder.rawLevel = 0;
        }

        return super.encodeFrameA(status);
    }

    @Override
    public byte[] encodeFrameB(int status) {
        if (((DualModeDevice) program).active.isActive()) {
            int count = ((DualModeDevice) program).active.getDefaultLevel();
            commandPacket.reversed = true;
            commandPacket.count = count;
        } else {
            commandPacket.reversed = false;
            commandPacket.count = 0;
        }

        return super.encodeFrameB(status);
    }

    @Override
    public void restore(JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            // A missing or null "enablePA" leaves the current setting alone. Any nonzero value
            // counts as enabled.
            if (!json.isNull("enablePA")) {
                int value = json.getInt("enablePA");
                if (value == 0) {
                    setPaEnabled(false);
                } else {
                    setPaEnabled(true);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Runs even after a JSONException, so the base class always restores its own fields.
        super.restore(json);
    }

    public void setPaEnabled(boolean enabled) {
        BaseProfile active = ((DualModeDevice) program).active;
        // While the active profile is disabled the request is dropped entirely, and paEnabled
        // keeps its old value.
        if (active.isEnabled()) {
            paEnabled = enabled;
            ((PaoScan) active).setPaoOn(paEnabled);

            // Calls switchMode with the unchanged currentMode after the profile's PAO flag is set.
            switchMode(currentMode);
        }
    }
}
