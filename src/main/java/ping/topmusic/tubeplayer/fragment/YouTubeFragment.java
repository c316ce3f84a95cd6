/*
 * Embeds a YouTube player and drives it from app-wide broadcasts. onCreateView places a
 * YouTubePlayerSupportFragment in the layout and starts its initialization. onViewCreated
 * registers two receivers: one carries play, pause, next, previous, complete and stop commands,
 * and the other switches the player style between maximized and minimized. A play request that
 * comes before the player exists sets pendingPlay, and onInitializationSuccess replays it. The
 * inner listeners write the static playerState and PlaybackState.isPlaying and broadcast status
 * back to the app; when a video stops, a FetchTask saves the stopped track to AppDatabase.
 * Fullscreen toggles and orientation changes are sent out as broadcasts.
 */
package ping.topmusic.tubeplayer.fragment;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.receiver.DragPlayReceiver;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.receiver.YouTubeStatusReceiver;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.library.PlaybackState;
import ping.topmusic.tubeplayer.pagemain.AppKeys;
import ping.topmusic.tubeplayer.utilbase.Logger;

public class YouTubeFragment extends MediaListFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, YouTubePlayer.OnFullscreenListener,
        YouTubePlayer.OnInitializedListener {
    /**
     * Shared across instances and set only in this file: MediaManager.SORT_DURATION when stopped
     * or idle, SORT_ARTIST after loadVideo or onPlaying, and SORT_ALBUM when paused.
     */
    public static int playerState = MediaManager.SORT_DURATION;
    public static int pendingState = 0;

    private View rootView;
    private LinearLayout youtubeLayout;
    private YouTubePlayerSupportFragment playerFragment;
    private YouTubePlayer youTubePlayer;

    private YouTubeStatusReceiver youtubeStatusReceiver;
    private DragPlayReceiver dragPlayReceiver;

    private PlaybackListener playbackListener;
    private PlayerStateListener stateListener;
    private FetchTask recordTask;
    /**
     * Holds the track that was current at stop time, so the background save writes that track even
     * if PlaybackQueue.currentTrack changes before the task runs.
     */
    private TrackInfo stoppedTrack;


    private boolean isInitialized = false;
    /**
     * True while a play request is waiting for the player to finish initializing; playVideo clears
     * it once a load is attempted.
     */
    private boolean pendingPlay = false;

    public YouTubeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;

        rootView = inflater.inflate(R.layout.v0hp2rzrmnqwmmm8grsjbugnuohba4wns3b31t07u, container, false);
        youtubeLayout = (LinearLayout) rootView.findViewById(R.id.youtubeLayout);

        // YouTube player fragment placed into the layout
        playerFragment = new YouTubePlayerSupportFragment();
        // The player is placed with this fragment's child manager, since youtubeLayout lives in
        // this fragment's view, and replaces whatever fills youtubeLayout.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.youtubeLayout, playerFragment);
        transaction.commit();

        // Initialization is asynchronous, and its result arrives in onInitializationSuccess or
        // onInitializationFailure. The listeners created next are attached to the player only in
        // onInitializationSuccess.
        playerFragment.initialize(AppKeys.youtubeApiKey, this);
        stateListener = new PlayerStateListener();
        playbackListener = new PlaybackListener();
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupReceivers();
    }

    private void setupReceivers() {
        // Null actions are dropped here. The drag receiver below passes its action straight to
        // onDragStatus, which calls equals on it whenever the player exists.
        youtubeStatusReceiver = new YouTubeStatusReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String actionName) {
                if (actionName != null) {
                    onYoutubeStatus(actionName);
                }

            }


        });

        dragPlayReceiver = new DragPlayReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String actionName) {
                onDragStatus(actionName);
            }


        });
        if (activity != null) {
            // Both receivers go into one try, so if either registration throws, the catch
            // unregisters both and registers both again; if that also fails, a toast is shown and
            // the receivers may be left unregistered.
            try {
                IntentFilter statusFilter = new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC");
                activity.registerReceiver(youtubeStatusReceiver, statusFilter);

                IntentFilter dragFilter = new IntentFilter("ping.topmusic.tubeplayer.ACTION_VIEW_DRAG_PLAY_TUBE_PING_TOPMUSIC");
                activity.registerReceiver(dragPlayReceiver, dragFilter);
            } catch (Exception e) {
                try {
                    activity.unregisterReceiver(youtubeStatusReceiver);
                    activity.unregisterReceiver(dragPlayReceiver);

                    IntentFilter statusFilter = new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC");
                    activity.registerReceiver(youtubeStatusReceiver, statusFilter);

                    IntentFilter dragFilter = new IntentFilter("ping.topmusic.tubeplayer.ACTION_VIEW_DRAG_PLAY_TUBE_PING_TOPMUSIC");
                    activity.registerReceiver(dragPlayReceiver, dragFilter);

                } catch (Exception ex) {
                    ToastUtil.showMessage(activity, "UnregisterReceiver fail");
                }


            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared playing flag is cleared whenever this fragment pauses or its view is
        // destroyed, whatever the player is doing.
        PlaybackState.isPlaying = false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        // Each receiver is unregistered only if it exists and the activity is set, the same
        // conditions under which setupReceivers registered it.
        if (activity != null && youtubeStatusReceiver != null) {
            activity.unregisterReceiver(youtubeStatusReceiver);
        }
        if (activity != null && dragPlayReceiver != null) {
            activity.unregisterReceiver(dragPlayReceiver);
        }
        PlaybackState.isPlaying = false;
        super.onDestroyView();
    }

    private void onYoutubeStatus(String actionName) {


        // PLAY starts a video only when the queue's start position (currentPosition) is 0. Resume
        // and pause do nothing until the player is initialized.
        if (actionName.equals("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC")) {
            // onVideoStarted resets currentPosition to 0, so once any video has started, PLAY
            // reloads the track. COMPLETE, NEXT and PREV below call playVideo unconditionally; it
            // loads whatever PlaybackQueue.currentTrack is at that moment, and this method never
            // moves the queue.
            if (PlaybackQueue.currentPosition == 0)
                playVideo();
        } else if (actionName.equals("ping.topmusic.tubeplayer.DATA_YOUTUBE_RESUME_PING_TOPMUSIC")) {
            //*resume youtube
            if (youTubePlayer != null)
                youTubePlayer.play();
        } else if (actionName.equals("ping.topmusic.tubeplayer.DATA_YOUTUBE_PAUSE_PING_TOPMUSIC")) {
            //*pause youtube
            if (youTubePlayer != null)
                youTubePlayer.pause();
        } else if (actionName.equals("ping.topmusic.tubeplayer.DATA_YOUTUBE_COMPLETE_PING_TOPMUSIC")) {
            //* complete
            playVideo();
        } else if (actionName.equals("ping.topmusic.tubeplayer.DATA_YOUTUBE_NEXT_PING_TOPMUSIC")) {
            //* play video next
            playVideo();
        } else if (actionName.equals("ping.topmusic.tubeplayer.DATA_YOUTUBE_PREV_PING_TOPMUSIC")) {
            //* play video prev
            playVideo();
        } else if (actionName.equals("ping.topmusic.tubeplayer.DATA_YOUTUBE_STOP_PING_TOPMUSIC")) {
            //*stop youtube
            if (youTubePlayer != null && youTubePlayer.isPlaying())
                youTubePlayer.pause();
            // The playing flag is cleared even when the player is null or already paused. The
            // UPDATE_QUEUE action that follows is accepted and does nothing.
            PlaybackState.isPlaying = false;
        } else if (actionName.equals("ping.topmusic.tubeplayer.DATA_UPDATE_QUEUE_PING_TOPMUSIC")) {


        }
    }

    private void onDragStatus(String actionName) {
        // Style changes are dropped, not deferred, while the player is uninitialized. DEFAULT
        // shows the player's controls and CHROMELESS hides them.
        if (youTubePlayer != null) {
            if (actionName.equals("ping.topmusic.tubeplayer.DATA_VIEW_MAXIMIZE_PING_TOPMUSIC")) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            } else if (actionName.equals("ping.topmusic.tubeplayer.DATA_VIEW_MINIMIZE_PING_TOPMUSIC")) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            }


        }

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {


    }

    /**
     * On failure youTubePlayer stays null, so play requests keep setting pendingPlay while resume,
     * pause, stop and style commands are skipped.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Listeners are attached before the pending play is replayed, so the first load's events
        // already reach them.
        youTubePlayer = player;
        youTubePlayer.setOnFullscreenListener(this);
        youTubePlayer.setPlayerStateChangeListener(stateListener);
        youTubePlayer.setPlaybackEventListener(playbackListener);
        if (pendingPlay)
            playVideo();

        Logger.log("youtube init");
    }

    /**
     * The track's album id is passed to loadVideo as the YouTube video id. Any exception,
     * including a null current track, ends in a long toast; pendingPlay has already been cleared
     * by then, so a failed load is not retried on the next initialization.
     */
    private void playVideo() {

        try {
            if (youTubePlayer != null) {
                pendingPlay = false;
                youTubePlayer.loadVideo(PlaybackQueue.currentTrack.getAlbumId());
                playerState = MediaManager.SORT_ARTIST;
            } else {
                // Remember the request so it runs once the player is initialized
                pendingPlay = true;
                Logger.log("Error play youtube " + " Player is null");
            }
        } catch (Exception e) {
            ToastUtil.showLongToastRes(activity, R.string.z81dvvhmza36h3ox5_59n4fjbw2_srvssbirt756k);

        }

    }

    private void enterFullscreen() {

        // Fullscreen changes are not applied to the layout here; they go out as broadcasts through
        // the inherited sendFullScreen.
        sendFullScreen("ping.topmusic.tubeplayer.DATA_FULL_SCREEN_PING_TOPMUSIC");

    }

    private void exitFullscreen() {
        sendFullScreen("ping.topmusic.tubeplayer.DATA_MINIMIZE_SCREEN_PING_TOPMUSIC");
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // The player calls this when the user toggles its fullscreen button, so a user toggle and
        // an orientation change produce the same broadcasts.
        if (isFullscreen)
            enterFullscreen();
        else exitFullscreen();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only if the host activity handles orientation changes itself instead of being
        // recreated. Landscape enters fullscreen, portrait exits, and any other orientation sends
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen();
        }
    }


    private final class PlaybackListener implements
            YouTubePlayer.PlaybackEventListener {

        @Override
        public void onPlaying() {

            playerState = MediaManager.SORT_ARTIST;
            PlaybackState.isPlaying = true;

            // Each state broadcasts the opposite command: playing sends the pause action and
            // paused sends the play action.
            sendYoutubePlayPause("ping.topmusic.tubeplayer.DATA_YOUTUBE_PAUSE_PING_TOPMUSIC");

        }

        @Override
        public void onPaused() {

            playerState = MediaManager.SORT_ALBUM;
            sendYoutubePlayPause("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");

        }

        @Override
        public void onStopped() {

            playerState = MediaManager.SORT_DURATION;
            // A play is recorded only when there is a current track with a non-empty song id; stop
            // is broadcast and the flag cleared either way.
            if (PlaybackQueue.currentTrack != null)
                if (PlaybackQueue.currentTrack.getSongId().length() > 0) {
                    stoppedTrack = PlaybackQueue.currentTrack;
                    recordTask = new FetchTask(recordListener);
                    recordTask.execute();
                }
            sendYoutubePlayPause("ping.topmusic.tubeplayer.DATA_YOUTUBE_STOP_PING_TOPMUSIC");
            PlaybackState.isPlaying = false;
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            // Both the start and the end of buffering set the flag to true.
            PlaybackState.isPlaying = true;
        }

        @Override
        public void onSeekTo(int newPositionMillis) {

        }


    }

    private final class PlayerStateListener implements
            YouTubePlayer.PlayerStateChangeListener {
        /**
         * Holds the last player event as text, for example "LOADED abc" after the video with id
         * abc loads.
         */
        String state = "UNINITIALIZED";

        @Override
        public void onAdStarted() {
            state = "AD_STARTED";
        }

        @Override
        public void onLoaded(String videoId) {
            state = String.format("LOADED %s", videoId);
        }

        @Override
        public void onLoading() {
            state = "LOADING";
        }

        @Override
        public void onVideoEnded() {
            //* Audio complete
            state = "VIDEO_ENDED";

            // A finished video is reported as COMPLETE; when that broadcast comes back to
            // onYoutubeStatus, the track then current is loaded.
            sendYoutubePlayingUi("ping.topmusic.tubeplayer.DATA_YOUTUBE_COMPLETE_PING_TOPMUSIC");


        }

        @Override
        public void onVideoStarted() {
            state = "VIDEO_STARTED";
            // Resets the position that the PLAY branch in onYoutubeStatus checks for 0.
            PlaybackQueue.currentPosition = 0;

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
            // UNAUTHORIZED_OVERLAY is ignored without any message; every other error shows a toast
            // and broadcasts the error action.
            if (reason
                    .equals(YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY)) {
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.kztxl1mvhndl87vhesteu3o58v7lqwfwxddkc8nh0);
                sendYoutubePlayingUi("ping.topmusic.tubeplayer.DATA_YOUTUBE_ERROR_PING_TOPMUSIC");
            }
        }
    }

    private ActionCallbacks recordListener = new ActionCallbacks() {

        @Override
        public void onStart() {
        }

        @Override
        public void onRun() {
            // The track that stopped (the queue may have moved on meanwhile) gets kind 0 and the
            // current epoch milliseconds as credit before it is saved.
            stoppedTrack.setKind(0);
            stoppedTrack.setCredit(String.valueOf(System.currentTimeMillis()));
            // Saved through the database singleton with the activity as context, so the activity
            // must still be attached when the task runs.
            AppDatabase.getInstance(activity).saveTrack(stoppedTrack);
        }

        @Override
        public void onFinish() {
        }
    };

}
