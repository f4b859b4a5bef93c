/*
 * Reads the saved user_id from the default shared preferences and gives null when none has been
 * stored.
 */
package app.telrifen.live.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", null);
    }
}
