/*
 * Drawer section title built from drawer_header, with view type TYPE_HEADER so its rows are
 * recycled only among headers.
 */
package ping.topmusic.tubeplayer.lib.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ping.topmusic.tubeplayer.R;

/**
 * A section title in the drawer. It is still a row of the list, so its position counts.
 */
public class DrawerHeader implements DrawerItem {
    private final String title;

    public DrawerHeader(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return TYPE_HEADER;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when no row is recycled. The title is set on every call because a reused
        // row still shows the previous header's text.
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_header, parent, false);
        }
        ((TextView) view.findViewById(R.id.drawer_header_title)).setText(title);
        return view;
    }
}
