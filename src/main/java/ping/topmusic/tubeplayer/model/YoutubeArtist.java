/*
 * Mutable record for one artist channel, with only the default constructor and plain accessors. It
 * carries a numeric row id and the String artistId, plus channelId and username as further String
 * keys. Nothing here ties these keys together, so the caller decides which one to match on.
 */
package ping.topmusic.tubeplayer.model;

/**
 * A YouTube artist (channel) as stored in table_artist_youtube; a followed artist has type 0.
 */
public class YoutubeArtist {
    /**
     * id is a long that starts at 0 until setId runs, and nothing in this class keeps it unique.
     */
    protected long id;
    protected String artistId;
    protected String name;
    protected String album;
    protected String username;
    protected String description;
    protected String uri;
    protected String channelId;
    /**
     * commentCount and videoCount are ints, while the subscriber and view totals are longs, so
     * only the long fields hold values above 2,147,483,647; a larger count passed to an int setter
     * would already have overflowed.
     */
    protected int commentCount;
    protected long subscriberCount;
    protected long totalUploadViewCount;
    protected int videoCount;
    protected long viewCount;
    /**
     * typeArtist starts at 0, the value that marks a followed artist, so a new YoutubeArtist whose
     * setter never runs counts as followed; any other kind must be set explicitly.
     */
    protected int typeArtist;
    /**
     * dateUpdate is kept as text, so comparing two dates depends on their string format.
     */
    protected String dateUpdate;
    /**
     * option1 to option3 are free String slots with no meaning fixed by this class, and they start
     * null.
     */
    protected String option1;
    protected String option2;
    protected String option3;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(long subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public long getTotalUploadViewCount() {
        return totalUploadViewCount;
    }

    public void setTotalUploadViewCount(long totalUploadViewCount) {
        this.totalUploadViewCount = totalUploadViewCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public int getTypeArtist() {
        return typeArtist;
    }

    public void setTypeArtist(int typeArtist) {
        this.typeArtist = typeArtist;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }
}
