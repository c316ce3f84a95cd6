/*
 * Gathers one object per table group behind a single shared instance, and keeps the
 * DatabaseManager so close can release the connection. Most methods pass straight to one DAO. A
 * few combine steps: getPlaylists adds two counts per playlist, addTracksToPlaylist stores videos
 * before linking them, getMarkedSongs turns stored videos into songs, and insertRegionAlbums
 * numbers albums by list position before storing the albums and their links. Several methods
 * change the objects passed in (kind, year, type) before writing them.
 */
package ping.topmusic.tubeplayer.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ping.topmusic.tubeplayer.data.convert.SongConverter;
import ping.topmusic.tubeplayer.database.dao.AlbumDao;
import ping.topmusic.tubeplayer.database.dao.AlbumRegionDao;
import ping.topmusic.tubeplayer.database.dao.ArtistYoutubeDao;
import ping.topmusic.tubeplayer.database.dao.OnlineSongDao;
import ping.topmusic.tubeplayer.database.dao.PlaylistDao;
import ping.topmusic.tubeplayer.database.dao.PlaylistSongDao;
import ping.topmusic.tubeplayer.database.dao.SearchDao;
import ping.topmusic.tubeplayer.database.dao.SongDao;
import ping.topmusic.tubeplayer.database.dao.SongRegionDao;
import ping.topmusic.tubeplayer.database.dao.SongYoutubeDao;
import ping.topmusic.tubeplayer.database.model.AlbumRegion;
import ping.topmusic.tubeplayer.database.model.PlaylistSong;
import ping.topmusic.tubeplayer.model.Album;
import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.model.Artist;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.CacheEntry;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.SearchKeyword;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;

/**
 * The one entry to the database for the screens, dialogs and services. Each method hands on to the
 * DAO that does the work. Tables: table_song holds the device library, table_song_online the
 * songs of the online pages, table_song_youtube the videos with their watch mark (0 history,
 * 1 favourite, 3 following), table_playlist_song links songs and videos to playlists by song id.
 */
public class AppDatabase {

    /**
     * Created on the first getInstance call and kept for the life of the process; close does not
     * clear it.
     */
    private static AppDatabase instance;

    private final PlaylistDao playlistDao;
    private final PlaylistSongDao playlistSongDao;
    private final SongDao songDao;
    private final OnlineSongDao onlineSongDao;
    private final SongYoutubeDao songYoutubeDao;
    private final SongRegionDao songRegionDao;
    private final SearchDao searchDao;
    private final ArtistYoutubeDao artistYoutubeDao;
    private final AlbumDao albumDao;
    private final AlbumRegionDao albumRegionDao;
    private final DatabaseManager manager;

    /**
     * Public, so a second instance can be built directly; it still gets the same DatabaseManager
     * through getInstance.
     */
    public AppDatabase(Context context) {
        playlistDao = new PlaylistDao(context);
        playlistSongDao = new PlaylistSongDao(context);
        songDao = new SongDao(context);
        onlineSongDao = new OnlineSongDao(context);
        songYoutubeDao = new SongYoutubeDao(context);
        songRegionDao = new SongRegionDao(context);
        searchDao = new SearchDao(context);
        artistYoutubeDao = new ArtistYoutubeDao(context);
        albumDao = new AlbumDao(context);
        albumRegionDao = new AlbumRegionDao(context);
        manager = DatabaseManager.getInstance(context);
    }

    /**
     * Synchronized so that two threads calling it first cannot both build an instance; the
     * application context is stored so that the singleton holds no Activity.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Lowers DatabaseManager's open count and closes the connection only when the count reaches
     * zero; this object and its DAOs stay in place.
     */
    public void close() {
        manager.close();
    }

    // Playlists

