/*
 * Parses the device's incoming byte stream for a BModeState session. Each process call appends
 * bytes to a pending list and repeatedly matches a two-byte header at its front. It consumes
 * 4-byte status packets, or 16-byte packets that fill settings, frameBuilder or commandPacket; an
 * unknown header drops one byte to resync. Status packets set profileType and the upside-down
 * flag, and profileType combined with the frameBuilder level decides getMode. Command packets may
 * carry flow and angle trailers, which are sent as JSON text events through key. getFrameCount
 * combines commandPacket.startByte with the program's zone duration for the current channel.
 */
package app.device.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Сессия устройства с разбором входящих пакетов состояния.
 */
public class FrameParser extends BModeState {

    public FrameParser() {
        // Таблица наклонов для расчёта угла (значение / 16 = тангенс)
        this.angleTable = new int[]{0, 1, 3, 4, 6, 7, 9, 11, 13, 16, 19, 23, 28, 34, 44, 60, 90, 127};
        this.pending = new ArrayList<>();
    }

    public int[] angleTable;
    public int profileType;
    public int channelMode;
    /**
     * Raw list of boxed Byte values still waiting to be parsed.
     */
    public ArrayList pending;

    public int getPayloadLength() {
        // startByte read unsigned and doubled; for example, 0xC8 gives 400.
        return (commandPacket.startByte & 0xFF) * 2;
    }

    public int getFrameCount() {
        int payloadLen = (commandPacket.startByte & 0xFF) * 2;
        int channel = getChannel();
        int divisor = this.program.settings.zoneDurations[channel];
        // Division rounded to nearest. For example, startByte 100 gives 200; on channel 0 the
        // divisor is 9, so (200 + 4) / 9 = 22.
        int quotient = (payloadLen + (divisor / 2)) / divisor;
        return quotient;
    }

