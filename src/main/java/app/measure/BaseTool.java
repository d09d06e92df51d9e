/*
 * Root tool type whose static fields hold one Android context and scale factors shared by every
 * instance; getType returns 0 unless overridden.
 */
package app.measure;

import android.content.Context;

import java.io.Serializable;

public class BaseTool implements Serializable {

    public static Context appContext;
    public static float heightScale;
    public static float widthScale;
    public static float velocityScale;
    public static float timeScale;

    public int getType() {
        return 0;
    }

    public void reset() {
    }
}
