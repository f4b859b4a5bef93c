/*
 * Declares the paged movie request, with the key in an API-KEY header and page, limit, user and
 * device in the query string; Retrofit leaves a null user or device id out of the query.
 */
package app.telrifen.live.network.apis;

import java.util.List;

import app.telrifen.live.models.home_content.Video;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface MovieApi {
    @GET("movies")
    Call<List<Video>> getMovies(@Header("API-KEY") String apiKey, @Query("page") int page, @Query("limit") int limit,
            @Query("user_id") String userId, @Query("device_id") String deviceId);
}
