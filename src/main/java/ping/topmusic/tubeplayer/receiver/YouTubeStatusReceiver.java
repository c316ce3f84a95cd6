/*
 * Reads the YouTube command extra from each broadcast and passes it to the callback unchanged.
 */
package ping.topmusic.tubeplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_STATUS_YOUTUBE_PLAYING: hands on the YouTube command (DATA_YOUTUBE_PLAY,
 * DATA_YOUTUBE_PAUSE, ...).
 */
public class YouTubeStatusReceiver extends BroadcastReceiver {
    private final PlaylistUpdateCallback callback;

    public YouTubeStatusReceiver(PlaylistUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra makes getStringExtra return null, which is passed on as
        // is.
        callback.onAction(intent.getStringExtra("ping.topmusic.tubeplayer.VALUE_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC"));
    }
}
