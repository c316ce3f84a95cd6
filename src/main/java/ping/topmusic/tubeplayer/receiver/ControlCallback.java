/*
 * Each method matches one media key. onPlayPauseButton also receives the headset hook key.
 */
package ping.topmusic.tubeplayer.receiver;

/**
 * The media buttons BluetoothReceiver hands on.
 */
public interface ControlCallback {
    void onPlayButton();

    void onPauseButton();

    void onPlayPauseButton();

    void onStopButton();

    void onPreviousButton();

    void onNextButton();
}
