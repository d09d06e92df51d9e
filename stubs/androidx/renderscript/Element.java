/*
 * Stand-in for androidx.renderscript.Element: the type of one cell of an allocation
 * (1-byte or 4-byte integers, signed or not).
 */
package androidx.renderscript;

public class Element {
    final int bytes;
    final boolean signed;

    Element(int bytes, boolean signed) {
        this.bytes = bytes;
        this.signed = signed;
    }

    public static Element U8(RenderScript rs) {
        return new Element(1, false);
    }

    public static Element I8(RenderScript rs) {
        return new Element(1, true);
    }

    public static Element U32(RenderScript rs) {
        return new Element(4, false);
    }

    public static Element I32(RenderScript rs) {
        return new Element(4, true);
    }

    public int getBytesSize() {
        return bytes;
    }

    public boolean isCompatible(Element other) {
        return other != null && other.bytes == bytes;
    }
}
