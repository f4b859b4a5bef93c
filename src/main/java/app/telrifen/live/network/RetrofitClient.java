/*
 * Keeps one shared Retrofit instance for apiServerUrl, with Gson conversion and callbacks posted
 * to the main thread.
 */
package app.telrifen.live.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static String apiServerUrl = "http://localhost:8080/";
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        // The instance is rebuilt whenever apiServerUrl has changed since the last build, as the
        // tests do; Retrofit rejects a base URL that does not end in a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(apiServerUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(apiServerUrl).addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        }
        return retrofit;
    }
}
