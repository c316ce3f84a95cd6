/*
 * Backs a ListView with the given ArrayList of MoreApp. It keeps that list itself rather than a
 * copy, so changes to it show after notifyDataSetChanged.
 */
package ping.topmusic.tubeplayer.lib.moreapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;


/**
 * One row per app, showing its name.
 */
public class MoreAppListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private ArrayList<MoreApp> apps;

    public MoreAppListAdapter(Context context, ArrayList<MoreApp> apps) {
        this.inflater = LayoutInflater.from(context);
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The platform's simple_list_item_1 row has text1 as its only view. A recycled row is
            // reused and its text replaced.
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(apps.get(position).getName());
        return view;
    }
}
