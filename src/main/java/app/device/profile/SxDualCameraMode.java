package app.device.profile;

import app.util.format.FormatUtils;

public class SxDualCameraMode extends DualModeDevice {
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean supportsHalfDuplex() {
        return true;
    }

    @Override
    public DeviceHost createHost() {
        PaDevice result = new PaDevice();

        SourceNode activeHost = (SourceNode) activeDevice.createHost();

        result.canvas = activeHost.canvas;
        result.calibration = activeHost.calibration;
        result.yOffset = activeHost.yOffset;
        result.active = activeHost.active;
        result.spare = activeHost.getSpare();
        result.device = this;
        result.setWindow(activeDevice.gain.maxPower / 2);

        return result;
    }

    public SxDualCameraMode(final String spec) {
        super(spec);
        if(!spec.startsWith("SX-2CT ")) {
            return;
        }
        this.setModel("WXP");

        int spaceIndex = this.spec.indexOf(" ");
        StringBuilder builder = new StringBuilder();

        FormatUtils.appendRange(spec, 0, spaceIndex, builder, "A");
        String primarySpec = FormatUtils.appendSubstring(spec, spaceIndex, builder);

        builder = new StringBuilder();
        FormatUtils.appendRange(spec, 0, spaceIndex, builder, "B");
        String secondarySpec = FormatUtils.appendSubstring(spec, spaceIndex, builder);

        primary = new ModelCtaDevice(primarySpec);
        secondary = new WxpProfile3(secondarySpec);

        applyMode(0);
    }

    @Override
    public DeviceProfile copy() {
        DualModeDevice result = new SxDualCameraMode(spec);
        result.currentMode = currentMode;
        ((ModelCtaDevice)result.primary).syncMode(((ModelCtaDevice)primary).modeIndex);
        result.applyMode(currentMode);

        return result;
    }
}
