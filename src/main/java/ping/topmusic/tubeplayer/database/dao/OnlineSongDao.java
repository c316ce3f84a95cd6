/*
 * Converts Song objects to and from rows of table_song_online_pingtopmusic, using the dbHelper and
 * tag inherited from BaseDao. Inserts build their row with toContentValues, updateSong builds its
 * own column set, and every read turns a cursor row back into a Song with cursorToSong, so all
 * three must keep the same field-to-column pairing, which often differs from the column names
 * (getCoverUrl goes to song_date_add_pingtopmusic). Each database method opens the helper, runs
 * one query or write and closes it, so saveSong and updateSong run several separate open and close
 * cycles one after another.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.utilbase.Logger;

/**
 * Holds no state of its own; every call works through the helper that BaseDao builds from the
 * given Context.
 */
public class OnlineSongDao extends BaseDao {
    public OnlineSongDao(Context context) {
        super(context);
    }

    /**
     * Builds the full insert row for one Song. Values are stored under the columns that
     * cursorToSong reads them back from, so a field moved here must be moved there too.
     * song_point_pingtopmusic (lastPlayed) is not written here, only by updateSong.
     */
    public ContentValues toContentValues(Song song) {
        ContentValues values = new ContentValues();
        // id is always written as null rather than taken from the song. A Song that was read back,
        // or built by SongConverter.fromTrack with an id, therefore never carries that id into a new row.
        values.putNull("id");
        // The album id is kept in _idSong_pingtopmusic, and cursorToSong reads it back into
        // setAlbumId.
        values.put("_idSong_pingtopmusic", song.getAlbumId());
        values.put("song_id_pingtopmusic", song.getSongId());
        values.put("song_title_pingtopmusic", song.getSongTitle());
        values.put("song_album_pingtopmusic", song.getAlbum());
        values.put("song_genre_pingtopmusic", song.getGenre());
        values.put("song_album_art_pingtopmusic", song.getAlbumArtist());
        values.put("song_artist_pingtopmusic", song.getArtist());
        values.put("song_playlist_id_pingtopmusic", song.getPlaylistId());
        values.put("song_uri_pingtopmusic", song.getUri());
        // From here on, several columns hold a field unrelated to their name: the genre id goes
        // into the share-link column, the track number into the duration column, and the date
        // added into the played-count column.
        values.put("song_link_share_pingtopmusic", song.getGenreId());
        values.put("song_duration_pingtopmusic", song.getTrackNumber());
        values.put("song_played_count_pingtopmusic", song.getDateAdded());
        values.put("song_type_store_pingtopmusic", song.getKind());
        values.put("song_date_add_pingtopmusic", song.getCoverUrl());
        values.put("song_date_play_pingtopmusic", song.getAlbumUri());
        values.put("song_username_pingtopmusic", song.getRegion());
        values.put("song_channel_pingtopmusic", song.getFolder());
        values.put("song_level_like_pingtopmusic", song.getPosition());
        values.put("song_type_song_pingtopmusic", song.getOrder());
        values.put("song_uri_preview_pingtopmusic", song.getThumbnail());
        values.put("song_duration_preview_pingtopmusic", song.getDuration());
        // song_is_cached_pingtopmusic holds the year value, and getCachedSongs and
        // getSongByIdAndCached filter on this column. A song saved with year 1 is therefore listed
        // as cached.
        values.put("song_is_cached_pingtopmusic", song.getYear());
        // The cached flag goes into the preview column as a boolean, and cursorToSong rebuilds it
        // as true when the stored integer is above zero.
        values.put("song_is_preview_pingtopmusic", song.isCached());
        // The category name and the rank fill the album-id and artist-id columns that
        // getSongsByAlbum and getSongsByArtist filter on.
        values.put("song_id_album_pingtopmusic", song.getCategoryName());
        values.put("song_id_artist_pingtopmusic", song.getRank());
        values.put("song_option1_pingtopmusic", song.getQuality());
        values.put("song_option2_pingtopmusic", song.getLabel());
        values.put("song_option3_pingtopmusic", song.getTag());

        return values;
    }

    /**
     * Adds one new row without checking for an existing song id, so repeated calls create
     * duplicate song ids. Returns -1 when the helper cannot be opened, otherwise whatever
     * dbHelper.insert reports.
     */
    public long insertSong(Song song) {
        long insertId = -1L;

        if (!dbHelper.open()) {
            return insertId;
        }

        Logger.info(tag, "inserting row");

        ContentValues values = toContentValues(song);

        // The null second argument is the nullColumnHack of the insert call; it is not needed here
        // because the row always has values.
        insertId = dbHelper.insert("table_song_online_pingtopmusic", null, values);

        dbHelper.close();
        return insertId;
    }

