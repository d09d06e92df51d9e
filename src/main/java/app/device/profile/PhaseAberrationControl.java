/*
 * Adds a phase-aberration switch to a Recorder. Turning the switch on or off rebuilds the
 * recorder's pipeline from its program, which must be both a PauseAwareDevice and a BaseProfile.
 * restore reads the switch from a saved JSON object, and getChunk marks outgoing chunks while the
 * switch is on.
 */
package app.device.profile;

import org.json.JSONException;
import org.json.JSONObject;

public class PhaseAberrationControl extends Recorder {

    public boolean phaseAberrationEnabled = false;

    public void setPhaseAberration(boolean enabled) {
        this.phaseAberrationEnabled = enabled;
        ((PauseAwareDevice) this.program).setPauseOn(enabled);
        // The buffer count, mainBlocks and frameCount all follow the program's maxPower.
        this.encoderThread.setBufferCount(((PauseAwareDevice) this.program).settings.maxPower);

        this.mainBlocks = ((PauseAwareDevice) this.program).settings.maxPower;
        this.auxBlocks = 32;
        this.reorder = ((PauseAwareDevice) this.program).createReorder();
        this.filter = ((PauseAwareDevice) this.program).createFilter();
        this.signalBuffer = ((PauseAwareDevice) this.program).createSignalBuffer();
        this.canvas = ((PauseAwareDevice) this.program).createDecoder();
        ((PauseAwareDevice) this.program).onUpdate();
        this.reversed = false;
        this.frameCount = ((PauseAwareDevice) this.program).settings.maxPower;
        ((PauseAwareDevice) this.program).getChannelCount();
        this.channelCount = 0;
        // A temporary session built from the program supplies the final pipeline objects, which
        // replace those created just above.
        Recorder tempScan = (Recorder) ((PauseAwareDevice) this.program).createSession();
        try {
            // Any exception from setLowLight is ignored, so the copying below still runs.
            tempScan.setLowLight(true);
        } catch (Exception e) {}
        this.canvas = tempScan.canvas;
        this.signalBuffer = tempScan.signalBuffer;
        this.filter = tempScan.filter;
        this.reorder = tempScan.reorder;
        this.channelCount = tempScan.channelCount;
        this.settings = tempScan.settings;
        this.frameBuilder = tempScan.frameBuilder;
        this.commandPacket = tempScan.commandPacket;
        // Sets the change flags on the copied objects, which this recorder now shares with
        // tempScan.
        this.settings.changed = true;
        this.frameBuilder.ready = true;
        this.commandPacket.dirty = true;
        BaseProfile profile = (BaseProfile) this.program;
        int mode = this.mode;
        // Modes 5 and 6 check colorSteerable and mode 7 checks pwSteerable; when the checked flag
        // is false, the temporary session is deactivated. Every other mode returns here without
        // further changes.
        if (!(mode == 5 || mode == 6)) {
            if (mode == 7) {
                if (!profile.advancedSettings.pwSteerable) {
                    tempScan.setActive(false);
                    return;
                } else {
                    return;
                }
            }
            return;
        }
        if (!profile.advancedSettings.colorSteerable) {
            tempScan.setActive(false);
        }
    }

    @Override
    public void restore(JSONObject packet) {

        if (packet == null) {
            return;
        }

        try {

            // An absent or JSON-null enablePA leaves the switch as it is; 0 turns it off and any
            // other integer turns it on.
            if (!packet.isNull("enablePA")) {
                int k = packet.getInt("enablePA");
                if (k == 0) {
                    setPhaseAberration(false);
                } else {
                    setPhaseAberration(true);
                }
            }

        } catch (JSONException e) {
            // A malformed value is only logged, and super.restore still runs afterwards.
            e.printStackTrace();
        }

        super.restore(packet);
    }

    @Override
    public byte[] getChunk(int index) {
        // While the switch is on, byte 5 of the array returned by super is overwritten with 3, so
        // that chunk must be at least six bytes long.
        byte[] frame = super.getChunk(index);
        if (this.phaseAberrationEnabled) {
            frame[5] = 3;
        }
        return frame;
    }
}
