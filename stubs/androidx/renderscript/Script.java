/*
 * Stand-in for androidx.renderscript.Script: the base of the kernels, which here run as plain Java.
 */
package androidx.renderscript;

public class Script {
    protected final RenderScript rs;

    protected Script(RenderScript rs) {
        this.rs = rs;
    }

    public void destroy() {
    }
}
