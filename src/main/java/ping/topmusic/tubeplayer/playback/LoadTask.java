/*
 * Runs work on a background thread, then finish on the main thread through onPostExecute, which
 * calls the DoneCallback's onDone. Subclasses override work and, if needed, finish.
 */
package ping.topmusic.tubeplayer.playback;

import android.os.AsyncTask;

public class LoadTask extends  AsyncTask<Void,Void,Void> {

    MusicLibrary library;
    /**
     * The base version does nothing and returns null, so a plain LoadTask only reports completion.
     */
    protected  Void work(Void... params){
        return null;
    }
    @Override
    protected Void doInBackground(Void... params) {
        return work(params);
    }

    protected void finish(Void v){
        // Uses the callback given to the constructor, which must be non-null by the time the task
        // ends.
        callback.onDone();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finish(aVoid);
    }

    public interface  DoneCallback{
        void onDone();
    }
    DoneCallback callback;
    public LoadTask(MusicLibrary library, DoneCallback callback){
        this.library=library;this.callback=callback;

    }
}
