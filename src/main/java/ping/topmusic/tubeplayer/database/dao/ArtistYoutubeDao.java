/*
 * Persists artist records in one table through the shared DatabaseManager, turning a YoutubeArtist
 * into column values for writes and back into an object with fromCursor for reads. Each method
 * that touches the database opens the manager, runs its query or write, and closes it again.
 * insertOrUpdate and update first call findByArtistId, which opens and closes the manager on its
 * own, and only then open it again for the write. Rows are matched by the artist-id column, while
 * findAllByType keeps only one row per channel id. When open() reports false, writes return -1,
 * findByArtistId returns null and findAllByType returns an empty list.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class ArtistYoutubeDao extends BaseDao
{

    public ArtistYoutubeDao(Context context)
    {
        super(context);
    }

    /**
     * Builds the column values that insert uses. The id column is put as null instead of the
     * artist's own id, so the stored key does not come from the object. update builds its own map,
     * because reusing this one would also write null into the id of the matched row.
     */
    public ContentValues toContentValues(YoutubeArtist artist)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.putNull("id");
        contentValues.put("artistId_pingtopmusic", artist.getArtistId());
        contentValues.put("name_pingtopmusic", artist.getName());
        contentValues.put("album_pingtopmusic", artist.getAlbum());
        contentValues.put("username_pingtopmusic", artist.getUsername());
        contentValues.put("des_pingtopmusic", artist.getDescription());
        contentValues.put("uri_pingtopmusic", artist.getUri());
        contentValues.put("channel_id_pingtopmusic", artist.getChannelId());
        contentValues.put("uri_pingtopmusic", artist.getUri());
        contentValues.put("comment_count_pingtopmusic", artist.getCommentCount());
        contentValues.put("subscriber_count_pingtopmusic", artist.getSubscriberCount());
        contentValues.put("total_upload_view_count_pingtopmusic", artist.getTotalUploadViewCount());
        contentValues.put("video_count_pingtopmusic", artist.getVideoCount());
        contentValues.put("view_count_pingtopmusic", artist.getViewCount());
        contentValues.put("type_artist_pingtopmusic", artist.getTypeArtist());
        contentValues.put("date_update_pingtopmusic", artist.getDateUpdate());
        contentValues.put("option1_pingtopmusic", artist.getOption1());
        contentValues.put("option2_pingtopmusic", artist.getOption2());
        contentValues.put("option3_pingtopmusic", artist.getOption3());
        return contentValues;
    }

    /**
     * Returns -1 without touching the table when open() fails; otherwise it returns whatever
     * dbHelper.insert reports and then closes the manager. No existence check is made here, and
     * insertOrUpdate is the path that adds one.
     */
    public long insert(YoutubeArtist artist)
    {
        long rowId = -1L;
        if (dbHelper.open())
        {
            Logger.log(tag, "inserting row");
            rowId = dbHelper.insert("table_artist_youtube_pingtopmusic", null, toContentValues(artist));
            dbHelper.close();
        }
        return rowId;
    }

    /**
     * Chooses the branch with a lookup on the artist id: a null result inserts and a found row
     * updates. The long result is therefore the insert result or, widened from int, the count of
     * rows that update changed, or -1 from either on failure.
     */
    public long insertOrUpdate(YoutubeArtist artist)
    {
        if (findByArtistId(artist.getArtistId()) == null)
        {
            return insert(artist);
        } else
        {
            return update(artist);
        }
    }

    /**
     * Has three outcomes: -1 when the manager cannot be opened or the query gives no cursor, 0
     * when no row has this artist id, and otherwise the value of dbHelper.delete for the same
     * selection. The query before the delete is what separates the 0 case from the -1 case.
     */
    public int deleteByArtistId(String artistId)
    {
        int result = -1;
        if(dbHelper.open())
        {
            Logger.log(tag, "deleting row");
            String selection = "artistId_pingtopmusic=?";
            String args[] = new String[1];
            args[0] = artistId;
            Cursor cursor = dbHelper.query("table_artist_youtube_pingtopmusic", null, selection, args, null, null, null);
            // The else binds to the inner if, so a null cursor skips both assignments and leaves
            // the -1 set above.
            if(cursor != null)
                if(cursor.getCount() > 0)
                    result = dbHelper.delete("table_artist_youtube_pingtopmusic", selection, args);
                else
                    result = 0;
            if(cursor != null)
                cursor.close();
            dbHelper.close();
        }
        
        return result;
    }

    /**
     * A null selection clears the whole table. An exception inside the try is swallowed, and the
     * method then returns -1 unless the delete had already assigned its result.
     */
    public int deleteAll()
    {
        int result;
        result = -1;
        try
        {
            if (dbHelper.open())
            {
                Logger.log(tag, "deleting all artist youtube");
                result = dbHelper.delete("table_artist_youtube_pingtopmusic", null, null);
                dbHelper.close();
            }
        }
        catch (Exception exception) { }
        return result;
    }

    /**
     * Returns the first matching row mapped by fromCursor. It returns null when open fails, no row
     * matches, the cursor is null or an exception is thrown, and exceptions are printed rather
     * than passed on. The finally block closes the manager on every path, including the one where
     * open() returned false.
     */
    public YoutubeArtist findByArtistId(String artistId)
    {
        YoutubeArtist artist = null;
        Cursor cursor;
        try
        {
            if (dbHelper.open())
            {
                cursor = dbHelper.query("table_artist_youtube_pingtopmusic", null, "artistId_pingtopmusic=?", new String[]{
                    artistId
                }, null, null, null);
                if (cursor != null)
                {
                    if (cursor.getCount() > 0)
                    {
                        // A fresh cursor sits before its first row, so it must be moved there
                        // before fromCursor reads any columns.
                        cursor.moveToFirst();
                        artist = fromCursor(cursor);
                    } else
                    {
                        artist = null;
                    }
                    cursor.close();
                } else
                {
                    artist = null;
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            dbHelper.close();
        }
        return artist;
    }

    /**
     * Only rewrites an existing row. It returns the dbHelper.update count, or -1 when the artist
     * is absent, open fails, the cursor is null or empty, or building and running the update
     * throws. Every row that shares the artist id receives the same values.
     */
    public int update(YoutubeArtist artist)
    {
        int result = -1;
        if (findByArtistId(artist.getArtistId()) != null && dbHelper.open())
        {
            Logger.log(tag, "updating row");
            Cursor cursor = dbHelper.query("table_artist_youtube_pingtopmusic", null, "artistId_pingtopmusic=?", new String[] {
                artist.getArtistId()
            }, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    try
                    {
                        // All columns except id are written, so the matched rows keep their
                        // existing keys.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("artistId_pingtopmusic", artist.getArtistId());
                        contentValues.put("name_pingtopmusic", artist.getName());
                        contentValues.put("album_pingtopmusic", artist.getAlbum());
                        contentValues.put("username_pingtopmusic", artist.getUsername());
                        contentValues.put("des_pingtopmusic", artist.getDescription());
                        contentValues.put("uri_pingtopmusic", artist.getUri());
                        contentValues.put("channel_id_pingtopmusic", artist.getChannelId());
                        contentValues.put("comment_count_pingtopmusic", artist.getCommentCount());
                        contentValues.put("subscriber_count_pingtopmusic", artist.getSubscriberCount());
                        contentValues.put("total_upload_view_count_pingtopmusic", artist.getTotalUploadViewCount());
                        contentValues.put("video_count_pingtopmusic", artist.getVideoCount());
                        contentValues.put("view_count_pingtopmusic", artist.getViewCount());
                        contentValues.put("type_artist_pingtopmusic", artist.getTypeArtist());
                        contentValues.put("date_update_pingtopmusic", artist.getDateUpdate());
                        contentValues.put("option1_pingtopmusic", artist.getOption1());
                        contentValues.put("option2_pingtopmusic", artist.getOption2());
                        contentValues.put("option3_pingtopmusic", artist.getOption3());
                        result = dbHelper.update("table_artist_youtube_pingtopmusic", contentValues, "artistId_pingtopmusic=?", new String[] {
                            artist.getArtistId()
                        });
                    }
                    catch (Exception exception) { }
                } else
                {
                    result = -1;
                }
                cursor.close();
            } else
            {
                result = -1;
            }
            dbHelper.close();
        }
        return result;
    }

    /**
     * Always returns a non-null list, which stays empty when open fails, nothing matches or the
     * query throws; the finally block closes the manager in every case.
     */
    public List<YoutubeArtist> findAllByType(int type)
    {
        List<YoutubeArtist> artists = new ArrayList<YoutubeArtist>();
        try
        {
            if (dbHelper.open())
            {
                Logger.log(tag, "select all artist youtube by type");
                
                // Newest row of each channel with the given type
                Cursor cursor = dbHelper.rawQuery((new StringBuilder("SELECT * FROM table_artist_youtube_pingtopmusic WHERE id IN ")).append("(SELECT MAX(id) FROM table_artist_youtube_pingtopmusic WHERE type_artist_pingtopmusic=").append(type).append(" GROUP BY channel_id_pingtopmusic)").append(" ORDER BY id COLLATE NOCASE DESC").toString(), null);
                if (cursor != null)
                {
                    // getCount guards the loop, and moveToFirst places the cursor so the do-while
                    // reads the first row before it advances.
                    if (cursor.getCount() > 0 && cursor.moveToFirst())
                    {
                        
                        do
                        {
                            artists.add(fromCursor(cursor));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            dbHelper.close();
        }
        return artists;
    }

    /**
     * Reads whatever row the cursor is on, so callers must position it first. Columns are looked
     * up by name, which makes it work with both the null projection and SELECT *. Each named
     * column must be present in the result set, because getColumnIndex returns -1 otherwise and
     * the read fails.
     */
    public static YoutubeArtist fromCursor(Cursor cursor)
    {
        YoutubeArtist resultArtist = new YoutubeArtist();
        resultArtist.setId(cursor.getLong(cursor.getColumnIndex("id")));
        resultArtist.setArtistId(cursor.getString(cursor.getColumnIndex("artistId_pingtopmusic")));
        resultArtist.setName(cursor.getString(cursor.getColumnIndex("name_pingtopmusic")));
        resultArtist.setAlbum(cursor.getString(cursor.getColumnIndex("album_pingtopmusic")));
        resultArtist.setUsername(cursor.getString(cursor.getColumnIndex("username_pingtopmusic")));
        resultArtist.setDescription(cursor.getString(cursor.getColumnIndex("des_pingtopmusic")));
        resultArtist.setUri(cursor.getString(cursor.getColumnIndex("uri_pingtopmusic")));
        resultArtist.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id_pingtopmusic")));
        resultArtist.setCommentCount(cursor.getInt(cursor.getColumnIndex("comment_count_pingtopmusic")));
        resultArtist.setSubscriberCount(cursor.getLong(cursor.getColumnIndex("subscriber_count_pingtopmusic")));
        resultArtist.setTotalUploadViewCount(cursor.getLong(cursor.getColumnIndex("total_upload_view_count_pingtopmusic")));
        resultArtist.setVideoCount(cursor.getInt(cursor.getColumnIndex("video_count_pingtopmusic")));
        resultArtist.setViewCount(cursor.getLong(cursor.getColumnIndex("view_count_pingtopmusic")));
        resultArtist.setTypeArtist(cursor.getInt(cursor.getColumnIndex("type_artist_pingtopmusic")));
        resultArtist.setDateUpdate(cursor.getString(cursor.getColumnIndex("date_update_pingtopmusic")));
        resultArtist.setOption1(cursor.getString(cursor.getColumnIndex("option1_pingtopmusic")));
        resultArtist.setOption2(cursor.getString(cursor.getColumnIndex("option2_pingtopmusic")));
        resultArtist.setOption3(cursor.getString(cursor.getColumnIndex("option3_pingtopmusic")));
        return resultArtist;
    }
}
