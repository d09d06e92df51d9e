package app.device.profile;

public class WapDeviceProfile2 extends  PaoScan{

    public WapDeviceProfile2(String deviceName) {
        super(deviceName);
        if (!deviceName.startsWith("SX-8CTA ") && !deviceName.startsWith("KX-1CTA ") && !deviceName.startsWith("UX-1CA ")) return;
        setLabel("WAP");
        settings.scale = 45.0F;
        settings.angleRadians = 0.8709193F;
        settings.metric = false;
        settings.maxPower = 160;
        settings.frameSize = 512;
        settings.zoneCeilings[0] = 512;
        settings.zoneCeilings[1] = 512;
        settings.zoneCeilings[2] = 512;
        settings.zoneCeilings[3] = 512;
        settings.zoneFloors[0] = 90;
        settings.zoneFloors[1] = 160;
        settings.zoneFloors[2] = 220;
        settings.zoneFloors[3] = 305;
        settings.waveTable = CurveFactory.create(4);
        settings.period = 40000000.0F;
        settings.zoneDurations[0] = 9;
        settings.zoneDurations[1] = 16;
        settings.zoneDurations[2] = 22;
        settings.zoneDurations[3] = 31;
        channelSettings.mode = 1;
        channelSettings.focusCount = 1;
        channelSettings.focusDepths[0][0] = 40.0F;
        channelSettings.focusDepths[1][0] = 60.0F;
        channelSettings.focusDepths[2][0] = 80.0F;
        channelSettings.focusDepths[3][0] = 100.0F;
        channelSettings.secondaryFocusCount = 1;
        channelSettings.secondaryFocusDepths[0][0] = 40.0F;
        channelSettings.secondaryFocusDepths[1][0] = 60.0F;
        channelSettings.secondaryFocusDepths[2][0] = 80.0F;
        channelSettings.secondaryFocusDepths[3][0] = 100.0F;
        channelSettings.steerCount = 3;
        channelSettings.steerAngles[0] = 0;
        channelSettings.steerAngles[1] = -7;
        channelSettings.steerAngles[2] = 7;
        channelSettings.frequency = 3.2F;
        channelSettings.maxFrequency = 5.0F;
        advancedSettings.mode = 1;
        advancedSettings.colorDepthCount = 4;
        advancedSettings.colorDepths[0] = 40.0F;
        advancedSettings.colorDepths[1] = 60.0F;
        advancedSettings.colorDepths[2] = 80.0F;
        advancedSettings.colorDepths[3] = 100.0F;
        advancedSettings.colorLineStep = 20;
        advancedSettings.colorEnsemble = 16;
        advancedSettings.colorSamples = settings.frameSize * 2 / 5;
        advancedSettings.colorGateSize = 16;
        advancedSettings.colorLineCount = 64;
        advancedSettings.colorPrfCount = 4;
        advancedSettings.colorPrfs[0] = 1250;
        advancedSettings.colorPrfs[1] = 1600;
        advancedSettings.colorPrfs[2] = 2000;
        advancedSettings.colorPrfs[3] = 2500;
        advancedSettings.colorFrequency = 2.5F;
        advancedSettings.colorPacketSize = 16;
        advancedSettings.colorSteeringCount = 1;
        advancedSettings.colorSteeringAngles[0] = 0;
        advancedSettings.colorSteerable = false;
        advancedSettings.pwDepthCount = 4;
        advancedSettings.pwDepths[0] = 40;
        advancedSettings.pwDepths[1] = 60;
        advancedSettings.pwDepths[2] = 80;
        advancedSettings.pwDepths[3] = 100;
        advancedSettings.pwPrfCount = 4;
        advancedSettings.pwPrfs[0] = 1250;
        advancedSettings.pwPrfs[1] = 1600;
        advancedSettings.pwPrfs[2] = 2000;
        advancedSettings.pwPrfs[3] = 2500;
        advancedSettings.pwGateSize = 8;
        advancedSettings.pwFrequency = 2.5F;
        advancedSettings.pwSteeringCount = 1;
        advancedSettings.pwSteeringAngles[0] = 0;
        advancedSettings.levelCount = 3;
        advancedSettings.levels[0] = 255;
        advancedSettings.levels[1] = 128;
        advancedSettings.levels[2] = 64;
        advancedSettings.pwSteerable = false;
        this.onUpdate();
        this.initAdvancedSettings();
    }

    @Override
    public Program.Settings getSettings(int i) {
        if (paoOn){
            this.settings.scale = 0.0F;
            this.settings.angleRadians = 1.186824F;
            this.settings.metric = false;
            this.settings.maxPower = 128;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            this.settings.zoneFloors[0] = 90;
            this.settings.zoneFloors[1] = 120;
            this.settings.zoneFloors[2] = 140;
            this.settings.zoneFloors[3] = 160;
            this.settings.period = 40000000.0F;
            this.settings.zoneDurations[0] = 9;
            this.settings.zoneDurations[1] = 12;
            this.settings.zoneDurations[2] = 14;
            this.settings.zoneDurations[3] = 16;
        }
        return this.settings;
    }

