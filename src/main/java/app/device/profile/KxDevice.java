/*
 * Builds a dual-mode device whose two sub-profiles are a WapDeviceProfile2 and a ProbeKcb. Both
 * sub-profiles are created from one description string, tagged "A" and "B". copy() rebuilds the
 * device from code and then carries over the mode and the primary profile's PAO flag.
 * createSession wires a PaDevice to the active profile's session pieces, so the PA handling in
 * PaDevice always goes through this device as its program.
 */
package app.device.profile;

import app.util.format.FormatUtils;

public class KxDevice extends DualModeDevice {

    public KxDevice(String description) {

        super(description);

        // Only descriptions with this prefix get sub-profiles. For any other description the
        // constructor returns right after super, and this class never sets primary, secondary or
        // the mode.
        if (!description.startsWith("KX-1CT ")) {
            return;
        }

        String source = description;
        setLabel("KXA");

        // The split point is taken from code, the inherited field, and that same index is then
        // used on source.
        int pos = code.indexOf(" ");

        StringBuilder builder1 = new StringBuilder();
        FormatUtils.appendRange(source, 0, pos, builder1, "A");
        String s = FormatUtils.appendSubstring(source, pos, builder1);

        StringBuilder builder2 = new StringBuilder();
        FormatUtils.appendRange(source, 0, pos, builder2, "B");
        String t = FormatUtils.appendSubstring(source, pos, builder2);

        // The "A" string feeds the primary profile and the "B" string feeds the secondary profile.
        // copy() and createSession cast these profiles back to their concrete types.
        primary = new WapDeviceProfile2(s);
        secondary = new ProbeKcb(t);

        setMode(0);
    }

    @Override
    public BaseProfile copy() {

        DualModeDevice copy = new KxDevice(code);
        copy.mode = mode;

        // The PAO flag lives only on the primary profile. It is copied by hand and then onUpdate
        // is called, so the copied profile's derived state matches the flag.
        WapDeviceProfile2 subj = (WapDeviceProfile2) copy.primary;
        WapDeviceProfile2 prim = (WapDeviceProfile2) primary;
        subj.setPaoOn(prim.paoOn);
        subj.onUpdate();

        // setMode is called again after the fields are copied, so the copy re-selects its active
        // profile with the flag already in place.
        copy.setMode(mode);
        return copy;
    }

    @Override
    public Session createSession() {
        PaDevice dialog = new PaDevice();

        // The active profile's session must be a BModeState. Its canvas, reorder, filter and
        // signal buffer are shared with the new PaDevice, not rebuilt.
        BModeState buffer = (BModeState) active.createSession();
        dialog.canvas = buffer.canvas;
        dialog.reorder = buffer.reorder;
        dialog.filter = buffer.filter;
        dialog.signalBuffer = buffer.signalBuffer;
        dialog.channelCount = buffer.getChannelCount();

        dialog.program = this;
        // The starting level is half of maxPower. For example, a maxPower of 256 gives 128.
        dialog.setLevel(active.settings.maxPower / 2);

        return dialog;
    }

    public boolean isDualMode() {
        return true;
    }

    public boolean isAutoGain() {
        return true;
    }
}
