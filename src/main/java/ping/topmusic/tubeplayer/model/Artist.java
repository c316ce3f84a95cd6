package ping.topmusic.tubeplayer.model;

/**
 * An artist of the local library, summed from its songs by SongDao.getAllArtists: the fields of an
 * album row, grouped by artist name.
 */
public class Artist extends Album {
}
