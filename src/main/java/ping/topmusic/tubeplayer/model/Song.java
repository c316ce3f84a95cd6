/*
 * Serializable value object holding one track's metadata in flat mutable fields with plain
 * accessors. The two short constructors delegate to the long one with defaults, and fields can
 * then be adjusted through the setters. copy builds a separate Song with every field carried over,
 * so a caller can change the copy without affecting the original. The fields are protected, so
 * subclasses can read and write them directly.
 */
package ping.topmusic.tubeplayer.model;

import java.io.Serializable;

public class Song implements Serializable {
    /**
     * id is not a constructor parameter. It starts at 0, and in this class only setId and copy
     * change it.
     */
    protected long id = 0;
    protected String albumId;
    protected String songId;
    protected String songTitle;
    protected String album;
    protected String genre;
    protected String albumArtist;
    protected String artist;
    protected String uri;
    protected String thumbnail;
    protected String playlistId;
    protected String genreId;

    protected boolean available;
    protected boolean cached;
    /**
     * coverUrl and albumUri default to "0" rather than to an empty string in both short
     * constructors.
     */
    protected String coverUrl;
    protected String albumUri;

    protected int trackNumber;
    protected int duration;
    protected int kind;
    protected int year;
    protected int position;
    protected String region;
    protected String folder;
    protected String quality;
    protected String label;
    protected String tag;
    protected String rank;
    protected String category;
    protected String note;
    protected int order;
    protected long dateAdded;
    protected long lastPlayed;

    protected String extra;

    /**
     * Delegates with twenty empty strings for the text fields, zero for every number, true for
     * available and cached, and "0" for coverUrl and albumUri, so no String field starts out null.
     */
    public Song() {
        this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "","", "","", "", "", 0, 0, 0, 0L, 0L, 0, 0, true, true, "0", "0", 0);
    }

    /**
     * Gets the same defaults as the no-argument constructor. kind is overwritten after the
     * delegated call, because this() must come first and passes kind as 0.
     */
    public Song(int kind) {
        this("", "", "", "", "", "", "","", "", "", "", "", "", "", "", "","", "", "", "", 0, 0, 0, 0L, 0L, 0, 0, true, true, "0", "0", 0);
        this.kind = kind;
    }

    /**
     * Assigns every field except id, which keeps its initializer value of 0. Parameter order does
     * not follow field order, so callers must count positions. In the twenty leading strings
     * thumUri fills thumbnail, the sixteenth is note and the twentieth is extra. They are followed
     * by trackNumber, duration, kind, dateAdded, lastPlayed, year, order, then available, cached,
     * coverUrl, albumUri, and finally pos, which fills position.
     */
    public Song(String albumId, String songId, String songTitle, String album, String genre,String albumArtist,
                String artist,
                String uri, String thumUri, String genreId, String playlistId,
                String region, String folder, String category, String rank, String note, String quality, String label, String tag, String extra, int trackNumber, int duration,
                int kind, long dateAdded, long lastPlayed, int year, int order, boolean available, boolean cached, String coverUrl, String albumUri, int pos) {
        this.albumId = albumId;
        this.songId = songId;
        this.songTitle = songTitle;
        this.album = album;
        this.genre = genre;
        this.albumArtist = albumArtist;
        this.artist = artist;
        this.uri = uri;
        this.thumbnail = thumUri;
        this.genreId = genreId;
        this.playlistId = playlistId;
        this.trackNumber = trackNumber;
        this.duration = duration;
        this.kind = kind;
        this.available = available;
        this.year = year;
        this.cached = cached;
        this.coverUrl = coverUrl;
        this.albumUri = albumUri;
        this.dateAdded = dateAdded;
        this.lastPlayed = lastPlayed;

        this.region = region;
        this.folder = folder;

        this.category = category;
        this.rank = rank;
        this.note = note;
        this.quality = quality;
        this.label = label;
        this.tag = tag;
        this.position = pos;
        this.order = order;
        this.extra = extra;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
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

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }

    public void setAlbumArtist(String albumArtist) {
        this.albumArtist = albumArtist;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Lists only id, song id, title, playlist, album, genre, artist and uri, and leaves every
     * other field out.
     */
    public String toString() {
        return "id: " + id + "- song id: " + songId + "- song title: " + songTitle + "- playlistId : " + playlistId + " album: " + album + " genre: " + genre + " artist: " + artist + " uri: " + uri;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String regionId) {
        this.region = regionId;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }



    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getLastPlayed() {
        return lastPlayed;
    }

    public void setLastPlayed(long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * Accessors for the category field under the name categoryName.
     */
    public String getCategoryName() {
        return category;
    }

    public void setCategoryName(String category) {
        this.category = category;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAlbumUri() {
        return albumUri;
    }

    public void setAlbumUri(String albumUri) {
        this.albumUri = albumUri;
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Starts from a default Song and then overwrites each of its fields, id included, from this
     * instance. Every field is a primitive or an immutable String, so sharing the String
     * references still gives a copy that can be changed independently. A field added to Song must
     * also be added here, or the copy keeps the default for it, as coverUrl would keep "0".
     */
    public Song copy() {
        Song song = new Song();
        // No constructor sets id, so it has to be copied explicitly.
        song.id = this.id;
        song.albumId = this.albumId;
        song.songId = this.songId;
        song.songTitle = this.songTitle;
        song.artist = this.artist;
        song.album = this.album;
        song.genre = this.genre;
        song.albumArtist = this.albumArtist;
        song.uri = this.uri;
        song.genreId = this.genreId;
        song.trackNumber = this.trackNumber;
        song.playlistId = this.playlistId;
        song.dateAdded = this.dateAdded;
        song.lastPlayed = this.lastPlayed;
        song.available = this.available;
        song.coverUrl = this.coverUrl;
        song.albumUri = this.albumUri;

        song.region = this.region;
        song.folder = this.folder;
        song.position = this.position;

        song.category = this.category;
        song.rank = this.rank;
        song.note = this.note;
        song.quality = this.quality;
        song.label = this.label;
        song.tag = this.tag;

        song.kind = this.kind;
        song.duration = this.duration;
        song.thumbnail = this.thumbnail;
        song.year = this.year;
        song.cached = this.cached;
        song.order = this.order;
        song.extra = this.extra;
        return song;
    }
}
