package ping.topmusic.tubeplayer.detail;

import ping.topmusic.tubeplayer.pagemain.MusicDetailPage;

/**
 * Songs of a playlist or search: the song list screen, MusicDetailPage.
 */
public class SongListPage extends MusicDetailPage {
}
