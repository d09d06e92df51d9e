package app.device.profile;

import androidx.renderscript.RenderScript;
import androidx.renderscript.Script;

/** Render-options script: created once with the other scripts and handed to RenderHelper; it has no kernels. */
public class RenderOptions extends Script {

    public RenderOptions(RenderScript rs) {
        super(rs);
    }
}
