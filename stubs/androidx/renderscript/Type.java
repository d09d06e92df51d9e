/*
 * Stand-in for androidx.renderscript.Type: an element and the sizes of a one- or two-dimensional allocation.
 */
package androidx.renderscript;

public class Type {
    final Element element;
    final int x;
    final int y;

    Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public static Type createX(RenderScript rs, Element element, int x) {
        return new Type(element, x, 1);
    }

    public static Type createXY(RenderScript rs, Element element, int x, int y) {
        return new Type(element, x, y);
    }

    public Element getElement() {
        return element;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getCount() {
        return x * y;
    }
}
