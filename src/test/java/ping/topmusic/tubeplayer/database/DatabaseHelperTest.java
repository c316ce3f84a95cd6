package ping.topmusic.tubeplayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void opensTheSchemaAndReadsBackARow() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.openDatabase());
        ContentValues values = new ContentValues();
        values.put("id", "p1");
        values.put("name_pingtopmusic", "Road trip");
        values.put("type_pingtopmusic", 2);
        assertTrue(helper.insert("table_playlist_pingtopmusic", null, values) > 0);
        // The playlist id is the primary key: a second row with it is refused.
        assertEquals(-1, helper.insert("table_playlist_pingtopmusic", null, values));

        Cursor cursor = helper.query("table_playlist_pingtopmusic", null, "id = ?",
                new String[]{"p1"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Road trip", cursor.getString(cursor.getColumnIndex("name_pingtopmusic")));
        assertEquals(1, cursor.getCount());
        cursor.close();
        helper.closeDatabase();
    }
}
