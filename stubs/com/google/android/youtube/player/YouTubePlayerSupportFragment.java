// Stand-in for the YouTube Android Player API (not served here): a support-v4 Fragment showing a
// plain black view. initialize() hands over a player that streams nothing: it takes each loaded
// video through loading, loaded, playing, paused and ended, and keeps its position on the clock of
// the main looper. Every video runs VIDEO_LENGTH_MILLIS.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    static final int VIDEO_LENGTH_MILLIS = 3 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();

    /**
     * Reports success on the main looper, after the caller has finished its current work.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class Player implements YouTubePlayer {
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        private String videoId;
        private String pendingId;
        private boolean playing;
        private boolean fullscreen;
        /** Position when the clock last started or stopped. */
        private int positionMillis;
        private long playingSince;

        private final Runnable loaded = new Runnable() {
            @Override
            public void run() {
                if (pendingId == null || pendingId.length() == 0) {
                    if (stateListener != null)
                        stateListener.onError(ErrorReason.NOT_PLAYABLE);
                    return;
                }
                videoId = pendingId;
                if (stateListener != null)
                    stateListener.onLoaded(videoId);
                play();
                if (stateListener != null)
                    stateListener.onVideoStarted();
            }
        };

        private final Runnable ended = new Runnable() {
            @Override
            public void run() {
                playing = false;
                positionMillis = VIDEO_LENGTH_MILLIS;
                if (playbackListener != null)
                    playbackListener.onStopped();
                if (stateListener != null)
                    stateListener.onVideoEnded();
            }
        };

        @Override
        public void addFullscreenControlFlag(int flag) {
            // The flags shape the real player's own fullscreen handling; the plain view has none.
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // The plain view shows no controls in either style.
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void loadVideo(String id) {
            handler.removeCallbacks(loaded);
            handler.removeCallbacks(ended);
            playing = false;
            videoId = null;
            positionMillis = 0;
            pendingId = id;
            if (stateListener != null)
                stateListener.onLoading();
            handler.post(loaded);
        }

        @Override
        public void play() {
            if (videoId == null || playing)
                return;
            if (positionMillis >= VIDEO_LENGTH_MILLIS)
                positionMillis = 0;
            startClock();
            if (playbackListener != null)
                playbackListener.onPlaying();
        }

        @Override
        public void pause() {
            if (!playing)
                return;
            positionMillis = currentPosition();
            playing = false;
            handler.removeCallbacks(ended);
            if (playbackListener != null)
                playbackListener.onPaused();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seekToMillis(int millis) {
            if (videoId == null)
                return;
            positionMillis = Math.max(0, Math.min(millis, VIDEO_LENGTH_MILLIS));
            if (playing) {
                handler.removeCallbacks(ended);
                startClock();
            }
            if (playbackListener != null)
                playbackListener.onSeekTo(positionMillis);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen)
                return;
            this.fullscreen = fullscreen;
            if (fullscreenListener != null)
                fullscreenListener.onFullscreen(fullscreen);
        }

        private void startClock() {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(ended, VIDEO_LENGTH_MILLIS - positionMillis);
        }

        private int currentPosition() {
            return (int) Math.min(VIDEO_LENGTH_MILLIS, positionMillis + SystemClock.uptimeMillis() - playingSince);
        }
    }
}
