/*
 * Four methods, all required of implementers; a row an implementer ignores still needs an empty
 * body.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Rows of the subscribe menu dialog (DialogHelper.showSubscribeMenu), one method per row.
 */
public interface SubscribeMenuCallback {
    public void onAddToSubscribe();
    public void onDelete();
    public void onProperties();
    public void onShare();
}
