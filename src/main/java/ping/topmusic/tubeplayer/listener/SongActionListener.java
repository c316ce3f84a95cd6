/*
 * Eleven methods, one per dialog row, and all must be implemented. Adding a row here breaks every
 * implementer until it adds the new method.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Rows of the song menu dialog (DialogHelper.showSongMenu), one method per row.
 */
public interface SongActionListener {
    public void onAddToPlaylist();
    public void onFavorite();
    public void onRename();
    public void onPlayVideo();
    public void onPlayAudio();
    public void onDelete();
    public void onResetScore();
    public void onProperties();
    public void onMoreSongs();
    public void onViewAlbum();
    public void onViewArtist();
}
