/*
 * Stores YouTube artists in one SQLite table and reads them back. toContentValues and fromCursor
 * map an artist to a row and back, and the three query methods use them. insertArtists,
 * deleteByOption1 and getArtistsByOption each open the helper, do their work and close it again,
 * so no connection stays open between calls. Rows carry tags in option1 and option2; deletes and
 * reads select by those tags, and reads keep only the newest row of each artistId.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.utilbase.Logger;

/**
 * Data access for table_top_artist_youtube_pingtopmusic. toContentValues and fromCursor must list
 * the same columns.
 */
public class TopArtistYoutubeDao extends BaseDao{
    /**
     * dbHelper and tag, which every method below uses, are not declared in this class and so come
     * from BaseDao.
     */
    public TopArtistYoutubeDao(Context context) {
        super(context);
    }
    /**
     * The null id lets SQLite assign the key, so an id set on the artist is not stored.
     */
    public ContentValues toContentValues(YoutubeArtist artist){
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put("artistId_pingtopmusic", artist.getArtistId());
        values.put("name_pingtopmusic", artist.getName());
        values.put("album_pingtopmusic", artist.getAlbum());
        values.put("username_pingtopmusic", artist.getUsername());
        values.put("des_pingtopmusic", artist.getDescription());
        values.put("uri_pingtopmusic", artist.getUri());

        values.put("channel_id_pingtopmusic", artist.getChannelId());
        values.put("uri_pingtopmusic", artist.getUri());
        values.put("comment_count_pingtopmusic", artist.getCommentCount());
        values.put("subscriber_count_pingtopmusic", artist.getSubscriberCount());
        values.put("total_upload_view_count_pingtopmusic", artist.getTotalUploadViewCount());
        values.put("video_count_pingtopmusic", artist.getVideoCount());
        values.put("view_count_pingtopmusic", artist.getViewCount());
        values.put("type_artist_pingtopmusic", artist.getTypeArtist());

        // The date is stored as given. getArtistsByOption sorts this column as text, so
        // millisecond counts written as text (as parseArtist makes them) sort correctly only while
        // they all have the same number of digits.
        values.put("date_update_pingtopmusic", artist.getDateUpdate());
        values.put("option1_pingtopmusic", artist.getOption1());
        values.put("option2_pingtopmusic", artist.getOption2());
        values.put("option3_pingtopmusic", artist.getOption3());
        return values;
    }
    /**
     * Returns what insertAll reports, or -1 when the database cannot be opened.
     */
    public long insertArtists( List<YoutubeArtist> artists) {
        long rowId = -1;
        if (dbHelper.open()) {
            Logger.debug(tag, "inserting collection");
            // All rows are built first so insertAll gets the whole batch in one call; an empty
            // artists list still reaches insertAll, with no values.
            List<ContentValues> valuesList = new ArrayList<ContentValues>();
            for (YoutubeArtist artist : artists) {
                valuesList.add(toContentValues(artist));
            }
            rowId = dbHelper.insertAll("table_top_artist_youtube_pingtopmusic", null, valuesList);
            // Closing here pairs with the open above, so the next call can open the helper again.
            dbHelper.close();
        }
        return rowId;
    }

