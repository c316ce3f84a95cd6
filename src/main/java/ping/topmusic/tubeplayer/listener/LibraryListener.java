/*
 * Single-method callback; the picked entry arrives as a String id.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Told which library entry was picked, by its id.
 */
public interface LibraryListener {
    public void onSelect(String value);
}
