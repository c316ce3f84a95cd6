/*
 * Wraps ActionCallbacks in an AsyncTask: onPreExecute, doInBackground and onPostExecute each call
 * one of the three steps, in that order. Nothing travels through the task itself.
 */
package ping.topmusic.tubeplayer.task;

import android.os.AsyncTask;

/**
 * Runs the background step of its callbacks off the main thread, between onStart and onFinish.
 */
public class FetchTask extends AsyncTask<String, Void, Void> {
    private final ActionCallbacks callbacks;

    public FetchTask(ActionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onPreExecute() {
        callbacks.onStart();
    }

    @Override
    protected Void doInBackground(String... params) {
        callbacks.onRun();
        // Always returns null; any data stays in the callbacks object.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Not called if the task is cancelled, so onFinish then never runs.
        callbacks.onFinish();
    }
}
