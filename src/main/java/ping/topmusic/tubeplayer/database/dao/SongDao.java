/*
 * Reads and writes song rows in the table_song_pingtopmusic table through the dbHelper inherited
 * from BaseDao. Each public method opens the helper, runs its queries, and closes the helper
 * before returning. The song-list queries keep one row per song_id (the row with the largest id)
 * and turn it into a Song with cursorToSong. The artist and album queries instead group the raw
 * rows and total them. Because every method closes the helper it opened, one method that calls
 * another (resetSongPoint calling getSongById, or deleteSongsByPlaylist calling deleteAllSongs)
 * must finish that call before opening the helper itself.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.model.Album;
import ping.topmusic.tubeplayer.model.Artist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class SongDao extends BaseDao {
	
	public SongDao(Context context) {
		super(context);
	}
	
	/**
	 * Convert a Song object into a set of content values, id left null
	 */
	public ContentValues toContentValues(Song song) {
		// cursorToSong reads back each key written here into its matching setter, so a column
		// added or renamed here must be changed there too. song_point_pingtopmusic is not written
		// here, so a new row gets whatever the table itself supplies for that column.
		ContentValues values = new ContentValues();
		// id is put as an explicit null, so the table supplies the value. The list queries later
		// keep only the largest id per song_id, so that supplied value decides which duplicate row
		// they return.
		values.putNull("id");
		values.put("_idSong_pingtopmusic", song.getAlbumId());
		values.put("song_id_pingtopmusic", song.getSongId());
		values.put("song_title_pingtopmusic", song.getSongTitle());
		values.put("song_album_pingtopmusic", song.getAlbum());
		values.put("song_genre_pingtopmusic", song.getGenre());
		values.put("song_album_art_pingtopmusic", song.getAlbumArtist());
		values.put("song_artist_pingtopmusic", song.getArtist());
		values.put("song_playlist_id_pingtopmusic", song.getPlaylistId());
		values.put("song_uri_pingtopmusic", song.getUri());
		values.put("song_duration_pingtopmusic", song.getTrackNumber());
		values.put("song_played_count_pingtopmusic", song.getDateAdded());
		values.put("song_date_add_pingtopmusic", song.getCoverUrl());
		
		values.put("song_username_pingtopmusic", song.getRegion());
		values.put("song_channel_pingtopmusic", song.getFolder());
		values.put("song_level_like_pingtopmusic", song.getPosition());
		values.put("song_type_song_pingtopmusic", song.getOrder());
		values.put("song_option1_pingtopmusic", song.getQuality());
		values.put("song_option2_pingtopmusic", song.getLabel());
		values.put("song_option3_pingtopmusic", song.getTag());
		
		return values;
	}
	
	/**
	 * tạo mới
	 * */
	public long insertSongs(List<Song> listSongs) {
		// -1 is returned unchanged when the helper fails to open.
		long result = -1;
		if(dbHelper.open()) {
			Logger.debug(tag, "inserting collection");
			// An empty input list still reaches insertAll, as an empty list of values.
			List<ContentValues> values = new ArrayList<ContentValues>(listSongs.size());
			for (Song song : listSongs) {
				values.add(this.toContentValues(song));
			}
			// All rows go through one insertAll call, and its return value is passed back to the
			// caller as is.
			result = dbHelper.insertAll("table_song_pingtopmusic", null, values);
			dbHelper.close();
		}
		return result;
	}
	
	
	/**
	 * xoá
	 * */
	public int deleteSong(String songId) {
		int result = -1;
		if(dbHelper.open()) {
			Logger.debug(tag, "deleting row");
			// The matching rows are counted before deleting. If none match, the method returns 0
			// without deleting. It returns -1 if the cursor is null or the helper does not open;
			// otherwise it returns the delete count.
			Cursor cursor = dbHelper.query("table_song_pingtopmusic", null, "song_id_pingtopmusic=?",
			        new String[] { songId }, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					String whereClause = "song_id_pingtopmusic=?";
					result = dbHelper.delete("table_song_pingtopmusic", whereClause, new String[] { songId });
				} else {
					result = 0;
				}
				// The cursor is closed before the helper, so no cursor outlives the connection it
				// came from.
				cursor.close();
			} else {
				result = -1;
			}
			dbHelper.close();
		}
		return result;
	} 
	
	/**
	 * xoá
	 * */
	public int deleteAllSongs() {
		int result = -1;
		if(dbHelper.open()) {
			Logger.debug(tag, "deleting all song");
			String whereClause = null;
			// A null where clause with null arguments places no row filter, so the delete covers
			// every row in the table.
			result = dbHelper.delete("table_song_pingtopmusic", whereClause, (String[]) null);
			dbHelper.close();
		}
		return result;
	}
	
	/**
	 * xoá
	 * */
	public int deleteSongsByPlaylist(String playlist_id) {
		int result = -1;
		// A null id returns -1 without opening the helper. The id "0" deletes every song through
		// deleteAllSongs, which opens and closes the helper itself, so that branch stays outside
		// the open call below.
		if(playlist_id != null)
			if(playlist_id.equalsIgnoreCase("0"))
				result = deleteAllSongs();
			else 
				if(dbHelper.open()) {
					Logger.debug(tag, "deleting all song on playlist");
					String whereClause = "song_playlist_id_pingtopmusic=?";
					result = dbHelper.delete("table_song_pingtopmusic", whereClause, new String[] { playlist_id });
					dbHelper.close();
				}
		return result;
	}
	/**
	 * xoá
	 * */
	public int deleteSongsByArtist(String artist_name) {
		int result = -1;
		// A null name returns -1 without touching the database. An empty string is still used, and
		// deletes the rows whose artist equals "".
		if(artist_name != null)
			if(dbHelper.open()) {
				Logger.debug(tag, "deleting all song on album");
				String whereClause = "song_artist_pingtopmusic=?";
				result = dbHelper.delete("table_song_pingtopmusic", whereClause, new String[] { artist_name });
				dbHelper.close();
			}
		return result;
	}
	/**
	 * xoá
	 * */
	public int deleteSongsByAlbum(String album_name) {
		int result = -1;
		// Same rules as deleteSongsByArtist, with the album column as the filter.
		if(album_name != null)
			if(dbHelper.open()) {
				Logger.debug(tag, "deleting all song on album");
				String whereClause = "song_album_pingtopmusic=?";
				result = dbHelper.delete("table_song_pingtopmusic", whereClause, new String[] { album_name });
				dbHelper.close();
			}
		return result;
	}
	
	/**
	 * đặt lại điểm
	 * */
	public int resetSongPoint(String song_id) {
		int result = -1;
		// getSongById opens and closes the helper itself, so it must run before the open below. If
		// no song has this id, the method returns -1 and nothing is updated.
		Song song = this.getSongById(song_id);
		if(song != null)
		if(dbHelper.open()) {
			Logger.debug(tag, "reset point favor row");
			Cursor cursor = dbHelper.query("table_song_pingtopmusic", null, "song_id_pingtopmusic=?",
			        new String[] { song_id }, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					String whereClause = "song_id_pingtopmusic=?";
					ContentValues contentValues;
					try {
						contentValues = new ContentValues();
						// The song id is written back with its own value, so only
						// song_point_pingtopmusic actually changes.
						contentValues.put("song_id_pingtopmusic", song_id);
						contentValues.put("song_point_pingtopmusic", 0);
						// An exception from the update is swallowed, and result stays -1.
						result = dbHelper.update("table_song_pingtopmusic", contentValues, whereClause, new String[] { song_id });
					} catch (Exception e) {
					}
					
				} else {
					result = -1;
				}
				cursor.close();
			} else {
				result = -1;
			}
			dbHelper.close();
		}
		return result;
	}
	
	
	/**
	 * đặt lại điểm
	 * */
	public int resetAllPoints() {
		int result = -1;
		if(dbHelper.open()) {
			Logger.debug(tag, "reset point favor row");
			// Every row is queried only to check that the table is not empty. An empty table
			// returns -1 rather than 0.
			Cursor cursor = dbHelper.query("table_song_pingtopmusic", null, null,
			        null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					String whereClause = null;
					ContentValues contentValues;
					try {
					contentValues = new ContentValues();
					contentValues.put("song_point_pingtopmusic", 0);
					// A null where clause sets song_point_pingtopmusic to 0 on every row in one
					// update.
					result = dbHelper.update("table_song_pingtopmusic", contentValues, whereClause, null);
					} catch (Exception e) {
					}
				} else {
					result = -1;
				}
				cursor.close();
			} else {
				result = -1;
			}
			dbHelper.close();
		}
		return result;
	}
	
	
	
	/**
	 * Dọc dữ liệu
	 * */
	public Song getSongById(String id) {
        // Returns null when no row matches, when the cursor is null, or when an exception is
        // thrown. The finally block closes the helper even when open returned false.
        Song song = null;
        try {
	        if (dbHelper.open()) {
	        	Cursor cursor = dbHelper.query("table_song_pingtopmusic", null, "song_id_pingtopmusic=?",
				        new String[] { id }, null, null, null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						// No MAX(id) filter is used here. When several rows share this song_id,
						// this takes whichever row the query returns first.
						cursor.moveToFirst();
						song = cursorToSong(cursor);
					} else {
						song = null;
					}
					cursor.close();
				} else {
					song = null;
				}
			}   
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	dbHelper.close();
        }
		return song;
	}
	
	
	/**
	 * Dọc dữ liệu
	 * */
	public List<Song> getAllSongs() {
		List<Song> songs = new ArrayList<Song>();        
        try {
        	if (dbHelper.open()) {
        		Logger.debug(tag, "selecting songs on playlist");
        	    // The subquery keeps one id per song_id, the largest one. For example, rows with
        	    // id 3 and id 7 that both have song_id "x" yield only row 7. The outer query then
        	    // sorts those rows by title, ignoring case.
        	    String selectQuery = "SELECT * FROM table_song_pingtopmusic WHERE id IN"
        	    		+" (SELECT MAX(id) FROM table_song_pingtopmusic"
        	    		+" GROUP BY song_id_pingtopmusic) ORDER BY " 
        	            + "song_title_pingtopmusic COLLATE NOCASE ASC";

        	    Cursor cursor = dbHelper.rawQuery(selectQuery, null);
        	    if (cursor != null) {
        	        // An empty result leaves the list empty, never null. The getCount test stops
        	        // moveToFirst from being used as the only guard.
        	        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        	            do {
        	                songs.add(cursorToSong(cursor));
        	            } while (cursor.moveToNext());
        	        }
        	        cursor.close();
        	    }
           }
        } catch (Exception e) {
        	// On an error, the songs added before the failure stay in the list and are returned.
        	e.printStackTrace();
        	Logger.log("Error get all song database: " + e.toString());
        } finally {
        	dbHelper.close();
        }
        Logger.log("Number song database: " + String.valueOf(songs.size()));
	    return songs;
    }
	
	
	/**
	 * Dọc dữ liệu
	 * */
	public List<Song> getMostPlayedSongs(int limit) {
		List<Song> songs = new ArrayList<Song>();        
        try {
        	if (dbHelper.open()) {
        		
        		// limit is joined into the SQL text. For example, limit 20 gives "LIMIT 0, 20":
        		// skip no rows and return at most 20. In SQLite a negative limit puts no upper
        		// bound on the result. Rows with equal points come back in no fixed order.
        		String selectQuery = "SELECT * FROM table_song_pingtopmusic WHERE id IN"
        	    		+" (SELECT MAX(id) FROM table_song_pingtopmusic"
        	    		+" GROUP BY song_id_pingtopmusic) ORDER BY " 
        	            +"song_point_pingtopmusic COLLATE NOCASE DESC LIMIT 0, "+String.valueOf(limit);

        	    Cursor cursor = dbHelper.rawQuery(selectQuery, null);
        	    if (cursor != null) {
        	        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        	            do {
        	                songs.add(cursorToSong(cursor));
        	            } while (cursor.moveToNext());
        	        }
        	        cursor.close();
        	    }
           }
        } catch (Exception e) {
        	e.printStackTrace();
        	Logger.log("Error get most song database: " + e.toString());
        } finally {
        	dbHelper.close();
        }
        Logger.log("Number most song listen database: " + String.valueOf(songs.size()));
	    return songs;
    }
	
	
	/**
	 * Dọc dữ liệu
	 * */
	public List<Song> searchSongs(String keyword) {
		List<Song> songs = new ArrayList<Song>();        
		
		// A null or empty keyword returns an empty list without opening the database.
		if(keyword == null || keyword.equalsIgnoreCase(""))
			return songs;
		// Wrapping the keyword makes a substring match: "rock" becomes "%rock%", which matches
		// "Rock Anthem". A % or _ typed by the user also acts as a wildcard.
		keyword = "%"+keyword+"%";
        try {
        	if (dbHelper.open()) {
        		Logger.debug(tag, "selecting songs on playlist");
				// The filter sits inside the subquery, so MAX(id) is taken only among matching
				// rows. Each of the four columns is tested with LIKE, which SQLite treats as
				// case-insensitive for ASCII letters by default.
				String selectQuery = "SELECT * FROM table_song_pingtopmusic WHERE id IN"
						+" (SELECT MAX(id) FROM table_song_pingtopmusic"
						+" WHERE song_artist_pingtopmusic like ? OR "
						+"song_title_pingtopmusic like ? OR "
						+"song_album_pingtopmusic like ? OR "
						+"song_genre_pingtopmusic like ?"
						+" GROUP BY song_id_pingtopmusic) ORDER BY " 
						+ "song_title_pingtopmusic COLLATE NOCASE ASC";

        	    // One argument is bound to each of the four placeholders, in the order the columns
        	    // appear in the query.
        	    Cursor cursor = dbHelper.rawQuery(selectQuery, new String[] {keyword,keyword,keyword,keyword});
        	    if (cursor != null) {
        	        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        	            do {
        	                songs.add(cursorToSong(cursor));
        	            } while (cursor.moveToNext());
        	        }
        	        cursor.close();
        	    }
           }
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
        	dbHelper.close();
        }
	    return songs;
    }
	
	
	/**
	 * Dọc dữ liệu
	 * */
	public List<Artist> getAllArtists() {
		List<Artist> artists = new ArrayList<Artist>();        
        try {
        	if (dbHelper.open()) {
        		Logger.debug(tag, "selecting all artist list");
        	    // Groups the raw rows, without first keeping one per song_id, so duplicate rows
        	    // are counted again. For example, three rows for artist "A" with durations 100,
        	    // 200 and 300 give song count 3 and total 600. count() skips nulls, so the group
        	    // of rows with a null artist reports 0 songs. Album art, uri and date come from
        	    // some single row of the group; SQLite does not specify which.
        	    String selectQuery = "SELECT "
        	    		+ "song_artist_pingtopmusic, "
        	    		+ "song_album_art_pingtopmusic, "
        	    		+ "song_uri_pingtopmusic, "
        	    		+ "song_date_add_pingtopmusic, "
        	    		+ "count(song_artist_pingtopmusic) as "
        	    		+ "song_number_songs_pingtopmusic, "
        	    		+ "sum(song_duration_pingtopmusic) as totalDuration "
        	    		+" FROM table_song_pingtopmusic"
        	    		+" group by song_artist_pingtopmusic"
        	    		+" ORDER BY song_artist_pingtopmusic COLLATE NOCASE ASC";

        	    Cursor cursor = dbHelper.rawQuery(selectQuery, null);
        	    if (cursor != null) {
        	        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        	            do {
        	            	Artist artist = new Artist();
	    	            	// The count and sum are read back by their aliases, so those alias
	    	            	// names must match the ones in the query above.
	    	            	artist.setName(cursor.getString(cursor.getColumnIndex("song_artist_pingtopmusic")));
	    	    			artist.setSongCount(cursor.getInt(cursor.getColumnIndex("song_number_songs_pingtopmusic")));
	    	    			artist.setTotalDuration(cursor.getInt(cursor.getColumnIndex("totalDuration")));
	    	    			artist.setAlbumArt(cursor.getString(cursor.getColumnIndex("song_album_art_pingtopmusic")));
	    	    			artist.setUri(cursor.getString(cursor.getColumnIndex("song_uri_pingtopmusic")));
	    	    			artist.setDateAdded(cursor.getString(cursor.getColumnIndex("song_date_add_pingtopmusic")));
	    	    			
	    	    			artists.add(artist);
        	            } while (cursor.moveToNext());
        	        }
        	        cursor.close();
        	    }
           }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	dbHelper.close();
        }
	    return artists;
    }
	
	
	/**
	 * Dọc dữ liệu
	 * */
	public List<Song> getSongsByArtist(String artist_name) {
		List<Song> songs = new ArrayList<Song>();  
		// A null or empty name returns an empty list without a query.
		if (artist_name == null || artist_name.equalsIgnoreCase(""))
			return songs;
        try {
        	if (dbHelper.open()) {
        		Logger.debug(tag, "selecting songs on playlist");
        	    // The artist test uses =, which compares exactly and is case-sensitive under
        	    // SQLite's default collation. It sits inside the subquery, so the largest id is
        	    // picked among matching rows only.
        	    String selectQuery = "SELECT * FROM table_song_pingtopmusic WHERE id IN"
        	    		+" (SELECT MAX(id) FROM table_song_pingtopmusic"
        	    		+" WHERE song_artist_pingtopmusic=?"
        	    		+" GROUP BY song_id_pingtopmusic) ORDER BY " 
        	            + "song_title_pingtopmusic COLLATE NOCASE ASC";

        	    Cursor cursor = dbHelper.rawQuery(selectQuery, new String[] { artist_name });
        	    if (cursor != null) {
        	        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        	            do {
        	                songs.add(cursorToSong(cursor));
        	            } while (cursor.moveToNext());
        	        }
        	        cursor.close();
        	    }
           }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	dbHelper.close();
        }
	    return songs;
    }
	/**
	 * Dọc dữ liệu
	 * */
	public List<Song> getSongsByAlbum(String album_name) {
		List<Song> songs = new ArrayList<Song>();  
		// Same rules as getSongsByArtist, with an exact match on the album column.
		if (album_name == null || album_name.equalsIgnoreCase(""))
			return songs;
        try {
        	if (dbHelper.open()) {
        		Logger.debug(tag, "selecting songs on playlist");
        	    String selectQuery = "SELECT * FROM table_song_pingtopmusic WHERE id IN"
        	    		+" (SELECT MAX(id) FROM table_song_pingtopmusic"
        	    		+" WHERE song_album_pingtopmusic=?"
        	    		+" GROUP BY song_id_pingtopmusic) ORDER BY " 
        	            + "song_title_pingtopmusic COLLATE NOCASE ASC";

        	    Cursor cursor = dbHelper.rawQuery(selectQuery, new String[] { album_name });
        	    if (cursor != null) {
        	        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        	            do {
        	                songs.add(cursorToSong(cursor));
        	            } while (cursor.moveToNext());
        	        }
        	        cursor.close();
        	    }
           }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	dbHelper.close();
        }
	    return songs;
    }
	
	/**
	 * Dọc dữ liệu
	 * */
	public List<Album> getAllAlbums() {
		List<Album> albums = new ArrayList<Album>();        
        try {
        	if (dbHelper.open()) {
        		Logger.debug(tag, "selecting all artist list");
        	    // Works like getAllArtists but groups by album, with the same counting of
        	    // duplicate rows, null handling, and unspecified choice of row for the art, uri
        	    // and date.
        	    String selectQuery = "SELECT "
        	    		+ "song_album_pingtopmusic, "
        	    		+ "song_album_art_pingtopmusic, "
        	    		+ "song_uri_pingtopmusic, "
        	    		+ "song_date_add_pingtopmusic, "
        	    		+ "count(song_album_pingtopmusic) as "
        	    		+ "song_number_songs_pingtopmusic, "
        	    		+ "sum(song_duration_pingtopmusic) as totalDuration "
        	    		+" FROM table_song_pingtopmusic"
        	    		+" group by song_album_pingtopmusic"
        	    		+" ORDER BY song_album_pingtopmusic COLLATE NOCASE ASC";

        	    Cursor cursor = dbHelper.rawQuery(selectQuery, null);
        	    if (cursor != null) {
        	        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        	            do {
        	            	Album album = new Album();
        	            	album.setName(cursor.getString(cursor.getColumnIndex("song_album_pingtopmusic")));
        	    			album.setSongCount(cursor.getInt(cursor.getColumnIndex("song_number_songs_pingtopmusic")));
        	    			album.setTotalDuration(cursor.getInt(cursor.getColumnIndex("totalDuration")));
        	            	album.setAlbumArt(cursor.getString(cursor.getColumnIndex("song_album_art_pingtopmusic")));
        	            	album.setUri(cursor.getString(cursor.getColumnIndex("song_uri_pingtopmusic")));
        	            	album.setDateAdded(cursor.getString(cursor.getColumnIndex("song_date_add_pingtopmusic")));
    	    			
        	    			albums.add(album);
        	            } while (cursor.moveToNext());
        	        }
        	        cursor.close();
        	    }
           }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	dbHelper.close();
        }
	    return albums;
    }
	
	/**
	 * Convert a Cursor to a Song object
	 */
	public static Song cursorToSong(Cursor cursor) {
		// The cursor must be positioned on a row and must contain every column read here. For a
		// missing column, getColumnIndex returns -1 and the getter then fails. The SELECT *
		// queries meet this requirement; the grouped artist and album queries do not, so they
		// build their objects by hand.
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
		song.setTrackNumber(cursor.getInt(cursor.getColumnIndex("song_duration_pingtopmusic")));
		song.setDateAdded(cursor.getLong(cursor.getColumnIndex("song_played_count_pingtopmusic")));
		// song_point_pingtopmusic is the column that the reset methods set to zero and
		// getMostPlayedSongs sorts on.
		song.setLastPlayed(cursor.getLong(cursor.getColumnIndex("song_point_pingtopmusic")));
		song.setCoverUrl(cursor.getString(cursor.getColumnIndex("song_date_add_pingtopmusic")));
		
		song.setRegion(cursor.getString(cursor.getColumnIndex("song_username_pingtopmusic")));
		song.setFolder(cursor.getString(cursor.getColumnIndex("song_channel_pingtopmusic")));
		song.setPosition(cursor.getInt(cursor.getColumnIndex("song_level_like_pingtopmusic")));
		song.setOrder(cursor.getInt(cursor.getColumnIndex("song_type_song_pingtopmusic")));
		song.setQuality(cursor.getString(cursor.getColumnIndex("song_option1_pingtopmusic")));
		song.setLabel(cursor.getString(cursor.getColumnIndex("song_option2_pingtopmusic")));
		song.setTag(cursor.getString(cursor.getColumnIndex("song_option3_pingtopmusic")));
		
		return song;
	}
	
}
