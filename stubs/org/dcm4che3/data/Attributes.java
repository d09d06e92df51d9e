/*
 * Stand-in for dcm4che's org.dcm4che3.data.Attributes (dcm4che is served by no registry here):
 * a DICOM data set, its elements kept by tag, with the Little Endian encodings (explicit or implicit VR)
 * that the app's DICOM classes send and read.
 */
package org.dcm4che3.data;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class Attributes {
    private static final String LONG_VRS = "OB OW OF OD OL SQ UN UT UC UR";
    private static final int ITEM = 0xFFFEE000, ITEM_END = 0xFFFEE00D, SEQUENCE_END = 0xFFFEE0DD;

    /** Values by tag, in tag order: byte[] or Sequence. */
    private final Map<Integer, Object> values = new TreeMap<>(Integer::compareUnsigned);
    private final Map<Integer, String> vrs = new TreeMap<>(Integer::compareUnsigned);

    public String getString(int tag) {
        Object value = values.get(tag);
        if (!(value instanceof byte[])) return null;
        String s = new String((byte[]) value, StandardCharsets.UTF_8).replace("\0", "").trim();
        return s.isEmpty() ? null : s;
    }

    /** A binary integer value (US or UL), or def when absent. */
    public int getInt(int tag, int def) {
        Object value = values.get(tag);
        if (!(value instanceof byte[])) return def;
        byte[] b = (byte[]) value;
        int v = 0;
        for (int i = Math.min(b.length, 4) - 1; i >= 0; i--) v = v << 8 | (b[i] & 0xff);
        return v;
    }

    public Sequence getSequence(int tag) {
        Object value = values.get(tag);
        return value instanceof Sequence ? (Sequence) value : null;
    }

    public void setString(int tag, String vr, String value) {
        byte[] b = value.getBytes(StandardCharsets.UTF_8);
        if (b.length % 2 == 1) {
            byte[] padded = new byte[b.length + 1];
            System.arraycopy(b, 0, padded, 0, b.length);
            padded[b.length] = (byte) (vr.equals("UI") ? 0 : ' ');
            b = padded;
        }
        setBytes(tag, vr, b);
    }

    public void setInt(int tag, String vr, int value) {
        setBytes(tag, vr, vr.equals("UL") ? new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)}
                : new byte[]{(byte) value, (byte) (value >> 8)});
    }

    public void setBytes(int tag, String vr, byte[] value) {
        values.put(tag, value);
        vrs.put(tag, vr);
    }

    public Sequence newSequence(int tag) {
        Sequence sequence = new Sequence();
        values.put(tag, sequence);
        vrs.put(tag, "SQ");
        return sequence;
    }

    public byte[] encode(boolean explicitVr) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Object> e : values.entrySet()) {
            int tag = e.getKey();
            String vr = vrs.get(tag);
            byte[] value;
            if (e.getValue() instanceof Sequence) {
                ByteArrayOutputStream items = new ByteArrayOutputStream();
                for (Attributes item : (Sequence) e.getValue()) {
                    byte[] body = item.encode(explicitVr);
                    writeInt(items, ITEM >>> 16, 2);
                    writeInt(items, ITEM & 0xffff, 2);
                    writeInt(items, body.length, 4);
                    items.write(body, 0, body.length);
                }
                value = items.toByteArray();
            } else {
                value = (byte[]) e.getValue();
            }
            writeInt(out, tag >>> 16, 2);
            writeInt(out, tag & 0xffff, 2);
            if (!explicitVr) {
                writeInt(out, value.length, 4);
            } else if (LONG_VRS.contains(vr)) {
                out.write(vr.charAt(0));
                out.write(vr.charAt(1));
                writeInt(out, 0, 2);
                writeInt(out, value.length, 4);
            } else {
                out.write(vr.charAt(0));
                out.write(vr.charAt(1));
                writeInt(out, value.length, 2);
            }
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    /** Reads the elements of data from offset to end; a sequence of unknown VR is found by its first item tag. */
    public static Attributes decode(byte[] data, int offset, int end, boolean explicitVr) {
        Attributes attrs = new Attributes();
        int[] pos = {offset};
        while (pos[0] < end) {
            int tag = readTag(data, pos[0]);
            if (tag == ITEM_END) break;
            String vr = null;
            long length;
            if (explicitVr) {
                vr = new String(data, pos[0] + 4, 2, StandardCharsets.US_ASCII);
                if (LONG_VRS.contains(vr)) {
                    length = readInt(data, pos[0] + 8, 4);
                    pos[0] += 12;
                } else {
                    length = readInt(data, pos[0] + 6, 2);
                    pos[0] += 8;
                }
            } else {
                length = readInt(data, pos[0] + 4, 4);
                pos[0] += 8;
            }
            boolean undefined = length == 0xFFFFFFFFL;
            if ("SQ".equals(vr) || undefined || (vr == null && length >= 8 && readTag(data, pos[0]) == ITEM)) {
                Sequence sequence = attrs.newSequence(tag);
                int stop = undefined ? end : pos[0] + (int) length;
                while (pos[0] < stop) {
                    int itemTag = readTag(data, pos[0]);
                    long itemLength = readInt(data, pos[0] + 4, 4);
                    pos[0] += 8;
                    if (itemTag == SEQUENCE_END) break;
                    int itemEnd = itemLength == 0xFFFFFFFFL ? stop : pos[0] + (int) itemLength;
                    Attributes item = decode(data, pos[0], itemEnd, explicitVr);
                    sequence.add(item);
                    pos[0] = itemLength == 0xFFFFFFFFL ? item.endOffset + 8 : itemEnd;
                }
            } else {
                byte[] value = new byte[(int) length];
                System.arraycopy(data, pos[0], value, 0, value.length);
                attrs.setBytes(tag, vr == null ? "UN" : vr, value);
                pos[0] += value.length;
            }
        }
        attrs.endOffset = pos[0];
        return attrs;
    }

    private int endOffset;

    private static int readTag(byte[] data, int at) {
        return (int) (readInt(data, at, 2) << 16 | readInt(data, at + 2, 2));
    }

    private static long readInt(byte[] data, int at, int size) {
        long v = 0;
        for (int i = size - 1; i >= 0; i--) v = v << 8 | (data[at + i] & 0xff);
        return v;
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int size) {
        for (int i = 0; i < size; i++) out.write(value >>> (8 * i));
    }
}
