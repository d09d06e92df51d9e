/*
 * Combines two probe profiles into one dual-mode device and builds sessions from whichever mode is
 * active. The constructor derives an "A" spec for a ModelCtaDevice and a "B" spec for an SxProbe
 * from the same code, then selects mode 0; createSession borrows canvas, reorder, filter and
 * signal buffer from the active mode's BModeState session.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class SxDualCameraMode extends DualModeDevice {
    @Override
    public boolean isActive() {
        return true;
    }

    public boolean supportsHalfDuplex() {
        return true;
    }

    @Override
    public Session createSession() {
        PaDevice result = new PaDevice();

        BModeState activeHost = (BModeState) active.createSession();

        result.canvas = activeHost.canvas;
        result.reorder = activeHost.reorder;
        result.filter = activeHost.filter;
        result.signalBuffer = activeHost.signalBuffer;
        result.channelCount = activeHost.getChannelCount();
        result.program = this;
        // Starts at half the active mode's maximum, e.g. 160 gives 80.
        result.setLevel(active.settings.maxPower / 2);

        return result;
    }

    public SxDualCameraMode(final String spec) {
        super(spec);
        // Specs without this prefix return here with no label, primary or secondary set.
        if(!spec.startsWith("SX-2CT ")) {
            return;
        }
        this.setLabel("WXP");

        int spaceIndex = this.code.indexOf(" ");
        StringBuilder builder = new StringBuilder();

        FormatUtils.appendRange(spec, 0, spaceIndex, builder, "A");
        String primarySpec = FormatUtils.appendSubstring(spec, spaceIndex, builder);

        builder = new StringBuilder();
        FormatUtils.appendRange(spec, 0, spaceIndex, builder, "B");
        String secondarySpec = FormatUtils.appendSubstring(spec, spaceIndex, builder);

        primary = new ModelCtaDevice(primarySpec);
        secondary = new SxProbe(secondarySpec);

        setMode(0);
    }

    @Override
    public BaseProfile copy() {
        DualModeDevice result = new SxDualCameraMode(code);
        // Mode and the primary's paoOn are copied before setMode re-applies the mode on the copy.
        result.mode = mode;
        ((ModelCtaDevice)result.primary).setPaoOn(((ModelCtaDevice)primary).paoOn);
        result.setMode(mode);

        return result;
    }
}