    /**
     * Converts the whole list first and then hands all rows to dbHelper.insertAll in one call. An
     * empty list still reaches insertAll with an empty collection. Returns -1 only when opening
     * fails, otherwise the value insertAll returns.
     */
    public long insertSongs(List<Song> songs) {
        if (!dbHelper.open())
            return -1;

        Logger.info(tag, "inserting collection");

        List<ContentValues> valuesCollection = new ArrayList<>();

        for (Song song : songs) {
            ContentValues values = toContentValues(song);
            valuesCollection.add(values);
        }

        long insertId = dbHelper.insertAll("table_song_online_pingtopmusic", null, valuesCollection);

        dbHelper.close();
        return insertId;
    }

    /**
     * Deletes the rows of one store type; -1 when the helper could not be opened.
     */
    public int deleteByStoreType(int storeType) {
        int rowsDeleted = -1;

        if (dbHelper.open()) {
            rowsDeleted = dbHelper.delete(
                    "table_song_online_pingtopmusic",
                    "song_type_store_pingtopmusic=?",
                    new String[]{String.valueOf(storeType)});

            dbHelper.close();
        }

        return rowsDeleted;
    }

    /**
     * Passes no where clause and no arguments, so the delete is not limited to any store type.
     * Returns -1 when the helper cannot be opened.
     */
    public int deleteAll() {
        int rowsDeleted = -1;

        if (dbHelper.open()) {
            Logger.info(tag, "deleting all song");

            rowsDeleted = dbHelper.delete(
                    "table_song_online_pingtopmusic",
                    null,
                    null);

            dbHelper.close();
        }

        return rowsDeleted;
    }

    /**
     * Rewrites every row whose song id matches, and returns -1 when no such row exists, when
     * opening fails or when building the update throws. getSongById runs first and closes the
     * helper itself, so the open that follows is a second, separate session. Columns missing from
     * newValues (_idSong, song_id_album, song_id_artist, song_date_play) keep their stored values.
     */
    public long updateSong(Song song) {
        long rowsAffected = -1;

        if (getSongById(song.getSongId()) == null)
            return rowsAffected;

        if (!dbHelper.open())
            return rowsAffected;

        Logger.info(tag, "updating row");

        // This repeats the existence check already made by getSongById. It decides between
        // updating and returning -1 inside the same open session that the update uses.
        Cursor cursor = dbHelper.query(
                "table_song_online_pingtopmusic",
                null,
                "song_id_pingtopmusic=?",
                new String[]{song.getSongId()},
                null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Any exception thrown while building or applying the update is discarded, and
                // rowsAffected stays -1 from its initial value.
                try {

                    ContentValues newValues = new ContentValues();

                    newValues.put("song_id_pingtopmusic", song.getSongId());
                    newValues.put("song_title_pingtopmusic", song.getSongTitle());
                    newValues.put("song_album_pingtopmusic", song.getAlbum());
                    newValues.put("song_genre_pingtopmusic", song.getGenre());
                    newValues.put("song_album_art_pingtopmusic", song.getAlbumArtist());
                    newValues.put("song_artist_pingtopmusic", song.getArtist());
                    newValues.put("song_playlist_id_pingtopmusic", song.getPlaylistId());
                    newValues.put("song_uri_pingtopmusic", song.getUri());
                    newValues.put("song_link_share_pingtopmusic", song.getGenreId());
                    newValues.put("song_duration_pingtopmusic", song.getTrackNumber());
                    newValues.put("song_played_count_pingtopmusic", song.getDateAdded());
                    // This is the only write of lastPlayed into song_point_pingtopmusic. A row
                    // that was only inserted keeps whatever the table stores there by default.
                    newValues.put("song_point_pingtopmusic", song.getLastPlayed());
                    newValues.put("song_date_add_pingtopmusic", song.getCoverUrl());
                    newValues.put("song_date_play_pingtopmusic", song.getAlbumUri());
                    newValues.put("song_username_pingtopmusic", song.getRegion());
                    newValues.put("song_channel_pingtopmusic", song.getFolder());
                    newValues.put("song_level_like_pingtopmusic", song.getPosition());
                    newValues.put("song_type_song_pingtopmusic", song.getOrder());
                    newValues.put("song_uri_preview_pingtopmusic", song.getThumbnail());
                    newValues.put("song_duration_preview_pingtopmusic", song.getDuration());
                    newValues.put("song_type_store_pingtopmusic", song.getKind());
                    newValues.put("song_is_cached_pingtopmusic", song.getYear());
                    newValues.put("song_is_preview_pingtopmusic", song.isCached());
                    newValues.put("song_option1_pingtopmusic", song.getQuality());
                    newValues.put("song_option2_pingtopmusic", song.getLabel());
                    newValues.put("song_option3_pingtopmusic", song.getTag());

                    // The filter matches on song id alone. If upsertSongWithType created two rows
                    // for one id, both rows get these values, including the same song_is_cached
                    // value.
                    rowsAffected = dbHelper.update(
                            "table_song_online_pingtopmusic",
                            newValues,
                            "song_id_pingtopmusic=?",
                            new String[]{song.getSongId()});

                } catch (Exception e) {
                }
            } else {
                rowsAffected = -1L;
            }

            cursor.close();
        } else {
            rowsAffected = -1L;
        }

