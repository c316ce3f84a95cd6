/*
 * Shared row adapter for named items. Subclasses supply the name, the song count and, if they
 * choose, a second line. getView inflates the row once with the click listeners, then on every
 * bind sets the texts and re-tags the picture and more views with the current position, so a
 * listener can read the row from the clicked view's tag.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;

/**
 * Rows of named items: name, a second line and the song count. The left (picture) and right
 * (more) views are tagged with the row position.
 */
abstract class NamedRowAdapter<T> extends BaseRowAdapter {

    private final LayoutInflater inflater;
    private ArrayList<T> items;
    /**
     * May be null; the thumbnail then gets no listener.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    NamedRowAdapter(Context context, ArrayList<T> items, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
    }

    protected abstract String name(T item);

    /**
     * The default second line is empty; subclasses override it to fill it.
     */
    protected String author(T item) {
        return "";
    }

    protected abstract int songCount(T item);

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Listeners are attached only on inflation; a recycled row keeps them, and every row gets
        // the same listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.list_row_item, parent, false);
            if (leftClickListener != null) {
                view.findViewById(R.id.thumbnailImg).setOnClickListener(leftClickListener);
            }
            // Set even when the listener is null, which simply leaves the more view without a
            // listener.
            view.findViewById(R.id.moreFunctionLayout).setOnClickListener(rightClickListener);
        }
        T item = items.get(position);
        ((TextView) view.findViewById(R.id.titleYoutubeTxt)).setText(name(item));
        ((TextView) view.findViewById(R.id.authorYoutubeTxt)).setText(author(item));
        ((TextView) view.findViewById(R.id.durationYoutubeTxt)).setText(String.valueOf(songCount(item)));
        // Tags are reset on every bind because recycled views move: a view first used at position
        // 2 and reused at 9 gets the tag 9. The tag is an Integer.
        view.findViewById(R.id.thumbnailImg).setTag(position);
        view.findViewById(R.id.moreFunctionLayout).setTag(position);
        return view;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of an exception.
        return items != null ? items.size() : 0;
    }
}
