package ping.topmusic.tubeplayer.pagemain;

/**
 * Songs of an artist: the song list screen, MusicDetailPage.
 */
public class ArtistDetailPage extends MusicDetailPage {
}