    /**
     * Every playlist, each with the number of device songs linked to it (the player's playlists)
     * and, as its view count, the number of videos (the grid's playlists).
     */
    public ArrayList<Playlist> getPlaylists() {
        ArrayList<Playlist> playlists = (ArrayList<Playlist>) playlistDao.findAll();
        // Each playlist costs two link queries, so n playlists take 2n + 1 queries: five playlists
        // run eleven.
        for (Playlist playlist : playlists) {
            playlist.setSongCount(playlistSongDao.getSongsOfPlaylist(playlist.getId()).size());
            playlist.setViewCount(playlistSongDao.getYoutubeSongsOfPlaylist(playlist.getId()).size());
        }
        return playlists;
    }

    public ArrayList<Playlist> getPlaylists(int type) {
        return (ArrayList<Playlist>) playlistDao.findAllByType(type);
    }

    /**
     * Kind 2 gives the type 5 playlists, kind 1 the type 4 ones, any other kind the rest.
     */
    public List<Playlist> getPlaylistsByType(int kind) {
        return playlistDao.findAllByKind(kind);
    }

    public long insertPlaylist(Playlist playlist) {
        return playlistDao.insert(playlist);
    }

    public int updatePlaylist(Playlist playlist) {
        return playlistDao.update(playlist);
    }

    public int deletePlaylist(String playlistId) {
        return playlistDao.deleteById(playlistId);
    }

    public int deletePlaylistSongs(String playlistId) {
        return playlistSongDao.deleteByPlaylist(playlistId);
    }

    /**
     * Links each song, by its song id, to the playlist. The songs themselves must be stored
     * already.
     */
    public long addSongsToPlaylist(List<Song> songs, Playlist playlist) {
        // Each link takes the playlist's type and the current time as text. The link table's only
        // key is its integer id, so linking a song that is already in the playlist adds a second
        // row.
        List<PlaylistSong> links = new ArrayList<PlaylistSong>();
        for (Song song : songs) {
            links.add(new PlaylistSong(playlist.getId(), song.getSongId(), playlist.getType(),
                    String.valueOf(System.currentTimeMillis())));
        }
        return playlistSongDao.insertAll(links);
    }

    /**
     * Takes the ids directly; the song is not looked up, so any id can be linked.
     */
    public long addSongToPlaylist(String playlistId, String songId) {
        List<PlaylistSong> links = new ArrayList<PlaylistSong>();
        // This link always gets type 0, whatever type the playlist itself has.
        links.add(new PlaylistSong(playlistId, songId, 0, String.valueOf(System.currentTimeMillis())));
        return playlistSongDao.insertAll(links);
    }

    /**
     * Stores the videos, then links them to the playlist by their video id (getAlbumId, the
     * song_id the video table is joined on). They are stored under watch mark 2, which neither the
     * history (0), the favourites (1) nor the following (3) list reads or clears. Returns -1 when
     * the videos cannot be stored.
     */
    public long addTracksToPlaylist(List<TrackInfo> tracks, Playlist playlist) {
        // The caller's objects are changed, so their kind stays 2 even if storing then fails.
        for (TrackInfo track : tracks) {
            track.setKind(2);
        }
        // Storing comes first so that links are written only after their videos are; a failed
        // store returns before any link is added.
        if (songYoutubeDao.insertSongs(tracks) == -1) {
            return -1;
        }
        List<PlaylistSong> links = new ArrayList<PlaylistSong>();
        for (TrackInfo track : tracks) {
            links.add(new PlaylistSong(playlist.getId(), track.getAlbumId(), playlist.getType(),
                    String.valueOf(System.currentTimeMillis())));
        }
        return playlistSongDao.insertAll(links);
    }

    public List<Song> getPlaylistSongs(String playlistId) {
        return playlistSongDao.getSongsOfPlaylist(playlistId);
    }

    public ArrayList<Song> getSongsByPlaylistAlt(String playlistId) {
        return playlistSongDao.getOnlineSongsOfPlaylist(playlistId);
    }

