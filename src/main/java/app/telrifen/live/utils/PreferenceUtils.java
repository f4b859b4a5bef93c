package app.telrifen.live.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    /** The signed-in user's id, or null when nobody is signed in. */
    public static String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", null);
    }
}
