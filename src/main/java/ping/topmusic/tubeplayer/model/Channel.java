/*
 * Mutable value holder for one genre: seven protected fields, each with a plain getter and setter
 * and no checks, so any value, null included, passes through unchanged.
 */
package ping.topmusic.tubeplayer.model;

/**
 * A genre of the device's music, as MediaManager reads it.
 */
public class Channel {
    /**
     * Protected fields are open to classes of this package and to subclasses, which can change
     * them without going through the setters.
     */
    protected String id;
    protected String name;
    /**
     * Counts start at 0 and strings at null until a setter runs, because there is no constructor
     * to fill them.
     */
    protected int songCount;
    protected int totalTime;
    protected String artist;
    protected String uri;
    protected String coverUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
