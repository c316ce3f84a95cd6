/*
 * Binds each row of a suggestion cursor to the platform's single-line list layout, showing the
 * keyword column.
 */
package ping.topmusic.tubeplayer.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Search suggestions for the action bar SearchView: one row per saved keyword, read from the
 * suggest_text_1 column.
 */
public class SuggestionAdapter extends CursorAdapter {

    /**
     * CursorAdapter needs an "_id" column, so cursors built for this adapter use these names;
     * index 1 is the column shown.
     */
    public static final String[] COLUMNS = {"_id", "suggest_text_1"};

    public SuggestionAdapter(Context context, Cursor cursor) {
        // Flags of 0 mean no auto-requery and no content observer, so a new cursor has to be
        // swapped in to change the list.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates the platform's single-line row, whose text view is android.R.id.text1.
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndex(COLUMNS[1])));
    }
}
