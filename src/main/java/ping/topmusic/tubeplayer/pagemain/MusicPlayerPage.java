package ping.topmusic.tubeplayer.pagemain;

import ping.topmusic.tubeplayer.library.PlaybackState;

/**
 * The music player: the player screen, PlaybackState, which hosts the PlaylistState fragment.
 */
public class MusicPlayerPage extends PlaybackState {
}
