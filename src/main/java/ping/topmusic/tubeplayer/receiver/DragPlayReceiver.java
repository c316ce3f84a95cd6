/*
 * Reads one string extra from each broadcast and passes it to the callback, which decides what to
 * do with the panel.
 */
package ping.topmusic.tubeplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_VIEW_DRAG_PLAY_TUBE: hands on the panel state (DATA_VIEW_MAXIMIZE,
 * DATA_VIEW_MINIMIZE).
 */
public class DragPlayReceiver extends BroadcastReceiver {
    private final PlaylistUpdateCallback callback;

    public DragPlayReceiver(PlaylistUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        callback.onAction(intent.getStringExtra("ping.topmusic.tubeplayer.VALUE_VIEW_DRAG_PLAY_TUBE_PING_TOPMUSIC"));
    }
}
