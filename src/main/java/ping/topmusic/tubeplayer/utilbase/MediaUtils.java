/*
 * Holds the static helpers used across the app. They turn durations, counts, views and dates into
 * display text, build search and share texts for songs and tracks, and convert a Country to and
 * from JSON. They also check the network and ask for storage permission. The helpers share no
 * state apart from one Random.
 */
package ping.topmusic.tubeplayer.utilbase;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.pagemain.ApiUrls;

/**
 * Static helpers: text and number formats, search texts for songs and tracks, country
 * (de)serialisation, network and permission checks.
 */
public class MediaUtils {

    /**
     * Shared by every randomIndex call.
     */
    private static final Random random = new Random();

    public static boolean isEmpty(String text) {
        // Only null and "" count as empty; a string of spaces does not.
        return text == null || text.length() == 0;
    }

    public static String cleanText(Object value) {
        // Null becomes "", and anything else its trimmed string form.
        return value == null ? "" : String.valueOf(value).trim();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void checkPermissions(Activity activity) {
        // Runtime permission requests exist only from API 23; below that the manifest grant
        // applies. The result reaches the activity with request code 1.
        if (Build.VERSION.SDK_INT >= 23
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    // A random start index in a list of the given size (0 for an empty list)
    public static int randomIndex(int size) {
        // Random.nextInt rejects 0, so an empty list gets index 0 without calling it.
        return size > 0 ? random.nextInt(size) : 0;
    }

    public static CharSequence songCountText(int count) {
        // For example, 12 gives "(12)".
        return "(" + count + ")";
    }

    // Milliseconds as h:mm:ss, or m:ss under an hour
    public static String formatDuration(int millis) {
        // Integer division drops the milliseconds. For 3725000 ms that is 3725 s, which gives
        // "1:02:05"; under 3600 s the mm:ss form is used.
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return formatTime(millis);
    }

    // Milliseconds as mm:ss
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Minutes are not wrapped at 60: 125000 ms gives "02:05", and 3725000 ms would give
        // "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatCount(long count) {
        return String.valueOf(count);
    }

    public static String formatNumber(int number) {
        // US grouping, so 1234567 gives "1,234,567".
        return NumberFormat.getIntegerInstance(Locale.US).format(number);
    }

    // Short form: 950, 1.2K, 3.4M
    public static String formatViews(int views) {
        // One decimal, rounded: 1234567 gives "1.2M", 1500 gives "1.5K", and 950 stays "950".
        if (views >= 1000000) {
            return String.format(Locale.US, "%.1fM", views / 1000000f);
        } else if (views >= 1000) {
            return String.format(Locale.US, "%.1fK", views / 1000f);
        }
        return String.valueOf(views);
    }

    // MediaStore DATE_ADDED (seconds) as milliseconds text, the form songs keep their date in
    public static String formatDateAdded(String seconds) {
        try {
            // For example, "1500" becomes "1500000".
            return String.valueOf(Long.parseLong(seconds) * 1000L);
        } catch (NumberFormatException e) {
            // Text that is not a number takes the current time instead.
            return String.valueOf(System.currentTimeMillis());
        }
    }

    public static String formatDate(String millis) {
        try {
            // Formats in the device's default time zone, so the same millis can fall on different
            // days on different devices.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            // Text that is not a number is shown trimmed as it was given.
            return cleanText(millis);
        }
    }

    public static String makeSongId(Song song) {
        // The id depends only on the URI and title joined together, so the same pair always gives
        // the same hex id.
        return Integer.toHexString((song.getUri() + song.getSongTitle()).hashCode());
    }

    public static int getPlaceholderResource() {
        return R.drawable.thumbnail_placeholder;
    }

    // Search text for a song: title and artist
    public static String songSearchText(Song song) {
        // trim drops the space when either part is empty.
        return (song.getSongTitle() + " " + song.getArtist()).trim();
    }

    // Search text when the title and artist found nothing: the title alone
    public static String buildAlternateQuery(Song song) {
        return song.getSongTitle().trim();
    }

    // Search text for a track: its video title
    public static String trackSearchText(TrackInfo track) {
        return track.getTitle().trim();
    }

    public static String buildShareLink(TrackInfo track) {
        // The track's album id is what serves as the video id in the watch URL.
        return ApiUrls.youtubeWatchUrl(track.getAlbumId());
    }

    public static String serializeCountry(Country country) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", country.getCode());
            json.put("name", country.getName());
            json.put("language", country.getLanguage());
            json.put("flag", country.getFlag());
            json.put("selected", country.isSelected());
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static Country parseCountry(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // Missing fields read as "" and a missing selected flag reads as false.
            return new Country(json.optString("code"), json.optString("name"), json.optString("language"),
                    json.optString("flag"), json.optBoolean("selected"));
        } catch (Exception e) {
            // Unparsable text, including "", gives a selected United States entry.
            return new Country("US", "United States", "English", "", true);
        }
    }
}
