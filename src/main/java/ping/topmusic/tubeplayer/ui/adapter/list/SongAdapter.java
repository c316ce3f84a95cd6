/*
 * Binds songs to list rows with title and artist. The thumbnail and the more button are each
 * tagged with "tagId,position", so shared listeners can tell which list and row were tapped. With
 * markSelected on, the row at selectedIndex gets a background that depends on the playing flag.
 * setPlaying redraws at once; setSelectedIndex and setSongs take effect on the next redraw.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;

/**
 * Song rows: title, artist and a more button tagged "tagId,position". With markSelected on, the
 * row at selectedIndex is highlighted, in another colour while playing.
 */
public class SongAdapter extends BaseRowAdapter {

    private final LayoutInflater inflater;
    private ArrayList<Song> items;
    private View.OnClickListener clickListener;
    private View.OnClickListener moreClickListener;
    /**
     * Written into every click tag so one listener can serve several lists; constructors without
     * it use 0.
     */
    private int tagId;
    private boolean markSelected;
    /**
     * -1 matches no position, so no row is highlighted until an index is set.
     */
    private int selectedIndex = -1;
    /**
     * Chooses the highlight colour: orange while playing, grey otherwise.
     */
    private boolean playing = false;

    public SongAdapter(Context context, ArrayList<Song> items, View.OnClickListener clickListener, View.OnClickListener moreClickListener, int tagId, boolean markSelected) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.clickListener = clickListener;
        this.moreClickListener = moreClickListener;
        this.tagId = tagId;
        this.markSelected = markSelected;
    }

    public SongAdapter(Context context, ArrayList<Song> items, View.OnClickListener clickListener, View.OnClickListener moreClickListener, int tagId) {
        this(context, items, clickListener, moreClickListener, tagId, false);
    }

    public SongAdapter(Context context, ArrayList<Song> items, View.OnClickListener clickListener, View.OnClickListener moreClickListener, boolean markSelected) {
        this(context, items, clickListener, moreClickListener, 0, markSelected);
    }

    public SongAdapter(Context context, ArrayList<Song> items, View.OnClickListener clickListener, View.OnClickListener moreClickListener, boolean markSelected, int selectedIndex) {
        // This chained constructor sets tagId to 0, and only afterwards does selectedIndex
        // overwrite its default of -1.
        this(context, items, clickListener, moreClickListener, 0, markSelected);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_row_item, parent, false);
            // The thumbnail listener is attached only once, at inflation. Recycled views keep it,
            // and a null clickListener leaves the thumbnail without one.
            if (clickListener != null) {
                view.findViewById(R.id.thumbnailImg).setOnClickListener(clickListener);
            }
            // A null listener here is allowed; the button is hidden below in that case.
            view.findViewById(R.id.moreFunctionLayout).setOnClickListener(moreClickListener);
        }
        Song song = items.get(position);
        ((TextView) view.findViewById(R.id.titleYoutubeTxt)).setText(song.getSongTitle());
        ((TextView) view.findViewById(R.id.authorYoutubeTxt)).setText(song.getArtist());
        // The duration text is hidden on every bind, whether the view is new or recycled.
        view.findViewById(R.id.durationYoutubeTxt).setVisibility(View.GONE);
        ImageView more = (ImageView) view.findViewById(R.id.moreFunctionLayout);
        more.setVisibility(moreClickListener != null ? View.VISIBLE : View.GONE);
        // For tagId 3 at position 4 the tag is "3,4". Listeners split the tag on the comma to
        // recover both numbers.
        more.setTag(tagId + "," + position);
        view.findViewById(R.id.thumbnailImg).setTag(tagId + "," + position);
        // The highlight needs both markSelected and a matching index. For example, with
        // selectedIndex 2 and playing true, row 2 turns orange and every other row is cleared.
        if (markSelected && position == selectedIndex) {
            view.setBackgroundResource(playing ? R.color.orange : R.color.grey);
        } else {
            // Clearing matters for recycled views that were highlighted at an earlier position.
            view.setBackgroundResource(0);
        }
        return view;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Swaps the backing list. Rows change only on the next redraw.
     */
    public void setSongs(ArrayList<Song> items) {
        this.items = items;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Redraws at once so the highlighted row switches between orange and grey.
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Takes effect on the next redraw, such as the one setPlaying triggers.
        this.selectedIndex = selectedIndex;
    }
}
