/*
 * Persists OnlineAlbum records in table_album_online_pingtopmusic through the dbHelper inherited
 * from BaseDao, and reads them back. toContentValues and the static fromCursor are two halves of
 * one column mapping. Albums are written through the first and rebuilt through the second, so a
 * column renamed in one must be renamed in the other. Each database method opens the helper itself
 * and closes it before returning. update depends on findByAlbumId, which runs its own open and
 * close before update opens the helper again.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class AlbumDao extends BaseDao {
    public AlbumDao(Context context) {
        super(context);
    }

    /**
     * The column names here are the ones fromCursor reads back. isCached is put as a boolean,
     * which SQLite stores as 1 or 0.
     */
    public ContentValues toContentValues(OnlineAlbum album) {
        ContentValues cv = new ContentValues();
        cv.put("albumId_pingtopmusic", album.getAlbumId());
        cv.put("nameAlbum_pingtopmusic", album.getAlbumName());
        cv.put("artist_pingtopmusic", album.getArtist());
        cv.put("song_number_songs_pingtopmusic", album.getNumberOfSongs());
        cv.put("albumDuration_pingtopmusic", album.getDuration());
        cv.put("albumArt_pingtopmusic", album.getAlbumArt());
        cv.put("albumUri_pingtopmusic", album.getAlbumUri());
        cv.put("song_date_add_pingtopmusic", album.getDateAdded());
        cv.put("albumGenre_pingtopmusic", album.getGenre());
        cv.put("albumIsCached_pingtopmusic", album.isCached());
        cv.put("region_id_pingtopmusic", album.getRegionId());
        cv.put("idGenreSong_pingtopmusic", album.getGenreId());
        cv.put("artistId_pingtopmusic", album.getArtistId());
        cv.put("typeAlbum_pingtopmusic", album.getType());
        return cv;
    }

    public long insert(OnlineAlbum album) {
        long id = -1;
        if (!dbHelper.open()) {
            return id;
        }
        Logger.debug(tag, "inserting row");
        ContentValues values = toContentValues(album);
        id = dbHelper.insert("table_album_online_pingtopmusic", null, values);
        dbHelper.close();
        return id;
    }

    /**
     * Every album is converted first, so the whole list goes to the helper in a single insertAll
     * call. The method returns -1 when the helper cannot be opened. An empty list still opens the
     * helper and passes it an empty collection.
     */
    public long insertAll(List<OnlineAlbum> albums) {
        if (!dbHelper.open()) {
            return -1;
        }

        Logger.debug(tag, "inserting collection");

        List<ContentValues> cvs = new ArrayList<ContentValues>();
        for (OnlineAlbum item : albums) {
            cvs.add(toContentValues(item));
        }

        long id = dbHelper.insertAll("table_album_online_pingtopmusic", null, cvs);
        dbHelper.close();
        return id;
    }

    /**
     * Rewrites every column of the rows stored under this album's id. It returns -1 when no such
     * album exists, when the helper cannot be opened, when the cursor is null, when the query
     * finds no rows or when the update throws. Otherwise it returns the helper's update result.
     */
    public int update(OnlineAlbum album) {
        int opResult = -1;
        // This lookup opens and closes the helper on its own, so it must finish before the open
        // below.
        OnlineAlbum existing = findByAlbumId(album.getAlbumId());

        if (existing == null) {
            return opResult;
        }

        if (!dbHelper.open()) {
            return opResult;
        }

        Logger.debug(tag, "updating row");

        String userWhereClause = "albumId_pingtopmusic=?";
        String[] userWhereArgs = new String[]{album.getAlbumId()};
        Cursor c = dbHelper.query("table_album_online_pingtopmusic", null, userWhereClause, userWhereArgs, null, null, null);

        if (c == null) {
            dbHelper.close();
            return opResult;
        }

        int existingRow = c.getCount();

        if (existingRow > 0) {
            try {
                // The where clause matches on albumId alone, so every row sharing that id,
                // whatever its type, gets the same values, typeAlbum included.
                ContentValues cv = toContentValues(album);
                opResult = dbHelper.update("table_album_online_pingtopmusic", cv, userWhereClause, userWhereArgs);
            } catch (Exception e) {

            }
        } else {
            opResult = -1;
        }
        c.close();
        dbHelper.close();

        return opResult;
    }

    /**
     * Removes the rows of the album stored with this type. Returns -1 when the helper cannot be
     * opened, otherwise the number of rows removed.
     */
    public int deleteByType(String albumId, int type) {
        int result = -1;
        if (dbHelper.open()) {
            // Both the id and the type must match. The int type is bound as its decimal text, e.g.
            // 2 as "2".
            result = dbHelper.delete("table_album_online_pingtopmusic", "albumId_pingtopmusic=? AND typeAlbum_pingtopmusic=?",
                    new String[]{albumId, String.valueOf(type)});
            dbHelper.close();
        }
        return result;
    }

    /**
     * Returns null when the helper cannot be opened, when the cursor is null, when no row matches
     * or when an exception is thrown. The finally block closes the helper on every path, including
     * the early returns inside the try.
     */
    public OnlineAlbum findByAlbumId(String albumId) {
        OnlineAlbum album = null;
        try {
            if (!dbHelper.open()) {
                return album;
            }

            String selection = "albumId_pingtopmusic=?";
            String[] selectionArgs = new String[]{albumId};
            Cursor c = dbHelper.query("table_album_online_pingtopmusic", null, selection, selectionArgs, null, null, null);

            if (c == null) {
                return album;
            }

            // When several rows share the id, only the first row the cursor reaches is converted,
            // after moveToFirst positions the cursor for fromCursor.
            if (c.getCount() > 0) {
                c.moveToFirst();
                album = fromCursor(c);
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHelper.close();
        }
        return album;
    }

    /**
     * Returns one album per distinct albumId among rows of this type, with names sorted
     * case-insensitively in descending order, so "alpha", "Beta", "gamma" come back as gamma,
     * Beta, alpha. The list is never null, and an exception part-way keeps the albums already
     * added.
     */
    public List<OnlineAlbum> findByType(int type) {
        List<OnlineAlbum> albums = new ArrayList<>();
        try {
            if (!dbHelper.open()) {
                return albums;
            }

            Logger.debug(tag, "selecting songs on playlist");

            // type is an int, so the concatenation yields only digits and possibly a minus sign.
            // With SELECT * and GROUP BY, SQLite fills the other columns from one row of each id
            // group, and this query does not fix which row.
            String baseQuery = "SELECT * FROM table_album_online_pingtopmusic WHERE typeAlbum_pingtopmusic =" + String.valueOf(type) + " GROUP BY albumId_pingtopmusic ORDER BY nameAlbum_pingtopmusic COLLATE NOCASE DESC";

            Cursor c = dbHelper.rawQuery(baseQuery, null);

            if (c == null) {
                return albums;
            }

            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    albums.add(fromCursor(c));
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHelper.close();
        }
        return albums;
    }

    /**
     * Every distinct stored albumId becomes a key, and all values are the same placeholder, so the
     * map serves as a set. An empty map comes back when the helper cannot be opened, when the
     * cursor is null or when the table is empty.
     */
    public HashMap<String, String> getAllAlbumIds() {
        HashMap<String, String> albumIds = new HashMap<>();
        try {
            if (!dbHelper.open()) {
                return albumIds;
            }

            Logger.debug(tag, "selecting songs on playlist");

            String baseQuery = "SELECT albumId_pingtopmusic FROM table_album_online_pingtopmusic GROUP BY albumId_pingtopmusic";

            Cursor c = dbHelper.rawQuery(baseQuery, null);

            if (c == null) {
                return albumIds;
            }

            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    albumIds.put(
                            c.getString(
                                    c.getColumnIndex("albumId_pingtopmusic")),"");
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("Error get all song database: " + ex.toString());
        } finally {
            dbHelper.close();
        }
        return albumIds;
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. getColumnIndex
     * returns -1 for a column name that does not exist, so the names here must match those in
     * toContentValues.
     */
    public static OnlineAlbum fromCursor(Cursor c) {
        OnlineAlbum album = new OnlineAlbum();
        album.setAlbumId(c.getString(c.getColumnIndex("albumId_pingtopmusic")));
        album.setAlbumName(c.getString(c.getColumnIndex("nameAlbum_pingtopmusic")));
        album.setArtist(c.getString(c.getColumnIndex("artist_pingtopmusic")));
        album.setNumberOfSongs(c.getInt(c.getColumnIndex("song_number_songs_pingtopmusic")));
        album.setDuration(c.getInt(c.getColumnIndex("albumDuration_pingtopmusic")));
        album.setAlbumArt(c.getString(c.getColumnIndex("albumArt_pingtopmusic")));
        album.setAlbumUri(c.getString(c.getColumnIndex("albumUri_pingtopmusic")));
        album.setDateAdded(c.getString(c.getColumnIndex("song_date_add_pingtopmusic")));
        album.setGenre(c.getString(c.getColumnIndex("albumGenre_pingtopmusic")));
        // Any stored value above 0 reads as true, so 1 gives true and 0 gives false.
        album.setCached(c.getInt(c.getColumnIndex("albumIsCached_pingtopmusic")) > 0);
        album.setRegionId(c.getString(c.getColumnIndex("region_id_pingtopmusic")));
        album.setGenreId(c.getString(c.getColumnIndex("idGenreSong_pingtopmusic")));
        album.setArtistId(c.getString(c.getColumnIndex("artistId_pingtopmusic")));
        album.setType(c.getInt(c.getColumnIndex("typeAlbum_pingtopmusic")));
        return album;
    }

}
