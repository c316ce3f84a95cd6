/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package ping.topmusic.tubeplayer.utilbase.cache;

public class DownloadHelper {
}
