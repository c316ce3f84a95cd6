/*
 * Replaces the calling thread's StrictMode policy with one that permits every operation; calling
 * it again has the same effect.
 */
package ping.topmusic.tubeplayer.pagemain;

import android.os.StrictMode;

/**
 * Lifts the StrictMode thread policy, so the main thread may do disk and network work.
 */
public class StrictModeHelper {

    public static void disableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
