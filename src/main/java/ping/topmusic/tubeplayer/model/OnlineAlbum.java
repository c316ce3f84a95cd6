/*
 * Mutable record for one online album, with only the default constructor and no logic in its
 * accessors. AlbumFragment reads these records through AppDatabase.getRegionAlbums. It uses
 * albumName as the page title and albumId as the value that opens the album's songs, so both must
 * be filled for a tap or a menu action to work.
 */
package ping.topmusic.tubeplayer.model;

/**
 * An online album as stored in table_album_online.
 */
public class OnlineAlbum {
    /**
     * albumId is a String key. AlbumFragment passes it on as the selected value for the album list
     * (type 34) and uses it to follow the album.
     */
    protected String albumId;
    protected String albumName;
    protected String artist;
    protected int numberOfSongs;
    protected int duration;
    protected String albumArt;
    protected String albumUri;
    /**
     * dateAdded is kept as text, not as a number, so any ordering by it depends on its string
     * form.
     */
    protected String dateAdded;
    protected String genre;
    /**
     * cached starts false and is a plain flag, with nothing in this class tying it to a stored
     * file.
     */
    protected boolean cached;
    /**
     * regionId, genreId and artistId are String keys that stay null until set, and type starts at
     * 0.
     */
    protected String regionId;
    protected String genreId;
    protected String artistId;
    protected int type;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getAlbumUri() {
        return albumUri;
    }

    public void setAlbumUri(String albumUri) {
        this.albumUri = albumUri;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
