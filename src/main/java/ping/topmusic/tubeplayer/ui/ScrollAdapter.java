/*
 * Adapter with an empty list that loads a bold Roboto typeface from the app assets; subclasses
 * read it through getTypeface and supply the rows.
 */
package ping.topmusic.tubeplayer.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ping.topmusic.tubeplayer.utilbase.DialogWindowUtils;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class ScrollAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // Reports no rows; subclasses override the four list methods to show data.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
    private Typeface typeface;
    public ScrollAdapter(Context con){
        if (con!=null){
            typeface= DialogWindowUtils.loadTypeface(con,"fonts/Roboto-Bold.ttf");
        }
        else {
            // With a null context the typeface stays null and an error is logged, so callers of
            // getTypeface must handle null.
            Logger.error("BaseScrollAdapter","Error to init font from resource");
        }
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
