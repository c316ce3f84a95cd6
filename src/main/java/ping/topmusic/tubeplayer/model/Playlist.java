/*
 * Mutable record for one playlist, built empty or through a six-argument constructor. type carries
 * the kind of playlist, and nothing here checks it against the known values.
 */
package ping.topmusic.tubeplayer.model;

/**
 * A playlist as stored in table_playlist. Types 3 and 5 are user playlists (5: videos), 4 the others.
 */
public class Playlist {
    protected String id;
    protected String name;
    protected int type;
    protected int songCount;
    protected int viewCount;
    protected String uri;
    /**
     * dateAdd is left out of the six-argument constructor, so it stays null until setDateAdd is
     * called; it is held as text.
     */
    protected String dateAdd;

    public Playlist() {
    }

    /**
     * Arguments go in the order id, name, type, songCount, viewCount, uri, and the counts are
     * stored as given, even when negative.
     */
    public Playlist(String id, String name, int type, int songCount, int viewCount, String uri) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.songCount = songCount;
        this.viewCount = viewCount;
        this.uri = uri;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }
}
