/*
 * Stand-in for androidx.renderscript (the RenderScript support library), which no registry serves.
 * The context the app's kernels run in: it holds nothing, since the kernels here run as plain Java.
 */
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
