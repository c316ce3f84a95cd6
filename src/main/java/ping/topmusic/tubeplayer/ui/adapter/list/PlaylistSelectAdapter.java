/*
 * Fills the rows of a playlist picker with each playlist's name and, in the duration slot, its
 * song count. The author text and the more button are hidden when a row is inflated, so every row
 * shows just those two values.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;

/**
 * Rows of the add-to-playlist dialog: playlist name and song count. Taps go to the list's item
 * click listener.
 */
public class PlaylistSelectAdapter extends BaseRowAdapter {

    private final LayoutInflater inflater;
    private ArrayList<Playlist> items;

    public PlaylistSelectAdapter(Context context, ArrayList<Playlist> items, View.OnClickListener clickListener, int type) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated only when the list has no recycled view to offer. Every row of
            // this adapter hides the same two views, so a recycled row needs no reset.
            view = inflater.inflate(R.layout.list_row_item, parent, false);
            view.findViewById(R.id.authorYoutubeTxt).setVisibility(View.GONE);
            view.findViewById(R.id.moreFunctionLayout).setVisibility(View.GONE);
        }
        // The list asks only for positions below getCount, so this lookup stays in range while the
        // list is not swapped.
        Playlist playlist = items.get(position);
        ((TextView) view.findViewById(R.id.titleYoutubeTxt)).setText(playlist.getName());
        ((TextView) view.findViewById(R.id.durationYoutubeTxt)).setText(String.valueOf(playlist.getSongCount()));
        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return items != null ? items.size() : 0;
    }
}
