/*
 * Decides whether a song may be downloaded and starts MusicDownloadService for it. A single
 * instance holds the application context, so service starts never depend on an activity that may
 * already be gone.
 */
package ping.topmusic.tubeplayer.utilbase;

import android.content.Context;
import android.content.Intent;

import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.utilbase.cache.MusicDownloadService;

/**
 * Hands songs to MusicDownloadService, which keeps them in the music cache.
 */
public class SongDownloader {
    private static SongDownloader instance;
    private final Context context;

    private SongDownloader(Context context) {
        // The application context lets the service start after the calling activity is gone.
        this.context = context.getApplicationContext();
    }

    public static SongDownloader getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides the instance.
            instance = new SongDownloader(context);
        }
        return instance;
    }

    // A song not cached yet (year 0) with a stream address
    public boolean canDownload(Song song) {
        // A year of 0 marks a song not yet cached. An empty or null URI rules the song out.
        return song.getYear() == 0 && !MediaUtils.isEmpty(song.getUri());
    }

    public void download(Song song) {
        Intent intent = new Intent(context, MusicDownloadService.class);
        // The service reads the song under the key "mp3info". putExtra accepts the Song only
        // because it is Serializable or Parcelable.
        intent.putExtra("mp3info", song);
        // Returns at once; the download runs in the service.
        context.startService(intent);
    }
}
