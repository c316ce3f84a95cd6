/*
 * Turns each request for videos, comments, songs, albums, channels or the remote config into a URL
 * through ApiUrls and hands it to get. get fetches the URL on a shared cached thread pool and
 * posts the outcome through mainHandler. The public methods therefore return at once, and
 * DataCallback always runs on the main thread. Video requests carry AppKeys.youtubeApiKey. Where
 * no region or country is passed, the one chosen in PreferenceStore is read at call time. Nothing
 * orders the requests, so two calls may answer in either order.
 */
package ping.topmusic.tubeplayer.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.pagemain.ApiUrls;
import ping.topmusic.tubeplayer.pagemain.AppKeys;
import ping.topmusic.tubeplayer.pagemain.AppSettings;

/**
 * The app's requests to the online services (ApiUrls). Each request runs on a background thread;
 * the response body, or the error code (the HTTP status, or -1 when no answer came), reaches the
 * callback on the main thread.
 */
public class RemoteFetcher {
    /**
     * A cached pool gives each concurrent request its own thread and reuses threads that sit idle,
     * so a slow request never queues the ones behind it. The pool is static and shared by every
     * call.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks land on the UI thread whichever worker finished the
     * request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Indexed by searchType in searchUrl: 0 relevance, 1 date, 2 viewCount, 3 rating.
     */
    private static final String[] SEARCH_ORDERS = {"relevance", "date", "viewCount", "rating"};

    // Video search: maxResults per page (0: the service's default), the page token of the
    // previous answer, a region and the query. offset is the count already shown.
    public static void fetchVideos(Context context, int maxResults, String pageToken, String regionCode,
                             DataCallback callback, String query, int offset) {
        get(searchUrl(maxResults, pageToken, regionCode, query, 0), callback);
    }

    // Video search as fetchVideos, in the order searchType selects (relevance, date, views, rating)
    public static void fetchTracks(Context context, int maxResults, String pageToken, String regionCode,
                                   DataCallback callback, String query, int offset, int searchType) {
        get(searchUrl(maxResults, pageToken, regionCode, query, searchType), callback);
    }

    // Comments of a video, one page after the given page token
    public static void fetchComments(Context context, String pageToken, DataCallback callback, String videoId, int offset) {
        get(ApiUrls.query(ApiUrls.youtube("commentThreads"), "part", "snippet", "videoId", videoId,
                "pageToken", pageToken, "key", AppKeys.youtubeApiKey), callback);
    }

    // Music videos of the chart in the chosen country, page after page
    public static void fetchSongPage(Context context, int offset, String pageToken, DataCallback callback) {
        get(ApiUrls.query(ApiUrls.youtube("videos"), "part", "snippet,contentDetails,statistics",
                "chart", "mostPopular", "videoCategoryId", "10", "maxResults", String.valueOf(AppSettings.listPageSize),
                "pageToken", pageToken, "regionCode", PreferenceStore.getInstance(context).getCountry().getCode(),
                "key", AppKeys.youtubeApiKey), callback);
    }

    // The newest music videos in the chosen country, page after page
    public static void fetchPlaylistPage(Context context, int offset, String pageToken, DataCallback callback) {
        get(ApiUrls.query(ApiUrls.youtube("search"), "part", "snippet", "type", "video", "order", "date",
                "videoCategoryId", "10", "maxResults", String.valueOf(AppSettings.listPageSize),
                "pageToken", pageToken, "regionCode", PreferenceStore.getInstance(context).getCountry().getCode(),
                "key", AppKeys.youtubeApiKey), callback);
    }

    // The most popular music videos in the chosen country
    public static void fetchTopVideos(Context context, DataCallback callback) {
        get(ApiUrls.query(ApiUrls.youtube("videos"), "part", "snippet,contentDetails,statistics",
                "chart", "mostPopular", "videoCategoryId", "10", "maxResults", String.valueOf(AppSettings.listPageSize),
                "regionCode", PreferenceStore.getInstance(context).getCountry().getCode(), "key", AppKeys.youtubeApiKey), callback);
    }

    // The videos of a playlist that can be watched in a region
    public static void fetchPlaylist(Context context, String playlistId, String countryCode, DataCallback callback) {
        get(ApiUrls.query(ApiUrls.youtube("playlistItems"), "part", "snippet", "playlistId", playlistId,
                "maxResults", "50", "regionCode", countryCode, "key", AppKeys.youtubeApiKey), callback);
    }

    // A channel (artist) by its id
    public static void fetchFollowArtist(Context context, String channelId, DataCallback callback) {
        get(ApiUrls.resolve(AppSettings.channelIdPrefix + channelId), callback);
    }

