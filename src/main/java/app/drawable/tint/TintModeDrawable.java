/*
 * A drawable that paints nothing, ignores alpha and colour filters, and reports translucent
 * opacity, while exposing a fixed SRC_IN tint mode.
 */
package app.drawable.tint;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;

public class TintModeDrawable extends TintDrawable {
    /**
     * SRC_IN keeps the tint colour only where the target already has pixels.
     */
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
