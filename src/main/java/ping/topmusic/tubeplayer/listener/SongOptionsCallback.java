/*
 * Fourteen methods, none with a default, so every implementer must define all of them, with empty
 * bodies for rows it does not act on.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Rows of the song options dialog (DialogHelper.showSongOptions), one method per row.
 */
public interface SongOptionsCallback {
    public void onAddToPlaylist();
    public void onFavorite();
    public void onFollowing();
    public void onViewAlbum();
    public void onViewArtist();
    public void onViewLyrics();
    public void onDelete();
    public void onShare();
    public void onAddToPlayNext();
    public void onAddToQueue();
    public void onCached();
    public void onMoreSongs();
    public void onPlayVideo();
    public void onDownloadOnITunes();
}
