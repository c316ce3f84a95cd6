/*
 * Takes no arguments, so the implementer must hold whatever the retry needs.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Runs when the positive button of a retry confirm is pressed.
 */
public interface RetryCallback {
    public void onConfirm();
}
