/*
 * Stand-in for androidx.renderscript.Allocation: a typed block of cells held in Java memory,
 * one byte (U8/I8) or one int (U32/I32, and ARGB pixels of a bitmap) a cell, row after row.
 */
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final Type type;
    final byte[] bytes;
    final int[] ints;

    Allocation(Type type) {
        this.type = type;
        int count = type.getCount();
        bytes = type.element.bytes == 1 ? new byte[count] : null;
        ints = type.element.bytes == 1 ? null : new int[count];
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public static Allocation createSized(RenderScript rs, Element element, int count) {
        return new Allocation(Type.createX(rs, element, count));
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation a = new Allocation(Type.createXY(rs, Element.U32(rs), bitmap.getWidth(), bitmap.getHeight()));
        a.copyFrom(bitmap);
        return a;
    }

    public Type getType() {
        return type;
    }

    /** Bytes from one row to the next. */
    public long getStride() {
        return (long) type.x * type.element.bytes;
    }

    public void copyFrom(Bitmap bitmap) {
        bitmap.getPixels(ints, 0, type.x, 0, 0, type.x, type.y);
    }

    public void copyFrom(byte[] data) {
        copy1DRangeFrom(0, type.getCount(), data);
    }

    public void copyFrom(int[] data) {
        copy1DRangeFrom(0, type.getCount(), data);
    }

    public void copy1DRangeFrom(int offset, int count, byte[] data) {
        if (bytes != null) {
            System.arraycopy(data, 0, bytes, offset, count);
        } else {
            for (int i = 0; i < count; i++) ints[offset + i] = type.element.signed ? data[i] : data[i] & 0xff;
        }
    }

    public void copy1DRangeFrom(int offset, int count, int[] data) {
        if (ints != null) {
            System.arraycopy(data, 0, ints, offset, count);
        } else {
            for (int i = 0; i < count; i++) bytes[offset + i] = (byte) data[i];
        }
    }

    public void copy2DRangeFrom(int xoff, int yoff, int w, int h, byte[] data) {
        for (int row = 0; row < h; row++) copy1DRangeFrom((yoff + row) * type.x + xoff, w, copyOfRow(data, row * w, w));
    }

    public void copy2DRangeTo(int xoff, int yoff, int w, int h, byte[] data) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) data[row * w + col] = (byte) get((yoff + row) * type.x + xoff + col);
        }
    }

    public void copyTo(byte[] data) {
        for (int i = 0; i < data.length && i < type.getCount(); i++) data[i] = (byte) get(i);
    }

    public void copyTo(int[] data) {
        for (int i = 0; i < data.length && i < type.getCount(); i++) data[i] = get(i);
    }

    /** ARGB cells are copied as they are; byte cells become opaque grey pixels. */
    public void copyTo(Bitmap bitmap) {
        int[] pixels = new int[type.getCount()];
        for (int i = 0; i < pixels.length; i++) {
            int v = get(i);
            pixels[i] = ints != null ? v : 0xff000000 | (v & 0xff) * 0x010101;
        }
        bitmap.setPixels(pixels, 0, type.x, 0, 0, type.x, type.y);
    }

    /** The cell at index, widened as its element says. */
    int get(int index) {
        if (ints != null) return ints[index];
        return type.element.signed ? bytes[index] : bytes[index] & 0xff;
    }

    private static byte[] copyOfRow(byte[] data, int from, int count) {
        byte[] row = new byte[count];
        System.arraycopy(data, from, row, 0, count);
        return row;
    }

    public void destroy() {
    }
}
