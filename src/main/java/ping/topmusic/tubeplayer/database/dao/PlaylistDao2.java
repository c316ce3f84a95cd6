/*
 * Empty DAO whose only member passes the context to BaseDao.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.Context;

public class PlaylistDao2 extends BaseDao {
	
	public PlaylistDao2(Context context) {
		super(context);
	}
	
}
