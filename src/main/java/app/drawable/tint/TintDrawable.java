/*
 * Base type for drawables that accept tint through the AndroidX tint interface.
 */
package app.drawable.tint;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

public abstract class TintDrawable extends Drawable implements TintAwareDrawable {
}
