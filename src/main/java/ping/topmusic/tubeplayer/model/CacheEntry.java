/*
 * A mutable holder for one cache row: the song, its place in the list, and the region and genre
 * keys the list belongs to. The empty constructor leaves the strings null and order 0 for the
 * setters to fill. The full constructor sets all four.
 */
package ping.topmusic.tubeplayer.model;

/**
 * Places a cached online song in the list of a region and keyword (table_region_song).
 */
public class CacheEntry {
    protected String songId;
    /**
     * The song's position within the list of its region and genre.
     */
    protected int order;
    protected String regionId;
    protected String genreId;

    public CacheEntry() {
    }

    public CacheEntry(String songId, int order, String regionId, String genreId) {
        this.songId = songId;
        this.order = order;
        this.regionId = regionId;
        this.genreId = genreId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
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

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }
}
