package ping.topmusic.tubeplayer.library;

/**
 * The main screen opens the library's song lists under this name: it is LibraryActivity.
 */
public class PlaylistActivity extends LibraryActivity {
}
