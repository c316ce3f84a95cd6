/*
 * Shows each comment on the shared row layout, with the author as the title and the comment text
 * below it. The thumbnail, duration and more views are hidden.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.data.model.Comment;
import ping.topmusic.tubeplayer.ui.BaseRowAdapter;

/**
 * Comment rows: the author above the comment text. The list is kept by reference, so items the
 * caller appends show after notifyDataSetChanged.
 */
public class CommentAdapter extends BaseRowAdapter {

    private final LayoutInflater inflater;
    private ArrayList<Comment> items;

    public CommentAdapter(Context context, ArrayList<Comment> items) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // All changes to the layout are made only on inflation; a recycled view from this adapter
        // already has them.
        if (view == null) {
            view = inflater.inflate(R.layout.list_row_item, parent, false);
            view.findViewById(R.id.thumbnailImg).setVisibility(View.GONE);
            view.findViewById(R.id.durationYoutubeTxt).setVisibility(View.GONE);
            view.findViewById(R.id.moreFunctionLayout).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.authorYoutubeTxt)).setSingleLine(false);
        }
        // The two texts are set on every bind, so a recycled row shows the comment at its new
        // position.
        Comment comment = items.get(position);
        ((TextView) view.findViewById(R.id.titleYoutubeTxt)).setText(comment.getAuthor());
        ((TextView) view.findViewById(R.id.authorYoutubeTxt)).setText(comment.getText());
        return view;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows instead of an exception.
        return items != null ? items.size() : 0;
    }
}
