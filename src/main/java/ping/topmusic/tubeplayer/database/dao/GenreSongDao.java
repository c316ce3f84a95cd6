/*
 * Only clears the genre-song table. deleteAll returns -1 when the manager cannot be opened, and
 * otherwise returns the delete result and closes the manager.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.Context;

import ping.topmusic.tubeplayer.utilbase.Logger;

public class GenreSongDao extends BaseDao
{

    public GenreSongDao(Context context)
    {
        super(context);
    }

    public int deleteAll()
    {
        int result;
        result = -1;
        if(!dbHelper.open())
            return result;
        Logger.log(tag, "deleting all song");
        result = dbHelper.delete("table_genre_song_pingtopmusic", null, null);
        dbHelper.close();
        return result;
    }    
}
