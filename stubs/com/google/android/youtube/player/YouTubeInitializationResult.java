// Stand-in for the YouTube Android Player API (not served here): the result handed to
// YouTubePlayer.OnInitializedListener.onInitializationFailure. The stand-in never fails to
// initialize, so it names no result.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