    @Override
    public void setPaoOn(boolean on) {
        paoOn = on;
        if (!on){
            this.settings.scale = 45.0F;
            this.settings.angleRadians = 0.8709193F;
            this.settings.metric = false;
            this.settings.maxPower = 160;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            this.settings.zoneFloors[0] = 90;
            this.settings.zoneFloors[1] = 160;
            this.settings.zoneFloors[2] = 220;
            this.settings.zoneFloors[3] = 305;
            this.settings.waveTable = CurveFactory.create(4);
            this.settings.period = 40000000.0F;
            this.settings.zoneDurations[0] = 9;
            this.settings.zoneDurations[1] = 16;
            this.settings.zoneDurations[2] = 22;
            this.settings.zoneDurations[3] = 31;
            this.channelSettings.mode = 1;
            this.channelSettings.focusCount = 1;
            this.channelSettings.focusDepths[0][0] = 40.0F;
            this.channelSettings.focusDepths[1][0] = 60.0F;
            this.channelSettings.focusDepths[2][0] = 80.0F;
            this.channelSettings.focusDepths[3][0] = 100.0F;
            this.channelSettings.secondaryFocusCount = 1;
            this.channelSettings.secondaryFocusDepths[0][0] = 40.0F;
            this.channelSettings.secondaryFocusDepths[1][0] = 60.0F;
            this.channelSettings.secondaryFocusDepths[2][0] = 80.0F;
            this.channelSettings.secondaryFocusDepths[3][0] = 100.0F;
            this.channelSettings.steerCount = 3;
            this.channelSettings.steerAngles[0] = 0;
            this.channelSettings.steerAngles[1] = -7;
            this.channelSettings.steerAngles[2] = 7;
            this.channelSettings.frequency = 3.2F;
            this.channelSettings.maxFrequency = 5.0F;
            this.advancedSettings.mode = 1;
            this.advancedSettings.colorDepthCount = 4;
            this.advancedSettings.colorDepths[0] = 40.0F;
            this.advancedSettings.colorDepths[1] = 60.0F;
            this.advancedSettings.colorDepths[2] = 80.0F;
            this.advancedSettings.colorDepths[3] = 100.0F;
            this.advancedSettings.colorLineStep = 20;
            this.advancedSettings.colorEnsemble = 16;
            this.advancedSettings.colorSamples = this.settings.frameSize * 2 / 5;
            this.advancedSettings.colorGateSize = 16;
            this.advancedSettings.colorLineCount = 64;
            this.advancedSettings.colorPrfCount = 4;
            this.advancedSettings.colorPrfs[0] = 1250;
            this.advancedSettings.colorPrfs[1] = 1600;
            this.advancedSettings.colorPrfs[2] = 2000;
            this.advancedSettings.colorPrfs[3] = 2500;
            this.advancedSettings.colorFrequency = 2.5F;
            this.advancedSettings.colorPacketSize = 16;
            this.advancedSettings.colorSteeringCount = 1;
            this.advancedSettings.colorSteeringAngles[0] = 0;
            this.advancedSettings.colorSteerable = false;
            this.advancedSettings.pwDepthCount = 4;
            this.advancedSettings.pwDepths[0] = 40;
            this.advancedSettings.pwDepths[1] = 60;
            this.advancedSettings.pwDepths[2] = 80;
            this.advancedSettings.pwDepths[3] = 100;
            this.advancedSettings.pwPrfCount = 4;
            this.advancedSettings.pwPrfs[0] = 1250;
            this.advancedSettings.pwPrfs[1] = 1600;
            this.advancedSettings.pwPrfs[2] = 2000;
            this.advancedSettings.pwPrfs[3] = 2500;
            this.advancedSettings.pwGateSize = 8;
            this.advancedSettings.pwFrequency = 2.5F;
            this.advancedSettings.pwSteeringCount = 1;
            this.advancedSettings.pwSteeringAngles[0] = 0;
            this.advancedSettings.levelCount = 3;
            this.advancedSettings.levels[0] = 255;
            this.advancedSettings.levels[1] = 128;
            this.advancedSettings.levels[2] = 64;
            this.advancedSettings.pwSteerable = false;
        }else {
            this.settings.scale = 0.0F;
            this.settings.angleRadians = 1.1868238F;
            this.settings.metric = false;
            this.settings.maxPower = 128;
            this.settings.frameSize = 512;
            this.settings.zoneCeilings[0] = 512;
            this.settings.zoneCeilings[1] = 512;
            this.settings.zoneCeilings[2] = 512;
            this.settings.zoneCeilings[3] = 512;
            this.settings.zoneFloors[0] = 90;
            this.settings.zoneFloors[1] = 120;
            this.settings.zoneFloors[2] = 140;
            this.settings.zoneFloors[3] = 160;
            this.settings.waveTable = CurveFactory.create(4);
            this.settings.period = 40000000.0F;
            this.settings.zoneDurations[0] = 9;
            this.settings.zoneDurations[1] = 12;
            this.settings.zoneDurations[2] = 14;
            this.settings.zoneDurations[3] = 16;
            this.channelSettings.mode = 1;
            this.channelSettings.focusCount = 1;
            this.channelSettings.focusDepths[0][0] = 50.0F;
            this.channelSettings.focusDepths[1][0] = 50.0F;
            this.channelSettings.focusDepths[2][0] = 80.0F;
            this.channelSettings.focusDepths[3][0] = 80.0F;
            this.channelSettings.secondaryFocusCount = 1;
            this.channelSettings.secondaryFocusDepths[0][0] = 50.0F;
            this.channelSettings.secondaryFocusDepths[1][0] = 50.0F;
            this.channelSettings.secondaryFocusDepths[2][0] = 80.0F;
            this.channelSettings.secondaryFocusDepths[3][0] = 80.0F;
            this.channelSettings.steerCount = 3;
            this.channelSettings.steerAngles[0] = 0;
            this.channelSettings.steerAngles[1] = -7;
            this.channelSettings.steerAngles[2] = 7;
            this.channelSettings.frequency = 2.5F;
            this.channelSettings.maxFrequency = 5.0F;
            this.advancedSettings.mode = 1;
            this.advancedSettings.colorDepthCount = 4;
            this.advancedSettings.colorDepths[0] = 50.0F;
            this.advancedSettings.colorDepths[1] = 50.0F;
            this.advancedSettings.colorDepths[2] = 80.0F;
            this.advancedSettings.colorDepths[3] = 80.0F;
            this.advancedSettings.colorLineStep = 20;
            this.advancedSettings.colorEnsemble = 16;
            this.advancedSettings.colorSamples = this.settings.frameSize * 2 / 5;
            this.advancedSettings.colorGateSize = 16;
            this.advancedSettings.colorLineCount = 64;
            this.advancedSettings.colorPrfCount = 4;
            this.advancedSettings.colorPrfs[0] = 2500;
            this.advancedSettings.colorPrfs[1] = 3200;
            this.advancedSettings.colorPrfs[2] = 4000;
            this.advancedSettings.colorPrfs[3] = 5000;
            this.advancedSettings.colorFrequency = 2.5F;
            this.advancedSettings.colorPacketSize = 16;
            this.advancedSettings.colorSteeringCount = 1;
            this.advancedSettings.colorSteeringAngles[0] = 0;
            this.advancedSettings.colorSteerable = false;
            this.advancedSettings.pwDepthCount = 4;
            this.advancedSettings.pwDepths[0] = 50;
            this.advancedSettings.pwDepths[1] = 50;
            this.advancedSettings.pwDepths[2] = 80;
            this.advancedSettings.pwDepths[3] = 80;
            this.advancedSettings.pwPrfCount = 4;
            this.advancedSettings.pwPrfs[0] = 2000;
            this.advancedSettings.pwPrfs[1] = 2500;
            this.advancedSettings.pwPrfs[2] = 3200;
            this.advancedSettings.pwPrfs[3] = 4000;
            this.advancedSettings.pwGateSize = 8;
            this.advancedSettings.pwFrequency = 2.5F;
            this.advancedSettings.pwSteeringCount = 1;
            this.advancedSettings.pwSteeringAngles[0] = 0;
            this.advancedSettings.levelCount = 3;
            this.advancedSettings.levels[0] = 255;
            this.advancedSettings.levels[1] = 128;
            this.advancedSettings.levels[2] = 64;
            this.advancedSettings.pwSteerable = false;
        }
        this.initAdvancedSettings();
    }