    public List<TrackInfo> getPlaylistTracks(String playlistId) {
        return playlistSongDao.getYoutubeSongsOfPlaylist(playlistId);
    }

    public int removeFromList(String playlistId, String songId) {
        return playlistSongDao.deleteByPlaylistAndSong(playlistId, songId);
    }

    // Songs of the device library

    public long insertSongs(List<Song> songs) {
        return songDao.insertSongs(songs);
    }

    /**
     * The song ids of the library, as keys.
     */
    public HashMap<String, String> getSongKeys() {
        HashMap<String, String> keys = new HashMap<String, String>();
        // A song id held by several rows becomes a single key, and every value is the empty
        // string, so only the keys carry meaning.
        for (Song song : songDao.getAllSongs()) {
            keys.put(song.getSongId(), "");
        }
        return keys;
    }

    public List<Song> getAllSongs() {
        return songDao.getAllSongs();
    }

    public List<Song> getSongsByArtist(String artistName) {
        return songDao.getSongsByArtist(artistName);
    }

    public List<Song> getSongsByAlbum(String albumName) {
        return songDao.getSongsByAlbum(albumName);
    }

    public List<Song> searchSongs(String keyword) {
        return songDao.searchSongs(keyword);
    }

    public ArrayList<Artist> getArtists() {
        return (ArrayList<Artist>) songDao.getAllArtists();
    }

    public ArrayList<Album> getAlbums() {
        return (ArrayList<Album>) songDao.getAllAlbums();
    }

    public int deleteSong(Song song) {
        return songDao.deleteSong(song.getSongId());
    }

    public int deleteArtist(String artistName) {
        return songDao.deleteSongsByArtist(artistName);
    }

    public int deleteAlbum(String albumName) {
        return songDao.deleteSongsByAlbum(albumName);
    }

    public int resetSong(Song song) {
        return songDao.resetSongPoint(song.getSongId());
    }

    // Songs of the online pages

    public long insertSong(Song song) {
        return onlineSongDao.insertSong(song);
    }

    public long saveSongs(List<Song> songs) {
        return onlineSongDao.insertSongs(songs);
    }

    public long updateSong(Song song) {
        return onlineSongDao.updateSong(song);
    }

    /**
     * Marks the song as not cached (year 0) in its stored row.
     */
    public int clearSongCache(Song song) {
        // The year is set on the caller's Song, so the object in memory also shows the uncached
        // state; updateSong's long count is narrowed to int.
        song.setYear(0);
        return (int) onlineSongDao.updateSong(song);
    }

    public HashMap<String, String> getCachedIds() {
        return onlineSongDao.getDistinctSongIds();
    }

    public ArrayList<Song> getCachedSongsByType(int storeType) {
        return onlineSongDao.getSongsByStoreType(storeType);
    }

    public int clearCachedSongsByType(int storeType) {
        return onlineSongDao.deleteByStoreType(storeType);
    }

    public ArrayList<Song> getCachedSongs(int storeType, String albumId) {
        return onlineSongDao.getSongsByStoreTypeAndAlbum(storeType, albumId);
    }

    public ArrayList<Song> getSongsByArtistType(int storeType, String artistId) {
        return onlineSongDao.getSongsByStoreTypeAndArtist(storeType, artistId);
    }

    public ArrayList<Song> getFollowedSongs(String artistId) {
        return onlineSongDao.getSongsByArtist(artistId);
    }

    public ArrayList<Song> getSongsByAlbumId(String albumId) {
        return onlineSongDao.getSongsByAlbum(albumId);
    }

    // Search results kept per country and keyword

    public ArrayList<Song> getSearchCache(String country, String keyword) {
        // The country is matched as region and the keyword as genre, so each country and keyword
        // pair has its own cached list.
        return songRegionDao.getSongsByRegionAndGenre(country, keyword);
    }

    public int clearSearchCache(String country, String keyword) {
        return songRegionDao.deleteByRegionAndGenre(country, keyword);
    }

