package app.device.profile;

import org.json.JSONException;
import org.json.JSONObject;

public class PhaseAberrationControl extends Recorder {

    public boolean phaseAberrationEnabled = false;

    public void setPhaseAberration(boolean enabled) {
        this.phaseAberrationEnabled = enabled;
        ((PauseAwareDevice) this.device).setPauseOn(enabled);
        this.encoderThread.setSize(((PauseAwareDevice) this.device).gainSettings.maxPower);

        this.mainBlocks = ((PauseAwareDevice) this.device).gainSettings.maxPower;
        this.auxBlocks = 32;
        this.config = ((PauseAwareDevice) this.device).createBeamConfig();
        this.converter = ((PauseAwareDevice) this.device).createScanConverter();
        this.frameSource = ((PauseAwareDevice) this.device).getSettings();
        this.renderer = ((PauseAwareDevice) this.device).createRenderer();
        ((PauseAwareDevice) this.device).prepare();
        this.reversed = false;
        this.frameCount = ((PauseAwareDevice) this.device).gainSettings.maxPower;
        ((PauseAwareDevice) this.device).getModeCount();
        this.frameIndex = 0;
        Recorder tempScan = (Recorder) ((PauseAwareDevice) this.device).createFrameGenerator();
        try {
            tempScan.setPaused(true);
        } catch (Exception e) {}
        this.renderer = tempScan.renderer;
        this.frameSource = tempScan.frameSource;
        this.converter = tempScan.converter;
        this.config = tempScan.config;
        this.frameIndex = tempScan.frameIndex;
        this.bufferA = tempScan.bufferA;
        this.bufferB = tempScan.bufferB;
        this.bufferC = tempScan.bufferC;
        this.bufferA.j = true;
        this.bufferB.k = true;
        this.bufferC.k = true;
        BaseProfile profile = (BaseProfile) this.device;
        int mode = this.mode;
        if (!(mode == 5 || mode == 6)) {
            if (mode == 7) {
                if (!profile.advanced.flagEnabled) {
                    tempScan.setFlag(false);
                    return;
                } else {
                    return;
                }
            }
            return;
        }
        if (!profile.advanced.enabled) {
            tempScan.setFlag(false);
        }
    }

    @Override
    public void applyConfigJson(JSONObject packet) {

        if (packet == null) {
            return;
        }

        try {

            if (!packet.isNull("enablePA")) {
                int k = packet.getInt("enablePA");
                if (k == 0) {
                    setPhaseAberration(false);
                } else {
                    setPhaseAberration(true);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.applyConfigJson(packet);
    }

    @Override
    public byte[] buildFrame(int index) {
        byte[] frame = super.buildFrame(index);
        if (this.phaseAberrationEnabled) {
            frame[5] = 3;
        }
        return frame;
    }
}
