/*
 * Gives each DAO subclass the DatabaseManager instance from getInstance and a log tag taken from
 * its own class name.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.Context;

import ping.topmusic.tubeplayer.database.DatabaseManager;

public class BaseDao
{

    protected String tag = "DaoBase";
    protected DatabaseManager dbHelper;

    public BaseDao(Context context)
    {
        dbHelper = DatabaseManager.getInstance(context);
        tag = getClass().getSimpleName();
    }
}
