package app.device.profile;

public class FrameEncoder extends BModeState {

    public int slot;
    public int pendingCount;
    public int currentMode;

    public final byte[] buildHeader(int frameIndex) {
        byte[] header = null;

        if(ntPlatform) {
            if(pendingCount > 0) {
                --pendingCount;
                header = new byte[12];
                header[0] = 85;
                header[1] = -86;
                header[2] = -1;
                header[3] = 0;
                header[4] = (byte) header.length;
                header[5] = 0;
                header[6] = 1;
                header[7] = 0;
                header[8] = 1;
                header[9] = (byte) (slot & 3);
                header[10] = 0;
                header[11] = 0;

                // Byte 5 is a checksum that makes all header bytes sum to zero
                header[5] = 0;
                int sum = 0;
                for(int i = 0; i < header.length; ++i)
                    sum += header[i];
                header[5] = (byte) (0 - sum & 255);
            }
        }
        else if(pendingCount > 0) {
            --pendingCount;
            header = new byte[4];
            header[0] = 87;
            header[1] = 117;
            header[2] = 0;
            header[3] = 0;
            header[2] = (byte) (slot & 3);
        }

        return header;
    }

    public synchronized void switchMode(int mode) {
        currentMode = mode;
        ((DualModeDevice)program).setMode(mode);

        BModeState snapshot = (BModeState) ((DualModeDevice)program).createSession();
        snapshot.setEnabled(true);
        canvas = snapshot.canvas;
        reorder = snapshot.reorder;
        filter = snapshot.filter;
        signalBuffer = snapshot.signalBuffer;
        channelCount = snapshot.getChannelCount();
        settings = snapshot.settings;
        frameBuilder = snapshot.frameBuilder;
        commandPacket = snapshot.commandPacket;

        settings.changed = true;
        frameBuilder.ready = true;
        commandPacket.dirty = true;
        setMode(this.mode);   // the scan mode goes on with the new head, its box and gate placed from it

        BaseProfile profile = (BaseProfile) program;
        if(this.mode == 5 || this.mode == 6) {
            if(!profile.advancedSettings.colorSteerable)
                snapshot.setActive(false);
        }
        else {
            if(this.mode == 7) {
                if(!profile.advancedSettings.pwSteerable)
                    snapshot.setActive(false);
            }
        }
    }

    @Override
    public byte[] encodeFrameA(int i) {
        if(i % 5 != 0)
            return null;

        if(((DualModeDevice)program).active.isActive()) {
            int level = ((DualModeDevice)program).active.getDefaultLevel();
            frameBuilder.reversed = true;
            frameBuilder.rawLevel = level;
        }
        else {
            frameBuilder.reversed = false;
            frameBuilder.rawLevel = 0;
        }

        return ntPlatform ? frameBuilder.buildLongFrame() : frameBuilder.buildShortFrame();
    }

    @Override
    public byte[] encodeFrameB(int i) {
        if(i % 5 != 0)
            return null;

        if(((DualModeDevice)program).active.isActive()) {
            int level = ((DualModeDevice)program).active.getDefaultLevel();
            commandPacket.reversed = true;
            commandPacket.count = level;
        }
        else {
            commandPacket.reversed = false;
            commandPacket.count = 0;
        }

        return ntPlatform ? commandPacket.buildLongPacket() : commandPacket.buildShortPacket();
    }

    @Override
    public byte[] readValue(int i) {
        return Session.concatBytes(super.readValue(i), buildHeader(i));
    }

    @Override
    public void sendData(byte[] data) {
        if(data.length == 512) {
            int mode = currentMode;
            int newMode = data[8] & 255;
            if(mode != newMode) {
                switchMode(newMode);
                DeviceMonitor listener = this.key;
                if(listener != null)
                    listener.sendErrorCode(newMode);
            }
        }
        super.sendData(data);
    }

    @Override
    public void process(byte[] data) {
        if(data.length >= 4) {
            if(data[0] == 90 && data[1] == -91) {
                int mode = currentMode;
                int newMode = (data[2] & 64) != 0 ? 1 : 0;
                if(mode != newMode) {
                    switchMode(newMode);
                    DeviceMonitor listener = this.key;
                    if(listener != null)
                        listener.sendErrorCode(newMode);
                }
            }
        }
        super.process(data);
    }

    @Override
    public byte[] getChunk(int i) {
        byte[] base = super.getChunk(i);
        int length = 0;
        if(base != null)
            length = base.length;

        byte[] header = buildHeader(i);
        int size = length;
        if(header != null)
            size += header.length;

        byte[] result = new byte[size];
        if(base != null)
            System.arraycopy(base, 0, result, 0, base.length);
        if(header != null)
            System.arraycopy(header, 0, result, length, header.length);

        return result;
    }
}