    public boolean isHighRate() {
        if (this.paoOn){
            return true;
        }
        return false;
    }

    @Override
    public FrameFilter createFilter() {
        if (paoOn){
            return null;
        }
        float[] levels = new float[4];
        for (int i = 0; i < 4; ++i) {
            levels[i] = getZoneFactor(i);
        }
        FrameFilter filter = new FrameFilter();
        filter.configurePrecise(settings.maxPower, settings.frameSize, 45.0, 0.8709192967451703, 0.12217304763960307, levels);
        return filter;
    }

    @Override
    public SignalBuffer createSignalBuffer() {
        if (paoOn){
            var buffer = new SignalBuffer();
            buffer.offset = 2;
            buffer.channels = 3;
            buffer.height = 1;
            buffer.configure(true, 48);
            return buffer;
        }
        var buffer = new SignalBuffer();
        buffer.offset = 2;
        buffer.channels = 2;
        return buffer;
    }

    public WapDeviceProfile2() {}

    @Override
    public ImageReorder createReorder() {
        return null;
    }

    public int getMode() {
        if (paoOn){
            return 0;
        }
        return 1;
    }

    @Override
    public BaseProfile copy() {
        var profile = new WapDeviceProfile2(this.code);
        profile.setPaoOn(this.paoOn);
        return profile;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean supportsHalfDuplex() {
        return true;
    }

    @Override
    public void initAdvancedSettings() {
        super.initAdvancedSettings();
        setDefaultLevel(40);
        setSteeringEnabled(false);
    }
}
