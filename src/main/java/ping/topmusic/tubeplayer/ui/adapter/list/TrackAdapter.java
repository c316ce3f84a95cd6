/*
 * Binds video tracks to list rows with title and artist, with the duration hidden. The more button
 * is tagged "tagId,position" so one listener can find the list and row. A null more listener hides
 * the button. Unlike songs, the thumbnail gets no tag, so a thumbnail listener must find its row
 * another way.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;

/**
 * Video rows: title, artist and a more button tagged "tagId,position". A null more listener hides
 * the button.
 */
public class TrackAdapter extends BaseRowAdapter {

    private final LayoutInflater inflater;
    private ArrayList<TrackInfo> items;
    private View.OnClickListener clickListener;
    private View.OnClickListener moreClickListener;
    private int tagId;

    public TrackAdapter(Context context, ArrayList<TrackInfo> items, View.OnClickListener clickListener, View.OnClickListener moreClickListener, int tagId) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.clickListener = clickListener;
        this.moreClickListener = moreClickListener;
        this.tagId = tagId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Listeners are attached only when a view is inflated; recycled views keep theirs.
        if (view == null) {
            view = inflater.inflate(R.layout.list_row_item, parent, false);
            if (clickListener != null) {
                view.findViewById(R.id.thumbnailImg).setOnClickListener(clickListener);
            }
            // A null listener is passed as is; the visibility check below hides the button in that
            // case.
            view.findViewById(R.id.moreFunctionLayout).setOnClickListener(moreClickListener);
        }
        TrackInfo track = items.get(position);
        ((TextView) view.findViewById(R.id.titleYoutubeTxt)).setText(track.getTitle());
        ((TextView) view.findViewById(R.id.authorYoutubeTxt)).setText(track.getArtist());
        view.findViewById(R.id.durationYoutubeTxt).setVisibility(View.GONE);
        View more = view.findViewById(R.id.moreFunctionLayout);
        // Set on every bind, so a recycled row follows the current listener state.
        more.setVisibility(moreClickListener != null ? View.VISIBLE : View.GONE);
        // For tagId 1 at position 0 the tag is "1,0".
        more.setTag(tagId + "," + position);
        return view;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Replaces the backing list. The list shows the new items after its next redraw.
     */
    public void updateItems(ArrayList<TrackInfo> items) {
        this.items = items;
    }
}
