/*
 * The argument is null when a status broadcast lacks its extra, so implementations that compare it
 * should compare against constants.
 */
package ping.topmusic.tubeplayer.receiver;

/**
 * Called by the app's broadcast receivers with what each broadcast carries: the status value for
 * the status receivers, the broadcast's own action for those whose broadcast carries no value.
 */
public interface PlaylistUpdateCallback {
    void onAction(String action);
}
