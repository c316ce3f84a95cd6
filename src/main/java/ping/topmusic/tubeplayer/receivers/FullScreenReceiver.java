/*
 * Reads the screen state extra from each broadcast and passes it to the PlaylistUpdateCallback,
 * which lives in the receiver package next to this one.
 */
package ping.topmusic.tubeplayer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;

/**
 * Registered for ACTION_FULL_SCREEN: hands on the screen state (DATA_FULL_SCREEN,
 * DATA_MINIMIZE_SCREEN).
 */
public class FullScreenReceiver extends BroadcastReceiver {
    private final PlaylistUpdateCallback callback;

    public FullScreenReceiver(PlaylistUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra makes getStringExtra return null, which is passed on as
        // is.
        callback.onAction(intent.getStringExtra("ping.topmusic.tubeplayer.VALUE_FULL_SCREEN_PING_TOPMUSIC"));
    }
}