    // A channel (artist) by its lookup address (AppSettings.channelIdPrefix and the id)
    public static void fetchArtistByCode(Context context, DataCallback callback, String url) {
        get(ApiUrls.resolve(url), callback);
    }

    // Songs matching a text in the store of the chosen country
    public static void fetchSongInfo(Context context, String term, DataCallback callback) {
        // Delegates with the country code read from PreferenceStore, so the store searched follows
        // the app's country setting at the moment of the call.
        fetchSearchSongs(context, term, PreferenceStore.getInstance(context).getCountry().getCode(), callback);
    }

    // Songs matching a name in a country's store
    public static void fetchSearchSongs(Context context, String name, String countryCode, DataCallback callback) {
        get(ApiUrls.query(ApiUrls.music("search"), "term", name, "country", countryCode, "media", "music",
                "entity", "song"), callback);
    }

    // The albums in a country's store
    public static void fetchAlbums(Context context, String countryCode, DataCallback callback) {
        get(ApiUrls.query(ApiUrls.music("search"), "country", countryCode, "media", "music", "entity", "album"), callback);
    }

    // Songs matching a text in the store of the chosen country, from the 1-based start index, at
    // most limit of them
    public static void fetchSongs(Context context, String term, int start, int limit, DataCallback callback) {
        // start is 1-based while the service's offset is 0-based: start 1 sends offset 0 and start
        // 26 sends 25. A start of 0 or below is clamped to offset 0 by Math.max.
        String countryCode = PreferenceStore.getInstance(context).getCountry().getCode();
        get(ApiUrls.query(ApiUrls.music("search"), "term", term, "country", countryCode, "media", "music", "entity", "song",
                "limit", String.valueOf(limit), "offset", String.valueOf(Math.max(0, start - 1))), callback);
    }

    // The songs of an artist or an album, by its id
    public static void fetchSongSuggestions(Context context, String id, DataCallback callback) {
        get(ApiUrls.query(ApiUrls.music("lookup"), "id", id, "entity", "song"), callback);
    }

    // An album by its id
    public static void fetchAlbumInfo(Context context, String id, DataCallback callback) {
        get(ApiUrls.query(ApiUrls.music("lookup"), "id", id), callback);
    }

    // The app's remote config list
    public static void fetchConfig(Context context, DataCallback callback) {
        get(ApiUrls.configUrl(), callback);
    }

    /**
     * Shared by fetchVideos, which always passes searchType 0 (relevance), and fetchTracks. A
     * maxResults of 0 or less becomes an empty value.
     */
    private static String searchUrl(int maxResults, String pageToken, String regionCode, String query, int searchType) {
        // searchType is clamped into the array: -3 becomes 0 (relevance) and 9 becomes 3 (rating),
        // so any int selects an order without an index error.
        return ApiUrls.query(ApiUrls.youtube("search"), "part", "snippet", "type", "video", "q", query,
                "maxResults", maxResults > 0 ? String.valueOf(maxResults) : "", "pageToken", pageToken,
                "regionCode", regionCode, "order", SEARCH_ORDERS[Math.max(0, Math.min(searchType, SEARCH_ORDERS.length - 1))],
                "key", AppKeys.youtubeApiKey);
    }

    /**
     * Only status 200 counts as success. A 201 or 204, for example, reaches onError with that
     * code, and its body is never read.
     */
    private static void get(final String url, final DataCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the URL is malformed or the connection fails before any status
                // arrives; both throw an IOException.
                int code = -1;
                String body = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect timeout 10 s, read timeout 20 s, so a silent server cannot hold a
                    // pool thread forever. A timeout throws SocketTimeoutException, an
                    // IOException, and ends as onError(-1).
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        // read closes the stream itself; disconnect follows in finally.
                        body = read(connection.getInputStream());
                    }
                } catch (IOException e) {
                    // Overwrites a status that was already read, so a failure while reading the
                    // body of a 200 reaches onError as -1, not 200.
                    code = -1;
                } finally {
                    if (connection != null) {
                        // Runs on every path, failures included, so the connection is released.
                        connection.disconnect();
                    }
                }
                final String response = body;
                final int error = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null body is the only failure signal: a 200 with an empty body yields
                        // "" and still goes to onSuccess.
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Collects the whole stream in memory and decodes it once as UTF-8, so a multi-byte character
     * split across two 8 KiB reads still decodes correctly. The stream is closed even if a read
     * throws.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream and may fill less than the buffer, hence the write
            // of exactly n bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
