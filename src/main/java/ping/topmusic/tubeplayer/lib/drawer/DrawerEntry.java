/*
 * Drawer row for a page, built from drawer_entry with its label and icon. DrawerAdapter passes in
 * a recycled view only when it has the same view type.
 */
package ping.topmusic.tubeplayer.lib.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ping.topmusic.tubeplayer.R;

/**
 * A drawer page: its label and icon.
 */
public class DrawerEntry implements DrawerItem {
    private final String label;
    private final int iconRes;

    public DrawerEntry(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    @Override
    public int getViewType() {
        return TYPE_ENTRY;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already holds drawer_entry_label and drawer_entry_icon, so only a null
        // one is inflated. Label and icon are set on every call because a reused row still shows
        // its previous entry.
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_entry, parent, false);
        }
        ((TextView) view.findViewById(R.id.drawer_entry_label)).setText(label);
        ((ImageView) view.findViewById(R.id.drawer_entry_icon)).setImageResource(iconRes);
        return view;
    }
}
