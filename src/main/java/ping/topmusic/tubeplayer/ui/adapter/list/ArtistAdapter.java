/*
 * Maps an artist to the shared row: its name and song count. The second line stays empty because
 * author is not overridden.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.model.Artist;

/**
 * Artist rows: name and song count.
 */
public class ArtistAdapter extends NamedRowAdapter<Artist> {

    public ArtistAdapter(Context context, ArrayList<Artist> items, View.OnClickListener clickListener, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, boolean isRepeat) {
        // Only the context, the items and the left and right listeners go to the shared row
        // adapter.
        super(context, items, leftClickListener, rightClickListener);
    }

    @Override
    protected String name(Artist artist) {
        return artist.getName();
    }

    @Override
    protected int songCount(Artist artist) {
        return artist.getSongCount();
    }
}
