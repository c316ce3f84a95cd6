/*
 * Lets DrawerAdapter treat headers and entries alike: getViewType selects the recycling pool, and
 * getView builds or refills the row.
 */
package ping.topmusic.tubeplayer.lib.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of the navigation drawer: a section header or an entry. Each kind builds its own row.
 */
public interface DrawerItem {
    int TYPE_HEADER = 0;
    int TYPE_ENTRY = 1;

    int getViewType();

    View getView(LayoutInflater inflater, View convertView, ViewGroup parent);
}
