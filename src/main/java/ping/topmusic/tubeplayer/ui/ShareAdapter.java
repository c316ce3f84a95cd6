/*
 * Lists share targets, with ArrayAdapter handling the rows and getView replacing each row's text
 * and image with the app's own label and icon.
 */
package ping.topmusic.tubeplayer.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ping.topmusic.tubeplayer.R;

/**
 * Rows of the share chooser: the icon and label of each app that takes the shared text. The items
 * are ResolveInfo objects.
 */
public class ShareAdapter extends ArrayAdapter<Object> {

    private final PackageManager packageManager;

    public ShareAdapter(Context context, int layoutRes, Object[] items) {
        // The text view id makes ArrayAdapter write each item's toString there first; getView then
        // overwrites it with the label.
        super(context, layoutRes, R.id.shareAppTxt, items);
        this.packageManager = context.getPackageManager();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and binds the toString text, so only the label
        // and icon are set afterwards.
        View view = super.getView(position, convertView, parent);
        // Every item must be a ResolveInfo, or this cast throws ClassCastException.
        ResolveInfo info = (ResolveInfo) getItem(position);
        ((TextView) view.findViewById(R.id.shareAppTxt)).setText(info.loadLabel(packageManager));
        ((ImageView) view.findViewById(R.id.shareAppImg)).setImageDrawable(info.loadIcon(packageManager));
        return view;
    }
}
