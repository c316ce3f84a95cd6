/*
 * Builds request URLs as plain strings at call time, each from the value baseUrl holds at that
 * moment.
 */
package ping.topmusic.tubeplayer.pagemain;

import android.net.Uri;

/**
 * Addresses of the online services: the video API (search, charts, details, comments, channels,
 * playlists), the music search API (search, lookup), the app's remote config and the watch links.
 * Every request goes to baseUrl, set from the system property "tubeplayer.server".
 */
public class ApiUrls {
    /**
     * baseUrl is public and not final, so reassigning it redirects every URL built afterwards,
     * while strings built earlier keep the old host.
     */
    public static String baseUrl = System.getProperty("tubeplayer.server", "http://localhost:8089");

    public static String youtubeWatchUrl(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }

    // A path (starting with "/") is taken relative to baseUrl
    public static String resolve(String url) {
        return url.startsWith("/") ? baseUrl + url : url;
    }

    public static String youtube(String method) {
        return baseUrl + "/youtube/v3/" + method;
    }

    public static String music(String method) {
        return baseUrl + "/" + method;
    }

    public static String configUrl() {
        return baseUrl + "/config/apps.json";
    }

    // Appends the parameters whose value is not empty
    public static String query(String url, String... pairs) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Pairs are read as key, then value, and a trailing key without a value is ignored. For
        // example, query(u, "q", "rock", "page", "") appends only q=rock, encoded by Uri.Builder.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null && pairs[i + 1].length() > 0) {
                builder.appendQueryParameter(pairs[i], pairs[i + 1]);
            }
        }
        return builder.build().toString();
    }
}
