/*
 * Receives a song through a start command and, on a new background thread, points it at a file in
 * the music cache directory, copies that change onto the matching current entry of the shared
 * playlist, stores it in the app database and sends broadcasts. Shared static counters in
 * AppSettings decide whether help or ad broadcasts go out before the cache-update broadcast. Each
 * step swallows its own exceptions, so a failing playlist update does not stop the database write.
 */
package ping.topmusic.tubeplayer.utilbase.cache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.pagemain.AppSettings;

/**
 * Service that records a song's cache location and broadcasts updates.
 */
public class MusicDownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through
        // onStartCommand.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Reads the song stored under the "mp3info" extra; a null intent throws here, and the
            // catch drops the request without starting a thread.
            Song song = (Song) intent.getSerializableExtra("mp3info");

            // onStartCommand runs on the main thread, so cacheSong, which writes to the database,
            // runs on a new thread for each request.
            Thread thread = new Thread(new DownloadTask(song));
            thread.start();

        } catch (Exception e){}

        return super.onStartCommand(intent, flags, startId);

    }

    class DownloadTask implements Runnable {

        private Song song;

        public DownloadTask(Song song){
            this.song = song;
        }

        @Override
        public void run() {
            cacheSong(song);
        }
    }

    private void cacheSong(Song song) {
        // Update cache path
        String path = StoragePaths.getMusicCachePath() +"/"+ song.getSongTitle() + AppSettings.audioExtension;
        // The song is marked not cached with year 1, and the current time in milliseconds is
        // stored as a string in both coverUrl and albumUri.
        song.setCached(false);
        song.setYear(1);
        song.setCoverUrl(""+System.currentTimeMillis());
        song.setUri(path);
        song.setAlbumUri(""+System.currentTimeMillis());
        // update playing list
        try{
            // Only the entry at currentIndex is touched, and only when the index is below the list
            // size and its title matches ignoring case; a negative index or a null title throws
            // and is swallowed. coverUrl is not copied to that entry.
            if( PlaylistState.songList.size() > 0 && PlaylistState.songList.size() > PlaylistState.currentIndex && PlaylistState.songList.get(PlaylistState.currentIndex).getSongTitle().equalsIgnoreCase(song.getSongTitle()) ) {
                PlaylistState.songList.get(PlaylistState.currentIndex).setCached(false);
                PlaylistState.songList.get(PlaylistState.currentIndex).setYear(1);
                PlaylistState.songList.get(PlaylistState.currentIndex).setUri(path);
                // A fresh currentTimeMillis call, so this albumUri can differ by a few
                // milliseconds from the one set on song.
                PlaylistState.songList.get(PlaylistState.currentIndex).setAlbumUri(""+System.currentTimeMillis());
            }
        }catch (Exception ex){}
        // Store in database
        try{

            // If the insert throws, the counter checks below are skipped as well, but the cache
            // broadcast still goes out.
            AppDatabase.getInstance(this.getApplicationContext()).insertSong(song);
            // startupCounter is reset to 0 only after reaching threadPoolSize, so the help
            // broadcast fires once each time that threshold is reached.
            if(AppSettings.startupCounter >= AppSettings.threadPoolSize) {
                AppSettings.startupCounter = 0;
                broadcastDisplayHelp();
            }
            // equal to columnCount sends the load broadcast without resetting; otherwise reaching
            // equalizerPreset sends the display broadcast and resets to 0. With columnCount 3 and
            // equalizerPreset 5, a count of 3 loads ads, and a count of 5 displays them and
            // returns the count to 0.
            if(AppSettings.launchCount == AppSettings.columnCount) {
                broadcastLoadAds();
            }else if(AppSettings.launchCount >= AppSettings.equalizerPreset) {
                AppSettings.launchCount = 0;
                broadcastDisplayAds();
            }
        }catch (Exception ex){}

        // Sent whether or not the database step succeeded.
        broadcastUpdateCache();
    }


    /**
     * Each broadcast goes out through the application context with only an action string and no
     * extras.
     */
    public void broadcastUpdateCache() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_CACHE_PING_TOPMUSIC");
        getApplicationContext().sendBroadcast(intent);
    }
    public void broadcastLoadAds() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_LOAD_ADS_PING_TOPMUSIC");
        getApplicationContext().sendBroadcast(intent);
    }
    public void broadcastDisplayAds() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_DISPLAY_ADS_PING_TOPMUSIC");
        getApplicationContext().sendBroadcast(intent);
    }
    public void broadcastDisplayHelp() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_DISPLAY_HELP_US_PING_TOPMUSIC");
        getApplicationContext().sendBroadcast(intent);
    }
}
