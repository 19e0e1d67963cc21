package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences; an unset key reads as an empty string.
 */
public class PrefsManager {
    private final SharedPreferences preferences;

    private PrefsManager(Context context) {
        // The application context, so the wrapper holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** The platform caches the preferences themselves, so each call can wrap them anew. */
    public static PrefsManager getInstance(Context context) {
        return new PrefsManager(context);
    }

    public void putString(String key, String value) {
        // apply writes to disk later, but a read straight after already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