    @Override
    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
        if (enable)
        {
            // Enabling sends value 6 and disabling sends 4, both with command 0x08, after the base
            // class has applied the state.
            Transmitter.instance.send(0x08, 6);
        }
        else
        {
            Transmitter.instance.send(0x08, 4);
        }
    }

    @Override
    public void process(byte[] data) {
        super.process(data);
        // Channel mode 2 selects sourceOne as the filter; any other mode selects sourceTwo.
        this.filter = (this.channelMode == 0x02) ? this.sourceOne : this.sourceTwo;

        List queue = this.pending;
        for (int i = 0; i < data.length; i++)
        {
            queue.add(Byte.valueOf(data[i]));
        }

        // A header needs at least 4 bytes. Each pass copies the whole pending list into an array,
        // so header checks and field reads index that snapshot.
        while (pending.size() >= 0x04)
        {
            List list = this.pending;
            byte[] bytes = new byte[list.size()];
            for (int i = 0; i < list.size(); i++)
                bytes[i] = (Byte)list.get(i);

            // 0x5A 0xA5 marks a status packet. Bits 2 to 3 of the third byte select the profile:
            // 0x0C gives 3, so getMode returns 7.
            if (((bytes[0] & 0xFF) == 90) && ((bytes[1] & 0xFF) == 165))
            {
                // Пакет состояния, 4 байта
                int channel = (bytes[2] & 0b00001100) >> 2;
                if (channel == 0x02)
                {
                    profileType = 2;
                }
                else if (channel == 0x03)
                {
                    profileType = 3;
                }
                else
                {
                    profileType = 0;
                }

                byte test = bytes[2];
                // The high bit of the fourth byte is the orientation flag; an event is sent only
                // when it changes and key is present.
                boolean newUpsideDown = (bytes[3] & 0b10000000) != 0;
                if (newUpsideDown != upsideDown)
                {
                    upsideDown = newUpsideDown;
                    if (key != null)
                    {
                        String text = "{'duman_upsidedown':true}";
                        if (!upsideDown)
                        {
                            text = "{'duman_upsidedown':false}";
                        }
                        key.sendTextEvent(text);
                    }
                }

                removeRange(pending, 0, 4);
                continue;
            }

            if (((bytes[0] & 0xFF) == 95) && ((bytes[1] & 0xFF) == 245)) {
                // The 16-byte packets wait for a full length; after the break, the clear at the
                // end of process also discards the partial packet.
                if (pending.size() < 16) {
                    break;
                }
                Settings h2 = this.settings;
                h2.intervalMs = (bytes[6] & 0xFF);
                h2.changed = true;
                h2.mode = ((byte) (bytes[8] & 0xFF));
                this.settings.setLevel((byte) (bytes[10] & 0xFF));
                this.settings.setOffset((byte) (bytes[11] & 0xFF));
            }
            else if (((bytes[0] & 0xFF) == 88) && ((bytes[1] & 0xFF) == 133)) {
                if (pending.size() < 16) {
                    break;
                }
                // Bytes 4 to 13 go into the frame builder, and each field marks it ready.
                FrameBuilder spp = this.frameBuilder;
                spp.channelId = (byte) (bytes[4] & 0xFF);
                spp.ready = true;
                spp.sequenceNo = (byte) (bytes[5] & 0xFF);
                spp.ready = true;
                spp.width = (byte) (bytes[6] & 0xFF);
                spp.ready = true;
                spp.height = (byte) (bytes[7] & 0xFF);
                spp.ready = true;
                spp.level = (byte) (bytes[8] & 0xFF);
                spp.ready = true;
                spp.flags = (byte) (bytes[9] & 0xFF);
                spp.ready = true;
                spp.status = (byte) (bytes[10] & 0xFF);
                spp.ready = true;
                spp.reserved = (byte) (bytes[11] & 0xFF);
                spp.ready = true;
                spp.lowByte = (byte) (bytes[12] & 0xFF);
                spp.ready = true;
                spp.highByte = (byte) (bytes[13] & 0xFF);
                spp.ready = true;
            }
            else if (((bytes[0] & 0xFF) == 89) && ((bytes[1] & 0xFF) == 149)) {
                if (pending.size() < 16) {
                    break;
                }
                CommandPacket packet = this.commandPacket;
                packet.address = (byte) (bytes[4] & 0xFF);
                packet.dirty = true;
                packet.group = (byte) (bytes[5] & 0xFF);
                packet.dirty = true;
                packet.unit = (byte) (bytes[6] & 0xFF);
                packet.dirty = true;
                packet.startByte = (byte) (bytes[7] & 0xFF);
                packet.dirty = true;
                packet.stopByte = (byte) (bytes[8] & 0xFF);
                packet.dirty = true;
                packet.speed = (byte) (bytes[9] & 0xFF);
                packet.dirty = true;
                packet.power = (byte) (bytes[10] & 0xFF);
                packet.dirty = true;
                packet.checksum = (byte) (bytes[11] & 0xFF);
                packet.dirty = true;
                // The 16 header bytes are consumed, but the trailers below still index the
                // snapshot taken before removal: byte 16 is the flow flag and byte 22 the angle
                // flag.
                removeRange(pending, 0, 16);

                // Параметры потока
                if (bytes[16] == 1) {
                    float diameter = bytes[17] / 10.0F;
                    byte speedLow = bytes[18];
                    byte speedHigh = bytes[19];
                    byte volumeLow = bytes[20];
                    byte volumeHigh = bytes[21];
                    // Speed is little-endian over bytes 18 and 19: 0x2C,0x01 gives 300. Diameter
                    // and volume are scaled by 1/10.
                    int speed = speedLow & 0xFF | (speedHigh & 0xFF) << 8;
                    float volume = (volumeLow & 0xFF | (volumeHigh & 0xFF) << 8) / 10.0F;
                    if (getMode() == 7 && key != null) {
                        String text = "{'pw_flow':{'vesssel_diameter':" + diameter + ",'volume_of_flow':" + volume
                                + ",'flow_speed':" + speed + "}}";
                        key.sendTextEvent(text);
                    }
                }

                // Угол потока: старший бит — знак, остальные — индекс в таблице наклонов
                if (bytes[22] == 1) {
                    // The high bit is the sign and the low seven bits index angleTable. An index
                    // past the table returns from process at once, skipping the final clear.
                    short raw = (short) bytes[23];
                    int sign = (raw & 0x80) >> 7 != 0 ? -1 : 1;
                    int index = raw & ~0x80 & 0xFF;
                    int[] table = angleTable;
                    if (index >= table.length) {
                        return;
                    }
                    // For example, index 16 positive gives atan(90 / 16) ≈ 79.9°.
                    double angle = Math.atan(sign * table[index] / 16.0);
                    // Поправка на наклон луча (12°)
                    if (!upsideDown) {
                        // Subtracting a negative adds 12°. Normally group 1 adds 12° and group 2
                        // subtracts it; upside down swaps the two. Other groups get no correction.
                        byte steering = commandPacket.group;
                        if (steering == 1) {
                            angle -= -0.20943951023931953;
                        } else if (steering == 2) {
                            angle += -0.20943951023931953;
                        }
                    } else {
                        byte steering = commandPacket.group;
                        if (steering != 1) {
                            if (steering == 2) {
                                angle -= -0.20943951023931953;
                            }
                        } else {
                            angle += -0.20943951023931953;
                        }
                    }
                    // Adding 0.5 and truncating toward zero: 79.9° gives 80, so the result is 90 -
                    // 80 = 10. A negative value such as -30 gives -(-30 + 90) = -60.
                    int degrees = (int) (angle * 180.0 / 3.141592653589793 + 0.5);
                    int result;
                    if (degrees >= 0) {
                        result = 90 - degrees;
                    } else {
                        degrees += 90;
                        result = -degrees;
                    }
                    // Upside down mirrors the sign of the reported angle.
                    if (upsideDown) {
                        result = -result;
                    }
                    CommandPacket current = this.commandPacket;
                    // An unchanged angle returns from process without an event.
                    if (current.angle == result) {
                        return;
                    }
                    current.angle = result;
                    if (getMode() == 7 && !isBlocked() && key != null) {
                        String text = "{'pw_flow_angle':{'angle':" + result + "}}";
                        key.sendTextEvent(text);
                    }
                }
                continue;
            }
            else {
                // Unknown header: drop one byte and retry, which resyncs on the next matching
                // pair.
                if (pending.size() > 0)
                    removeRange(pending, 0, 1);
                continue;
            }
            removeRange(pending, 0, 16);
        }
        // Anything left after the loop, including a short tail, is discarded rather than kept for
        // the next call.
        pending.clear();
    }

    @Override
    public int getMode() {
        // Profile 2 gives 5 when the low byte of the builder level is zero and 6 otherwise;
        // profile 3 gives 7; anything else gives 0.
        if (profileType == 2)
        {
            int value = frameBuilder.getLevel();
            if ((value & 0xFF) == 0x00)
            {
                return 5;
            }
            else
            {
                return 6;
            }
        }
        else
        {
            if (profileType == 3)
            {
                return 7;
            }
            else
            {
                return 0;
            }
        }
    }

    public int getChannel() {
        int channel = channelMode;
        // Modes 1 and 3 share channel 0; any other mode is returned unchanged and used as the zone
        // index.
        if ((channel == 0x01) || (channel == 0x03))
            return 0;

        return channel;
    }

    @Override
    public int getChannelCount() {
        // Only channel 0 reports one channel; every other channel reports zero.
        if (getChannel() == 0)
        {
            return 1;
        }
        return 0;
    }

    public FrameFilter sourceOne;
    public FrameFilter sourceTwo;
    public boolean upsideDown = false;

    // Удалить элементы с индексами [start, end)
    public final void removeRange(List list, int start, int end) {
        if (start >= end)
        {
            return;
        }
        for (int i = start; i < end; i++)
        {
            list.remove(start);
        }
    }

    @Override
    public void writeChunk(byte[] pkt) {
        // Delegates unchanged to BModeState.
        super.writeChunk(pkt);
    }

}
