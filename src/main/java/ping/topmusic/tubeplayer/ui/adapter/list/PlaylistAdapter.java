/*
 * Gives the shared named-row adapter each playlist's name and song count, and the base class
 * builds the rows from those two values.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.model.Playlist;

/**
 * Playlist rows: name and song count.
 */
public class PlaylistAdapter extends NamedRowAdapter<Playlist> {

    public PlaylistAdapter(Context context, ArrayList<Playlist> items, View.OnClickListener clickListener, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, boolean isRepeat, int tagId) {
        // Only the context, the items and the left and right listeners reach the base class.
        super(context, items, leftClickListener, rightClickListener);
    }

    @Override
    protected String name(Playlist playlist) {
        return playlist.getName();
    }

    @Override
    protected int songCount(Playlist playlist) {
        return playlist.getSongCount();
    }
}
