/*
 * Turns JSON answer strings into app models. Video items pass through videoId, thumbnail and
 * duration into TrackInfo or Song objects; music results pass through musicSongs or parseAlbums; a
 * config answer becomes ConfigEntry objects. All methods are static, and no state is kept apart
 * from the compiled duration pattern. Song fields are reused for other data: albumArtist holds an
 * image URL, genreId a link, trackNumber a length in seconds, rank a channel or artist id, and
 * coverUrl the time of reading.
 */
package ping.topmusic.tubeplayer.dialogs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ping.topmusic.tubeplayer.data.model.Comment;
import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.ConfigEntry;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.pagemain.ApiUrls;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.ShareLinkBuilder;

/**
 * Reads the answers of the online services (RemoteFetcher). Video answers (search, videos,
 * playlistItems, commentThreads, channels) carry "items" and "nextPageToken"; music answers
 * (search, lookup) carry "results". An answer that does not parse gives what was read before the
 * fault: an empty list, or an object with empty fields.
 */
public class ParserUtil {
    /**
     * Hours, minutes and seconds are each optional, so "PT45S" and "PT1H" match, while a value
     * with a day part such as "P1DT2H" does not and so gives 0.
     */
    private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    public static String parsePageToken(String json) {
        try {
            // The last page has no token, so it gives "", the same as text that is not JSON.
            return new JSONObject(json).optString("nextPageToken", "");
        } catch (JSONException e) {
            return "";
        }
    }

