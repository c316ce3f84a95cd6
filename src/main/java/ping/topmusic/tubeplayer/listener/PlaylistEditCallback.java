/*
 * Single-method callback receiving the name and the type together in one call.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Gets the name (1 to 60 chars) and the chosen type (0 music, 1 online, 2 video) from the new-playlist dialog.
 */
public interface PlaylistEditCallback {
    public void onSave(String name, int type);
}
