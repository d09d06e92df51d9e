/*
 * Makes one empty list at class load; initRenderer ignores its arguments.
 */
package app.device.profile;

import androidx.renderscript.RenderScript;

import java.util.ArrayList;

public class RenderHelper {
    static {
        new ArrayList<>();
    }

    public static void initRenderer(RenderScript script, RenderOptions options) {
    }
}