    // Videos of a search, chart or playlist answer; the album id is the video id, the song id its
    // title (the video table stores the song id as the title)
    public static ArrayList<TrackInfo> parseTracks(String json) {
        ArrayList<TrackInfo> tracks = new ArrayList<>();
        try {
            // getJSONArray throws when "items" is absent, so such an answer gives an empty list.
            JSONArray items = new JSONObject(json).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // An item without a snippet, or without a video id in videoId, throws and ends the
                // loop at that item.
                JSONObject snippet = item.getJSONObject("snippet");
                String videoId = videoId(item);
                String channelId = snippet.optString("channelId");
                TrackInfo track = new TrackInfo();
                track.setSongId(snippet.optString("title"));
                track.setAlbumId(videoId);
                track.setTitle(snippet.optString("title"));
                track.setArtist(snippet.optString("channelTitle"));
                track.setThumbnail(thumbnail(snippet));
                track.setUri(ApiUrls.youtubeWatchUrl(videoId));
                // Search items usually carry no contentDetails, in which case duration gives 0.
                track.setDuration(duration(item));
                // The channel id is kept three times: as the playlist id, as the YouTube channel
                // id, and after AppSettings.channelIdPrefix as the comment.
                track.setPlaylistId(channelId);
                track.setComment(AppSettings.channelIdPrefix + channelId);
                track.setYoutubeChannelId(channelId);
                track.setYoutubeDescription(snippet.optString("description"));
                track.setYoutubeEtag(item.optString("etag"));
                track.setYoutubeLive(snippet.optString("liveBroadcastContent"));
                tracks.add(track);
            }
        } catch (JSONException e) {
            // keeps the tracks read so far
        }
        return tracks;
    }

    // Videos of a chart or search answer as songs of the given kind
    public static ArrayList<Song> parseSongs(String json, int kind) {
        ArrayList<Song> songs = new ArrayList<>();
        try {
            JSONArray items = new JSONObject(json).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                // videoSong throws on a missing snippet or video id, which ends the loop at that
                // item.
                songs.add(videoSong(items.getJSONObject(i), kind));
            }
        } catch (JSONException e) {
            // keeps the songs read so far
        }
        return songs;
    }

    // The videos of a playlist as songs, kept under the playlist's id
    public static ArrayList<Song> parsePlaylistSongs(String json, String playlistId) {
        // Every playlist song gets kind 2, and both its category name and its playlist id are set
        // to playlistId.
        ArrayList<Song> songs = parseSongs(json, 2);
        for (Song song : songs) {
            song.setCategoryName(playlistId);
            song.setPlaylistId(playlistId);
        }
        return songs;
    }

    public static ArrayList<Comment> parseComments(String json) {
        ArrayList<Comment> comments = new ArrayList<>();
        try {
            JSONArray items = new JSONObject(json).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                // Follows items[i].snippet.topLevelComment.snippet; a thread missing any of these
                // levels ends the reading at that thread.
                JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet")
                        .getJSONObject("topLevelComment").getJSONObject("snippet");
                Comment comment = new Comment();
                comment.setAuthor(snippet.optString("authorDisplayName"));
                comment.setText(snippet.optString("textDisplay"));
                comments.add(comment);
            }
        } catch (JSONException e) {
            // keeps the comments read so far
        }
        return comments;
    }

    // The first channel of a channels answer
    public static YoutubeArtist parseArtist(String json) {
        YoutubeArtist artist = new YoutubeArtist();
        artist.setArtistId("");
        artist.setChannelId("");
        artist.setName("");
        artist.setUsername("");
        artist.setDescription("");
        artist.setUri("");
        artist.setAlbum("");
        // The read time in milliseconds, as text, is set before parsing, so it is present even
        // when parsing fails.
        artist.setDateUpdate(String.valueOf(System.currentTimeMillis()));
        try {
            // Only the first channel is read. An empty items array throws here and leaves the
            // defaults set above.
            JSONObject item = new JSONObject(json).getJSONArray("items").getJSONObject(0);
            JSONObject snippet = item.getJSONObject("snippet");
            JSONObject statistics = item.optJSONObject("statistics");
            // A missing id throws here, before any other field is changed, so every field keeps
            // its "" default.
            artist.setArtistId(item.getString("id"));
            artist.setChannelId(item.getString("id"));
            artist.setName(snippet.optString("title"));
            artist.setUsername(snippet.optString("customUrl"));
            artist.setDescription(snippet.optString("description"));
            artist.setUri(thumbnail(snippet));
            if (statistics != null) {
                // optLong and optInt also accept numbers written as strings, and give 0 when the
                // value is absent or not numeric.
                artist.setSubscriberCount(statistics.optLong("subscriberCount"));
                artist.setVideoCount(statistics.optInt("videoCount"));
                artist.setViewCount(statistics.optLong("viewCount"));
                // No separate total is read; the channel's view count is copied into it.
                artist.setTotalUploadViewCount(statistics.optLong("viewCount"));
                artist.setCommentCount(statistics.optInt("commentCount"));
            }
        } catch (JSONException e) {
            // an empty answer gives the artist with empty fields
        }
        return artist;
    }

    // The album (collection) of a lookup answer
    public static OnlineAlbum parseAlbum(String json) {
        ArrayList<OnlineAlbum> albums = parseAlbums(json);
        // an empty answer gives an empty album
        return albums.isEmpty() ? new OnlineAlbum() : albums.get(0);
    }

    // The albums (collections) of a music search or lookup answer; each is added now, so its date
    // added is the time it is read
    public static ArrayList<OnlineAlbum> parseAlbums(String json) {
        ArrayList<OnlineAlbum> albums = new ArrayList<>();
        try {
            JSONArray results = new JSONObject(json).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                // Only "collection" results become albums; tracks and other results in the same
                // answer are skipped.
                if ("collection".equals(result.optString("wrapperType"))) {
                    OnlineAlbum album = new OnlineAlbum();
                    album.setAlbumId(result.optString("collectionId"));
                    album.setAlbumName(result.optString("collectionName"));
                    album.setArtist(result.optString("artistName"));
                    album.setArtistId(result.optString("artistId"));
                    // trackCount gives 0 when absent.
                    album.setNumberOfSongs(result.optInt("trackCount"));
                    album.setAlbumArt(result.optString("artworkUrl100"));
                    album.setAlbumUri(result.optString("collectionViewUrl"));
                    album.setDateAdded(String.valueOf(System.currentTimeMillis()));
                    album.setGenre(result.optString("primaryGenreName"));
                    album.setRegionId(result.optString("country"));
                    albums.add(album);
                }
            }
        } catch (JSONException e) {
            // keeps the albums read so far
        }
        return albums;
    }

    // Songs of a music search or lookup answer
    public static ArrayList<Song> parseSongs(String json) {
        return musicSongs(json, 0, Integer.MAX_VALUE);
    }

    // At most max songs of a music search answer
    public static ArrayList<Song> parseTopSongs(String json, int max) {
        // max counts only tracks collected, not results skipped; a max of 0 or less gives an empty
        // list.
        return musicSongs(json, 0, max);
    }

    // Songs of a music search for a keyword, as songs of the given kind
    public static ArrayList<Song> parseSearchSongs(String json, int kind, String keyword) {
        return musicSongs(json, kind, Integer.MAX_VALUE);
    }

    // Songs of a music search for a name, kept under that name as their album key
    public static ArrayList<Song> parseSongsByAlbum(String json, String name) {
        ArrayList<Song> songs = musicSongs(json, 0, Integer.MAX_VALUE);
        for (Song song : songs) {
            // Replaces the collectionId that musicSongs put in the category name.
            song.setCategoryName(name);
        }
        return songs;
    }

    // Songs of a lookup answer, of the given kind, kept under the looked up id: as their album
    // key when byAlbum, otherwise as their artist key
    public static ArrayList<Song> parseLookupSongs(String json, String id, int kind, boolean byAlbum) {
        ArrayList<Song> songs = musicSongs(json, kind, Integer.MAX_VALUE);
        for (Song song : songs) {
            // byAlbum replaces the collectionId in the category name; otherwise the id replaces
            // the artistId in rank.
            if (byAlbum) {
                song.setCategoryName(id);
            } else {
                song.setRank(id);
            }
        }
        return songs;
    }

    public static ArrayList<ConfigEntry> parseConfigEntries(String json) {
        ArrayList<ConfigEntry> entries = new ArrayList<>();
        try {
            // Entries come from the "apps" array. Absent int fields give 0 and absent string
            // fields give "".
            JSONArray apps = new JSONObject(json).getJSONArray("apps");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                ConfigEntry entry = new ConfigEntry();
                entry.setKey(app.optString("key"));
                entry.setGroup(app.optString("group"));
                entry.setKeys(app.optString("keys"));
                entry.setLinkType(app.optInt("linkType"));
                entry.setLink(app.optString("link"));
                entry.setNotifications(app.optInt("notifications"));
                entry.setShuffle(app.optInt("shuffle"));
                entry.setCache(app.optInt("cache"));
                entry.setDebugLogging(app.optInt("debugLogging"));
                entry.setKeepScreenOn(app.optInt("keepScreenOn"));
                entry.setRepeatMode(app.optInt("repeatMode"));
                entry.setCacheMaxAge(app.optInt("cacheMaxAge"));
                entry.setPageLimit(app.optInt("pageLimit"));
                entry.setPageSizeSmall(app.optInt("pageSizeSmall"));
                entry.setDefaultPage(app.optInt("defaultPage"));
                entry.setDarkTheme(app.optInt("darkTheme"));
                entry.setOfflineMode(app.optInt("offlineMode"));
                entry.setStartIndex(app.optInt("startIndex"));
                entry.setVersion(app.optString("version"));
                entry.setAnalyticsId(app.optString("analyticsId"));
                entry.setAdUnitId(app.optString("adUnitId"));
                entry.setYoutubeApiKey(app.optString("youtubeApiKey"));
                entry.setLastQuery(app.optString("lastQuery"));
                entry.setLastRegion(app.optString("lastRegion"));
                entry.setMessage(app.optString("message"));
                entry.setMarketId(app.optString("marketId"));
                entry.setExitTitle(app.optString("exitTitle"));
                entry.setExitMessage(app.optString("exitMessage"));
                entries.add(entry);
            }
        } catch (JSONException e) {
            // an empty or stored-empty config gives no entries
        }
        return entries;
    }

    private static ArrayList<Song> musicSongs(String json, int kind, int max) {
        ArrayList<Song> songs = new ArrayList<>();
        try {
            JSONArray results = new JSONObject(json).getJSONArray("results");
            // The size is checked before each result, so the list never grows past max.
            for (int i = 0; i < results.length() && songs.size() < max; i++) {
                JSONObject result = results.getJSONObject(i);
                // Collection and artist results in the same answer are skipped, and they do not
                // count toward max.
                if (!"track".equals(result.optString("wrapperType"))) {
                    continue;
                }
                Song song = new Song(kind);
                song.setAlbumId(result.optString("trackId"));
                song.setSongId(result.optString("trackId"));
                song.setSongTitle(result.optString("trackName"));
                song.setLabel(result.optString("trackName"));
                song.setArtist(result.optString("artistName"));
                song.setAlbum(result.optString("collectionName"));
                song.setGenre(result.optString("primaryGenreName"));
                // The artwork URL goes into albumArtist and the store page link into genreId
                // below.
                song.setAlbumArtist(result.optString("artworkUrl100"));
                song.setUri(result.optString("previewUrl"));
                song.setGenreId(result.optString("trackViewUrl"));
                // Milliseconds become whole seconds, rounded down: 213999 gives 213, and an absent
                // value gives 0.
                song.setTrackNumber(result.optInt("trackTimeMillis") / 1000);
                song.setRegion(result.optString("country"));
                // collectionId and artistId are kept as the category name and rank;
                // parseSongsByAlbum and parseLookupSongs overwrite these keys.
                song.setCategoryName(result.optString("collectionId"));
                song.setRank(result.optString("artistId"));
                // The read time in milliseconds, as text, is kept in coverUrl.
                song.setCoverUrl(String.valueOf(System.currentTimeMillis()));
                songs.add(song);
            }
        } catch (JSONException e) {
            // keeps the songs read so far
        }
        return songs;
    }

    /**
     * Throws when the snippet or video id is missing, so the caller's catch ends its loop.
     */
    private static Song videoSong(JSONObject item, int kind) throws JSONException {
        JSONObject snippet = item.getJSONObject("snippet");
        String videoId = videoId(item);
        Song song = new Song(kind);
        song.setAlbumId(videoId);
        // Both ids are the video id here, while parseTracks uses the title as the song id.
        song.setSongId(videoId);
        song.setSongTitle(snippet.optString("title"));
        song.setLabel(snippet.optString("title"));
        song.setArtist(snippet.optString("channelTitle"));
        song.setAlbumArtist(thumbnail(snippet));
        song.setThumbnail(thumbnail(snippet));
        song.setUri(ApiUrls.youtubeWatchUrl(videoId));
        // The share link goes into genreId, the length in seconds into trackNumber and the channel
        // id into rank.
        song.setGenreId(ShareLinkBuilder.build(videoId));
        song.setTrackNumber(duration(item));
        song.setRank(snippet.optString("channelId"));
        song.setCoverUrl(String.valueOf(System.currentTimeMillis()));
        return song;
    }

    // search items carry {"videoId"} as id, playlist items the video under snippet.resourceId,
    // videos items the id itself
    private static String videoId(JSONObject item) throws JSONException {
        // resourceId is checked first because a playlist item's own id is a plain string, which
        // the last branch would otherwise return.
        JSONObject resource = item.getJSONObject("snippet").optJSONObject("resourceId");
        if (resource != null) {
            return resource.getString("videoId");
        }
        JSONObject id = item.optJSONObject("id");
        // A search id object without videoId, as a channel or playlist result has, throws here.
        return id != null ? id.getString("videoId") : item.getString("id");
    }

    private static String thumbnail(JSONObject snippet) {
        JSONObject thumbnails = snippet.optJSONObject("thumbnails");
        // Only the "default" size is used; when the thumbnails or that size are missing, the
        // result is "".
        JSONObject image = thumbnails == null ? null : thumbnails.optJSONObject("default");
        return image == null ? "" : image.optString("url");
    }

    // ISO 8601 duration of contentDetails (e.g. PT4M13S) in seconds; 0 when absent
    private static int duration(JSONObject item) {
        JSONObject details = item.optJSONObject("contentDetails");
        // A missing contentDetails gives "", which cannot match because "PT" is required; "PT"
        // alone matches with all groups empty and gives 0.
        Matcher matcher = DURATION.matcher(details == null ? "" : details.optString("duration"));
        if (!matcher.matches()) {
            return 0;
        }
        int seconds = 0;
        // For PT4M13S the groups are none, 4 and 13: 0, then 0*60+4=4, then 4*60+13=253 seconds;
        // PT1H gives 1, then 60, then 3600.
        for (int i = 1; i <= 3; i++) {
            seconds = seconds * 60 + (matcher.group(i) == null ? 0 : Integer.parseInt(matcher.group(i)));
        }
        return seconds;
    }
}
