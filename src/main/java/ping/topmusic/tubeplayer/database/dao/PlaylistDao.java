/*
 * Keeps playlists in one table keyed by a string id that the caller supplies, mapping Playlist
 * objects to five columns and back through fromCursor. Each database method opens the shared
 * manager for its own query or write and closes it again, and update calls findById first, which
 * does its own open and close. Reads come back as lists sorted by name, findAll sorts by type
 * first, and findAllByKind turns a kind number into a fixed type filter. When open() fails, writes
 * return -1, findById returns null and list queries return an empty list.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class PlaylistDao extends BaseDao
{

    public PlaylistDao(Context context)
    {
        super(context);
    }

    /**
     * Takes the id from the playlist but ignores its dateAdd, storing the current time in epoch
     * milliseconds as a decimal string instead. It returns -1 if open fails, and otherwise the
     * dbHelper.insert result.
     */
    public long insert(Playlist playlist)
    {
        long rowId = -1L;
        if (dbHelper.open())
        {
            Logger.log(tag, "inserting row");
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", playlist.getId());
            contentValues.put("name_pingtopmusic", playlist.getName());
            contentValues.put("type_pingtopmusic", playlist.getType());
            contentValues.put("uri_pingtopmusic", playlist.getUri());
            contentValues.put("date_add_pingtopmusic", String.valueOf(System.currentTimeMillis()));
            rowId = dbHelper.insert("table_playlist_pingtopmusic", null, contentValues);
            dbHelper.close();
        }
        return rowId;
    }

    /**
     * Returns -1 when open fails or the query gives no cursor, 0 when no row has the id, and
     * otherwise the dbHelper.delete result. The else binds to the inner if, so a null cursor keeps
     * the -1.
     */
    public int deleteById(String id)
    {
        int result = -1;
        if(!dbHelper.open())
            return result;
        Logger.log(tag, "deleting row");
        String selection = "id=?";
        String args[] = new String[1];
        args[0] = id;
        Cursor cursor = dbHelper.query("table_playlist_pingtopmusic", null, selection, args, null, null, null);
        if(cursor != null)
            if(cursor.getCount() > 0)
                result = dbHelper.delete("table_playlist_pingtopmusic", selection, args);
            else
                result = 0;
        if(cursor != null)
            cursor.close();
        dbHelper.close();

        return result;
    }

    /**
     * A null selection removes every row; when open fails it returns -1 without calling close.
     */
    public int deleteAll()
    {
        int result = -1;
        if(!dbHelper.open())
        {
            return result;
        } else{
            Logger.log(tag, "deleting all row");
            result = dbHelper.delete("table_playlist_pingtopmusic", null, null);
            dbHelper.close();
            return result;
        }

    }

    /**
     * Requires an existing row, which findById checks before the manager is opened again. Unlike
     * insert, it writes the playlist's own dateAdd back, so a Playlist read through findById keeps
     * its stored time unless the caller changed it. It returns the update count or -1.
     */
    public int update(Playlist playlist)
    {
        int result = -1;
        if(findById(playlist.getId()) == null)
            return result;
        if(!dbHelper.open())
            return result;

        Logger.log(tag, "updating row");
        Cursor cursor = dbHelper.query("table_playlist_pingtopmusic", null, "id=?", new String[] {
            playlist.getId()
        }, null, null, null);        
        if(cursor != null)
        {
            if(cursor.getCount() > 0)
            {
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", playlist.getId());
                contentValues.put("name_pingtopmusic", playlist.getName());
                contentValues.put("type_pingtopmusic", playlist.getType());
                contentValues.put("uri_pingtopmusic", playlist.getUri());
                contentValues.put("date_add_pingtopmusic", playlist.getDateAdd());
                result = dbHelper.update("table_playlist_pingtopmusic", contentValues, "id=?", new String[] {
                    playlist.getId()
                });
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

        return result;
    }

    /**
     * Returns the first row with the given id, or null on a failed open, no match, a null cursor
     * or an exception, which is swallowed. The manager is closed after the try on every path
     * except the early return.
     */
    public Playlist findById(String id)
    {
        Playlist playlist = null;
        Cursor cursor;
        try
        {
            if (!dbHelper.open())
            {
                return playlist;
            }
            cursor = dbHelper.query("table_playlist_pingtopmusic", null, "id=?", new String[]{
                id
            }, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    playlist = fromCursor(cursor);
                } else
                {
                    playlist = null;
                }
                cursor.close();
            } else
            {
                playlist = null;
            }
        }
        catch (Exception exception) { }
        dbHelper.close();
        return playlist;
    }

    public List<Playlist> findAll()
    {
        List<Playlist> list = new ArrayList<Playlist>();
        try
        {
            if (!dbHelper.open())
            {
                return list;
            }
            Logger.log(tag, "selecting all playlist");
            // Sorting by type and then by name groups playlists of one type together, each group
            // in alphabetical order.
            Cursor cursor = dbHelper.query("table_playlist_pingtopmusic", null, null, null, null, null, "type_pingtopmusic ASC, name_pingtopmusic ASC");
            if (cursor != null)
            {
                if (cursor.getCount() > 0 && cursor.moveToFirst())
                {
                    do
                        list.add(fromCursor(cursor));
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        catch (Exception exception) { }
        dbHelper.close();
        return list;
    }

    public List<Playlist> findAllByType(int type)
    {
        List<Playlist> list = new ArrayList<Playlist>();
        try
        {
            if (!dbHelper.open())
            {
                return list;
            }
            Logger.log(tag, "selecting all playlist");
            // The int type is passed as a string selection argument, and the results are ordered
            // by name only.
            Cursor cursor = dbHelper.query("table_playlist_pingtopmusic", null, "type_pingtopmusic=?", new String[] {
                String.valueOf(type)
            }, null, null, "name_pingtopmusic ASC");
            if (cursor != null)
            {
                if (cursor.getCount() > 0 && cursor.moveToFirst())
                {
                    do
                        list.add(fromCursor(cursor));
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        catch (Exception exception) { }
        dbHelper.close();
        return list;
    }

    public List<Playlist> findAllByKind(int kind)
    {
        List<Playlist> list = new ArrayList<Playlist>();
        try
        {
            if (!dbHelper.open())
            {
                return list;
            }
            Logger.log(tag, "selecting all playlist");
            // kind 2 selects type 5, kind 1 selects type 4, anything else excludes both
            String selection = "type_pingtopmusic";
            if (kind == 2)
                selection = (new StringBuilder(String.valueOf(selection))).append("=").append(String.valueOf(5)).toString();
            // For kind 2, both this test and the else test fail, so the "=5" filter stays. For
            // kind 0, the else branch builds a filter that excludes types 5 and 4, joined by and.
            if (kind != 2 && kind == 1)
                selection = (new StringBuilder(String.valueOf(selection))).append("=").append(String.valueOf(4)).toString();
            else
            if (kind != 2 && kind != 1)
            {
                selection = (new StringBuilder(String.valueOf((new StringBuilder(String.valueOf(selection))).append("!=").append(String.valueOf(5)).toString()))).append(" and type_pingtopmusic").toString();
                selection = (new StringBuilder(String.valueOf(selection))).append("!=").append(String.valueOf(4)).toString();
            }
            // The filter holds its values inline, so no selection arguments are passed.
            Cursor cursor = dbHelper.query("table_playlist_pingtopmusic", null, selection, null, null, null, "name_pingtopmusic ASC");
            if (cursor != null)
            {
                if (cursor.getCount() > 0 && cursor.moveToFirst())
                {
                    do
                        list.add(fromCursor(cursor));
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        catch (Exception exception) { }
        dbHelper.close();
        return list;
    }

    /**
     * Reads the current row. The id is read as a string, matching the string ids used in the id=?
     * selections, and dateAdd stays the text that was stored.
     */
    public static Playlist fromCursor(Cursor cursor)
    {
        Playlist playlist = new Playlist();
        playlist.setId(cursor.getString(cursor.getColumnIndex("id")));
        playlist.setName(cursor.getString(cursor.getColumnIndex("name_pingtopmusic")));
        playlist.setType(cursor.getInt(cursor.getColumnIndex("type_pingtopmusic")));
        playlist.setUri(cursor.getString(cursor.getColumnIndex("uri_pingtopmusic")));
        playlist.setDateAdd(cursor.getString(cursor.getColumnIndex("date_add_pingtopmusic")));
        return playlist;
    }
}
