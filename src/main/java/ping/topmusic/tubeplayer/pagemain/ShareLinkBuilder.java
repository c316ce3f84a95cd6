/*
 * Appends the video id to the short-link prefix as it is, with no encoding or null check.
 */
package ping.topmusic.tubeplayer.pagemain;

/**
 * The short link shared for a video.
 */
public class ShareLinkBuilder {

    public static String build(String videoId) {
        return "https://youtu.be/" + videoId;
    }
}
