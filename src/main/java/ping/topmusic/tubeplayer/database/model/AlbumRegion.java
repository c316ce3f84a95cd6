/*
 * Plain holder that places one album at a position in a list. Its accessors only read and write
 * fields, with no checks.
 */
package ping.topmusic.tubeplayer.database.model;

/**
 * Places an online album in the list of a region, genre or artist.
 */
public class AlbumRegion {
    protected String albumId;
    /**
     * Position of the album in its list; no range is checked, and it stays 0 until set.
     */
    protected int order;
    protected String regionId;
    protected String artistId;
    protected String genreId;
    /**
     * An int with no values defined in this class; it stays 0 until set.
     */
    protected int type;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
