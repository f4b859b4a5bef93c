/*
 * Holds one grid entry as plain strings, filled through setters and read by CommonGridAdapter for
 * the title, quality, release date and poster URL. Fields left unset stay null, and the adapter
 * passes them straight to TextView and Glide.
 */
package app.telrifen.live.models;

public class CommonModels {
    private String id, title, imageUrl, quality, releaseDate, videoType;

    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }
    public String getReleaseDate() { return releaseDate; }
    public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
}
