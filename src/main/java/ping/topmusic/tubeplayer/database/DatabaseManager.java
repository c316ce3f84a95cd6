/*
 * Owns the app's single SQLite file. It creates every table in one transaction the first time the
 * file is opened, and it counts open and close calls so that the one shared connection is closed
 * only by the last user. Each insert, delete, query and update runs in its own transaction, and
 * exceptions become sentinel results. The required order is open, then any data helper, then
 * close, because the helpers all use the connection that open stores. Every table and column name
 * carries the same suffix, which the DAOs must match exactly.
 */
package ping.topmusic.tubeplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.List;

import ping.topmusic.tubeplayer.utilbase.Logger;

/**
 * As a SQLiteOpenHelper, onCreate runs when a missing file is first opened through
 * getWritableDatabase, and onUpgrade runs when the stored version is below DatabaseConfig's.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * The one helper for the process, built on the first getInstance call.
     */
    private static DatabaseManager instance;

    /**
     * Set only by a successful open, and read by every data helper without a null check.
     */
    private SQLiteDatabase database;
    /**
     * Raised before the open attempt and lowered only in close, which checks it first, so it never
     * drops below 0.
     */
    private int openCount = 0;

    /**
     * Playlist ids are caller-supplied text keys rather than autoincrement values, so inserting a
     * duplicate id fails on the primary key.
     */
    private String createPlaylistTable = "CREATE TABLE table_playlist_pingtopmusic( " +
            "id TEXT PRIMARY KEY NOT NULL, " +
            "name_pingtopmusic TEXT, " +
            "uri_pingtopmusic TEXT, " +
            "date_add_pingtopmusic TEXT, " +
            "type_pingtopmusic INTEGER);";


    /**
     * id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the ids of deleted
     * rows.
     */
    private String createPlaylistSongTable = "CREATE TABLE table_playlist_song_pingtopmusic( " +
            "id INTEGER PRIMARY KEY , " +
            "id_playlist_pingtopmusic TEXT, " +
            "id_song_pingtopmusic TEXT, " +
            "date_add_pingtopmusic TEXT, " +
            "type_playlist_pingtopmusic INTEGER);";

    /**
     * id is the autoincrement primary key, so the pair (song_id, id) is always unique. As a
     * result, the same song_id can be stored in several rows.
     */
    private String createSongTable = "CREATE TABLE table_song_pingtopmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "_idSong_pingtopmusic TEXT NOT NULL, " +
            "song_id_pingtopmusic TEXT NOT NULL, " +
            "song_title_pingtopmusic TEXT, " +
            "song_album_pingtopmusic TEXT, " +
            "song_genre_pingtopmusic TEXT, " +
            "song_album_art_pingtopmusic TEXT, " +
            "song_artist_pingtopmusic TEXT, " +
            "song_playlist_id_pingtopmusic TEXT NOT NULL, " +
            "song_uri_pingtopmusic TEXT, " +
            "song_duration_pingtopmusic INTEGER, " +
            "song_played_count_pingtopmusic INTEGER, " +
            "song_point_pingtopmusic INTEGER, " +
            "song_username_pingtopmusic TEXT, " +
            "song_channel_pingtopmusic TEXT, " +
            "song_level_like_pingtopmusic INTEGER, " +
            "song_type_song_pingtopmusic INTEGER, " +
            "song_option1_pingtopmusic TEXT, " +
            "song_option2_pingtopmusic TEXT, " +
            "song_option3_pingtopmusic TEXT, " +
            "song_date_add_pingtopmusic TEXT, " +
            "UNIQUE (song_id_pingtopmusic, id));";

    /**
     * Same layout as table_song_pingtopmusic, with extra columns for preview, share link, store
     * type, cache flag, album id, artist id and play date; the same UNIQUE pair allows repeated
     * song ids.
     */
    private String createSongOnlineTable = "CREATE TABLE table_song_online_pingtopmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "_idSong_pingtopmusic TEXT NOT NULL, " +
            "song_id_pingtopmusic TEXT NOT NULL, " +
            "song_title_pingtopmusic TEXT, " +
            "song_album_pingtopmusic TEXT, " +
            "song_genre_pingtopmusic TEXT, " +
            "song_album_art_pingtopmusic TEXT, " +
            "song_artist_pingtopmusic TEXT, " +
            "song_playlist_id_pingtopmusic TEXT NOT NULL, " +
            "song_uri_pingtopmusic TEXT, " +
            "song_uri_preview_pingtopmusic TEXT, " +
            "song_link_share_pingtopmusic TEXT, " +
            "song_duration_pingtopmusic INTEGER, " +
            "song_duration_preview_pingtopmusic INTEGER, " +
            "song_type_store_pingtopmusic INTEGER, " +
            "song_played_count_pingtopmusic INTEGER, " +
            "song_point_pingtopmusic INTEGER, " +
            "song_username_pingtopmusic TEXT, " +
            "song_channel_pingtopmusic TEXT, " +
            "song_level_like_pingtopmusic INTEGER, " +
            "song_type_song_pingtopmusic INTEGER, " +
            "song_is_cached_pingtopmusic INTEGER, " +
            "song_is_preview_pingtopmusic INTEGER, " +
            "song_id_album_pingtopmusic TEXT, " +
            "song_id_artist_pingtopmusic TEXT, " +
            "song_option1_pingtopmusic TEXT, " +
            "song_option2_pingtopmusic TEXT, " +
            "song_option3_pingtopmusic TEXT, " +
            "song_date_add_pingtopmusic TEXT, " +
            "song_date_play_pingtopmusic TEXT, " +
            "UNIQUE (song_id_pingtopmusic, id));";


    /**
     * Each row is one required song id with its seek time, watch mark, play count and linked video
     * id.
     */
    private String createSongHistoryTable = "CREATE TABLE table_song_history_pingtopmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "song_id_pingtopmusic TEXT NOT NULL, " +
            "song_duration_pingtopmusic INTEGER, " +
            "song_played_count_pingtopmusic INTEGER, " +
            "song_seek_time_pingtopmusic INTEGER, " +
            "song_mark_watch_pingtopmusic INTEGER, " +
            "song_point_pingtopmusic INTEGER, " +
            "song_date_add_pingtopmusic TEXT, " +
            "song_id_video_pingtopmusic TEXT, " +
            "song_option1_pingtopmusic TEXT, " +
            "song_option2_pingtopmusic TEXT, " +
            "song_option3_pingtopmusic TEXT);";

    /**
     * Search history holds the typed text, a type number and the date as text; its own id is the
     * only key, so repeated searches give repeated rows.
     */
    private String createSearchTable = "CREATE TABLE table_search_pingtopmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "search_value_pingtopmusic TEXT, " +
            "search_type_pingtopmusic INTEGER, " +
            "search_date_pingtopmusic TEXT);";

    /**
     * The videos table. song_playlist_id_pingtopmusic is NOT NULL, so an insert without it fails
     * and SQLiteDatabase.insert returns -1; like the other song tables, it allows repeated song
     * ids.
     */
    private String createSongYoutubeTable = "CREATE TABLE table_song_youtube_pingtopmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "song_id_pingtopmusic TEXT NOT NULL, " +
            "song_title_pingtopmusic TEXT, " +
            "song_album_pingtopmusic TEXT, " +
            "song_genre_pingtopmusic TEXT, " +
            "song_album_art_pingtopmusic TEXT, " +
            "song_artist_pingtopmusic TEXT, " +
            "song_playlist_id_pingtopmusic TEXT NOT NULL, " +
            "song_uri_pingtopmusic TEXT, " +
            "song_duration_pingtopmusic INTEGER, " +
            "song_author_pingtopmusic TEXT, " +
            "song_rate_pingtopmusic TEXT, " +
            "song_number_view_pingtopmusic TEXT, " +
            "song_number_rate_pingtopmusic TEXT, " +
            "song_link_comment_pingtopmusic TEXT, " +
            "song_link_video_pingtopmusic TEXT, " +
            "song_username_pingtopmusic TEXT, " +
            "song_channel_pingtopmusic TEXT, " +
            "song_option1_pingtopmusic TEXT, " +
            "song_option2_pingtopmusic TEXT, " +
            "song_option3_pingtopmusic TEXT, " +
            "youtube_kind_youtube_pingtopmusic TEXT, " +
            "youtube_description_pingtopmusic TEXT, " +
            "youtube_channel_id_pingtopmusic TEXT, " +
            "youtube_etag_pingtopmusic TEXT, " +
            "youtube_live_pingtopmusic TEXT, " +
            "youtube_catalog_id_pingtopmusic INTEGER, " +
            "song_seek_time_pingtopmusic INTEGER, " +
            "song_mark_watch_pingtopmusic INTEGER, " +
            "song_point_pingtopmusic INTEGER, " +
            "song_date_add_pingtopmusic TEXT," +
            "typeYoutubeSong_pingtopmusic INTEGER," +
            "song_played_count_pingtopmusic INTEGER, " +
            "UNIQUE (song_id_pingtopmusic, id) );";

    private String renameSongYoutubeTable = "AlTER TABLE table_song_youtube_pingtopmusic RENAME TO table_temp_song_youtube_pingtopmusic";

    private String dropTempSongYoutubeTable = "DROP TABLE table_temp_song_youtube_pingtopmusic";


    /**
     * This table and the region and genre tables below have no primary key or unique constraint,
     * so identical rows can be inserted more than once.
     */
    private String createAlbumOnlineTable = "CREATE TABLE table_album_online_pingtopmusic( " +
            "albumId_pingtopmusic TEXT NOT NULL, " +
            "nameAlbum_pingtopmusic TEXT, " +
            "artist_pingtopmusic TEXT, " +
            "song_number_songs_pingtopmusic TEXT, " +
            "albumDuration_pingtopmusic INTEGER, " +
            "albumArt_pingtopmusic TEXT, " +
            "albumUri_pingtopmusic TEXT, " +
            "song_date_add_pingtopmusic TEXT, " +
            "albumGenre_pingtopmusic TEXT, " +
            "albumIsCached_pingtopmusic INTEGER, " +
            "region_id_pingtopmusic TEXT, " +
            "idGenreSong_pingtopmusic TEXT, " +
            "artistId_pingtopmusic TEXT, " +
            "typeAlbum_pingtopmusic INTEGER);";

    /**
     * A song id placed at a position within a region and genre list.
     */
    private String createRegionSongTable = "CREATE TABLE table_region_song_pingtopmusic (" +
            "song_id_pingtopmusic TEXT NOT NULL, " +
            "order_song_album_pingtopmusic INTEGER, " +
            "region_id_pingtopmusic TEXT, " +
            "idGenreSong_pingtopmusic TEXT);";

    /**
     * Columns match what AppDatabase.insertRegionAlbums puts in each AlbumRegion: album id,
     * position counted from 0, type, region and artist id, plus a genre id.
     */
    private String createRegionAlbumTable = "CREATE TABLE table_region_album_pingtopmusic (" +
            "albumId_pingtopmusic TEXT NOT NULL, " +
            "order_song_album_pingtopmusic INTEGER, " +
            "typeAlbum_pingtopmusic INTEGER, " +
            "region_id_pingtopmusic TEXT, " +
            "idGenreSong_pingtopmusic TEXT, " +
            "artistId_pingtopmusic TEXT);";

    /**
     * Song ids per genre with a list position, without the region that the table above carries.
     */
    private String createGenreSongTable = "CREATE TABLE table_genre_song_pingtopmusic (" +
            "song_id_pingtopmusic TEXT NOT NULL, " +
            "order_song_album_pingtopmusic INTEGER, " +
            "idGenreSong_pingtopmusic TEXT);";

    private String createGenreOnlineTable = "CREATE TABLE table_genre_online_pingtopmusic (" +
            "idGenre_pingtopmusic TEXT NOT NULL, " +
            "nameGenre_pingtopmusic TEXT, " +
            "albumArt_pingtopmusic TEXT);";
    /**
     * Followed artists; the autoincrement id is the only key, so one artistId can sit in several
     * rows unless the caller checks first.
     */
    private String createArtistYoutubeTable = "CREATE TABLE table_artist_youtube_pingtopmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "artistId_pingtopmusic TEXT NOT NULL, " +
            "name_pingtopmusic TEXT, " +
            "album_pingtopmusic TEXT, " +
            "username_pingtopmusic TEXT, " +
            "des_pingtopmusic TEXT, " +
            "uri_pingtopmusic TEXT, " +
            "channel_id_pingtopmusic TEXT, " +
            "comment_count_pingtopmusic INTEGER, " +
            "subscriber_count_pingtopmusic INTEGER, " +
            "total_upload_view_count_pingtopmusic INTEGER, " +
            "video_count_pingtopmusic INTEGER, " +
            "view_count_pingtopmusic INTEGER, " +
            "type_artist_pingtopmusic INTEGER, " +
            "date_update_pingtopmusic TEXT, " +
            "option1_pingtopmusic TEXT, " +
            "option2_pingtopmusic TEXT, " +
            "option3_pingtopmusic TEXT);";

    /**
     * Same columns as the artist table above, kept as a separate table.
     */
    private String createTopArtistYoutubeTable = "CREATE TABLE table_top_artist_youtube_pingtopmusic( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "artistId_pingtopmusic TEXT NOT NULL, " +
            "name_pingtopmusic TEXT, " +
            "album_pingtopmusic TEXT, " +
            "username_pingtopmusic TEXT, " +
            "des_pingtopmusic TEXT, " +
            "uri_pingtopmusic TEXT, " +
            "channel_id_pingtopmusic TEXT, " +
            "comment_count_pingtopmusic INTEGER, " +
            "subscriber_count_pingtopmusic INTEGER, " +
            "total_upload_view_count_pingtopmusic INTEGER, " +
            "video_count_pingtopmusic INTEGER, " +
            "view_count_pingtopmusic INTEGER, " +
            "type_artist_pingtopmusic INTEGER, " +
            "date_update_pingtopmusic TEXT, " +
            "option1_pingtopmusic TEXT, " +
            "option2_pingtopmusic TEXT, " +
            "option3_pingtopmusic TEXT);";


    /**
     * The file name and schema version come from DatabaseConfig. Changing either one changes which
     * file is opened, or whether onUpgrade runs.
     */
    private DatabaseManager(Context context) {
        // A null cursor factory gives SQLite's default cursors.
        super(context, DatabaseConfig.getDatabaseName(), null,
                DatabaseConfig.getVersion());
    }

    /**
     * One helper serves every DAO, so they all share one connection.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        // The application context is kept, so the singleton holds no Activity.
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // createTables catches its own SQLException, so this catch only sees an IOException.
            createTables(db);
        } catch (IOException e) {
            Logger.error("DatabaseManager", "err create database" + e.toString());
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the exact step from version 1 to version 2 is handled here. Any other version pair
        // runs none of the code inside this block.
        if (oldVersion == 1 && newVersion == 2) {
            db.beginTransaction();
            try {
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }
    }

    private void createTables(SQLiteDatabase db) throws IOException {
        // All tables are created in one transaction. If any statement throws, endTransaction runs
        // without setTransactionSuccessful, so every table created so far is rolled back. The
        // schema is then either complete or entirely absent.
        try {
            db.beginTransaction();
            db.execSQL(this.createPlaylistTable);
            db.execSQL(this.createSongTable);
            db.execSQL(this.createSongOnlineTable);
            db.execSQL(this.createPlaylistSongTable);
            db.execSQL(this.createSongYoutubeTable);
            db.execSQL(this.createSongHistoryTable);
            db.execSQL(this.createSearchTable);
            db.execSQL(this.createArtistYoutubeTable);
            db.execSQL(this.createAlbumOnlineTable);
            db.execSQL(this.createRegionSongTable);
            db.execSQL(this.createRegionAlbumTable);
            db.execSQL(this.createGenreSongTable);
            db.execSQL(this.createGenreOnlineTable);
            db.execSQL(this.createTopArtistYoutubeTable);
            db.setTransactionSuccessful();
            Logger.debug("DatabaseManager", "created database");
        } catch (SQLException e) {
            // A failing statement is only printed, not rethrown, so onCreate's caller sees no
            // error.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Every read and write helper below uses the database field, so this must return true before
     * any of them is called. On failure the field keeps its previous value, which is null if the
     * database was never opened.
     */
    public synchronized boolean open() {
        boolean result = true;
        openCount++;
        try {
            // SQLiteOpenHelper hands back its cached connection while that connection is open, so
            // repeated opens share one connection instead of creating new ones.
            this.database = this.getWritableDatabase();
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * The DAOs of every thread share the connection, so it is closed when the last open() is
     * matched. A failed open() counts too: the DAOs that close in finally match it, and one that
     * returns at once only keeps the connection open. If the database was never opened, database
     * is null and the resulting NullPointerException is caught here as a RuntimeException.
     */
    public synchronized void close() {
        try {
            // The check runs first, so a close with no open left does nothing; with a count of 2,
            // the first close leaves 1 and only the second one closes.
            if (openCount > 0 && --openCount == 0) {
                // After this, the next open makes getWritableDatabase reopen the file, since the
                // helper sees its connection closed.
                database.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the new row id. It returns -1 if SQLiteDatabase.insert reports failure or if an
     * exception is thrown; in the exception case the transaction is rolled back.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {

        long result = -1;
        // beginTransaction sits before the try, so if open never succeeded, the null field throws
        // straight to the caller instead of giving -1; the same holds in every helper below.
        database.beginTransaction();
        try {
            // SQLiteDatabase.insert itself returns -1 on a constraint failure without throwing, so
            // such a row still reaches setTransactionSuccessful.
            result = database.insert(table, nullColumnHack, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            database.endTransaction();
        }

        return result;
    }

    // Returns the row id of the last inserted row, or -1 on failure.
    public long insertAll(String table, String nullColumnHack, List<ContentValues> listValues) {
        // An empty list commits an empty transaction and returns -1 even though nothing failed.
        long result = -1;
        database.beginTransaction();
        try {
            for (ContentValues values : listValues) {
                // A failing row yields -1 only for itself, and the next row's id overwrites it.
                // With three rows where the second breaks a constraint, the first and third are
                // committed and the third's id is returned.
                result = database.insert(table, nullColumnHack, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Returns the number of deleted rows. It returns -1 only when an exception was thrown, so 0
     * still means the call succeeded but nothing matched.
     */
    public int delete(String table, String whereClause, String whereArgs[]) {
        int result = -1;
        database.beginTransaction();
        try {
            // A null where clause deletes every row of the table.
            result = database.delete(table, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Returns null only when building the query threw. Otherwise the caller receives the cursor
     * and must close it.
     */
    public Cursor query(String table, String[] columns, String selection,
                        String selectionArgs[], String groupBy, String having,
                        String orderBy) {
        Cursor result = null;
        database.beginTransaction();
        try {
            // The cursor reads its rows lazily, when first moved or counted, so this transaction
            // covers only preparing the query, not fetching the rows.
            result = database.query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return null;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Same contract as query: null means an exception was thrown, and a non-null cursor belongs to
     * the caller.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor result = null;
        database.beginTransaction();
        try {
            // selectionArgs fill the ? placeholders in order, so the values are bound instead of
            // pasted into the SQL.
            result = database.rawQuery(sql, selectionArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return null;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Returns the number of changed rows. An exception also yields 0, so a failure cannot be told
     * apart from a where clause that matched nothing.
     */
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        int result = 0;
        database.beginTransaction();
        try {
            // An empty ContentValues makes SQLiteDatabase.update throw IllegalArgumentException,
            // which the catch below also turns into 0.
            result = database.update(table, values, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            database.endTransaction();
        }
        return result;
    }

}
