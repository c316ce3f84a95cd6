/*
 * Shows configuration entries on the shared row layout, with the message as the title and the link
 * as the second line. The duration and more views are hidden.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.ConfigEntry;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;

/**
 * Rows of the other-apps dialog: each entry's message above its link.
 */
public class AppEntryAdapter extends BaseRowAdapter {

    private final LayoutInflater inflater;
    private ArrayList<ConfigEntry> items;

    public AppEntryAdapter(Context context, ArrayList<ConfigEntry> items) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are hidden only when a row is inflated; a recycled row keeps them hidden, because
        // every row of this adapter hides the same views.
        if (view == null) {
            view = inflater.inflate(R.layout.list_row_item, parent, false);
            view.findViewById(R.id.durationYoutubeTxt).setVisibility(View.GONE);
            view.findViewById(R.id.moreFunctionLayout).setVisibility(View.GONE);
        }
        // Only the two texts change between rows, so they are set on every bind, recycled or new.
        ConfigEntry entry = items.get(position);
        ((TextView) view.findViewById(R.id.titleYoutubeTxt)).setText(entry.getMessage());
        ((TextView) view.findViewById(R.id.authorYoutubeTxt)).setText(entry.getLink());
        return view;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of an exception.
        return items != null ? items.size() : 0;
    }
}
