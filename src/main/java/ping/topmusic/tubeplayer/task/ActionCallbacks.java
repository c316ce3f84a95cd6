/*
 * onRun returns nothing, so implementations keep its result in a field for onFinish, as the
 * fragments' loaders do.
 */
package ping.topmusic.tubeplayer.task;

/**
 * The steps of a FetchTask: onStart and onFinish on the main thread, onRun in the background.
 */
public interface ActionCallbacks {
    void onStart();

    void onRun();

    void onFinish();
}
