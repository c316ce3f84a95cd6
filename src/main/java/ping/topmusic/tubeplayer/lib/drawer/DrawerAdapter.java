/*
 * Adapts a list of DrawerItem to a ListView by letting each item supply its row type and build its
 * row, so headers and entries recycle only views of their own kind.
 */
package ping.topmusic.tubeplayer.lib.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the drawer's headers and entries in their order; each item builds its own row.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    private final LayoutInflater inflater;

    public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct getViewType values, TYPE_HEADER 0 and TYPE_ENTRY 1;
        // ListView expects every type to be below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView, parent);
    }
}
