/*
 * Writes Channel objects as rows of the online-genre table and can clear that table. Each call
 * opens the shared DatabaseManager around its own write and closes it afterwards.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;

import ping.topmusic.tubeplayer.model.Channel;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class GenreOnlineDao extends BaseDao
{

    public GenreOnlineDao(Context context)
    {
        super(context);
    }

    /**
     * Maps the channel's id, name and cover URL, and writes the id as given rather than leaving it
     * null as the artist mapping does.
     */
    public ContentValues toContentValues(Channel channel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("idGenre_pingtopmusic", channel.getId());
        contentValues.put("nameGenre_pingtopmusic",channel.getName());
        contentValues.put("albumArt_pingtopmusic",channel.getCoverUrl());
        return contentValues;
    }

    /**
     * Returns -1 when open fails, and otherwise the value that dbHelper.insert returns.
     */
    public long insert(Channel channel)
    {
        long rowId = -1L;
        if (dbHelper.open())
        {
            Logger.log(tag, "inserting row");
            rowId = dbHelper.insert("table_genre_online_pingtopmusic", null, toContentValues(channel));
            dbHelper.close();
        }
        return rowId;
    }

    public int deleteAll()
    {
        int result;
        result = -1;
        if(!dbHelper.open())
            return result;
        Logger.log(tag, "deleting all song");
        result = dbHelper.delete("table_genre_online_pingtopmusic", null, null);
        dbHelper.close();
        return result;
    }    
}