    /**
     * Returns -1 if the database does not open or the query gives no cursor, 0 when no row has
     * this option1, or else the count from delete.
     */
    public int deleteByOption1(String option1) {
        int status = -1;
        if (dbHelper.open()) {
            Logger.debug(tag, "deleting row");
            // only delete when matching rows exist
            Cursor cursor = dbHelper.query("table_top_artist_youtube_pingtopmusic",null,"option1_pingtopmusic=?",new String[]{option1},null,null,null);
            if(cursor!=null) {
                // The count only decides between returning 0 and calling delete; no row of the
                // cursor is read.
                int c = cursor.getCount();
                if (c > 0) {
                    status = dbHelper.delete("table_top_artist_youtube_pingtopmusic", "option1_pingtopmusic=?", new String[]{option1});
                }else{
                    status = 0;
                }
                // The cursor is closed before dbHelper.close below, on both the 0 and the delete
                // paths.
                cursor.close();
            }else{
                status = -1;
            }
            dbHelper.close();
        }
        return status;
    }
    /**
     * The option1 argument filters option2_pingtopmusic and type filters option1_pingtopmusic. One
     * row per artistId is kept, the one with the highest id.
     */
    public List<YoutubeArtist> getArtistsByOption(String option1,String type) {
        List<YoutubeArtist> artists = new ArrayList<YoutubeArtist>();
        try {
            // This return is inside the try, so the finally block still calls dbHelper.close even
            // when open failed.
            if (!dbHelper.open()) {
                return artists;
            }
            Logger.debug(tag, "select all artist youtube by type");
            // Both values are quoted by sqlEscapeString. Through String.valueOf a null argument
            // becomes the text "null" and matches only that text. Rows sort by the date text, not
            // as dates.
            String selectQuery = "SELECT * FROM table_top_artist_youtube_pingtopmusic WHERE id IN (SELECT MAX(id) FROM table_top_artist_youtube_pingtopmusic WHERE option2_pingtopmusic=" + DatabaseUtils.sqlEscapeString(String.valueOf(option1)) + " AND option1_pingtopmusic=" + DatabaseUtils.sqlEscapeString(String.valueOf(type)) + " GROUP BY artistId_pingtopmusic) ORDER BY date_update_pingtopmusic COLLATE NOCASE DESC";
            // No selection arguments are passed because both values are already written into the
            // SQL text.
            Cursor cursor = dbHelper.rawQuery(selectQuery,null);
            if (cursor != null) {
                int c = cursor.getCount();
                // Both checks guard the do-while, which reads the first row before it first calls
                // moveToNext, so an empty cursor adds nothing.
                if (c > 0 && cursor.moveToFirst()) {
                    YoutubeArtist artist;
                    do {
                        artist = fromCursor(cursor);
                        artists.add(artist);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception, including one thrown from fromCursor, stops the reading, and the
            // artists added so far are returned.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return and an exception.
            dbHelper.close();
        }
        return artists;
    }

    /**
     * Reads the current row without moving the cursor. Total upload views is read as a long, and
     * the other counts as ints.
     */
    public static YoutubeArtist fromCursor(Cursor cursor) {
        // Each column is found by name, so the column order of SELECT * does not matter, but each
        // name must match the one toContentValues writes.
        YoutubeArtist artist = new YoutubeArtist();
        artist.setId(cursor.getLong(cursor.getColumnIndex("id")));
        artist.setArtistId(cursor.getString(cursor.getColumnIndex("artistId_pingtopmusic")));
        artist.setName(cursor.getString(cursor.getColumnIndex("name_pingtopmusic")));
        artist.setAlbum(cursor.getString(cursor.getColumnIndex("album_pingtopmusic")));
        artist.setUsername(cursor.getString(cursor.getColumnIndex("username_pingtopmusic")));
        artist.setDescription(cursor.getString(cursor.getColumnIndex("des_pingtopmusic")));
        artist.setUri(cursor.getString(cursor.getColumnIndex("uri_pingtopmusic")));

        artist.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id_pingtopmusic")));
        artist.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count_pingtopmusic")));
        artist.setSubscriberCount(cursor.getInt(cursor.getColumnIndex("subscriber_count_pingtopmusic")));
        artist.setTotalUploadViewCount(cursor.getLong(cursor.getColumnIndex("total_upload_view_count_pingtopmusic")));
        artist.setVideoCount(cursor.getInt(cursor.getColumnIndex("video_count_pingtopmusic")));
        artist.setViewCount(cursor.getInt(cursor.getColumnIndex("view_count_pingtopmusic")));
        artist.setTypeArtist(cursor.getInt(cursor.getColumnIndex("type_artist_pingtopmusic")));

        artist.setDateUpdate(cursor.getString(cursor.getColumnIndex("date_update_pingtopmusic")));
        artist.setOption1(cursor.getString(cursor.getColumnIndex("option1_pingtopmusic")));
        artist.setOption2(cursor.getString(cursor.getColumnIndex("option2_pingtopmusic")));
        artist.setOption3(cursor.getString(cursor.getColumnIndex("option3_pingtopmusic")));
        return artist;
    }
}
