/*
 * Keeps the membership of songs in playlists in table_playlist_song_pingtopmusic and reads a
 * playlist's songs back from three song tables. The writers add or remove link rows. The three
 * readers share one query shape: they join the link table with table_song_pingtopmusic,
 * table_song_youtube_pingtopmusic or table_song_online_pingtopmusic, and map rows with SongDao,
 * SongYoutubeDao or OnlineSongDao. Every method opens the inherited dbHelper and closes it before
 * returning, except when the open fails. The readers order their output by the link table's id
 * column, so the order in which links are inserted decides playlist order.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.database.model.PlaylistSong;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class PlaylistSongDao extends BaseDao {

    public PlaylistSongDao(Context context) {
        super(context);
    }

    /**
     * Returns -1 when the database cannot be opened, and otherwise passes on the result of
     * insertAll. The list is built in input order.
     */
    public long insertAll(List<PlaylistSong> playlistSongs) {
        long id = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "inserting RowModelPlaylistSong row");
            List<ContentValues> list = new ArrayList<ContentValues>();
            ContentValues values;
            for (PlaylistSong playlistSong : playlistSongs) {
                // A fresh ContentValues per song keeps the rows separate; id is put as null so the
                // database chooses it, and the readers later order by the smallest of these ids.
                values = new ContentValues();
                values.putNull("id");
                values.put("id_playlist_pingtopmusic", playlistSong.getPlaylistId());
                values.put("id_song_pingtopmusic", playlistSong.getSongId());
                values.put("type_playlist_pingtopmusic", playlistSong.getKind());
                values.put("date_add_pingtopmusic", playlistSong.getDateAdded());
                list.add(values);
            }
            id = dbHelper.insertAll("table_playlist_song_pingtopmusic", null, list);
            dbHelper.close();
        }
        return id;
    }

    // Returns the number of deleted rows, 0 if none matched, -1 if the database could not be used.
    public int deleteByPlaylistAndSong(String playlistId, String songId) {
        int rowsDeleted = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "deleting row");
            // The count query runs first, so a call with no matching row returns 0 without a
            // delete; a null cursor leaves -1 even though the database opened.
            Cursor c = dbHelper.query("table_playlist_song_pingtopmusic", null, "id_playlist_pingtopmusic=? and id_song_pingtopmusic=?", new String[]{playlistId, songId}, null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    // The delete repeats the same selection and arguments, so it removes every
                    // link of that song in that playlist, duplicates included.
                    rowsDeleted = dbHelper.delete("table_playlist_song_pingtopmusic", "id_playlist_pingtopmusic=? and id_song_pingtopmusic=?", new String[]{playlistId, songId});
                } else {
                    rowsDeleted = 0;
                }
                c.close();
            }
            dbHelper.close();
        }
        return rowsDeleted;
    }

    public int deleteBySong(String songId) {
        int rowsDeleted = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "deleting row");
            // Removes the song from every playlist, using the same count-then-delete steps as
            // deleteByPlaylistAndSong: 0 for no match, -1 for a failed open or a null cursor.
            Cursor c = dbHelper.query("table_playlist_song_pingtopmusic", null, "id_song_pingtopmusic=?", new String[]{songId}, null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    rowsDeleted = dbHelper.delete("table_playlist_song_pingtopmusic", "id_song_pingtopmusic=?", new String[]{songId});
                } else {
                    rowsDeleted = 0;
                }
                c.close();
            }
            dbHelper.close();
        }
        return rowsDeleted;
    }

    public int deleteByPlaylist(String playlistId) {
        int rowsDeleted = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "deleting row");
            // Empties one playlist by deleting only its link rows; the song tables are not
            // touched.
            Cursor c = dbHelper.query("table_playlist_song_pingtopmusic", null, "id_playlist_pingtopmusic=?", new String[]{playlistId}, null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    rowsDeleted = dbHelper.delete("table_playlist_song_pingtopmusic", "id_playlist_pingtopmusic=?", new String[]{playlistId});
                } else {
                    rowsDeleted = 0;
                }
                c.close();
            }
            dbHelper.close();
        }
        return rowsDeleted;
    }

    public int deleteAll() {
        int rowsDeleted = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "deleting all row");
            // No selection, so all links of all playlists are removed.
            rowsDeleted = dbHelper.delete("table_playlist_song_pingtopmusic", null, null);
            dbHelper.close();
        }
        return rowsDeleted;
    }

    /**
     * The join matches only on the song id, so the same playlist rows also serve the YouTube and
     * online variants below. GROUP BY collapses a song linked twice into one entry. Songs come in
     * the order they were first linked.
     */
    public List<Song> getSongsOfPlaylist(String playlistId) {
        List<Song> songs = new ArrayList<Song>();
        try {
            if (!dbHelper.open()) {
                return songs;
            }
            Logger.log(tag, "selecting all songs of playlist");
            String sql = "select s.* from table_song_pingtopmusic s, table_playlist_song_pingtopmusic ps where s.song_id_pingtopmusic = ps.id_song_pingtopmusic and ps.id_playlist_pingtopmusic = ? group by s.song_id_pingtopmusic order by min(ps.id)";
            Cursor c = dbHelper.rawQuery(sql, new String[]{playlistId});
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            // Rows that map to null are dropped, so the list can be shorter than
                            // the number of links.
                            Song song = SongDao.cursorToSong(c);
                            if (song != null) {
                                songs.add(song);
                            }
                        } while (c.moveToNext());
                    }
                }
                c.close();
            }
        } catch (Exception ignored) {}
        // Also reached after an exception, which ends reading and returns the songs added so far.
        dbHelper.close();
        return songs;
    }

    public List<TrackInfo> getYoutubeSongsOfPlaylist(String playlistId) {
        List<TrackInfo> songs = new ArrayList<TrackInfo>();
        try {
            if (!dbHelper.open()) {
                return songs;
            }
            Logger.log(tag, "selecting all songs of playlist");
            // Same query as getSongsOfPlaylist, run against the YouTube song table. A linked id
            // with no row in this table yields nothing, so if a playlist links X and Y and only X
            // is in this table, this returns X alone.
            String sql = "select s.* from table_song_youtube_pingtopmusic s, table_playlist_song_pingtopmusic ps where s.song_id_pingtopmusic = ps.id_song_pingtopmusic and ps.id_playlist_pingtopmusic = ? group by s.song_id_pingtopmusic order by min(ps.id)";
            Cursor c = dbHelper.rawQuery(sql, new String[]{playlistId});
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            TrackInfo song = SongYoutubeDao.fromCursor(c);
                            if (song != null) {
                                songs.add(song);
                            }
                        } while (c.moveToNext());
                    }
                }
                c.close();
            }
        } catch (Exception ignored) {}
        dbHelper.close();
        return songs;
    }

    public ArrayList<Song> getOnlineSongsOfPlaylist(String playlistId) {
        ArrayList<Song> songs = new ArrayList<Song>();
        try {
            if (!dbHelper.open()) {
                return songs;
            }
            Logger.log(tag, "selecting all songs of playlist");
            // Online song table variant: a song appears only if its id is in this table and also
            // linked to the playlist, and OnlineSongDao.cursorToSong maps the rows.
            String sql = "select s.* from table_song_online_pingtopmusic s, table_playlist_song_pingtopmusic ps where s.song_id_pingtopmusic = ps.id_song_pingtopmusic and ps.id_playlist_pingtopmusic = ? group by s.song_id_pingtopmusic order by min(ps.id)";
            Cursor c = dbHelper.rawQuery(sql, new String[]{playlistId});
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            Song song = OnlineSongDao.cursorToSong(c);
                            if (song != null) {
                                songs.add(song);
                            }
                        } while (c.moveToNext());
                    }
                }
                c.close();
            }
        } catch (Exception ignored) {}
        dbHelper.close();
        return songs;
    }
}
