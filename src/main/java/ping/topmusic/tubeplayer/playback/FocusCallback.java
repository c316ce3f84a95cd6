/*
 * Receives focus changes; allowDuck is true only when playback may go on at a lower volume instead
 * of pausing.
 */
package ping.topmusic.tubeplayer.playback;

public interface FocusCallback {
    public void onGain();
    public void onLoss(boolean allowDuck);
}
