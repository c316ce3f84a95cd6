/*
 * A Handler bound to the main looper, so a task posted from any thread runs on the main thread
 * once the delay has passed.
 */
package ping.topmusic.tubeplayer.pagemain;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that runs a task after a delay; removeCallbacks cancels it.
 */
public class DelayHandler extends Handler {

    public DelayHandler() {
        super(Looper.getMainLooper());
    }

    public void postDelayedTask(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
