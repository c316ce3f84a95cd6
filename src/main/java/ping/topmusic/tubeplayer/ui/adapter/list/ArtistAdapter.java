package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Artist;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;

/**
 * Artist rows: name and song count. The left (picture) and right (more) views are tagged with the row position.
 */
public class ArtistAdapter extends BaseRowAdapter {

    private final LayoutInflater inflater;
    private ArrayList<Artist> items;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public ArtistAdapter(Context context, ArrayList<Artist> items, View.OnClickListener clickListener, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, boolean isRepeat) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_row_item, parent, false);
            if (leftClickListener != null) {
                view.findViewById(R.id.thumbnailImg).setOnClickListener(leftClickListener);
            }
            view.findViewById(R.id.moreFunctionLayout).setOnClickListener(rightClickListener);
        }
        Artist artist = items.get(position);
        ((TextView) view.findViewById(R.id.titleYoutubeTxt)).setText(artist.getName());
        ((TextView) view.findViewById(R.id.authorYoutubeTxt)).setText("");
        ((TextView) view.findViewById(R.id.durationYoutubeTxt)).setText(String.valueOf(artist.getSongCount()));
        view.findViewById(R.id.thumbnailImg).setTag(position);
        view.findViewById(R.id.moreFunctionLayout).setTag(position);
        return view;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }
}
