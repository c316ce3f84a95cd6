/*
 * Shows one row per country with only its name visible. Each row carries its position as its tag,
 * so the single shared listener can tell which country was tapped. A grey background marks any
 * country whose selected flag is set.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;

/**
 * Country rows. A tap on a row calls listener with the row view, whose tag is the row position
 * (an Integer). The selected country is highlighted.
 */
public class RegionAdapter extends BaseRowAdapter {

    private final LayoutInflater inflater;
    private ArrayList<Country> items;
    private View.OnClickListener listener;

    public RegionAdapter(Context context, ArrayList<Country> items, View.OnClickListener listener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_row_item, parent, false);
            view.findViewById(R.id.thumbnailImg).setVisibility(View.GONE);
            view.findViewById(R.id.authorYoutubeTxt).setVisibility(View.GONE);
            view.findViewById(R.id.durationYoutubeTxt).setVisibility(View.GONE);
            view.findViewById(R.id.moreFunctionLayout).setVisibility(View.GONE);
            // The listener is attached once per inflated view and stays with it when the view is
            // recycled for another position.
            view.setOnClickListener(listener);
        }
        Country country = items.get(position);
        ((TextView) view.findViewById(R.id.titleYoutubeTxt)).setText(country.getName());
        // Resource 0 clears the background. Without it, a recycled row that once showed a selected
        // country would stay grey.
        view.setBackgroundResource(country.isSelected() ? R.color.grey : 0);
        // The tag is rewritten on every bind because a recycled view moves to a new position. For
        // example, the view that was row 2 and is now row 7 must report 7.
        view.setTag(position);
        return view;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
}
