/*
 * Reads and writes values in the app's default shared preferences, including a first-launch flag.
 * isFirstLaunch reports true until markLaunched stores false. Read failures fall back to a default
 * instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper {
    private static final String PREF_FIRST_LAUNCH_ID = "first_time_launch";
    public static final PrefsHelper INSTANCE = new PrefsHelper();

    private PrefsHelper() {
        super();
    }

    public static String getString(Context context, String key) {
        return getStringOrNull(context, key);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        // apply makes the value visible in memory at once and writes it to disk asynchronously.
        editor.apply();
    }

    public static boolean isFirstLaunch(Context context) {
        return readBoolean(context, PREF_FIRST_LAUNCH_ID);
    }

    private static String getStringOrNull(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // A missing key gives null, and a key holding a non-string value throws
            // ClassCastException, which also becomes null.
            return preferences.getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void markLaunched(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // After this, isFirstLaunch returns false for as long as the preference is kept.
        editor.putBoolean(PREF_FIRST_LAUNCH_ID, false);
        editor.apply();
    }

    // Falls back to true when the key is missing or holds another type
    private static boolean readBoolean(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return preferences.getBoolean(key, true);
        } catch (Exception e) {
            return true;
        }
    }
}
