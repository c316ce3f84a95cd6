/*
 * One shared instance, created on first use, holds an enabled flag; setEnabled is the only writer
 * of the flag and refresh the only reader, and refresh just logs it.
 */
package ping.topmusic.tubeplayer.dialogs;

import android.content.Context;

import ping.topmusic.tubeplayer.utilbase.Logger;

/**
 * The main screen's switch, turned on while it is in the foreground (TopMusicTubeMain). It asks
 * for no audio focus itself: the playback service holds that (playback.AudioFocusHelper).
 */
public class AudioFocusCallback {
    private static AudioFocusCallback instance;
    private boolean enabled = false;

    /**
     * The context argument is not kept or used; every caller gets the same instance.
     */
    public static AudioFocusCallback getInstance(Context context) {
        if (instance == null) {
            instance = new AudioFocusCallback();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void refresh() {
        Logger.log("AudioFocusCallback", "enabled " + enabled);
    }
}
