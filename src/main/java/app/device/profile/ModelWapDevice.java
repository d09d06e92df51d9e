/*
 * Configures a profile that applies its standard parameter set for any model name and talks to its
 * source through a UDP receiver. The constructor writes the standard set and runs onUpdate with
 * the base advanced setup. It then reads lineStart, lineEnd and linePos from the preference store.
 * setPaoOn rewrites every settings, channel and advanced table for the chosen mode. The buffer,
 * filter, channel-count and settings methods pick their output from paoOn. createDecoder sizes a
 * frame buffer from maxPower, and createSession points the session's receiver at a host read from
 * a system property.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class ModelWapDevice extends PaoScan {

    public ModelWapDevice(String modelName) {
        super(modelName);
        // There is no prefix check, so every model name gets the label and the full standard set,
        // and the line values below are always read from the preference store.
        this.setLabel("WAP");
        Program.Settings gain = this.settings;
        gain.scale = 60.0F;
        gain.angleRadians = 1.0471976F;
        gain.metric = false;
        gain.maxPower = 128;
        gain.frameSize = 512;
        gain.zoneCeilings[0] = 512;
        gain.zoneCeilings[1] = 512;
        gain.zoneCeilings[2] = 512;
        gain.zoneCeilings[3] = 512;
        gain.zoneFloors[0] = 90;
        gain.zoneFloors[1] = 160;
        gain.zoneFloors[2] = 220;
        // Each duration below is its floor divided by ten and rounded: 90 gives 9, and 305 gives
        // 31.
        gain.zoneFloors[3] = 305;
        gain.waveTable = CurveFactory.create(4);
        gain.period = 4E7F;
        gain.zoneDurations[0] = 9;
        gain.zoneDurations[1] = 16;
        gain.zoneDurations[2] = 22;
        gain.zoneDurations[3] = 31;
        BaseProfile.ChannelSettings exposure = this.channelSettings;
        exposure.mode = 1;
        exposure.focusCount = 1;
        exposure.focusDepths[0][0] = 40.0F;
        exposure.focusDepths[1][0] = 60.0F;
        exposure.focusDepths[2][0] = 80.0F;
        exposure.focusDepths[3][0] = 100.0F;
        exposure.secondaryFocusCount = 1;
        exposure.secondaryFocusDepths[0][0] = 40.0F;
        exposure.secondaryFocusDepths[1][0] = 60.0F;
        exposure.secondaryFocusDepths[2][0] = 80.0F;
        exposure.secondaryFocusDepths[3][0] = 100.0F;
        exposure.steerCount = 3;
        exposure.steerAngles[0] = 0;
        exposure.steerAngles[1] = -7;
        exposure.steerAngles[2] = 7;
        exposure.frequency = 3.2F;
        exposure.maxFrequency = 5.0F;
        BaseProfile.AdvancedSettings timing = this.advancedSettings;
        timing.mode = 1;
        timing.colorDepthCount = 4;
        timing.colorDepths[0] = 40.0F;
        timing.colorDepths[1] = 60.0F;
        timing.colorDepths[2] = 80.0F;
        timing.colorDepths[3] = 100.0F;
        timing.colorLineStep = 20;
        timing.colorEnsemble = 16;
        // 512 * 2 / 5 gives 1024 / 5 = 204 in integer arithmetic, so frameSize must already be
        // set.
        timing.colorSamples = gain.frameSize * 2 / 5;
        timing.colorGateSize = 16;
        timing.colorLineCount = 64;
        timing.colorPrfCount = 4;
        timing.colorPrfs[0] = 1250;
        timing.colorPrfs[1] = 1600;
        timing.colorPrfs[2] = 2000;
        timing.colorPrfs[3] = 2500;
        timing.colorFrequency = 2.5F;
        timing.colorPacketSize = 16;
        timing.colorSteeringCount = 1;
        timing.colorSteeringAngles[0] = 0;
        timing.colorSteerable = false;
        timing.pwDepthCount = 4;
        timing.pwDepths[0] = 40;
        timing.pwDepths[1] = 60;
        timing.pwDepths[2] = 80;
        timing.pwDepths[3] = 100;
        timing.pwPrfCount = 4;
        timing.pwPrfs[0] = 1250;
        timing.pwPrfs[1] = 1600;
        timing.pwPrfs[2] = 2000;
        timing.pwPrfs[3] = 2500;
        timing.pwGateSize = 8;
        timing.pwFrequency = 2.5F;
        timing.pwSteeringCount = 1;
        timing.pwSteeringAngles[0] = 0;
        timing.levelCount = 3;
        timing.levels[0] = 255;
        timing.levels[1] = 128;
        timing.levels[2] = 64;
        timing.pwSteerable = false;
        // The order is onUpdate, then the base advanced setup, then default level 40, then
        // steering off. These steps are written inline because this class does not override
        // initAdvancedSettings.
        this.onUpdate();
        super.initAdvancedSettings();
        this.setDefaultLevel(40);
        this.setSteeringEnabled(false);
         // These reads come after maxPower is set because the defaults depend on it. linePos falls
         // back to 128 / 2 = 64 when nothing is stored under its key. lineStart and lineEnd pass
         // maxPower with 2 and -30 or +30 to FormatUtils.loadScaledInt.
         PreferenceStore mapper = PreferenceStore.getInstance(null);
        String lowName = this.lineStartKey();
        this.lineStart = FormatUtils.loadScaledInt(this.settings.maxPower, 2, -30, mapper, lowName);
        String highName = this.lineEndKey();
        this.lineEnd = FormatUtils.loadScaledInt(this.settings.maxPower, 2, 30, mapper, highName);
        this.linePos = mapper.getInt(this.linePosKey(), this.settings.maxPower / 2);
    }

    // Switches between the standard and the PAO parameter sets.
    @Override
    public void setPaoOn(boolean paoOn) {
        // No onUpdate or initAdvancedSettings call follows either branch. Switching therefore
        // changes only the tables and leaves the level and steering values from the constructor as
        // they were.
        this.paoOn = paoOn;
        BaseProfile.AdvancedSettings timing;
        if (!paoOn) {
            Program.Settings gain = this.settings;
            gain.scale = 60.0F;
            gain.angleRadians = 1.0471976F;
            gain.metric = false;
            gain.maxPower = 128;
            gain.frameSize = 512;
            gain.zoneCeilings[0] = 512;
            gain.zoneCeilings[1] = 512;
            gain.zoneCeilings[2] = 512;
            gain.zoneCeilings[3] = 512;
            gain.zoneFloors[0] = 90;
            gain.zoneFloors[1] = 160;
            gain.zoneFloors[2] = 220;
            gain.zoneFloors[3] = 305;
            gain.period = 4E7F;
            gain.zoneDurations[0] = 9;
            gain.zoneDurations[1] = 16;
            gain.zoneDurations[2] = 22;
            gain.zoneDurations[3] = 31;
            // waveTable is reassigned from CurveFactory.create(4) in both branches, after the zone
            // arrays are written.
            gain.waveTable = CurveFactory.create(4);
            BaseProfile.ChannelSettings exposure = this.channelSettings;
            exposure.mode = 1;
            exposure.focusCount = 1;
            exposure.focusDepths[0][0] = 40.0F;
            exposure.focusDepths[1][0] = 60.0F;
            exposure.focusDepths[2][0] = 80.0F;
            exposure.focusDepths[3][0] = 100.0F;
            exposure.secondaryFocusCount = 1;
            exposure.secondaryFocusDepths[0][0] = 40.0F;
            exposure.secondaryFocusDepths[1][0] = 60.0F;
            exposure.secondaryFocusDepths[2][0] = 80.0F;
            exposure.secondaryFocusDepths[3][0] = 100.0F;
            exposure.steerCount = 3;
            exposure.steerAngles[0] = 0;
            exposure.steerAngles[1] = -7;
            exposure.steerAngles[2] = 7;
            exposure.frequency = 3.2F;
            exposure.maxFrequency = 5.0F;
            timing = this.advancedSettings;
            timing.mode = 1;
            timing.colorDepthCount = 4;
            timing.colorDepths[0] = 40.0F;
            timing.colorDepths[1] = 60.0F;
            timing.colorDepths[2] = 80.0F;
            timing.colorDepths[3] = 100.0F;
            timing.colorLineStep = 20;
            timing.colorEnsemble = 16;
            timing.colorSamples = this.settings.frameSize * 2 / 5;
            timing.colorGateSize = 16;
            timing.colorLineCount = 64;
            timing.colorPrfCount = 4;
            timing.colorPrfs[0] = 1250;
            timing.colorPrfs[1] = 1600;
            timing.colorPrfs[2] = 2000;
            timing.colorPrfs[3] = 2500;
            timing.colorFrequency = 2.5F;
            timing.colorPacketSize = 16;
            timing.colorSteeringCount = 1;
            timing.colorSteeringAngles[0] = 0;
            // colorSteerable is not written in either branch. It is cleared once after the branch,
            // together with pwSteerable.
            timing.pwDepthCount = 4;
            timing.pwDepths[0] = 40;
            timing.pwDepths[1] = 60;
            timing.pwDepths[2] = 80;
            timing.pwDepths[3] = 100;
            timing.pwPrfCount = 4;
            timing.pwPrfs[0] = 1250;
            timing.pwPrfs[1] = 1600;
            timing.pwPrfs[2] = 2000;
            timing.pwPrfs[3] = 2500;
            timing.pwGateSize = 8;
            timing.pwFrequency = 2.5F;
            timing.pwSteeringCount = 1;
            timing.pwSteeringAngles[0] = 0;
            timing.levelCount = 3;
            timing.levels[0] = 255;
            timing.levels[1] = 128;
            timing.levels[2] = 64;
        } else {
            // The geometry here matches what getSettings writes in PAO mode, plus waveTable.
            // Compared with ModelCtaDevice's PAO set, the only difference is that the channel
            // frequency stays at 3.2.
            Program.Settings settings = this.settings;
            settings.scale = 0.0F;
            settings.angleRadians = 1.3962634F;
            settings.metric = false;
            settings.maxPower = 128;
            settings.frameSize = 512;
            settings.zoneCeilings[0] = 512;
            settings.zoneCeilings[1] = 512;
            settings.zoneCeilings[2] = 512;
            settings.zoneCeilings[3] = 512;
            settings.zoneFloors[0] = 90;
            settings.zoneFloors[1] = 120;
            settings.zoneFloors[2] = 140;
            settings.zoneFloors[3] = 160;
            settings.period = 4E7F;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 12;
            settings.zoneDurations[2] = 14;
            settings.zoneDurations[3] = 16;
            settings.waveTable = CurveFactory.create(4);
            BaseProfile.ChannelSettings exposure = this.channelSettings;
            exposure.mode = 1;
            exposure.focusCount = 1;
            exposure.focusDepths[0][0] = 50.0F;
            exposure.focusDepths[1][0] = 50.0F;
            exposure.focusDepths[2][0] = 80.0F;
            exposure.focusDepths[3][0] = 80.0F;
            exposure.secondaryFocusCount = 1;
            exposure.secondaryFocusDepths[0][0] = 50.0F;
            exposure.secondaryFocusDepths[1][0] = 50.0F;
            exposure.secondaryFocusDepths[2][0] = 80.0F;
            exposure.secondaryFocusDepths[3][0] = 80.0F;
            exposure.steerCount = 3;
            exposure.steerAngles[0] = 0;
            exposure.steerAngles[1] = -7;
            exposure.steerAngles[2] = 7;
            exposure.frequency = 3.2F;
            exposure.maxFrequency = 5.0F;
            timing = this.advancedSettings;
            timing.mode = 1;
            timing.colorDepthCount = 4;
            timing.colorDepths[0] = 50.0F;
            timing.colorDepths[1] = 50.0F;
            timing.colorDepths[2] = 80.0F;
            timing.colorDepths[3] = 80.0F;
            timing.colorLineStep = 20;
            timing.colorEnsemble = 16;
            timing.colorSamples = this.settings.frameSize * 2 / 5;
            timing.colorGateSize = 16;
            timing.colorLineCount = 64;
            timing.colorPrfCount = 4;
            // These color PRFs are exactly twice the standard ones: 1250, 1600, 2000, 2500 become
            // 2500, 3200, 4000, 5000.
            timing.colorPrfs[0] = 2500;
            timing.colorPrfs[1] = 3200;
            timing.colorPrfs[2] = 4000;
            timing.colorPrfs[3] = 5000;
            timing.colorFrequency = 2.5F;
            timing.colorPacketSize = 16;
            timing.colorSteeringCount = 1;
            timing.colorSteeringAngles[0] = 0;
            timing.pwDepthCount = 4;
            timing.pwDepths[0] = 50;
            timing.pwDepths[1] = 50;
            timing.pwDepths[2] = 80;
            timing.pwDepths[3] = 80;
            timing.pwPrfCount = 4;
            timing.pwPrfs[0] = 2000;
            timing.pwPrfs[1] = 2500;
            timing.pwPrfs[2] = 3200;
            timing.pwPrfs[3] = 4000;
            timing.pwGateSize = 8;
            timing.pwFrequency = 2.5F;
            timing.pwSteeringCount = 1;
            timing.pwSteeringAngles[0] = 0;
            timing.levelCount = 3;
            timing.levels[0] = 255;
            timing.levels[1] = 128;
            timing.levels[2] = 64;
        }

        // timing refers to this.advancedSettings whichever branch ran, so one pair of assignments
        // clears both steerable flags for either mode.
        timing.colorSteerable = false;
        timing.pwSteerable = false;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        SignalBuffer buffer;
        // PAO mode uses three channels, height 1 and configure(true, 24). Standard mode sets only
        // offset 2 and two channels and leaves every other buffer field at its default.
        if (this.paoOn) {
            buffer = new SignalBuffer();
            buffer.offset = 2;
            buffer.channels = 3;
            buffer.height = 1;
            buffer.configure(true, 24);
            return buffer;
        } else {
            buffer = new SignalBuffer();
            buffer.offset = 2;
            buffer.channels = 2;
        }

        return buffer;
    }

    @Override
    public FrameFilter createFilter() {
        // Returns null in PAO mode. Otherwise configurePrecise receives four zone factors from
        // getZoneFactor, the live maxPower and frameSize, and constants 60.0 and
        // 1.0471975511965976, which equal the standard scale and angleRadians.
        if (this.paoOn) {
            return null;
        } else {
            float[] levels = new float[4];
            for (int index = 0; index < levels.length; ++index) {
                levels[index] = this.getZoneFactor(index);
            }
            FrameFilter filter;
            int maxPower = this.settings.maxPower;
            int frameSize = this.settings.frameSize;
            filter = new FrameFilter();
            filter.configurePrecise(maxPower, frameSize, 60.0, 1.0471975511965976, 0.12217304763960307, levels);
            return filter;
        }
    }

    @Override
    public ImageReorder createReorder() {
        return null;
    }

    @Override
    public int getChannelCount() {
        // Returns 1 in standard mode and 0 in PAO mode, the same mapping ModelCtaDevice writes as
        // paoOn ^ true.
        return this.paoOn ? 0 : 1;
    }

    @Override
    public BaseProfile copy() {
        // The copy is rebuilt rather than cloned. The constructor reapplies the standard set and
        // re-reads the three line values, so the copy takes the stored values rather than this
        // instance's current ones. setPaoOn then writes the set for the current mode.
        ModelWapDevice device = new ModelWapDevice(this.code);
        device.setPaoOn(this.paoOn);
        return device;
    }

    /**
     * The index is ignored. In PAO mode the geometry fields of the shared settings object are
     * overwritten on each call, with waveTable left as it is, and that same object is returned.
     * Callers therefore see and share later changes.
     */
    @Override
    public Program.Settings getSettings(int index) {
        Program.Settings settings = this.settings;
        if (this.paoOn) {
            settings.scale = 0.0F;
            settings.angleRadians = 1.3962634F;
            settings.metric = false;
            settings.maxPower = 128;
            settings.frameSize = 512;
            settings.zoneCeilings[0] = 512;
            settings.zoneCeilings[1] = 512;
            settings.zoneCeilings[2] = 512;
            settings.zoneCeilings[3] = 512;
            settings.zoneFloors[0] = 90;
            settings.zoneFloors[1] = 120;
            settings.zoneFloors[2] = 140;
            settings.zoneFloors[3] = 160;
            settings.period = 4E7F;
            settings.zoneDurations[0] = 9;
            settings.zoneDurations[1] = 12;
            settings.zoneDurations[2] = 14;
            settings.zoneDurations[3] = 16;
        }
        return settings;
    }

    @Override
    public FrameDecoder createDecoder() {
        // Sized from the current maxPower, which is 128 in either mode, and the constant 32. The
        // FrameBuffer is returned as a FrameDecoder.
        return new FrameBuffer(this.settings.maxPower, 32);
    }

    @Override
    public Session createSession() {
        // super.createSession() must return a PaFrameFilter whose streamManager is a
        // UdpFrameReceiver, otherwise the casts throw ClassCastException. The host comes from the
        // pvus.probe.host system property, with the built-in default used when the property is
        // unset. It is set on the receiver before the session is returned.
        PaFrameFilter processor = (PaFrameFilter) super.createSession();
        ((UdpFrameReceiver) processor.streamManager).setHostAddress(System.getProperty("pvus.probe.host", "203.0.113.1"));
        return processor;
    }

    /**
     * isEnabled, isActive and isNetworked return true for every instance and mode.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    public boolean isNetworked() {
        return true;
    }

}
