/*
 * Single-method callback receiving only the new name, not the playlist.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Gets the new name of a playlist, 1 to 60 chars, from the rename dialog.
 */
public interface RenameCallback {
    public void onRename(String name);
}
