/*
 * Links albums to a region, artist, genre and album type in table_region_album_pingtopmusic, and
 * reads the linked albums back by joining that table with table_album_online_pingtopmusic. Each
 * public method opens the inherited dbHelper, does one insert, delete or query, and closes it
 * again, so callers never open or close it themselves. Writes get their column names from
 * toContentValues. Reads turn each joined row into an OnlineAlbum through AlbumDao.fromCursor and
 * skip rows that map to null. A failure shows up as -1 from a write and as an empty or partial
 * list from a read.
 */
package ping.topmusic.tubeplayer.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.database.model.AlbumRegion;
import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class AlbumRegionDao extends BaseDao {

      public AlbumRegionDao(Context context) {
        super(context);
    }

    /**
     * Maps the six AlbumRegion fields to their columns and sets no id column, so each row written
     * here holds only the link data.
     */
    public ContentValues toContentValues(AlbumRegion content) {
        ContentValues values = new ContentValues();
        values.put("albumId_pingtopmusic", content.getAlbumId());
        values.put("order_song_album_pingtopmusic", content.getOrder());
        values.put("region_id_pingtopmusic", content.getRegionId());
        values.put("artistId_pingtopmusic", content.getArtistId());
        values.put("idGenreSong_pingtopmusic", content.getGenreId());
        values.put("typeAlbum_pingtopmusic", content.getType());
        return values;
    }

    /**
     * Returns -1 when the database cannot be opened, and otherwise the result of insertAll.
     */
    public long insertAll(List<AlbumRegion> contents) {
        long id = -1;
        if (dbHelper.open()) {
            // Every row is converted before the single insertAll call, so the whole list goes to
            // the helper as one batch; an empty list still reaches insertAll, with no rows.
            List<ContentValues> list = new ArrayList<ContentValues>();
            for (AlbumRegion content : contents) {
                list.add(toContentValues(content));
            }
            id = dbHelper.insertAll("table_region_album_pingtopmusic", null, list);
            dbHelper.close();
        }
        return id;
    }

    public int deleteAll() {
        // The null selection and null arguments put no condition on the delete, so every link of
        // every region and artist is targeted.
        int rowsDeleted = -1;
        if (dbHelper.open()) {
            Logger.log(tag, "deleting all song");
            rowsDeleted = dbHelper.delete("table_region_album_pingtopmusic", null, null);
            dbHelper.close();
        }
        return rowsDeleted;
    }

    public long deleteByRegion(String regionId) {
        long rowsDeleted = -1;
        // A null region skips the database and returns -1, the same value as a failed open, so
        // callers can't tell the two apart.
        if (regionId != null) {
            if (dbHelper.open()) {
                rowsDeleted = dbHelper.delete("table_region_album_pingtopmusic", "region_id_pingtopmusic=?", new String[]{regionId});
                dbHelper.close();
            }
        }
        return rowsDeleted;
    }

    public long deleteByRegionAndGenre(String regionId, String genreId) {
        long rowsDeleted = -1;
        if (regionId != null) {
            if (dbHelper.open()) {
                // Both ids are bound as ? parameters, so only rows that match the region and the
                // genre together are removed; rows of the same region with another genre stay.
                rowsDeleted = dbHelper.delete("table_region_album_pingtopmusic", "region_id_pingtopmusic=? AND idGenreSong_pingtopmusic=?", new String[]{regionId, String.valueOf(genreId)});
                dbHelper.close();
            }
        }
        return rowsDeleted;
    }

    public long deleteByArtist(String artistId) {
        long rowsDeleted = -1;
        // Only the empty string is turned away here, and it returns -1 without touching the
        // database; calling equalsIgnoreCase on the literal means a null argument does not throw
        // at this line.
        if (!"".equalsIgnoreCase(artistId)) {
            if (dbHelper.open()) {

                rowsDeleted = dbHelper.delete("table_region_album_pingtopmusic", "artistId_pingtopmusic=?", new String[]{artistId});
                dbHelper.close();
            }
        }
        return rowsDeleted;
    }

    public ArrayList<OnlineAlbum> getAlbumsByRegionAndType(String regionId, int type) {
        ArrayList<OnlineAlbum> albums = new ArrayList<OnlineAlbum>();
        try {
            // A failed open returns the empty list straight away, without reaching the close call
            // after the try block.
            if (!dbHelper.open()) {
                return albums;
            }
            // type is an int, so concatenating it can add only digits and a minus sign to the SQL,
            // while regionId is bound. GROUP BY on the album id gives one entry per album even
            // when it is linked to the region several times, and the list follows the stored order
            // column, ascending: links (A, order 2) and (B, order 1) return B, then A.
            String sql = "select a.*, ra.region_id_pingtopmusic from table_album_online_pingtopmusic a, table_region_album_pingtopmusic ra where a.albumId_pingtopmusic = ra.albumId_pingtopmusic and ra.region_id_pingtopmusic = ? and ra.typeAlbum_pingtopmusic=" + type + " group by a.albumId_pingtopmusic order by ra.order_song_album_pingtopmusic asc";
            Cursor c = dbHelper.rawQuery(sql, new String[]{regionId});
            // A null cursor, an empty result or a failed moveToFirst all leave the list empty.
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            OnlineAlbum album = AlbumDao.fromCursor(c);
                            if (album != null) {
                                albums.add(album);
                            }
                        } while (c.moveToNext());
                    }
                }
                c.close();
            }

        } catch (Exception ignored) {
        }
        // Also runs after the catch, so an exception while reading still closes the helper and
        // returns the albums added before it.
        dbHelper.close();
        return albums;
    }

    public ArrayList<OnlineAlbum> getAlbumsByRegionAndGenre(String regionId, String genreId) {
        ArrayList<OnlineAlbum> albums = new ArrayList<OnlineAlbum>();
        try {
            if (!dbHelper.open()) {
                return albums;
            }
            // Same join as getAlbumsByRegionAndType, but the genre is bound as a second parameter
            // and the album type is fixed at 3 in the SQL text, so only links of that type are
            // read.
            String sql = "select a.*, ra.region_id_pingtopmusic from table_album_online_pingtopmusic a, table_region_album_pingtopmusic ra where a.albumId_pingtopmusic = ra.albumId_pingtopmusic and ra.region_id_pingtopmusic = ? and ra.idGenreSong_pingtopmusic = ? and ra.typeAlbum_pingtopmusic=3 group by a.albumId_pingtopmusic order by ra.order_song_album_pingtopmusic asc";
            Cursor c = dbHelper.rawQuery(sql, new String[]{regionId, genreId});
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {
                            OnlineAlbum album = AlbumDao.fromCursor(c);
                            if (album != null) {
                                albums.add(album);
                            }
                        } while (c.moveToNext());
                    }
                }
                c.close();
            }
        } catch (Exception ignored) {
        }
        dbHelper.close();
        return albums;
    }

    public ArrayList<OnlineAlbum> getAlbumsByArtistAndType(String artistId,int type) {
        ArrayList<OnlineAlbum> albums = new ArrayList<OnlineAlbum>();
        try {
            if (!dbHelper.open()) {
                return albums;
            }
            // Filters on the artist column instead of the region and concatenates the type as
            // getAlbumsByRegionAndType does; an album linked to the artist in several regions
            // still comes back once.
            String sql = "select a.*, ra.region_id_pingtopmusic from table_album_online_pingtopmusic a, table_region_album_pingtopmusic ra where a.albumId_pingtopmusic = ra.albumId_pingtopmusic and ra.artistId_pingtopmusic = ? and ra.typeAlbum_pingtopmusic=" + type + " group by a.albumId_pingtopmusic order by ra.order_song_album_pingtopmusic asc";
            Cursor c = dbHelper.rawQuery(sql, new String[]{artistId});
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {

                            OnlineAlbum album = AlbumDao.fromCursor(c);
                            if (album != null) {
                                albums.add(album);
                            }
                        } while (c.moveToNext());
                    }
                }
                c.close();
            }
        } catch (Exception ignored) {
        }
        dbHelper.close();
        return albums;
    }
    public ArrayList<OnlineAlbum> getAlbumsByArtist(String artistId) {
        ArrayList<OnlineAlbum> albums = new ArrayList<OnlineAlbum>();
        try {
            if (!dbHelper.open()) {
                return albums;
            }
            // The same artist query without the type filter, so links of every album type count.
            String sql = "select a.*, ra.region_id_pingtopmusic from table_album_online_pingtopmusic a, table_region_album_pingtopmusic ra where a.albumId_pingtopmusic = ra.albumId_pingtopmusic and ra.artistId_pingtopmusic = ? group by a.albumId_pingtopmusic order by ra.order_song_album_pingtopmusic asc";
            Cursor c = dbHelper.rawQuery(sql, new String[]{artistId});
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        do {

                            OnlineAlbum album = AlbumDao.fromCursor(c);
                            if (album != null) {
                                albums.add(album);
                            }
                        } while (c.moveToNext());
                    }
                }
                c.close();
            }
        } catch (Exception ignored) {
        }
        dbHelper.close();
        return albums;
    }

}
