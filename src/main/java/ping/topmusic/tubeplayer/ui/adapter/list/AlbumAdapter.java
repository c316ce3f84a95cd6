/*
 * Maps an album to the shared row: its name and song count. The second line stays empty because
 * author is not overridden.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.model.Album;

/**
 * Album rows: name and song count.
 */
public class AlbumAdapter extends NamedRowAdapter<Album> {

    public AlbumAdapter(Context context, ArrayList<Album> items, View.OnClickListener clickListener, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, boolean isRepeat) {
        // Only the context, the items and the left and right listeners go to the shared row
        // adapter.
        super(context, items, leftClickListener, rightClickListener);
    }

    @Override
    protected String name(Album album) {
        return album.getName();
    }

    @Override
    protected int songCount(Album album) {
        return album.getSongCount();
    }
}
