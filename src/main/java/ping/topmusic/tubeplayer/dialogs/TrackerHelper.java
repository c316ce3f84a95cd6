/*
 * Keeps one static Context, stored by the constructor or setContext, and writes the tracker setup
 * and screen names through Logger. sendScreen logs nothing until a context is stored, so screens
 * sent before then are dropped.
 */
package ping.topmusic.tubeplayer.dialogs;

import android.content.Context;

import ping.topmusic.tubeplayer.pagemain.AppKeys;
import ping.topmusic.tubeplayer.utilbase.Logger;

/**
 * Screen tracking for the analytics account in AppKeys.analyticsId. Here the screens are only
 * written to the log; no analytics service is reached.
 */
public class TrackerHelper {
    private static Context context;

    public TrackerHelper(Context context) {
        TrackerHelper.context = context;
    }

    public void init() {
        Logger.log("TrackerHelper", "tracker " + AppKeys.analyticsId);
    }

    public static void setContext(Context context) {
        TrackerHelper.context = context;
    }

    public static void sendScreen(String screenName) {
        if (context != null) {
            Logger.log("TrackerHelper", "screen " + screenName);
        }
    }
}
