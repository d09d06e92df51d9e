package app.device.profile;

import app.util.format.FormatUtils;

/**
 * Устройство UX-1C с двумя каналами: основным (primary) и вторичным (secondary).
 */
public class UxSession extends DualModeDevice {

    /**
     * Создать сессию на основе сессии активного устройства.
     */
    @Override
    public Session createSession() {
        PaDevice snapshot = new PaDevice();

        // Скопировать параметры из сессии активного устройства
        BModeState pwSnapshot = (BModeState) active.createSession();

        snapshot.canvas = pwSnapshot.canvas;
        snapshot.reorder = pwSnapshot.reorder;
        snapshot.filter = pwSnapshot.filter;
        snapshot.signalBuffer = pwSnapshot.signalBuffer;
        snapshot.channelCount = pwSnapshot.getChannelCount();
        snapshot.program = this;

        snapshot.setLevel(active.settings.maxPower / 2);
        return snapshot;
    }

    public UxSession(String deviceName) {
        super(deviceName);
        // Only names starting with "UX-1C " get primary and secondary channels. Other names leave
        // both unset.
        if (deviceName.startsWith("UX-1C ")) {
            setLabel("UXC");

            // Имена каналов: к префиксу до пробела добавляются "A" и "B"
            int spaceIdx = code.indexOf(" ");
            StringBuilder probeBuilder = new StringBuilder();
            FormatUtils.appendRange(deviceName, 0, spaceIdx, probeBuilder, "A");
            String probeCtx = FormatUtils.appendSubstring(deviceName, spaceIdx, probeBuilder);
            StringBuilder paBuilder = new StringBuilder();
            FormatUtils.appendRange(deviceName, 0, spaceIdx, paBuilder, "B");
            String paCtx = FormatUtils.appendSubstring(deviceName, spaceIdx, paBuilder);

            // Основное устройство
            primary = new WapDeviceProfile2(probeCtx);
            // Вторичное устройство
            secondary = new ProbeKcb(paCtx);

            // Runs after both channels exist, because switching the mode uses them.
            setMode(0);
        }
    }

    /**
     * Создать копию с тем же режимом и состоянием основного устройства.
     */
    @Override
    public BaseProfile copy() {
        DualModeDevice copy = new UxSession(this.code);
        copy.mode = this.mode;

        // Синхронизировать primary
        WapDeviceProfile2 copyPrimary = (WapDeviceProfile2) copy.primary;
        WapDeviceProfile2 srcPrimary = (WapDeviceProfile2) this.primary;
        // paoOn is copied and applied with onUpdate before setMode, so the mode switch sees the
        // synchronised primary.
        copyPrimary.setPaoOn(srcPrimary.paoOn);
        copyPrimary.onUpdate();

        // Переключить copy в нужный режим
        copy.setMode(this.mode);
        return copy;
    }

    public boolean supportsLive() {
        return true;
    }

    public boolean isActive3() {
        return true;
    }

}