        dbHelper.close();

        return rowsAffected;
    }

    /**
     * Chooses between insert and update with an extra lookup, so the helper is opened and closed
     * twice. The result is an insert id on the first path and an affected-row count on the second,
     * and callers cannot tell them apart by the number alone.
     */
    public long saveSong(Song song) {
        if (getSongById(song.getSongId()) == null)
            return insertSong(song);
        else
            return updateSong(song);
    }

    /**
     * Looks for a row that has this song id and whose song_is_cached column (filled from the year)
     * equals the song's order value. Example: a row with id "x" and year 0 exists, and the song
     * now has order 1; the lookup for ("x","1") finds nothing, so a second "x" row is inserted.
     */
    public long upsertSongWithType(Song song) {
        if (getSongByIdAndCached(song.getSongId(), String.valueOf(song.getOrder())) == null)
            return insertSong(song);
        else
            return updateSong(song);
    }

    /**
     * Updates one song at a time, each in its own open and close cycle, and ignores each result. A
     * song with no row is skipped, not inserted.
     */
    public void updateSongs(ArrayList<Song> songs) {
        for (Song song : songs)
            updateSong(song);
    }

    /**
     * Returns the first matching row, or null when the helper cannot be opened, no row matches or
     * an exception is caught. With duplicate ids the query has no ORDER BY, so which duplicate
     * comes back is not fixed.
     */
    public Song getSongById(String songId) {
        Song song = null;

        try {
            if (!dbHelper.open()) {
                return song;
            }

            Cursor cursor = dbHelper.query(
                    "table_song_online_pingtopmusic",
                    null,
                    "song_id_pingtopmusic=?",
                    new String[]{songId},
                    null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    song = cursorToSong(cursor);
                }

                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including the early return after a failed open, so close is
            // then called without a successful open.
            dbHelper.close();
        }
        return song;
    }

    /**
     * Both values are bound as strings and compared with the song_is_cached column. That column is
     * filled from the year, so callers pass the value they expect the year to hold.
     */
    public Song getSongByIdAndCached(String songId, String isCached) {
        Song song = null;

        try {
            if (!dbHelper.open()) {
                return song;
            }

            Cursor cursor = dbHelper.query(
                    "table_song_online_pingtopmusic",
                    null,
                    "song_id_pingtopmusic=? AND song_is_cached_pingtopmusic=?",
                    new String[]{songId, isCached},
                    null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    song = cursorToSong(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }
        return song;
    }

    /**
     * Returns the stored song ids as map keys with empty-string values, so the map works as a set.
     * The result is empty when opening fails or an exception is caught.
     */
    public HashMap<String, String> getDistinctSongIds() {
        HashMap<String, String> songIds = new HashMap<String, String>();

        try {
            if (!dbHelper.open()) {
                return songIds;
            }

            Logger.info(tag, "selecting songs on playlist");

            // GROUP BY collapses duplicate rows so each song id appears once. The cursor holds
            // only this one column, so it is not suitable for cursorToSong.
            Cursor cursor = dbHelper.rawQuery(
                    "SELECT song_id_pingtopmusic FROM table_song_online_pingtopmusic GROUP BY song_id_pingtopmusic",
                    null
            );

            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {
                        songIds.put(
                                cursor.getString(cursor.getColumnIndex("song_id_pingtopmusic")), "");
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Error get all song database: " + e.toString());
        } finally {
            dbHelper.close();
        }

        return songIds;
    }

    /**
     * Lists one entry per song id for the given store type (the kind field), sorted by title
     * ignoring case. The result is empty on open failure, no match or an exception.
     */
    public ArrayList<Song> getSongsByStoreType(int storeType) {
        ArrayList<Song> songList = new ArrayList<Song>();

        try {
            if (!dbHelper.open()) {
                return songList;
            }

            Logger.info(tag, "selecting songs on playlist");

            // SELECT * with GROUP BY song id lets SQLite fill the other columns from one row of
            // each group. When an id has several rows, which row's values appear is not fixed.
            Cursor cursor = dbHelper.rawQuery(
                    "SELECT * FROM table_song_online_pingtopmusic WHERE song_type_store_pingtopmusic=? GROUP BY song_id_pingtopmusic ORDER BY song_title_pingtopmusic COLLATE NOCASE ASC",
                    new String[]{String.valueOf(storeType)}
            );

            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {

                        Song song = cursorToSong(cursor);

                        songList.add(song);

                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return songList;
    }

    /**
     * Matches albumId against song_id_album_pingtopmusic, which toContentValues fills from the
     * category name, not from getAlbumId.
     */
    public ArrayList<Song> getSongsByStoreTypeAndAlbum(int storeType, String albumId) {
        ArrayList<Song> songList = new ArrayList<Song>();

        try {
            if (!dbHelper.open()) {
                return songList;
            }

            Logger.info(tag, "selecting songs on playlist");

            Cursor cursor = dbHelper.rawQuery(
                    "SELECT * FROM table_song_online_pingtopmusic WHERE song_type_store_pingtopmusic=? and song_id_album_pingtopmusic=? GROUP BY song_id_pingtopmusic ORDER BY song_title_pingtopmusic COLLATE NOCASE ASC",
                    new String[]{String.valueOf(storeType), albumId}
            );

            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {

                        Song song = cursorToSong(cursor);

                        songList.add(song);

                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return songList;
    }

    /**
     * Same query as getSongsByStoreTypeAndAlbum without the store-type filter, so songs of every
     * store type with this category value are listed.
     */
    public ArrayList<Song> getSongsByAlbum(String albumId) {
        ArrayList<Song> songList = new ArrayList<Song>();

        try {
            if (!dbHelper.open()) {
                return songList;
            }

            Logger.info(tag, "selecting songs on playlist");

            Cursor cursor = dbHelper.rawQuery(
                    "SELECT * FROM table_song_online_pingtopmusic WHERE song_id_album_pingtopmusic=? GROUP BY song_id_pingtopmusic ORDER BY song_title_pingtopmusic COLLATE NOCASE ASC",
                    new String[]{albumId}
            );

            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {

                        Song song = cursorToSong(cursor);

                        songList.add(song);

                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return songList;
    }

    /**
     * artistID is compared with song_id_artist_pingtopmusic, which holds the rank value. Grouping
     * by id and title keeps separate entries when rows of one id carry different titles.
     */
    public ArrayList<Song> getSongsByStoreTypeAndArtist(int storeType, String artistID) {
        ArrayList<Song> songList = new ArrayList<Song>();

        try {
            if (!dbHelper.open()) {
                return songList;
            }

            Logger.info(tag, "selecting songs on playlist");

            // Example: two rows with id "x", one titled "A" and one "a", form two groups. Both are
            // returned, and the case-insensitive sort places them next to each other.
            Cursor cursor = dbHelper.rawQuery(
                    "SELECT * FROM table_song_online_pingtopmusic WHERE song_type_store_pingtopmusic=? and song_id_artist_pingtopmusic=? GROUP BY song_id_pingtopmusic, song_title_pingtopmusic ORDER BY song_title_pingtopmusic COLLATE NOCASE ASC",
                    new String[]{String.valueOf(storeType), artistID}
            );

            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {

                        Song song = cursorToSong(cursor);

                        songList.add(song);

                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return songList;
    }

    /**
     * Same query as getSongsByStoreTypeAndArtist without the store-type filter.
     */
    public ArrayList<Song> getSongsByArtist(String artistID) {
        ArrayList<Song> songList = new ArrayList<Song>();

        try {
            if (!dbHelper.open()) {
                return songList;
            }

            Logger.info(tag, "selecting songs on playlist");

            Cursor cursor = dbHelper.rawQuery(
                    "SELECT * FROM table_song_online_pingtopmusic WHERE song_id_artist_pingtopmusic=? GROUP BY song_id_pingtopmusic, song_title_pingtopmusic ORDER BY song_title_pingtopmusic COLLATE NOCASE ASC",
                    new String[]{artistID}
            );

            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {

                        Song song = cursorToSong(cursor);

                        songList.add(song);

                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return songList;
    }

    /**
     * Lists rows whose song_is_cached column equals "1", meaning the year value was 1, with one
     * entry per song id.
     */
    public ArrayList<Song> getCachedSongs() {
        ArrayList<Song> songList = new ArrayList<Song>();

        try {
            if (!dbHelper.open()) {
                return songList;
            }

            // Sorts by song_date_play_pingtopmusic, which insert fills from getAlbumUri and
            // updateSong never rewrites. The newest value is taken as text in descending
            // case-insensitive order, not as a number.
            Cursor cursor = dbHelper.rawQuery(
                    "SELECT * FROM table_song_online_pingtopmusic WHERE song_is_cached_pingtopmusic=? GROUP BY song_id_pingtopmusic ORDER BY song_date_play_pingtopmusic COLLATE NOCASE DESC",
                    new String[]{String.valueOf(1)}
            );

            if (cursor != null) {

                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    do {

                        Song song = cursorToSong(cursor);

                        songList.add(song);

                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return songList;
    }

    /**
     * Reads the row under the cursor's current position, so the caller must have moved the cursor
     * onto a row first. Every column named here must exist in the cursor, which is why callers
     * pass cursors from SELECT * queries.
     */
    public static Song cursorToSong(Cursor cursor) {
        Song song = new Song();
        song.setId(cursor.getLong(cursor.getColumnIndex("id")));
        song.setAlbumId(cursor.getString(cursor.getColumnIndex("_idSong_pingtopmusic")));
        song.setSongId(cursor.getString(cursor.getColumnIndex("song_id_pingtopmusic")));
        song.setSongTitle(cursor.getString(cursor.getColumnIndex("song_title_pingtopmusic")));
        song.setAlbum(cursor.getString(cursor.getColumnIndex("song_album_pingtopmusic")));
        song.setGenre(cursor.getString(cursor.getColumnIndex("song_genre_pingtopmusic")));
        song.setAlbumArtist(cursor.getString(cursor.getColumnIndex("song_album_art_pingtopmusic")));
        song.setArtist(cursor.getString(cursor.getColumnIndex("song_artist_pingtopmusic")));
        song.setPlaylistId(cursor.getString(cursor.getColumnIndex("song_playlist_id_pingtopmusic")));
        song.setUri(cursor.getString(cursor.getColumnIndex("song_uri_pingtopmusic")));
        song.setGenreId(cursor.getString(cursor.getColumnIndex("song_link_share_pingtopmusic")));
        song.setTrackNumber(cursor.getInt(cursor.getColumnIndex("song_duration_pingtopmusic")));
        song.setDateAdded(cursor.getLong(cursor.getColumnIndex("song_played_count_pingtopmusic")));
        song.setLastPlayed(cursor.getLong(cursor.getColumnIndex("song_point_pingtopmusic")));
        song.setCoverUrl(cursor.getString(cursor.getColumnIndex("song_date_add_pingtopmusic")));
        song.setRegion(cursor.getString(cursor.getColumnIndex("song_username_pingtopmusic")));
        song.setFolder(cursor.getString(cursor.getColumnIndex("song_channel_pingtopmusic")));
        song.setPosition(cursor.getInt(cursor.getColumnIndex("song_level_like_pingtopmusic")));
        song.setOrder(cursor.getInt(cursor.getColumnIndex("song_type_song_pingtopmusic")));
        song.setThumbnail(cursor.getString(cursor.getColumnIndex("song_uri_preview_pingtopmusic")));
        song.setDuration(cursor.getInt(cursor.getColumnIndex("song_duration_preview_pingtopmusic")));
        song.setKind(cursor.getInt(cursor.getColumnIndex("song_type_store_pingtopmusic")));
        song.setYear(cursor.getInt(cursor.getColumnIndex("song_is_cached_pingtopmusic")));
        // Reverses the boolean stored by toContentValues in the preview column: any value above
        // zero becomes true.
        song.setCached(cursor.getInt(cursor.getColumnIndex("song_is_preview_pingtopmusic")) > 0);
        song.setCategoryName(cursor.getString(cursor.getColumnIndex("song_id_album_pingtopmusic")));
        // Read here out of column order, but it pairs with the song_date_play column that
        // toContentValues fills from getAlbumUri.
        song.setAlbumUri(cursor.getString(cursor.getColumnIndex("song_date_play_pingtopmusic")));
        song.setRank(cursor.getString(cursor.getColumnIndex("song_id_artist_pingtopmusic")));
        song.setQuality(cursor.getString(cursor.getColumnIndex("song_option1_pingtopmusic")));
        song.setLabel(cursor.getString(cursor.getColumnIndex("song_option2_pingtopmusic")));
        song.setTag(cursor.getString(cursor.getColumnIndex("song_option3_pingtopmusic")));
        return song;
    }
}