    public long saveCacheEntries(List<CacheEntry> entries) {
        return songRegionDao.insertAll(entries);
    }

    // Videos: history (mark 0), favourites (1), following (3), those of playlists (2)

    public long saveTrack(TrackInfo track) {
        // Stores the track with whatever kind it already has; nothing here sets the watch mark.
        return songYoutubeDao.insertSong(track);
    }

    public List<TrackInfo> getAllTracks() {
        // Reads only watch mark 0, the history, not every stored video.
        return songYoutubeDao.getPlaylistSongs(0);
    }

    public int clearHistory(int watchMark) {
        // Deletes every video with the given mark, so passing 2 would also remove the videos that
        // playlists link to.
        return songYoutubeDao.deleteByWatchMark(watchMark);
    }

    /**
     * The videos with one watch mark (1 the favourites), newest first, as songs for the player queue.
     */
    public List<Song> getMarkedSongs(int watchMark) {
        List<Song> songs = new ArrayList<Song>();
        // Each video goes through SongConverter.fromTrack, so the song's songId is the video id
        // taken from albumId, and its title comes from the video's songId field.
        for (TrackInfo track : songYoutubeDao.getPlaylistSongs(watchMark)) {
            songs.add(SongConverter.fromTrack(track));
        }
        return songs;
    }

    // Search keywords

    public long saveKeyword(SearchKeyword keyword) {
        return searchDao.insert(keyword);
    }

    public List<SearchKeyword> getSuggestions(String query) {
        return searchDao.searchKeywords(query);
    }

    // Followed artists and albums

    public long insertArtist(YoutubeArtist artist) {
        return artistYoutubeDao.insertOrUpdate(artist);
    }

    public ArrayList<YoutubeArtist> getFollowedArtists() {
        return (ArrayList<YoutubeArtist>) artistYoutubeDao.findAllByType(0);
    }

    public int deleteFollowedArtist(String artistId) {
        return artistYoutubeDao.deleteByArtistId(artistId);
    }

    public int updateAlbum(OnlineAlbum album) {
        return albumDao.update(album);
    }

    // Followed albums: stored with type 0, the type of an album read from a lookup

    public long insertAlbum(OnlineAlbum album) {
        // The type is not set here, so the album must already carry type 0 for getFollowedAlbums,
        // which asks for type 0, to list it.
        return albumDao.insert(album);
    }

    public ArrayList<OnlineAlbum> getFollowedAlbums() {
        return (ArrayList<OnlineAlbum>) albumDao.findByType(0);
    }

    public int deleteFollowedAlbum(String albumId) {
        // Only rows of this album with type 0 are removed, so the same album kept for a region
        // list under another type remains.
        return albumDao.deleteByType(albumId, 0);
    }

    // Albums of a region: stored with the list's type and linked to the region in list order

    public long insertRegionAlbums(String regionId, int type, List<OnlineAlbum> albums) {
        List<AlbumRegion> links = new ArrayList<AlbumRegion>();
        for (OnlineAlbum album : albums) {
            // The type is also written onto the caller's albums, so they are stored with it.
            album.setType(type);
            AlbumRegion link = new AlbumRegion();
            link.setAlbumId(album.getAlbumId());
            // The order is the number of links made before this one, so albums get 0, 1, 2 in list
            // order: the third album in the list gets order 2.
            link.setOrder(links.size());
            link.setRegionId(regionId);
            link.setArtistId(album.getArtistId());
            link.setType(type);
            links.add(link);
        }
        // Albums are stored before their links, and only the link insert's result is returned.
        albumDao.insertAll(albums);
        return albumRegionDao.insertAll(links);
    }

    public ArrayList<OnlineAlbum> getRegionAlbums(String regionId, int type) {
        return albumRegionDao.getAlbumsByRegionAndType(regionId, type);
    }
}
