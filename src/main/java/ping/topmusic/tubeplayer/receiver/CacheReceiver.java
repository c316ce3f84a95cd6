/*
 * Passes the intent's action to the callback on every broadcast; since the action is fixed at
 * registration, the value tells the callback nothing new.
 */
package ping.topmusic.tubeplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_UPDATE_CACHE, which carries no value: hands on the action.
 */
public class CacheReceiver extends BroadcastReceiver {
    private final PlaylistUpdateCallback callback;

    public CacheReceiver(PlaylistUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action itself is passed, because this broadcast has no extra to read.
        callback.onAction(intent.getAction());
    }
}
