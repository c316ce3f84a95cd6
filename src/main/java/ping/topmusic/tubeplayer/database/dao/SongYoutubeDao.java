/*
 * Stores TrackInfo records as rows of one SQLite table and reads them back through a shared
 * dbHelper. Each public method opens the helper, does its work, and closes it again. The insert
 * paths and fromCursor use the same column-to-field pairing, so a saved TrackInfo reads back with
 * the same fields plus its database id. Deletes and reads pick rows by the song_mark_watch column,
 * which holds the TrackInfo kind value. The read paths keep one row per song_id value, which holds
 * the TrackInfo album id.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class SongYoutubeDao extends BaseDao {

    /**
     * The dbHelper and tag fields used by every method below are inherited from BaseDao, which
     * receives this context.
     */
    public SongYoutubeDao(Context context) {
        super(context);
    }

    public long insertSong( TrackInfo trackInfo) {
        // -1 is returned when the helper fails to open or when building or inserting the row
        // throws; otherwise the result is whatever dbHelper.insert returns.
        long rowId = -1;
        try {
            // This early return skips the close call below, so a failed open is never followed by
            // close.
            if (!dbHelper.open()) return -1;
            Logger.debug(tag, "inserting row");
            ContentValues values = new ContentValues();
            // The id column is always written as null and never taken from the TrackInfo;
            // fromCursor later reads the id back from the stored row.
            values.putNull("id");
            // Column names and getters are paired crosswise, for example song_id gets the album id
            // and song_title gets the song id. fromCursor uses the same pairs, so any change must
            // be made in insertSong, insertSongs and fromCursor together.
            values.put("song_id_pingtopmusic", trackInfo.getAlbumId());
            values.put("song_title_pingtopmusic", trackInfo.getSongId());
            values.put("song_album_pingtopmusic", trackInfo.getAlbum());
            values.put("song_genre_pingtopmusic", trackInfo.getGenre());
            values.put("song_album_art_pingtopmusic", trackInfo.getThumbnail());
            values.put("song_artist_pingtopmusic", trackInfo.getArtist());
            values.put("song_playlist_id_pingtopmusic", trackInfo.getPlaylistId());
            values.put("song_uri_pingtopmusic", trackInfo.getUri());
            // The year value goes into the duration column, and the duration value goes into the
            // point column further down.
            values.put("song_duration_pingtopmusic", trackInfo.getYear());
            values.put("song_author_pingtopmusic", trackInfo.getAuthor());
            values.put("song_rate_pingtopmusic", trackInfo.getCopyright());
            values.put("song_number_view_pingtopmusic", trackInfo.getSubtitle());
            values.put("song_number_rate_pingtopmusic", trackInfo.getComment());
            values.put("song_link_comment_pingtopmusic", trackInfo.getRank());
            values.put("song_link_video_pingtopmusic", trackInfo.getCategory());
            values.put("song_username_pingtopmusic", trackInfo.getQuality());
            values.put("song_channel_pingtopmusic", trackInfo.getNote());
            values.put("song_option1_pingtopmusic", trackInfo.getSource());
            values.put("song_option2_pingtopmusic", trackInfo.getTitle());
            values.put("song_option3_pingtopmusic", trackInfo.getCountry());
            values.put("youtube_channel_id_pingtopmusic", trackInfo.getYoutubeChannelId());
            values.put("youtube_catalog_id_pingtopmusic", trackInfo.getOrderIndex());
            values.put("youtube_description_pingtopmusic", trackInfo.getYoutubeDescription());
            values.put("youtube_etag_pingtopmusic", trackInfo.getYoutubeEtag());
            values.put("youtube_kind_youtube_pingtopmusic", trackInfo.getAlbumUri());
            values.put("youtube_live_pingtopmusic", trackInfo.getYoutubeLive());
            values.put("song_seek_time_pingtopmusic", trackInfo.getTrackNumber());
            // The kind value lands in the mark-watch column, which is the column both delete
            // methods and both playlist reads filter on.
            values.put("song_mark_watch_pingtopmusic", trackInfo.getKind());
            values.put("song_point_pingtopmusic", trackInfo.getDuration());
            values.put("song_played_count_pingtopmusic", trackInfo.getDateAdded());
            values.put("song_date_add_pingtopmusic", trackInfo.getCredit());
            values.put("typeYoutubeSong_pingtopmusic", trackInfo.getPosition());
            rowId = dbHelper.insert("table_song_youtube_pingtopmusic", null, values);
        } catch (Exception e) {
            Logger.error("Error insert youtube song");
        }
        // This runs on both success and caught failure, after the try block.
        dbHelper.close();
        return rowId;
    }
    /**
     * A null list throws inside the try and returns -1. An empty list is still passed to insertAll
     * with no rows, so the result then depends only on insertAll.
     */
    public long insertSongs( List<TrackInfo> songs) {
        long rowId = -1;
        try {
            if (!dbHelper.open()) return -1;
            Logger.debug(tag, "inserting collection");
            List<ContentValues> valuesList = new ArrayList<ContentValues>();
            ContentValues values;
            // Each track gets a fresh ContentValues, filled with exactly the same column pairs as
            // insertSong, before all rows are handed to insertAll in one call.
            for (TrackInfo trackInfo : songs) {
                values = new ContentValues();
                values.putNull("id");
                values.put("song_id_pingtopmusic", trackInfo.getAlbumId());
                values.put("song_title_pingtopmusic", trackInfo.getSongId());
                values.put("song_album_pingtopmusic", trackInfo.getAlbum());
                values.put("song_genre_pingtopmusic", trackInfo.getGenre());
                values.put("song_album_art_pingtopmusic", trackInfo.getThumbnail());
                values.put("song_artist_pingtopmusic", trackInfo.getArtist());
                values.put("song_playlist_id_pingtopmusic", trackInfo.getPlaylistId());
                values.put("song_uri_pingtopmusic", trackInfo.getUri());
                values.put("song_duration_pingtopmusic", trackInfo.getYear());
                values.put("song_author_pingtopmusic", trackInfo.getAuthor());
                values.put("song_rate_pingtopmusic", trackInfo.getCopyright());
                values.put("song_number_view_pingtopmusic", trackInfo.getSubtitle());
                values.put("song_number_rate_pingtopmusic", trackInfo.getComment());
                values.put("song_link_comment_pingtopmusic", trackInfo.getRank());
                values.put("song_link_video_pingtopmusic", trackInfo.getCategory());
                values.put("song_username_pingtopmusic", trackInfo.getQuality());
                values.put("song_channel_pingtopmusic", trackInfo.getNote());
                values.put("song_option1_pingtopmusic", trackInfo.getSource());
                values.put("song_option2_pingtopmusic", trackInfo.getTitle());
                values.put("song_option3_pingtopmusic", trackInfo.getCountry());
                values.put("youtube_channel_id_pingtopmusic", trackInfo.getYoutubeChannelId());
                values.put("youtube_catalog_id_pingtopmusic", trackInfo.getOrderIndex());
                values.put("youtube_description_pingtopmusic", trackInfo.getYoutubeDescription());
                values.put("youtube_etag_pingtopmusic", trackInfo.getYoutubeEtag());
                values.put("youtube_kind_youtube_pingtopmusic", trackInfo.getAlbumUri());
                values.put("youtube_live_pingtopmusic", trackInfo.getYoutubeLive());
                values.put("song_seek_time_pingtopmusic", trackInfo.getTrackNumber());
                values.put("song_mark_watch_pingtopmusic", trackInfo.getKind());
                values.put("song_point_pingtopmusic", trackInfo.getDuration());
                values.put("song_played_count_pingtopmusic", trackInfo.getDateAdded());
                values.put("song_date_add_pingtopmusic", trackInfo.getCredit());
                values.put("typeYoutubeSong_pingtopmusic", trackInfo.getPosition());
                valuesList.add(values);
            }
            // The returned value is whatever insertAll reports for the whole batch, not one id per
            // track.
            rowId = dbHelper.insertAll("table_song_youtube_pingtopmusic", null, valuesList);
        } catch (Exception e) {
            Logger.error("Error insert youtube song");
        }
        dbHelper.close();
        return rowId;
    }

    /**
     * songId is matched against the song_id column, which holds the TrackInfo album id. The result
     * is the deleted row count, 0 when no row matches, or -1 when the helper cannot open or the
     * query returns no cursor.
     */
    public int deleteBySongIdAndWatch(String songId, int watchMark) {
        int status = -1;
        // When open fails, nothing runs inside this block, including close, and -1 is returned.
        if (dbHelper.open()) {
            Logger.debug(tag, "deleting row");
            // only delete when matching rows exist
            Cursor cursor = dbHelper.query("table_song_youtube_pingtopmusic",null,"song_id_pingtopmusic=? AND song_mark_watch_pingtopmusic=?",new String[]{songId,String.valueOf(watchMark)},null,null,null);
            if(cursor!=null) {
                int c = cursor.getCount();
                if (c > 0) {
                    status = dbHelper.delete("table_song_youtube_pingtopmusic", "song_id_pingtopmusic=? AND song_mark_watch_pingtopmusic=?", new String[]{songId, String.valueOf(watchMark)});
                }else{
                    status = 0;
                }
                cursor.close();
            }else{
                status = -1;
            }
            dbHelper.close();
        }
        return status;
    }

    /**
     * This is the same count-then-delete pattern as deleteBySongIdAndWatch, narrowed only by the
     * mark column. For example, three rows with mark 1 and watchMark 1 gives 3, and no such rows
     * gives 0.
     */
    public int deleteByWatchMark(int watchMark) {
        int status = -1;
        if (dbHelper.open()) {
            Logger.debug(tag, "deleting row");
            Cursor cursor = dbHelper.query("table_song_youtube_pingtopmusic",null,"song_mark_watch_pingtopmusic=?",new String[]{String.valueOf(watchMark)},null,null,null);
            if(cursor!=null) {
                int c = cursor.getCount();
                if (c > 0) {
                    status = dbHelper.delete("table_song_youtube_pingtopmusic", "song_mark_watch_pingtopmusic=?", new String[]{String.valueOf(watchMark)});
                }else{
                    status = 0;
                }
                cursor.close();
            }else{
                status = -1;
            }
            dbHelper.close();
        }
        return status;
    }

    /**
     * The result is a new list that is empty when the helper cannot open, no rows match, or the
     * query throws part way through. In that last case any tracks already read are kept.
     */
    public List<TrackInfo> getPlaylistSongs(int watchMark) {
        List<TrackInfo> songs = new ArrayList<TrackInfo>();
        try {
            if (!dbHelper.open()) {
                // Returning inside the try still runs the finally block, so close is called here
                // even though open failed.
                return songs;
            }
            Logger.debug(tag, "selecting songs on playlist");
            // The inner select keeps only the highest id for each song_id among rows with this
            // mark, and the outer select returns those rows newest first. For example, rows id 3
            // (song A, mark 1), id 7 (A, 1), id 5 (B, 1) and id 9 (A, 2) with watchMark 1 keep ids
            // 7 and 5 and return 7 then 5. watchMark is an int, so only digits are concatenated
            // into the SQL.
            String selectQuery = "SELECT * FROM table_song_youtube_pingtopmusic WHERE id IN (SELECT MAX(id) FROM table_song_youtube_pingtopmusic WHERE song_mark_watch_pingtopmusic=" + watchMark + " GROUP BY song_id_pingtopmusic) ORDER BY id COLLATE NOCASE DESC";
            Cursor cursor = dbHelper.rawQuery(selectQuery,null);
            if (cursor != null) {
                int c = cursor.getCount();
                // The count check makes an empty result skip moveToFirst and the loop, leaving the
                // list empty.
                if (c > 0 && cursor.moveToFirst()) {
                    TrackInfo song;
                    do {
                        song = fromCursor(cursor);
                        songs.add(song);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }
        return songs;
    }
    /**
     * This uses the same newest-row-per-song_id selection as getPlaylistSongs. It differs in
     * ordering by the title column, ignoring case, A to Z, and in skipping rows whose title is
     * blank.
     */
    public List<TrackInfo> getPlaylistSongsByTitle(int watchMark) {
        List<TrackInfo> songs = new ArrayList<TrackInfo>();
        try {
            if (!dbHelper.open()) {
                return songs;
            }
            Logger.debug(tag, "selecting songs on playlist");
            // The title column holds the TrackInfo song id, so the order follows getSongId values.
            // For example, "beta", "Alpha" and "alpha2" come back as Alpha, alpha2, beta.
            String selectQuery = "SELECT * FROM table_song_youtube_pingtopmusic WHERE id IN (SELECT MAX(id) FROM table_song_youtube_pingtopmusic WHERE song_mark_watch_pingtopmusic=" + watchMark + " GROUP BY song_id_pingtopmusic) ORDER BY song_title_pingtopmusic COLLATE NOCASE ASC";
            Cursor cursor = dbHelper.rawQuery(selectQuery,null);
            if (cursor != null) {
                int c = cursor.getCount();
                if (c > 0 && cursor.moveToFirst()) {
                    TrackInfo song;
                    do {
                        song = fromCursor(cursor);
                        // Rows whose title column is empty or null are dropped.
                        if(song.getSongId() != null && !song.getSongId().equalsIgnoreCase("")) {
                            songs.add(song);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close runs on every path, including the early return when open fails and any caught
            // exception.
            dbHelper.close();
        }
        return songs;
    }
    /**
     * This needs a cursor already positioned on a row that contains every column named below; the
     * two list readers meet this by selecting all columns. It creates a new TrackInfo and does not
     * move the cursor.
     */
    public static TrackInfo fromCursor( Cursor cursor) {
        TrackInfo trackInfo = new TrackInfo();
        // Only here does a TrackInfo get its id, taken from the stored row. getColumnIndex returns
        // -1 when a named column is missing from the cursor.
        trackInfo.setId(cursor.getLong(cursor.getColumnIndex("id")));
        trackInfo.setAlbumId(cursor.getString(cursor.getColumnIndex("song_id_pingtopmusic")));
        trackInfo.setSongId(cursor.getString(cursor.getColumnIndex("song_title_pingtopmusic")));
        trackInfo.setAlbum(cursor.getString(cursor.getColumnIndex("song_album_pingtopmusic")));
        trackInfo.setGenre(cursor.getString(cursor.getColumnIndex("song_genre_pingtopmusic")));
        trackInfo.setThumbnail(cursor.getString(cursor.getColumnIndex("song_album_art_pingtopmusic")));
        trackInfo.setArtist(cursor.getString(cursor.getColumnIndex("song_artist_pingtopmusic")));
        trackInfo.setPlaylistId(cursor.getString(cursor.getColumnIndex("song_playlist_id_pingtopmusic")));
        trackInfo.setUri(cursor.getString(cursor.getColumnIndex("song_uri_pingtopmusic")));
        // Integer-typed fields are read with getInt or getLong, so these columns must hold
        // numbers. The duration column fills the year, and the played-count column fills dateAdded
        // as a long.
        trackInfo.setYear(cursor.getInt(cursor.getColumnIndex("song_duration_pingtopmusic")));
        trackInfo.setAuthor(cursor.getString(cursor.getColumnIndex("song_author_pingtopmusic")));
        trackInfo.setCopyright(cursor.getString(cursor.getColumnIndex("song_rate_pingtopmusic")));
        trackInfo.setSubtitle(cursor.getString(cursor.getColumnIndex("song_number_view_pingtopmusic")));
        trackInfo.setComment(cursor.getString(cursor.getColumnIndex("song_number_rate_pingtopmusic")));
        trackInfo.setRank(cursor.getString(cursor.getColumnIndex("song_link_comment_pingtopmusic")));
        trackInfo.setCategory(cursor.getString(cursor.getColumnIndex("song_link_video_pingtopmusic")));
        trackInfo.setQuality(cursor.getString(cursor.getColumnIndex("song_username_pingtopmusic")));
        trackInfo.setNote(cursor.getString(cursor.getColumnIndex("song_channel_pingtopmusic")));
        trackInfo.setSource(cursor.getString(cursor.getColumnIndex("song_option1_pingtopmusic")));
        trackInfo.setTitle(cursor.getString(cursor.getColumnIndex("song_option2_pingtopmusic")));
        trackInfo.setCountry(cursor.getString(cursor.getColumnIndex("song_option3_pingtopmusic")));
        trackInfo.setTrackNumber(cursor.getInt(cursor.getColumnIndex("song_seek_time_pingtopmusic")));
        // Reading the mark-watch column back into kind means the returned tracks carry the
        // watchMark value they were selected by.
        trackInfo.setKind(cursor.getInt(cursor.getColumnIndex("song_mark_watch_pingtopmusic")));
        trackInfo.setDuration(cursor.getInt(cursor.getColumnIndex("song_point_pingtopmusic")));
        trackInfo.setDateAdded(cursor.getLong(cursor.getColumnIndex("song_played_count_pingtopmusic")));
        trackInfo.setCredit(cursor.getString(cursor.getColumnIndex("song_date_add_pingtopmusic")));
        trackInfo.setPosition(cursor.getInt(cursor.getColumnIndex("typeYoutubeSong_pingtopmusic")));

        // These YouTube-named columns were written together near the end of the insert, but they
        // are read last here. Order does not matter because each one is looked up by name.
        trackInfo.setAlbumUri(cursor.getString(cursor.getColumnIndex("youtube_kind_youtube_pingtopmusic")));
        trackInfo.setYoutubeDescription(cursor.getString(cursor.getColumnIndex("youtube_description_pingtopmusic")));
        trackInfo.setYoutubeChannelId(cursor.getString(cursor.getColumnIndex("youtube_channel_id_pingtopmusic")));
        trackInfo.setYoutubeEtag(cursor.getString(cursor.getColumnIndex("youtube_etag_pingtopmusic")));
        trackInfo.setYoutubeLive(cursor.getString(cursor.getColumnIndex("youtube_live_pingtopmusic")));
        trackInfo.setOrderIndex(cursor.getInt(cursor.getColumnIndex("youtube_catalog_id_pingtopmusic")));
        return trackInfo;
    }
}
