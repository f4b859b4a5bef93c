/*
 * Application subclass that only holds the key string for API requests.
 */
package app.telrifen.live.utils;

import android.app.Application;

public class MyAppClass extends Application {
    public static final String API_KEY = "live-api-key";
}
