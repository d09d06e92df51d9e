/*
 * Wraps one Android SharedPreferences file as a process-wide singleton, through which the profiles
 * read their stored defaults. getInstance must be called once with a Context before any
 * getInstance(null) call can return a store.
 */
package app.device.profile;

import android.content.Context;
import android.content.SharedPreferences;

// 保存模式设置
public class PreferenceStore {
    public SharedPreferences prefs;
    public static PreferenceStore instance;
    public Context context;

    public PreferenceStore(Context context) {
        // A fresh object always has a null context, so this branch always runs; mode 0 is
        // Context.MODE_PRIVATE.
        if (this.context == null) {
            this.context = context;
            this.prefs = this.context.getSharedPreferences("com.mimero.smartuskit.preferences", 0);
        }
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        // A null context never creates an instance, so callers that pass null get null until the
        // store has been initialised.
        if (instance == null && context != null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously, and its boolean result is not checked.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
