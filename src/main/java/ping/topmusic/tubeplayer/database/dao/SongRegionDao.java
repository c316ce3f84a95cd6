/*
 * Stores ordered song lists per region and genre in table_region_song_pingtopmusic and reads them
 * back joined with table_song_online_pingtopmusic. toContentValues and insertAll turn CacheEntry
 * objects into rows. deleteByRegionAndGenre clears one region and genre pair, and
 * getSongsByRegionAndGenre returns its songs in their saved order. Each method opens and closes
 * the inherited dbHelper itself.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.CacheEntry;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class SongRegionDao extends BaseDao {

    /**
     * Static and not final, so there is one shared value that any code can reassign.
     */
    public static String defaultId = "0";

    public SongRegionDao(Context context) {
        super(context);
    }

    public ContentValues toContentValues(CacheEntry content) {
        // Only the link columns are written; a song must also have a row in
        // table_song_online_pingtopmusic for getSongsByRegionAndGenre to return it.
        ContentValues values = new ContentValues();
        values.put("song_id_pingtopmusic", content.getSongId());
        values.put("order_song_album_pingtopmusic", content.getOrder());
        values.put("region_id_pingtopmusic", content.getRegionId());
        values.put("idGenreSong_pingtopmusic", content.getGenreId());
        return values;
    }

    /**
     * Returns -1 when the database cannot be opened, and otherwise the result of insertAll.
     */
    public long insertAll(List<CacheEntry> contents) {
        long id = -1;
        if (dbHelper.open()) {
            List<ContentValues> list = new ArrayList<ContentValues>();
            for (CacheEntry content : contents) {
                list.add(toContentValues(content));
            }
            id = dbHelper.insertAll("table_region_song_pingtopmusic", null, list);
            dbHelper.close();
        }
        return id;
    }

    public int deleteAll() {
        int rowsDeleted = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "deleting all song");
            // No selection, so the links of every region and genre are removed.
            rowsDeleted = dbHelper.delete("table_region_song_pingtopmusic", null, null);
            dbHelper.close();
        }
        return rowsDeleted;
    }

    // Returns the number of deleted rows, 0 if none matched, -1 if the database could not be used.
    public int deleteByRegionAndGenre(String region, String genre) {
        int rowsDeleted = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "deleting row");
            // Counting first lets a call with no matching row return 0 without a delete; a null
            // cursor leaves -1.
            Cursor c = dbHelper.query("table_region_song_pingtopmusic", null, "region_id_pingtopmusic=? AND idGenreSong_pingtopmusic=?", new String[]{region, genre}, null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {

                    rowsDeleted = dbHelper.delete("table_region_song_pingtopmusic", "region_id_pingtopmusic=? AND idGenreSong_pingtopmusic=?", new String[]{region, genre});
                } else {
                    rowsDeleted = 0;
                }
                c.close();
            }
            dbHelper.close();
        }
        return rowsDeleted;
    }

    public ArrayList<Song> getSongsByRegionAndGenre(String regionId, String genreId) {
        ArrayList<Song> songs = new ArrayList<Song>();
        try {
            if (!dbHelper.open()) {
                return songs;
            }
            // String.valueOf(1) puts the literal 1 into the SQL, so only online songs whose
            // song_type_store column is 1 come back. GROUP BY on the song id gives one entry per
            // song, and rows follow the saved order, ascending: orders 5, 1 and 3 come back as 1,
            // 3, 5.
            String sql = "select s.* from table_song_online_pingtopmusic s, table_region_song_pingtopmusic rs where s.song_id_pingtopmusic = rs.song_id_pingtopmusic and s.song_type_store_pingtopmusic = " + String.valueOf(1) + " and rs.region_id_pingtopmusic = ? and rs.idGenreSong_pingtopmusic= ? group by s.song_id_pingtopmusic order by rs.order_song_album_pingtopmusic asc";
            Cursor c = dbHelper.rawQuery(sql, new String[]{regionId, genreId});
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            // Rows that map to null are skipped, so the list can be shorter than
                            // the number of links.
                            Song song = OnlineSongDao.cursorToSong(c);
                            if (song != null) {
                                songs.add(song);
                            }
                        } while (c.moveToNext());
                    }
                }
                c.close();
            }
        } catch (Exception ignored) {
        }
        // Also reached after an exception, returning the songs read so far; a failed open returns
        // earlier, without this close.
        dbHelper.close();
        return songs;
    }
}
