/*
 * Two-outcome listener: a caller implements both methods and receives either the text body or an
 * integer failure code.
 */
package ping.topmusic.tubeplayer.callback;

/**
 * Result of a remote request (RemoteFetcher), delivered on the main thread: the response body, or
 * an error code (the HTTP status, or -1 when no answer came).
 */
public interface DataCallback {
    void onSuccess(String response);

    void onError(int code);
}
