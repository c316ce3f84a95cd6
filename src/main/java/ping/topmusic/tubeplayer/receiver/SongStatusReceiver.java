/*
 * Reads the song status extra from each broadcast and passes it to the callback unchanged.
 */
package ping.topmusic.tubeplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_STATUS_SONG_PLAYING: hands on the song player status (DATA_SONG_PLAY,
 * DATA_SONG_PAUSE, ...).
 */
public class SongStatusReceiver extends BroadcastReceiver {
    private final PlaylistUpdateCallback callback;

    public SongStatusReceiver(PlaylistUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra makes getStringExtra return null, which is passed on as
        // is.
        callback.onAction(intent.getStringExtra("ping.topmusic.tubeplayer.VALUE_STATUS_SONG_PLAYING_PING_TOPMUSIC"));
    }
}
