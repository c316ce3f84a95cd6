/*
 * The dialog calls the method for the tapped row, so implementers must provide all seven, even
 * with empty bodies.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Rows of the player menu dialog (DialogHelper.showPlayerMenu), one method per row.
 */
public interface PlayerCallback {
    public void onAddToPlaylist();
    public void onFavorite();
    public void onMarkReview();
    public void onFollowing();
    public void onDelete();
    public void onProperties();
    public void onShare();
}
