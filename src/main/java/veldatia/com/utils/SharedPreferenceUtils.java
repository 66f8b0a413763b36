/*
 * Wraps the app's private preferences file. Each getInstance call builds a new wrapper. Reads
 * return "" or false for missing keys. Writes go through the returned Editor, which must be
 * committed or applied.
 */
package veldatia.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import veldatia.com.constants.AppConstants;

/**
 * The session, kept in the SharedPreferences named AppConstants.nameSharedPreference.
 */
public class SharedPreferenceUtils {

    private final SharedPreferences sharedPreferences;

    private SharedPreferenceUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(AppConstants.nameSharedPreference, Context.MODE_PRIVATE);
    }

    /**
     * Not a cached singleton: every call creates a wrapper. Android still hands back the same
     * SharedPreferences object for the same name.
     */
    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Returns a new Editor. Its changes are stored only once commit or apply is called on it.
     */
    public SharedPreferences.Editor edit() {
        return sharedPreferences.edit();
    }
}
