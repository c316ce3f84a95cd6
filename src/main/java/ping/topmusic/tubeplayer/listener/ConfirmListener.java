/*
 * Single-method callback, written as an anonymous class or a lambda.
 */
package ping.topmusic.tubeplayer.listener;

/**
 * Answer of a confirm dialog. deleteFiles is true only when its delete-file box was ticked.
 */
public interface ConfirmListener {
    public void onConfirm(boolean deleteFiles);
}
