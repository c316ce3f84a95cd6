/*
 * Turns the media key event in a broadcast into one call on the ControlCallback given at
 * construction. Only key-down events are handled, and each key code maps to a single callback
 * method.
 */
package ping.topmusic.tubeplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Registered for ACTION_BLUETOOTH_CONTROL: hands on the media button in the broadcast's key event
 * (Intent.EXTRA_KEY_EVENT), once per press.
 */
public class BluetoothReceiver extends BroadcastReceiver {
    private final ControlCallback callback;

    public BluetoothReceiver(ControlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // A broadcast without a key event is dropped. Key-up events are dropped too, so a press
        // that sends both a down and an up event acts once.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                callback.onPlayButton();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                callback.onPauseButton();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // The headset button shares the play-pause toggle, so a single wired button both
            // starts and pauses.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                callback.onPlayPauseButton();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                callback.onStopButton();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                callback.onPreviousButton();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                callback.onNextButton();
                break;
            // Any other key, such as a volume key, is ignored.
            default:
                break;
        }
    }
}
