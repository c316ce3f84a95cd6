/*
 * Static mutable fields shared by all callers: debugMode starts false and adsEnabled true, and any
 * write changes them for the whole process.
 */
package ping.topmusic.tubeplayer.pagemain;

/**
 * Keys and switches of the outside services; the remote config entry "a2003" overwrites the ids.
 */
public class AppKeys {
    public static boolean debugMode = false;
    public static boolean adsEnabled = true;
    public static String analyticsId = "";
    public static String adUnitId = "";
    public static String youtubeApiKey = "";
}
