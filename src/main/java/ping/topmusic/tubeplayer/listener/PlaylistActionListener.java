/*
 * Eleven methods, one per menu row, none with a default. An implementer must define all of them,
 * leaving empty any row its screen does not act on.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Rows of the playlist menu dialog (DialogHelper.showPlaylistMenu), one method per row.
 */
public interface PlaylistActionListener {
    public void onAddToPlaylist();
    public void onRename();
    public void onAddToSubscribe();
    public void onDelete();
    public void onShuffle();
    public void onCached();
    public void onShare();
    public void onAddToPlayNext();
    public void onAddToQueue();
    public void onGotoArtist();
    public void onPlayVideo();
}
