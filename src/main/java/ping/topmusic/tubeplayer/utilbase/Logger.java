/*
 * Thin static wrappers over Android's Log at debug, info and error levels.
 */
package ping.topmusic.tubeplayer.utilbase;

import android.util.Log;

/**
 * Static logging used across the app. The one-argument forms log under the app's tag.
 */
public class Logger {

    /**
     * Used by the one-argument forms only.
     */
    private static final String TAG = "TubePlayer";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        // Behaves exactly like log(tag, message).
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
