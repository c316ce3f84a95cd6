/*
 * Plain holder joining a playlist id to a song id, with a kind and the date added kept as text.
 */
package ping.topmusic.tubeplayer.database.model;

/**
 * Links a song (by its song id) to a playlist.
 */
public class PlaylistSong {
    protected String playlistId;
    protected String songId;
    protected int kind;
    protected String dateAdded;

    /**
     * Leaves the strings null and kind 0 until the setters run.
     */
    public PlaylistSong() {
    }

    /**
     * Stores each argument as given, without checks.
     */
    public PlaylistSong(String playlistId, String songId, int kind, String dateAdded) {
        this.playlistId = playlistId;
        this.songId = songId;
        this.kind = kind;
        this.dateAdded = dateAdded;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }
}
