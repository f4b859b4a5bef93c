/*
 * Holds one movie entry from the movies endpoint; the field names match the JSON keys so Gson
 * fills them by reflection, and the getters expose them in camel case.
 */
package app.telrifen.live.models.home_content;

public class Video {
    private String videos_id, title, release, is_tvseries, video_quality, thumbnail_url;

    public String getVideosId() { return videos_id; }
    public String getTitle() { return title; }
    public String getRelease() { return release; }
    public String getIsTvseries() { return is_tvseries; }
    public String getVideoQuality() { return video_quality; }
    public String getThumbnailUrl() { return thumbnail_url; }
}
