/*
 * Holds process-wide mutable state as public static fields with no getters, locking or saving. A
 * write from any page or thread is seen by every later reader, and the values exist only in
 * memory.
 */
package ping.topmusic.tubeplayer.pagemain;

/**
 * App-wide settings read and written by the pages, dialogs and services. The remote config entry
 * "a2003" overwrites several of them (TubeBaseActivity.applyConfig); the rest keep these values.
 */
public class AppSettings {
    public static String appTitle = "TubePlayer";
    public static String appName = "TubePlayer";
    public static int appId = 1;
    public static String audioExtension = ".mp3";
    // Joined to a channel id and fetched; a path is resolved against ApiUrls.baseUrl.
    public static String channelIdPrefix = "/youtube/v3/channels?part=snippet,statistics&id=";

    // Set from the remote config
    public static boolean notificationsEnabled = false;
    public static boolean shuffleEnabled = false;
    public static boolean cacheEnabled = false;
    public static boolean debugLogging = false;
    public static boolean keepScreenOn = false;
    public static int repeatMode = 0;
    /**
     * cacheMaxAge defaults to 60000 and the two page sizes to 10, while the matching ConfigEntry
     * ints start at 0, so copying an entry whose values were never set would replace these with
     * zeros.
     */
    public static int cacheMaxAge = 60000;
    public static int pageLimit = 10;
    public static int pageSizeSmall = 10;
    public static int defaultPage = 1;
    public static boolean darkTheme = false;
    /**
     * premiumUnlocked has no field in ConfigEntry, unlike the settings around it.
     */
    public static boolean premiumUnlocked = false;
    public static boolean offlineMode = false;
    public static String lastQuery = "";
    public static String lastRegion = "";
    public static int startIndex = 0;

    // Lists and paging
    public static int listPageSize = 20;
    public static int topChartLimit = 100;
    public static int ratingPromptDays = 20;
    public static int defaultSearchType = 0;
    public static int maxHistory = 100;
    public static int scrollDelay = 500;
    public static int loadDelay = 1000;
    public static int refreshMinutes = 0;

    // Download queue
    public static boolean adFreeMode = false;
    public static int queueStepDelay = 1000;
    public static int bufferMillis = 1000;
    public static int adDelayMillis = 1000;

    // Playback
    public static boolean autoCacheSongs = false;
    public static boolean showThumbnails = false;
    public static boolean equalizerEnabled = false;
    /**
     * Both limits start at 3 and are plain ints, so nothing here stops a caller from setting 0 or
     * a negative value.
     */
    public static int maxConcurrentLoads = 3;
    public static int maxConcurrentDownloads = 3;

    // Counters and timers
    public static int minSupportedVersion = 3600;
    public static int sessionTimeout = 1000;
    public static int tickInterval = 60;
    public static int maxRetries = 3;
    /**
     * startupCounter and launchCount start at 0 and this class does not save them, so any count
     * kept across launches has to be stored elsewhere.
     */
    public static int startupCounter = 0;
    public static int threadPoolSize = 5;
    public static int launchCount = 0;
    public static int columnCount = 3;
    public static int equalizerPreset = 5;
}
