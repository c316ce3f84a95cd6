/*
 * Bridges Android audio focus events to a FocusCallback. The constructor looks up the system
 * AudioManager. requestFocus and abandonFocus register or drop this object as the focus listener.
 * onAudioFocusChange turns the system's focus codes into onGain or onLoss calls, so requestFocus
 * must succeed before any of these calls arrive.
 */
package ping.topmusic.tubeplayer.playback;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener{
    AudioManager audioManager;
    FocusCallback listener;
    public AudioFocusHelper(Context context, FocusCallback callback){
        audioManager= (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        listener=callback;
    }
    public boolean requestFocus(){
        // Asks for lasting focus on STREAM_MUSIC. Returns true only when the request is granted at
        // once.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
    /**
     * Returns true only when the system reports the release as granted; after that no more focus
     * changes reach this object.
     */
    public boolean abandonFocus(){
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED==audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // With a null callback, focus changes are still received but nothing is forwarded.
        if(listener!=null){
            switch (focusChange){
                case AudioManager.AUDIOFOCUS_GAIN:
                    listener.onGain();
                    break;
                // A duckable loss passes true, while transient and full losses share the false
                // branch; any other code matches no case and makes no call.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    listener.onLoss(true);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    listener.onLoss(false);
                    break;

            }
        }
    }
}
