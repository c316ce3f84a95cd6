/*
 * Reads local audio from Android's MediaStore, turns its rows into Song and Channel objects, and
 * deletes or copies media files and entries. scanSongs collects every music row whose path is not
 * in an excluded genre (as built by getExcludedPaths) and hands the whole list to the app database
 * in one insert. The database comes from AppDatabase.getInstance in the constructor and is closed
 * by closeDatabase. getChannels lists genres and calls getChannelSongs for each one to count its
 * songs and sum their durations, keeping only genres that have songs. The other static methods
 * work on single files or MediaStore rows and return 1 when no exception was thrown and -1 when
 * one was caught.
 */
package ping.topmusic.tubeplayer.dialogs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.model.Channel;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.utilbase.Logger;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;
import ping.topmusic.tubeplayer.utilbase.cache.StoragePaths;

/**
 *  获取设备里面的歌曲
 */
public class MediaManager {
	public static String TAG = "MediaManager";

	public static int SORT_SONG = 0;
	public static int SORT_ARTIST = 1;
	public static int SORT_ALBUM = 2;
	public static int SORT_DURATION = 3;

	public static int MODE_ALL = 0;
	public static int MODE_GENRE = 1;
	public static int MODE_PLAYLIST = 2;

	public static boolean SCAN_ENABLED = true;
	public static boolean SCAN_FORCED = false;
	public static boolean SCAN_SKIP_HIDDEN = false;
	public static boolean SCAN_RUNNING = false;
	public static boolean SCAN_DONE = false;

	/**
	 * Genre names matched case-insensitively in getExcludedPaths; songs filed under any of them
	 * are left out of scanSongs.
	 */
	public static String[] GENRE_NAMES = { "Audiobook", "Books & Spoken", "Spoken & Audio" };

	public static int DEFAULT_SORT = SORT_SONG;
	public static int DEFAULT_MODE = MODE_ALL;

	/**
	 * Genre table queried by getExcludedPaths; getChannels queries the same external genres URI
	 * directly.
	 */
	public static Uri GENRE_URI = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
	public static Uri MEDIA_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Database from AppDatabase.getInstance; scanSongs writes into it and closeDatabase closes it.
	 */
	AppDatabase database;
	private Context context;

	public MediaManager(Context context) {
		this.context = context;
		database = AppDatabase.getInstance(context);
	}

