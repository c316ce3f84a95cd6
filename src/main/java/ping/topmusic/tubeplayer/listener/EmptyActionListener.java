package ping.topmusic.tubeplayer.listener;

/**
 * Marker for a listener with no actions.
 */
public interface EmptyActionListener {
}
