/*
 * Mutable value object holding one track's metadata, filled by the long constructor or the
 * no-argument one and then adjusted through setters. The no-argument constructor delegates to the
 * long one with fixed defaults, so text fields such as title, credit and comment start as empty
 * strings or "0" rather than null. id and the four youtube* fields sit outside the constructor and
 * change only through their setters. Unlike Song, it does not implement Serializable.
 */
package ping.topmusic.tubeplayer.model;

public class TrackInfo {
    /**
     * id is not a constructor parameter and stays 0 until setId is called.
     */
    protected long id = 0;
    protected String songId;
    protected String songTitle;
    protected String album;
    protected String genre;
    protected String thumbnail;
    protected String artist;
    protected String uri;
    protected String playlistId;
    protected String coverUrl;
    protected String regionId;

    protected String label;
    protected String tag;
    protected String rank;
    protected String category;
    protected String quality;
    protected String note;
    protected String source;
    protected String title;
    protected String country;

    protected int trackNumber;
    protected int kind;
    protected int duration;
    protected int year;
    protected long dateAdded;
    /**
     * sortOrder, position and orderIndex are three separate ordering values, each with its own
     * parameter. Only orderIndex has a non-zero default, 10.
     */
    protected int sortOrder;
    protected String extraInfo;
    protected boolean enabled;
    protected String credit;
    protected int position;

    /**
     * The fields from here down are private, unlike the protected ones above, so subclasses reach
     * them only through the accessors.
     */
    private String comment;
    private String copyright;
    private String albumUri;
    private String subtitle;
    private String author;
    private int orderIndex;
    /**
     * The youtube* fields are not constructor parameters. They start null and change only through
     * their setters.
     */
    private String youtubeChannelId;
    private String youtubeDescription;
    private String youtubeEtag;
    private String youtubeLive;
    /**
     * Delegates with empty strings for the first nine text fields and "0" for regionId, quality,
     * label and credit. The remaining text fields get empty strings, the numbers get zero, enabled
     * gets true and orderIndex gets 10.
     */
    public TrackInfo() {
        this("", "", "", "", "", "", "", "", "","0","0","0","", "", "", "", "", "", "", 0, 0, 0, 0,0L, 0, true,"0",0,"","","","","",10);
    }

    public TrackInfo(String songId, String songTitle, String album, String genre, String thumUri,
                     String artist, String uri, String playlistId, String coverUrl,
                     String regionId, String quality, String label, String tag, String rank,
                     String category, String note, String source, String title, String country, int trackNumber, int kind, int duration,
                     int year, long dateAdded, int sortOrder, boolean enabled,String credit,int position,
                     String copyright,String albumUri,String subtitle,String author,String comment, int orderIndex) {
        this.songId = songId;
        this.songTitle = songTitle;
        this.album = album;
        this.genre = genre;
        this.thumbnail = thumUri;
        this.artist = artist;
        this.uri = uri;
        this.playlistId = playlistId;
        this.coverUrl = coverUrl;
        this.regionId = regionId;

        this.label = label;
        this.tag = tag;
        this.rank = rank;
        this.category = category;
        this.quality = quality;
        this.note = note;
        this.source = source;
        this.title = title;
        this.country = country;

        this.trackNumber = trackNumber;
        this.kind = kind;
        this.duration = duration;
        this.year = year;
        this.dateAdded = dateAdded;
        this.sortOrder = sortOrder;
        this.extraInfo = extraInfo;
        this.enabled=enabled;
        this.credit = credit;
        this.position=position;
        this.comment=comment;
        this.copyright=copyright;
        this.albumUri=albumUri;
        this.subtitle=subtitle;
        this.author=author;
        this.orderIndex= orderIndex;
    }

    public String getAlbumId() {
        return songId;
    }

    public void setAlbumId(String albumId) {
        this.songId = albumId;
    }

    public String getSongId() {
        return songTitle;
    }

    public void setSongId(String songId) {
        this.songTitle = songId;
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

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }



    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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
     * These are the same category accessors that Song exposes as getCategoryName and
     * setCategoryName.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Uses the same format as Song.toString and lists only id, song id, title, playlist, album,
     * genre, artist and uri.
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

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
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

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAlbumUri(){ return albumUri;}
    public void setAlbumUri(String albumUri){  this.albumUri=albumUri;}

    public String getSubtitle(){ return subtitle;}
    public void setSubtitle(String subtitle){  this.subtitle=subtitle;}

    public String getAuthor(){ return author;}
    public void setAuthor(String author){  this.author=author;}

    public String getCopyright(){ return copyright;}
    public void setCopyright(String copyright){  this.copyright=copyright;}
    public int getOrderIndex(){ return orderIndex;}
    public void setOrderIndex(int orderIndex){  this.orderIndex=orderIndex;}

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Only these setters write the youtube* fields, so until they are called the getters return
     * null.
     */
    public String getYoutubeChannelId(){ return youtubeChannelId;}
    public void setYoutubeChannelId(String youtubeChannelId){  this.youtubeChannelId=youtubeChannelId;}

    public String getYoutubeDescription(){ return youtubeDescription;}
    public void setYoutubeDescription(String youtubeDescription){  this.youtubeDescription=youtubeDescription;}

    public String getYoutubeEtag(){ return youtubeEtag;}
    public void setYoutubeEtag(String youtubeEtag){  this.youtubeEtag=youtubeEtag;}

    public String getYoutubeLive(){ return youtubeLive;}
    public void setYoutubeLive(String youtubeLive){  this.youtubeLive=youtubeLive;}
}
