/*
 * Writes each action string at info level under one fixed log tag; nothing is stored or returned.
 */
package ping.topmusic.tubeplayer.dialogs;

import ping.topmusic.tubeplayer.utilbase.Logger;

/**
 * Records a user action of the song menus. Analytics are not sent from here; the action is written
 * to the log.
 */
public class ActionLogger {

    public static void logEvent(String action) {
        Logger.info("onlineSongDialog", action);
    }
}
