/*
 * Records search keywords with their type and date in table_search_pingtopmusic and suggests
 * earlier keywords that contain typed text. insert writes one row built by toContentValues,
 * searchKeywords reads rows back through fromCursor, and deleteAll clears the whole history. Each
 * call opens and closes the inherited dbHelper on its own.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.model.SearchKeyword;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class SearchDao extends BaseDao {

    public SearchDao(Context context) {
        super(context);
    }

    public ContentValues toContentValues(SearchKeyword searchKeyword) {
        ContentValues values = new ContentValues();
        // id goes in as null for the database to assign; searchKeywords keeps MAX(id) per value to
        // get the most recent entry.
        values.putNull("id");
        values.put("search_value_pingtopmusic", searchKeyword.getValue());
        values.put("search_type_pingtopmusic", searchKeyword.getType());
        values.put("search_date_pingtopmusic", searchKeyword.getDate());
        return values;
    }

    public long insert(SearchKeyword searchKeyword) {
        long id = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "inserting row");
            ContentValues values = toContentValues(searchKeyword);

            id = dbHelper.insert("table_search_pingtopmusic", null, values);
            dbHelper.close();
        }
        return id;
    }

    // Latest entry of every distinct search value containing the query, sorted by value.
    public List<SearchKeyword> searchKeywords(String query) {
        List<SearchKeyword> items = new ArrayList<SearchKeyword>();
        // A null or empty query returns an empty list without opening the database.
        if (query == null || query.equalsIgnoreCase("")) {
            return items;
        }
        // Wrapping the query in % makes LIKE match the text anywhere in a value: "ock" becomes
        // "%ock%" and matches both "rock" and "Rock ballad".
        query = "%" + query + "%";
        try {
            if (dbHelper.open()) {
                Logger.log(tag, "selecting search query");
                // The inner query keeps the highest id for each distinct value, so a value
                // searched three times under ids 3, 5 and 9 returns only row 9; COLLATE NOCASE
                // sorts the values without regard to letter case.
                String sql = "SELECT * FROM table_search_pingtopmusic WHERE id IN (SELECT MAX(id) FROM table_search_pingtopmusic WHERE search_value_pingtopmusic like ? GROUP BY search_value_pingtopmusic)  ORDER BY search_value_pingtopmusic COLLATE NOCASE ASC";
                Cursor c = dbHelper.rawQuery(sql, new String[]{query});

                if (c != null) {
                    if (c.getCount() > 0) {
                        if (c.moveToFirst()) {
                            do {
                                items.add(fromCursor(c));
                            } while (c.moveToNext());
                        }
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This is in finally, so the helper is closed after a failed open, after an exception
            // and after a normal read alike.
            dbHelper.close();
        }
        return items;
    }

    public int deleteAll() {
        int rowsDeleted = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "deleting all search keywords");
            rowsDeleted = dbHelper.delete("table_search_pingtopmusic", null, null);
            dbHelper.close();
        }
        return rowsDeleted;
    }

    private SearchKeyword fromCursor(Cursor c) {
        SearchKeyword searchKeyword = new SearchKeyword();
        searchKeyword.setId(c.getLong(c.getColumnIndex("id")));
        searchKeyword.setValue(c.getString(c.getColumnIndex("search_value_pingtopmusic")));
        searchKeyword.setDate(c.getString(c.getColumnIndex("search_date_pingtopmusic")));
        searchKeyword.setType(c.getInt(c.getColumnIndex("search_type_pingtopmusic")));
        return searchKeyword;
    }
}
