package app.drawable.tint;

import android.graphics.drawable.Drawable;

import app.core.drawable.TintAware;

public abstract class TintDrawable extends Drawable implements TintAware {
}
