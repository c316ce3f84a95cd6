package ping.topmusic.tubeplayer.utilbase;

import android.util.Log;

/**
 * Static logging used across the app.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
