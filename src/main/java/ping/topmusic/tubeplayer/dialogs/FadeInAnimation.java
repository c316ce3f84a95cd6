/*
 * Each call returns a new alpha animation from fully transparent to fully opaque over 300
 * milliseconds, so callers can start them independently.
 */
package ping.topmusic.tubeplayer.dialogs;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Builds the fade-in used when the jump-to-top/bottom arrows appear while the song list scrolls.
 */
public class FadeInAnimation {

    public Animation createAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }
}