    /**
     * Reads every MediaStore row with IS_MUSIC != 0 and builds the list before one insertSongs
     * call. An exception in any row, such as a non-numeric duration, skips the insert for the
     * whole scan.
     */
    public void scanSongs(Context context) {
		// Replaces the context stored by the constructor; the query below uses the parameter
		// directly.
		this.context = context;
		int songNumber = 0;
		ArrayList<Song> listSongs = new ArrayList<>();
		long start = -1;
		try {
			start = System.currentTimeMillis();
			Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

			String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM ,MediaStore.Audio.Media.DATE_ADDED};
			String selection ;

			// Only rows the media store flags as music (IS_MUSIC non-zero) are read.
			selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

			Cursor cursor = context.getContentResolver().query(media, projection, selection, null, null);

			if (cursor != null) {

				// Built once before the loop, so each row needs only one map lookup on its file
				// path.
				HashMap<String, String> excluded = getExcludedPaths(context);

				while (cursor.moveToNext()) {
					// Column indexes follow the projection: 1 artist, 2 title, 5 duration, 6
					// album. A row with any of these null or blank after trimming is dropped.
					if(MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(6)))
							|| MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(5)))
							|| MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(2)))
							|| MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(1)))) continue;

					// Rows whose file path belongs to an excluded genre are skipped and not
					// counted in songNumber.
					if (!excluded.containsKey(cursor.getString(3))) {
						/**
						 *  Build a song from the current row
						 */
						Song song = new Song();
						// The media store row id is kept in the album id field.
						song.setAlbumId(String.valueOf(cursor.getLong(0)));
						song.setPlaylistId("0");
						song.setArtist(cursor.getString(1).trim());
						song.setSongTitle(cursor.getString(2).trim());
						song.setUri(cursor.getString(3).trim());
						// DURATION is in milliseconds and is stored as whole seconds in the track
						// number field; 215900 ms becomes 215.
						song.setTrackNumber(Integer.valueOf(cursor.getString(5).trim())/1000);
						song.setAlbum(cursor.getString(6).trim());
						String dateAddString = cursor.getString(7).trim();
						// The DATE_ADDED value, formatted by MediaUtils.formatDateAdded, is stored
						// in the cover URL field.
						song.setCoverUrl(MediaUtils.formatDateAdded(cursor.getString(7).trim()));
						// makeSongId receives the song after artist, title, uri, duration and
						// album are set, so this line must stay after those setters.
						song.setSongId(MediaUtils.makeSongId(song));
						song.setOrder(100);
						listSongs.add(song);
						songNumber++;
					}
				}
				// Closed only when the loop finishes without an exception.
				cursor.close();
			}

			// Integer division reports whole seconds, so a 1900 ms scan logs 1 s.
			Logger.log("Time scan song: " + (System.currentTimeMillis() - start) / 1000 + " s");
			database.insertSongs(listSongs);

			Logger.log("Total time scan song: " + (System.currentTimeMillis() - start) / 1000 + " s");

		} catch (Exception e) {
			Logger.log( context.getString(R.string.yp_choplsjnrnk77mme1khdc_s0vrrfzk0uqscqcl) );
			Logger.error(e.toString());
		}  finally {
			// Runs even after a failure; songNumber counts the songs built, not rows the database
			// confirmed.
			Logger.log("Total songs insert: " + songNumber);
		}

	}

    /**
     * The context argument is not used; this closes the database held since construction.
     */
    public void closeDatabase(Context context) {
       database.close();
    }

	/**
	 * Returns the file paths of music in any genre named in GENRE_NAMES as map keys with empty
	 * values, used as a set by scanSongs. A null genre cursor gives an empty map.
	 */
	public static HashMap<String, String> getExcludedPaths(Context context) {
		HashMap<String, String> excluded = new HashMap<String, String>();

		// Query the media store for genres that we should be excluding
		String[] genreProjection = new String[] {
				MediaStore.Audio.Genres._ID,
				MediaStore.Audio.Genres.NAME
		};
		Cursor genreCursor = context.getContentResolver().query(MediaManager.GENRE_URI, genreProjection, null, null, null);
		if (genreCursor != null) {
			// moveToFirst followed by isAfterLast also covers an empty cursor, which reports
			// isAfterLast at once, so the loop does not run.
			genreCursor.moveToFirst();
			while ( ! genreCursor.isAfterLast()) {
				// String.valueOf turns a null name into the text "null", so the comparisons below
				// do not throw.
				String thisGenreName = String.valueOf(genreCursor.getString(1));
				String thisGenreId = genreCursor.getString(0);

				// Add any files within this genre to the excluded list
				if (thisGenreName.equalsIgnoreCase(MediaManager.GENRE_NAMES[0]) || thisGenreName.equalsIgnoreCase(MediaManager.GENRE_NAMES[1]) || thisGenreName.equalsIgnoreCase(MediaManager.GENRE_NAMES[2])) {

					String[] genreColumn = new String[] {
							MediaStore.Audio.Media.DATA
					};
					// Genre ids come back as strings and are parsed for the members URI; a
					// non-numeric id throws NumberFormatException, which is not caught in this
					// method.
					Uri excludedGenreUri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.valueOf(thisGenreId));

					Cursor excludedCursor = context.getContentResolver().query(excludedGenreUri, genreColumn, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
					if (excludedCursor != null) {
						excludedCursor.moveToFirst();
						while ( ! excludedCursor.isAfterLast()) {
							String thisPath = excludedCursor.getString(0).trim();
							// A file in two excluded genres is stored once.
							if (! excluded.containsKey(thisPath)) {
								excluded.put(thisPath, "");
							}
							excludedCursor.moveToNext();
						}
						excludedCursor.close();
					}
				}
				genreCursor.moveToNext();
			}
			genreCursor.close();
		}

		return excluded;
	}

	/**
	 * Returns the songs of a particular genre, sorted by title
	 */
	public static ArrayList<Song> getChannelSongs(Context context, long genreId ) {

		ArrayList<Song> arraySongs = new ArrayList<>();

		try {
				// Members URI for one genre on external storage; it takes the same columns and
				// IS_MUSIC filter as scanSongs.
				Uri genreUri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
				String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM,MediaStore.Audio.Media.DATE_ADDED };

				String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		        Cursor cursor = context.getContentResolver().query(genreUri, projection, selection, null, null);

		        if ( cursor != null ) {

					while(cursor.moveToNext()) {

						// Besides the blank checks used in scanSongs, rows whose artist is
						// "<unknown>" (any case) are dropped.
						if(MediaUtils.cleanText(cursor.getString(1)).equalsIgnoreCase("<unknown>")
								|| MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(6)))
								|| MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(5)))
								|| MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(2)))
								|| MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(1)))) continue;
                        /**
						 *  Build a song from the current row
						 */
						Song song = new Song();
						song.setPlaylistId("0");
						song.setArtist(cursor.getString(1).trim());
						song.setSongTitle(cursor.getString(2).trim());
						song.setUri(cursor.getString(3).trim());
						// Same milliseconds-to-seconds conversion as scanSongs; getChannels sums
						// these values into a channel's total time.
						song.setTrackNumber( Integer.valueOf(cursor.getString(5).trim())/1000 );
						song.setAlbum(cursor.getString(6).trim());
						song.setCoverUrl(MediaUtils.formatDateAdded(cursor.getString(7).trim()));
						song.setSongId(MediaUtils.makeSongId(song));
						song.setOrder(100);

						arraySongs.add(song);
					}
					cursor.close();
		    	}
			} catch (Exception e ) {
				// On failure the songs collected so far are still sorted and returned; the log
				// line states zero regardless.
				Logger.log( context.getString( R.string.xh640ymoy_0zjdt41nx_j4o792tdpgiepe8zjyzuu) );
				Logger.log(TAG, "getSongListOfGenre() - Genre: " + genreId + ", number songs insert:0");
			}

		// Titles compare case-insensitively, so "abc" sorts before "Abd".
		Collections.sort(arraySongs, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				Song song1 = (Song) arg0;
				Song song2 = (Song) arg1;
				return song1.getSongTitle().compareToIgnoreCase(song2.getSongTitle());
			}
		});

		return arraySongs;
	}

    /**
	 *  Load danh sach cac genre
	 */
	public static ArrayList<Channel> getChannels( Context context ) {

		// A null context skips the query and returns an empty list.
		ArrayList<Channel> arrayList = new ArrayList<>();

		if(context != null) {
			try {
				Uri media = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
				String[] projection = { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };

	           Cursor cursor = context.getContentResolver().query(media, projection
					, null, null, null);

	            // A null cursor throws here and is caught below, giving an empty list. Each genre
	            // also triggers its own member query through getChannelSongs, so the cost grows
	            // with the number of genres.
	            while (cursor.moveToNext()) {
					if(MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(0)))
							|| MediaUtils.isEmpty(MediaUtils.cleanText(cursor.getString(1)))) continue;

                    Channel channel = new Channel();
	                long genreId = cursor.getLong(0);
                    channel.setId(String.valueOf(genreId).trim());
					channel.setName(cursor.getString(1).trim());

					ArrayList<Song> songsOfGenre = getChannelSongs( context, genreId );
					// Genres with no qualifying songs are left out of the result.
					if(songsOfGenre.size()>0) {
                        channel.setSongCount(songsOfGenre.size());

                        int total = 0;
                        for(Song song: songsOfGenre) {
                            total = song.getTrackNumber() + total;
                        }
                        // Sum of per-song seconds; songs of 200 and 185 seconds give 385.
                        channel.setTotalTime(total);

                        // make cover song
                        Song song = songsOfGenre.get(0);
                        // The cover data comes from the alphabetically first title, because
                        // getChannelSongs has already sorted the list.
                        channel.setArtist(song.getAlbumArtist());
                        channel.setUri(song.getUri());
                        channel.setCoverUrl(song.getCoverUrl());

                        arrayList.add(channel);
                    }
	            }
	            cursor.close();
			} catch (Exception e) {
				Logger.log( context.getString(R.string.thmqg033mvir027o4ltvqqnes9vo7hldwmez0p6zo) );
			}
		}

		// Channels are ordered by name, ignoring case.
		Collections.sort(arrayList, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				Channel channel1 = (Channel) arg0;
				Channel channel2 = (Channel) arg1;
				return channel1.getName().compareToIgnoreCase(channel2.getName());
			}
		});

		return arrayList;
	}

	/**
	 * Removes the MediaStore row whose DATA equals the song's path, then the file itself.
	 * File.delete's result is not checked, so 1 means only that no exception was thrown.
	 */
	public static int deleteSongFile( Context context, Song song ) {
		int result = -1;
		try {
			String path = song.getUri();
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Media.DATA + "=?",
					new String[]{path});

			File file = new File(song.getUri());
			file.delete();

			result = 1;
		} catch (Exception e) {
			result = -1;
		}

		return result;
	}

	/**
	 * Deletes the playlist row by id. showDebugToast has an empty body, so neither message below
	 * appears.
	 */
	public static int removeSystemPlaylist( Context context, Playlist playlist ) {
		int result = -1;
		try {
			String idPlaylist = playlist.getId();
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					android.provider.MediaStore.Audio.Playlists._ID + "=?",
					new String[]{idPlaylist});
			result = 1;
		} catch (Exception e) {
			ToastUtil.showDebugToast(context, "delete playlist in media store fail");
			return -1;
		}
		ToastUtil.showDebugToast(context, "delete playlist in media store success");

		return result;
	}

	/**
	 * Matches the genre row on the _id column; Playlists._ID and Genres._ID both come from
	 * BaseColumns._ID.
	 */
	public static int deleteGenre( Context context, Channel channel ) {
		int result = -1;
		try {
			String genreId = channel.getId();
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
					android.provider.MediaStore.Audio.Playlists._ID + "=?",
					new String[]{genreId});
			result = 1;
		} catch (Exception e) {
			result = -1;
		}

		return result;
	}

	/**
	 * Copies the song's file into the music cache folder, keeping its file name. Returns 1 once
	 * the copy is written, -1 if the file cannot be read or written.
	 */
	public static long copySongFile( Context context, Song song ) {
		long result = -1;
		try {
			File source = new File(song.getUri());
			File dir = new File(StoragePaths.getMusicCachePath());
			// Creates any missing parent folders; when the folder already exists this does
			// nothing.
			dir.mkdirs();
			InputStream in = new FileInputStream(source);
			// Keeps the source file name inside the cache folder; an existing file of that name is
			// overwritten.
			OutputStream out = new FileOutputStream(new File(dir, source.getName()));
			byte[] buffer = new byte[8192];
			int read;
			// read returns -1 at end of stream; the last chunk may be shorter than 8192 bytes,
			// hence the explicit length.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
			result = 1;
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * Deletes each direct entry of the music cache folder. A subfolder that still holds files
	 * stays, because File.delete does not remove non-empty folders. A missing folder still returns
	 * 1.
	 */
	public static int clearCache( Context context ) {
		int result = -1;
		try {
			String dirPath = StoragePaths.getMusicCachePath();
			File dir = new File(dirPath);
			if(dir.isDirectory()) {
				String[] children = dir.list();
				// dir.list returns null on an I/O error; the resulting NullPointerException is
				// caught and gives -1.
				for(int i=0; i < children.length; i++) {
					File file = new File(dir, children[i]);
					file.delete();
				}
			}
			result = 1;
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * Returns 1 whenever no exception is thrown, whether or not the file existed or was removed.
	 */
	public static int deleteFile( Context context, String path ) {
		int result = -1;
		try {
			File file = new File(path);
			file.delete();
			result = 1;
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}
}
