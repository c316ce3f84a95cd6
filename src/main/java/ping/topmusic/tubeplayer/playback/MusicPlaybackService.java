/*
 * Plays the shared playlist in PlaylistState through one static MediaPlayer, steered by action
 * intents sent from its notification and from the now-playing bar. A request flows from
 * onStartCommand to play, resume, pause, skip or stop, then to startPlayback, which either
 * prepares the stored URI through prepareSong or first resolves the song remotely in fetchAndPlay.
 * prepareAsync leads to onPrepared and then to applyVolumeAndStart, the only method that calls
 * start on the player. Static fields such as state, currentSong and mediaPlayer are shared with
 * the static now-playing helpers, which read them to draw the bar. Focus callbacks, completion and
 * error handling all feed back into the same index, counters and notification.
 */
package ping.topmusic.tubeplayer.playback;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.MusicPlayerPage;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;
import ping.topmusic.tubeplayer.utilbase.ImageLoader;

/**
 * The service is its own listener for the player's prepare, completion and error events, for focus
 * changes reported by AudioFocusHelper, and for the end of the LoadTask started in onCreate.
 */
public class MusicPlaybackService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, FocusCallback, LoadTask.DoneCallback {

    /**
     * Static so that the static now-playing helpers and their click handlers can read it without a
     * service reference; they choose the play button icon and the action to send from it.
     */
    public static PlayerState state = PlayerState.Stopped;
    /**
     * Replaced in prepareSong by the playlist entry being prepared; the notification and the
     * now-playing bar read their title, artist and art from it. onCreate sets an empty Song so
     * those readers do not meet null.
     */
    public static Song currentSong = null;
    /**
     * Snapshot taken in prepareSong just before currentSong is replaced: a copy of the outgoing
     * song and, if a player exists, its position.
     */
    public static Song previousSong = null;
    public static int previousPosition = 0;
    /**
     * Milliseconds saved when pausing, both on user request and on focus loss; set back to 0 when
     * play() starts a song fresh and when a song completes.
     */
    public static int resumePosition = 0;
    /**
     * Left and right volume used while the focus state is NoFocusCanDuck, a tenth of full volume.
     */
    public final float duckVolume = 0.1f;
    // Do nothing handlers
    public static MediaPlayer.OnPreparedListener noOpPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
        }
    };
    public static MediaPlayer.OnCompletionListener noOpCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    };
    /**
     * Returning false from onError means the player then goes on to call its completion listener.
     */
    public static MediaPlayer.OnErrorListener noOpErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    };
    /**
     * Assigned at the end of onCreate.
     */
    public static MusicPlaybackService instance;
    /**
     * One id for every notify and cancel, so each update replaces the single notification rather
     * than adding another.
     */
    final int notificationId = AppSettings.appId;
    NotificationManager notificationManager;
    Notification notification = null;
    MusicLibrary musicLibrary;
    /**
     * Null below API level 8; requestAudioFocus and abandonAudioFocus then do nothing, and
     * onCreate presets the focus state to Focused instead.
     */
    AudioFocusHelper audioFocusHelper = null;
    // Media player
    public static MediaPlayer mediaPlayer = null;
    // Playback reason
    PlaybackReason playbackReason = PlaybackReason.UserRequest;
    // "pending" state flags
    boolean playPending = false;
    Uri pendingUri = null;
    /**
     * Starts without focus, so until requestAudioFocus succeeds applyVolumeAndStart will not start
     * the player.
     */
    AudioFocusState audioFocusState = AudioFocusState.NoFocusNoDuck;
    String currentTitle = "";
    boolean resumeAllowed = false;
    // Failure handling
    private int failureCount = 0;
    /**
     * Retries for the MEDIA_ERROR_UNKNOWN with Integer.MIN_VALUE case, limited by
     * AppSettings.maxConcurrentLoads and reset together with failureCount on a successful start.
     */
    private int retryCount = 0;
    /**
     * One-shot switch: when false, the next fetchAndPlay searches by title alone and then sets it
     * back to true.
     */
    private boolean includeArtist = true;

    /**
     * startService is asynchronous and onCreate runs later on the main thread, so the first call
     * can return null; callers have to handle that.
     */
    public static MusicPlaybackService getInstance(Context ctx) {
        if (instance == null) {
            ctx.startService(new Intent(ctx, MusicPlaybackService.class));
        }
        return instance;
    }

    /**
     * A new player gets a partial wake lock, so the CPU keeps running during playback with the
     * screen off, and this service as its listener. An existing player is reset to the idle state
     * so that a new data source can be set.
     */
    void prepareMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * Returns 0 when there is no player, and in that case creates an idle one as a side effect.
     * Exceptions, such as asking a player in the wrong state, are swallowed and also give 0.
     */
    public int getCurrentPosition() {
        int position = 0;

        try {

            if (mediaPlayer == null)
                prepareMediaPlayer();
            else
                position = mediaPlayer.getCurrentPosition();

        } catch (Exception e) {
        }

        return position;

    }

    /**
     * Same pattern as getCurrentPosition: 0 with no player, which is then created, and 0 on any
     * exception.
     */
    public int getDuration() {
        int duration = 0;

        try {

            if (mediaPlayer == null)
                prepareMediaPlayer();
            else
                duration = mediaPlayer.getDuration();

        } catch (Exception e) {
        }

        return duration;
    }

    /**
     * The order matters. The empty song and the preference store must exist before anything else
     * runs, because the index helpers dereference PreferenceStore.INSTANCE. The instance field is
     * published last.
     */
    @Override
    public void onCreate() {
        currentSong = new Song();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (PreferenceStore.INSTANCE == null) {
            PreferenceStore.INSTANCE = PreferenceStore.getInstance(this);
        }
        musicLibrary = new MusicLibrary(this.getContentResolver(), this);

        // LoadTask calls back onDone when it finishes, and onDone plays anything requested in the
        // meantime.
        new LoadTask(musicLibrary, this).execute();

        if (Build.VERSION.SDK_INT >= 8)
            this.audioFocusHelper = new AudioFocusHelper(getApplicationContext(),
                    this); // Use audiofocus
        else
            this.audioFocusState = AudioFocusState.Focused;

        instance = this;
    }

    /**
     * Dispatches on the action string; unknown actions are ignored. START_NOT_STICKY keeps the
     * system from recreating the service after it has been killed unless new start intents are
     * waiting.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // Started without an action (e.g. from getInstance)
        if (action == null)
            return START_NOT_STICKY;

        if (action.equals("ping.topmusic.tubeplayer.musicplayer.action.PLAY"))
            play();
        else if (action.equals("ping.topmusic.tubeplayer.musicplayer.action.RESUME"))
            resume();
        else if (action.equals("ping.topmusic.tubeplayer.musicplayer.action.PAUSE"))
            pause();
        else if (action.equals("ping.topmusic.tubeplayer.musicplayer.action.SKIP"))
            playNext();
        else if (action.equals("ping.topmusic.tubeplayer.musicplayer.action.STOP"))
            stop();
        else if (action.equals("ping.topmusic.tubeplayer.musicplayer.action.PREV"))
            playPrevious();
        else if (action.equals("ping.topmusic.tubeplayer.musicplayer.action.URL"))
            playFromUrl();

        return START_NOT_STICKY;
    }


    /**
     * While the state is Retrieving the request is only recorded. Otherwise the current entry is
     * started from position 0, so currentIndex must be a valid index into songList at this point.
     */
    public void play() {
        if (state == PlayerState.Retrieving) {
            this.pendingUri = null;
            this.playPending = true;
        } else {
            this.requestAudioFocus();
            resumePosition = 0;
            startPlayback(PlaylistState.songList.get(PlaylistState.currentIndex));
        }
    }

    /**
     * Callers always pass the playlist entry at currentIndex, so the parameter and
     * getCurrentSong() are the same object. Songs with order 100 or
     * year 1 are prepared straight from their stored URI; all others are first resolved through
     * fetchAndPlay.
     */
    private void startPlayback(final Song song) {
        // The order check reads the parameter and the year check reads the current entry. Example:
        // an entry with year 1 is prepared straight from its URI. After onError resets the year to
        // 0, or the IO branch sets it to 2, the next start goes through fetchAndPlay with actionId
        // 1 and a fresh lookup.
        if (song.getOrder() == 100 || this.getCurrentSong().getYear() == 1) {
            prepareSong(false);
        } else {
            fetchAndPlay(getCurrentSong(), 1);
        }
    }

    /**
     * Acts only from Paused. pause() keeps the player, so it is normally still there; after stop
     * or onDestroy have released it, play() restarts the current entry from the beginning.
     * applyVolumeAndStart, not this method, decides from the focus state whether sound actually
     * starts.
     */
    public void resume() {
        if (state == PlayerState.Paused) {
            // Paused, can play
            if (mediaPlayer != null) {
                // We were already playing, just signal that we want to resume in case we were
                // paused when we got focus.
                requestAudioFocus();
                state = PlayerState.Playing;
                updateNotification();
                this.applyVolumeAndStart();
                broadcastAction("ping.topmusic.tubeplayer.DATA_SONG_RESUME_PING_TOPMUSIC");
            } else {
                // We were cleaned up.  This is the same as play
                play();
            }
        }
    }

    /**
     * From Retrieving it only cancels the deferred play; from Playing it pauses and records the
     * position. Other states are ignored.
     */
    public void pause() {
        if (state == PlayerState.Retrieving) {
            this.playPending = false;
        } else if (state == PlayerState.Playing) {
            state = PlayerState.Paused;
            mediaPlayer.pause();
            broadcastAction("ping.topmusic.tubeplayer.DATA_SONG_PAUSE_PING_TOPMUSIC");
            resumePosition = mediaPlayer.getCurrentPosition();
            // With false, releasePlayer does nothing, so the paused player and its position
            // survive for resume().
            this.releasePlayer(false);
            abandonAudioFocus();
            updateNotification();
        }
    }

    /**
     * Example: repeat off and index 0 gives -1, which is clamped to 0, so the first song plays
     * again. An empty playlist still fails in getCurrentSong after the clamp.
     */
    public void playPrevious() {
        requestAudioFocus();
        movetoPreviousSong();
        if (PlaylistState.currentIndex < 0 || PlaylistState.currentIndex >= PlaylistState.songList.size()) {
            PlaylistState.currentIndex = 0;
        }
        startPlayback(this.getCurrentSong());
    }


    /**
     * Example: five songs, index 4, repeat off: movetoNextSong gives 5, which is clamped to 0, so
     * skipping past the end wraps to the first song even without repeat.
     */
    public void playNext() {
        requestAudioFocus();
        movetoNextSong();
        if (PlaylistState.currentIndex < 0 || PlaylistState.currentIndex >= PlaylistState.songList.size()) {
            PlaylistState.currentIndex = 0;
        }
        startPlayback(this.getCurrentSong());
    }

    /**
     * Only stops from Playing or Paused. With state already Stopped, updateNotification cancels
     * the notification; its nested call back into stop() returns at once because of this check, so
     * there is no loop.
     */
    public void stop() {
        if (state == PlayerState.Playing || state == PlayerState.Paused) {
            state = PlayerState.Stopped;
            this.releasePlayer(true);
            this.abandonAudioFocus();
            broadcastAction("ping.topmusic.tubeplayer.DATA_SONG_STOP_PING_TOPMUSIC");
            this.updateNotification();
            this.stopSelf();
        }
    }

    /**
     * False is a no-op. True resets, releases and clears the shared static, so the next
     * prepareMediaPlayer builds a fresh player.
     */
    void releasePlayer(boolean andReset) {
        if (andReset && MusicPlaybackService.mediaPlayer != null) {
            MusicPlaybackService.mediaPlayer.reset();
            MusicPlaybackService.mediaPlayer.release();
            MusicPlaybackService.mediaPlayer = null;
        }
    }

    /**
     * The state moves to NoFocusNoDuck only when the helper reports success; without a helper it
     * stays Focused.
     */
    void abandonAudioFocus() {
        if (audioFocusState == AudioFocusState.Focused)
            if (audioFocusHelper != null)
                if (this.audioFocusHelper.abandonFocus())
                    audioFocusState = AudioFocusState.NoFocusNoDuck;
    }

    /**
     * Single place where the audio focus state is applied to the player. Without focus and without
     * ducking it only pauses, and never starts. A successful start clears both failure counters
     * and the focus-loss pause mark, and hides the loading dialog.
     */
    void applyVolumeAndStart() {
        // Already paused and without focus: nothing to do.
        if (this.audioFocusState == AudioFocusState.NoFocusNoDuck) {
            // If we don't have audio focus and can't duck, we have to pause, even if state
            // is playing.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                state = PlayerState.Paused;
                playbackReason = PlaybackReason.FocusLoss;
                resumePosition = mediaPlayer.getCurrentPosition();
                broadcastAction("ping.topmusic.tubeplayer.DATA_SONG_PAUSE_PING_TOPMUSIC");
                updateNotification();
            }
        } else {
            if (this.audioFocusState == AudioFocusState.NoFocusCanDuck)
                mediaPlayer.setVolume(this.duckVolume, this.duckVolume);  // we'll be relatively quiet
            else
                mediaPlayer.setVolume(1.0f, 1.0f); // we can be loud

            // The check makes this safe to call while already playing: onLoss and onGain use it
            // only to adjust the volume. The player must be prepared and non-null before any call.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                playbackReason = PlaybackReason.UserRequest;
                this.failureCount = 0;
                this.retryCount = 0;
                broadcastAction("ping.topmusic.tubeplayer.DATA_SONG_PLAY_PING_TOPMUSIC");
                DialogHelper.dismissLoading();
            }
        }
    }

    /**
     * Unlike play(), this skips the remote lookup, prepares the entry at currentIndex straight
     * from its stored URI and leaves resumePosition untouched.
     */
    void playFromUrl() {
        if (state == PlayerState.Retrieving) {
            this.pendingUri = Uri.parse(currentSong.getUri());
            this.playPending = true;
            return;
        }
        requestAudioFocus();
        prepareSong(false);
    }

    /**
     * If focus is refused the state stays as it was, and applyVolumeAndStart may then hold back
     * playback.
     */
    void requestAudioFocus() {
        if (audioFocusState != AudioFocusState.Focused)
            if (audioFocusHelper != null)
                if (this.audioFocusHelper.requestFocus())
                    audioFocusState = AudioFocusState.Focused;
    }

    /**
     * The state is Stopped until prepareAsync is issued, so any early return leaves the service
     * Stopped. An index outside the playlist resets it to 0 without playing. Only IOException is
     * caught; other exceptions from setDataSource propagate to the caller.
     */
    void prepareSong(boolean forceAudio) {
        state = PlayerState.Stopped;

        releasePlayer(false);
        try {
            if (PlaylistState.currentIndex >= 0 && PlaylistState.currentIndex <= PlaylistState.songList.size() - 1) {
                // Taken before currentSong is replaced. With no player, for example after stop,
                // previousPosition keeps its older value.
                previousSong = currentSong.copy();
                if (mediaPlayer != null) {
                    previousPosition = mediaPlayer.getCurrentPosition();
                }
                Song next = PlaylistState.songList.get(PlaylistState.currentIndex);
                if (next == null) {
                    // A null entry shows a toast and nothing is prepared.
                    ToastUtil.showCustomToastRes(MusicPlaybackService.this, R.string.jqghejqvons7rva4eqo5ox_jmy9md5ziiuht_ns3c);
                    return;
                }
                currentSong = next;
                prepareMediaPlayer();
                MusicPlaybackService.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The stored URI is used unless forceAudio is true and none of the kind, order or
                // year exceptions hold. Example: onError's IO branch sets year 2 and calls
                // prepareSong(true); an entry with kind 5 and order 3 is then loaded from
                // getThumbnail instead.
                if ((currentSong.getKind() == 100 || currentSong.getOrder() == 0 || currentSong.getYear() == 1) || !forceAudio) {
                    mediaPlayer.setDataSource(currentSong.getUri());
                } else {
                    mediaPlayer.setDataSource(currentSong.getThumbnail());
                }
                state = PlayerState.Preparing;
                this.currentTitle = currentSong.getSongTitle();
                mediaPlayer.setOnPreparedListener(this);
                // Returns at once; onPrepared or onError follows on the listener.
                mediaPlayer.prepareAsync();
            } else {
                PlaylistState.currentIndex = 0;
            }
        } catch (IOException ex) {
            releasePlayer(true);
            ex.printStackTrace();
        }
    }

    /**
     * Every status event goes out under one action, with the event name in an extra, so receivers
     * switch on the extra value.
     */
    private void broadcastAction(String action) {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC");
        intent.putExtra("ping.topmusic.tubeplayer.VALUE_STATUS_SONG_PLAYING_PING_TOPMUSIC", action);
        sendBroadcast(intent);
    }

    /**
     * The state is set to Paused before advancing, so the notification shows a resume button until
     * the next song starts. Example: repeat off, shuffle off, five songs, last index 4: the index
     * becomes 5, which is out of range, so it resets to 0 and playback stops there. Under
     * MODE_PLAYLIST the index is left unchanged and the same entry plays again.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // The media player finished playing the current song, so we go ahead and start the next.
        state = PlayerState.Paused;
        resumePosition = 0;
        advanceOnComplete();

        broadcastAction("ping.topmusic.tubeplayer.DATA_SONG_COMPLETE_PING_TOPMUSIC");
        updateNotification();
        if (PlaylistState.currentIndex >= 0 && PlaylistState.currentIndex < PlaylistState.songList.size())
            startPlayback(this.getCurrentSong());
        else
            PlaylistState.currentIndex = 0;

    }

    /**
     * The state becomes Playing before focus is checked; with no focus, applyVolumeAndStart leaves
     * the player unstarted.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        // The media player is done preparing. That means we can start playing if we
        // have audio focus.
        state = PlayerState.Playing;
        updateNotification();
        this.showStatus(currentTitle + " (playing)");
        applyVolumeAndStart();
    }

    void showStatus(String status) {
    }

    void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    /**
     * The views are rebuilt on every call from currentSong and state. All the button
     * PendingIntents use request code 0, and they stay distinct because their actions differ.
     */
    void updateNotification() {
        final RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.aygqd5xhlm481akpzct6hzx680uovi_q5ylywi90b);

        views.setImageViewResource(R.id.thumbnailImg,
                R.drawable.lsrp06r32dvi_31309ekd6ic8f_a6l3b0ewsbbufn);
        views.setTextViewText(R.id.title, currentSong.getSongTitle());
        views.setTextViewText(R.id.artist, currentSong.getArtist());
        views.setOnClickPendingIntent(
                R.id.nextNowBtn,
                PendingIntent.getService(this, 0, new Intent("ping.topmusic.tubeplayer.musicplayer.action.SKIP"),
                        0));
        views.setOnClickPendingIntent(
                R.id.prevNowBtn,
                PendingIntent.getService(this, 0, new Intent("ping.topmusic.tubeplayer.musicplayer.action.PREV"),
                        0));
        views.setOnClickPendingIntent(
                R.id.stopNowBtn,
                PendingIntent.getService(this, 0, new Intent("ping.topmusic.tubeplayer.musicplayer.action.STOP"),
                        0));

        // Stopped cancels the notification instead of posting it. The stop() call returns early
        // here because the state is already Stopped.
        if (state == PlayerState.Stopped) {
            stop();
            cancelNotification();
        } else {
            // In Preparing or Retrieving the play button keeps the layout's default icon and has
            // no click intent.
            if (state == PlayerState.Playing) {
                views.setImageViewResource(R.id.playNowBtn,
                        R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
                views.setOnClickPendingIntent(
                        R.id.playNowBtn,
                        PendingIntent.getService(this, 0, new Intent(
                                "ping.topmusic.tubeplayer.musicplayer.action.PAUSE"), 0));
            } else if (state == PlayerState.Paused) {
                views.setImageViewResource(R.id.playNowBtn,
                        R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug);
                views.setOnClickPendingIntent(
                        R.id.playNowBtn,
                        PendingIntent.getService(this, 0, new Intent(
                                "ping.topmusic.tubeplayer.musicplayer.action.RESUME"), 0));
            }
            notification = new Notification(
                    R.drawable.lsrp06r32dvi_31309ekd6ic8f_a6l3b0ewsbbufn,
                    getString(R.string.ss4svfigjcdrtdtadqwu2kx5os57ja7ua3vi2q5am), System.currentTimeMillis());
            notification.contentView = views;

            final Intent notificationIntent = new Intent(this,
                    MusicPlayerPage.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            final PendingIntent contentIntent = PendingIntent.getActivity(
                    this, 0, notificationIntent, 0);
            notification.contentIntent = contentIntent;
            // The ongoing flag keeps the user from swiping the notification away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(notificationId, notification);
        }
    }


    /**
     * Always returns true, so the completion listener is never called after an error.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // This exact pair is ignored and reported as handled.
        if (what == -38 && extra == 0)
            return true;
        // Clears the year on the entry, in the database and in the list, which are the same object
        // as returned by getCurrentSong, so the play() that follows routes through fetchAndPlay
        // for a fresh URI. Example with a limit of 3: the first and second such errors retry, and
        // the third gives up through onPlaybackFailed.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == Integer.MIN_VALUE) {
            retryCount++;
            if (retryCount < AppSettings.maxConcurrentLoads) {
                final Song song = getCurrentSong();
                song.setYear(0);
                AppDatabase.getInstance(getApplicationContext()).updateSong(song);
                PlaylistState.songList.get(PlaylistState.currentIndex).setYear(0);
                play();
                ToastUtil.showLongToastRes(getApplicationContext(), R.string.khr2ud05c8a1v2szn71si47gu2q4y30_91jljyl1p);
            } else {
                ToastUtil.showLongToastRes(getApplicationContext(), R.string.ef1kr3l36qod3yx9twsw2ey_0t4t3lcq9qdpomedz);
                onPlaybackFailed();
            }
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN
                && extra == MediaPlayer.MEDIA_ERROR_IO) {
            // Year 2 is stored so that later starts look the song up remotely. Below the limit,
            // prepareSong(true) retries at once, possibly from the thumbnail source.
            final Song song = getCurrentSong();
            song.setYear(2);
            failureCount++;
            if (failureCount < AppSettings.maxConcurrentDownloads) {
                prepareSong(true);
            }
            AppDatabase.getInstance(getApplicationContext()).updateSong(song);
            ToastUtil.showCustomToastRes(getApplicationContext(), R.string.yb7b9j44n37mzkcxwjnphqy05quv_zxr0gzpmy1qq);
        } else {
            // Any other error counts as a failure and skips ahead through onPlaybackFailed.
            ToastUtil.showCustomToastRes(getApplicationContext(), R.string.ef1kr3l36qod3yx9twsw2ey_0t4t3lcq9qdpomedz);
            onPlaybackFailed();
            DialogHelper.dismissLoading();
        }
        return true;
    }

    /**
     * Called by AudioFocusHelper when we regain audio focus
     */
    @Override
    public void onGain() {
        this.audioFocusState = AudioFocusState.Focused;
        // Restores the volume after ducking, and resumes what a focus loss (not the user) paused.
        if (state == PlayerState.Playing && MusicPlaybackService.mediaPlayer != null)
            this.applyVolumeAndStart();
        else if (playbackReason == PlaybackReason.FocusLoss)
            resume();
    }

    /**
     * Called by AudioFocusHelper when we lose audio focus
     */
    @Override
    public void onLoss(boolean canDuck) {
        // Reapplied only while actually playing: a duck-capable loss lowers the volume, and a full
        // loss pauses and marks FocusLoss so that onGain can resume.
        this.audioFocusState = canDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;
        if (MusicPlaybackService.mediaPlayer != null)
            if (MusicPlaybackService.mediaPlayer.isPlaying())
                this.applyVolumeAndStart();
    }

    /**
     * Loading has finished. If a play was asked for meanwhile, the current entry is prepared
     * straight from its stored URI without a remote lookup.
     */
    @Override
    public void onDone() {
        state = PlayerState.Stopped;
        if (playPending) {
            requestAudioFocus();
            prepareSong(false);
        }
    }

    @Override
    public void onDestroy() {
        state = PlayerState.Stopped;
        releasePlayer(true);
        abandonAudioFocus();
    }

    /**
     * Started-only service: clients control it through action intents, not binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Binds the fragment's now-playing bar to the static state. Unlike the activity version, a
     * Stopped state leaves the bar as it is rather than hiding it. Every exception, including a
     * null fragment view, is swallowed. The listeners are set again on every call, replacing
     * earlier ones.
     */
    public static void updateNowPlayingFragment(Fragment fragment) {
        if (fragment != null)
            try {
                View view = fragment.getView().findViewById(R.id.nowplaying);
                if (view != null && MusicPlaybackService.state != MusicPlaybackService.PlayerState.Stopped) {
                    if (MusicPlaybackService.currentSong == null
                            || MusicPlaybackService.currentSong.getSongTitle().equals("")) {
                        view.setVisibility(View.GONE);
                    } else {
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView artist = (TextView) view.findViewById(R.id.artist);
                        ImageView iconImg = (ImageView) view.findViewById(R.id.thumbnailImg);
                        CircleImageView bgImg = (CircleImageView) view.findViewById(R.id.albumArtLargeBg);
                        ImageView closeBtn = (ImageView) view.findViewById(R.id.closeNowBtn);
                        final ImageButton prevBtn = (ImageButton) view.findViewById(R.id.prevNowBtn);
                        final ImageButton playBtn = (ImageButton) view.findViewById(R.id.playNowBtn);
                        ImageButton nextBtn = (ImageButton) view.findViewById(R.id.nextNowBtn);
                        title.setText(MusicPlaybackService.currentSong.getSongTitle());
                        artist.setText(MusicPlaybackService.currentSong.getArtist());
                        title.setSelected(true);
                        artist.setSelected(true);

                        // Order 100 reads the picture embedded in the file at the URI. Any other
                        // order loads the album-artist string as an image source into both views,
                        // if it is not empty.
                        if (MusicPlaybackService.currentSong.getOrder() != 100) {
                            ImageLoader imgLoader = ImageLoader.getInstance(view.getContext());
                            imgLoader.prepare();
                            iconImg.setImageResource(R.drawable.pn4f4xw9tf0395mbp65cfj976qnxy2xj3be0f91vo);
                            if (imgLoader != null && !MusicPlaybackService.currentSong.getAlbumArtist().equals("")) {
                                String src = MusicPlaybackService.currentSong.getAlbumArtist();
                                imgLoader.displayImage(src, iconImg);
                                imgLoader.displayImage(src, bgImg);
                            }
                        } else if (MusicPlaybackService.currentSong.getUri().length() > 0) {
                            try {
                                MediaMetadataRetriever meta = new MediaMetadataRetriever();
                                meta.setDataSource(MusicPlaybackService.currentSong.getUri());
                                byte[] art = meta.getEmbeddedPicture();
                                meta.release();
                                // A file without a picture gives null, so the length access throws
                                // and the catch shows the default drawable.
                                Bitmap songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                                bgImg.setImageBitmap(songImage);
                            } catch (Exception e) {
                                bgImg.setImageResource(R.drawable.pn4f4xw9tf0395mbp65cfj976qnxy2xj3be0f91vo);
                            }
                        }
                        // The background art spins only while playing.
                        if (MusicPlaybackService.state == PlayerState.Playing) {
                            playBtn.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
                            Animation rotation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.spin);
                            bgImg.startAnimation(rotation);
                        } else {
                            playBtn.setImageResource(R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug);
                            bgImg.clearAnimation();
                        }

                        prevBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                DialogHelper.showLoading(v.getContext());
                                v.getContext()
                                        .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.PREV"));
                            }
                        });

                        playBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                PlaylistState.autoNext = false;
                                // The action is chosen from the static state at click time, and
                                // the icon is switched before the service has acted on it.
                                if (MusicPlaybackService.state == PlayerState.Playing) {
                                    v.getContext()
                                            .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.PAUSE"));
                                    playBtn.setImageResource(R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug);
                                } else if (MusicPlaybackService.state == PlayerState.Paused) {
                                    v.getContext()
                                            .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.RESUME"));
                                    playBtn.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
                                } else {
                                    v.getContext()
                                            .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.PLAY"));
                                    playBtn.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
                                }
                            }
                        });

                        nextBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                PlaylistState.autoNext = false;
                                DialogHelper.showLoading(v.getContext());
                                v.getContext()
                                        .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.SKIP"));
                            }
                        });

                        view.setVisibility(View.VISIBLE);

                        closeBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                v.getContext()
                                        .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.STOP"));
                            }
                        });

                        // Tapping the bar itself opens MusicPlayerPage with
                        // FLAG_ACTIVITY_CLEAR_TOP.
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                final Context context = v.getContext();
                                final Intent intent = new Intent(context, MusicPlayerPage.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
    }

    /**
     * Same binding as updateNowPlayingFragment, but the bar is hidden when stopped, when there is
     * no song, or when the title is empty, and the image loader is obtained from the application
     * context.
     */
    public static void updateNowPlayingActivity(Activity activity) {
        if (activity != null)
            try {
                View view = activity.findViewById(R.id.nowplaying);
                if (view != null) {
                    if (MusicPlaybackService.state == MusicPlaybackService.PlayerState.Stopped
                            || MusicPlaybackService.currentSong == null
                            || MusicPlaybackService.currentSong.getSongTitle().equals("")) {
                        view.setVisibility(View.GONE);
                    } else {
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView artist = (TextView) view.findViewById(R.id.artist);
                        ImageView iconImg = (ImageView) view.findViewById(R.id.thumbnailImg);
                        CircleImageView bgImg = (CircleImageView) view.findViewById(R.id.albumArtLargeBg);
                        ImageView closeBtn = (ImageView) view.findViewById(R.id.closeNowBtn);
                        final ImageButton prevBtn = (ImageButton) view.findViewById(R.id.prevNowBtn);
                        final ImageButton playBtn = (ImageButton) view.findViewById(R.id.playNowBtn);
                        ImageButton nextBtn = (ImageButton) view.findViewById(R.id.nextNowBtn);
                        title.setText(MusicPlaybackService.currentSong.getSongTitle());
                        artist.setText(MusicPlaybackService.currentSong.getArtist());
                        title.setSelected(true);
                        artist.setSelected(true);

                        if (MusicPlaybackService.currentSong.getOrder() != 100) {
                            ImageLoader imgLoader = ImageLoader.getInstance(activity.getApplicationContext());
                            imgLoader.prepare();
                            iconImg.setImageResource(R.drawable.pn4f4xw9tf0395mbp65cfj976qnxy2xj3be0f91vo);
                            if (imgLoader != null && !MusicPlaybackService.currentSong.getAlbumArtist().equals("")) {
                                String src = MusicPlaybackService.currentSong.getAlbumArtist();
                                imgLoader.displayImage(src, iconImg);
                                imgLoader.displayImage(src, bgImg);
                            }
                        } else if (MusicPlaybackService.currentSong.getUri().length() > 0) {
                            try {
                                MediaMetadataRetriever meta = new MediaMetadataRetriever();
                                meta.setDataSource(MusicPlaybackService.currentSong.getUri());
                                byte[] art = meta.getEmbeddedPicture();
                                meta.release();
                                // As in the fragment version, missing art throws here and the
                                // catch falls back to the default drawable.
                                Bitmap songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                                bgImg.setImageBitmap(songImage);
                            } catch (Exception e) {
                                bgImg.setImageResource(R.drawable.pn4f4xw9tf0395mbp65cfj976qnxy2xj3be0f91vo);
                            }
                        }
                        if (MusicPlaybackService.state == PlayerState.Playing) {
                            playBtn.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
                            Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.spin);
                            bgImg.startAnimation(rotation);
                        } else {
                            playBtn.setImageResource(R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug);
                            bgImg.clearAnimation();
                        }

                        prevBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                DialogHelper.showLoading(v.getContext());
                                v.getContext()
                                        .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.PREV"));
                            }
                        });

                        playBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                PlaylistState.autoNext = false;
                                if (MusicPlaybackService.state == PlayerState.Playing) {
                                    v.getContext()
                                            .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.PAUSE"));
                                    playBtn.setImageResource(R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug);
                                } else if (MusicPlaybackService.state == PlayerState.Paused) {
                                    v.getContext()
                                            .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.RESUME"));
                                    playBtn.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
                                } else {
                                    v.getContext()
                                            .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.PLAY"));
                                    playBtn.setImageResource(R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x);
                                }
                            }
                        });

                        nextBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                PlaylistState.autoNext = false;
                                DialogHelper.showLoading(v.getContext());
                                v.getContext()
                                        .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.SKIP"));
                            }
                        });

                        closeBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                v.getContext()
                                        .startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.STOP"));
                            }
                        });

                        view.setVisibility(View.VISIBLE);

                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                final Context context = v.getContext();
                                final Intent intent = new Intent(context, MusicPlayerPage.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        });

                    }
                }
            } catch (Exception e) {
            }
    }

    enum AudioFocusState {
        NoFocusNoDuck, // we don't have audio focus, and can't duck
        NoFocusCanDuck, // we don't have focus, but can play at a low volume
        Focused         // we have full audio focus
    }

    /**
     * Why playback last stopped; only FocusLoss lets onGain resume on its own.
     */
    enum PlaybackReason {
        UserRequest,
        FocusLoss
    }

    /**
     * Retrieving makes play, pause and playFromUrl defer through playPending; this class never
     * sets it itself. Preparing lasts from prepareAsync until onPrepared.
     */
    public enum PlayerState {
        Retrieving,
        Stopped,
        Preparing,
        Playing,
        Paused
    }

    /**
     * Shuffle picks a random index. Otherwise the index moves forward and wraps to 0 under
     * MODE_GENRE or MODE_PLAYLIST; example with five songs: 4 becomes 0. With other repeat modes
     * it may reach the size, and playNext clamps that to 0.
     */
    public void movetoNextSong() {
        if (PreferenceStore.INSTANCE.getShuffle() == MediaManager.SCAN_ENABLED)
            PlaylistState.currentIndex = MediaUtils
                    .randomIndex(PlaylistState.songList
                            .size());
        else {
            PlaylistState.currentIndex++;
            if ((PreferenceStore.INSTANCE
                    .getRepeat() == MediaManager.MODE_GENRE || PreferenceStore.INSTANCE
                    .getRepeat() == MediaManager.MODE_PLAYLIST)
                    && PlaylistState.currentIndex == PlaylistState.songList
                    .size())
                PlaylistState.currentIndex = 0;
        }

    }

    /**
     * Mirror of movetoNextSong: under either repeat mode, -1 wraps to the last index, so with five
     * songs 0 becomes 4. Otherwise playPrevious clamps -1 to 0.
     */
    public void movetoPreviousSong() {
        if (PreferenceStore.INSTANCE.getShuffle() == MediaManager.SCAN_ENABLED)
            PlaylistState.currentIndex = MediaUtils
                    .randomIndex(PlaylistState.songList
                            .size());
        else {
            PlaylistState.currentIndex--;
            if ((PreferenceStore.INSTANCE
                    .getRepeat() == MediaManager.MODE_GENRE || PreferenceStore.INSTANCE
                    .getRepeat() == MediaManager.MODE_PLAYLIST)
                    && PlaylistState.currentIndex == -1)
                PlaylistState.currentIndex = PlaylistState.songList
                        .size() - 1;
        }

    }

    /**
     * MODE_PLAYLIST leaves the index unchanged, and shuffle is checked only when it is not set.
     * MODE_GENRE wraps past the end to 0. Any other mode steps past the end without wrapping, and
     * onCompletion then resets to 0 without playing.
     */
    public void advanceOnComplete() {
        if (!(PreferenceStore.INSTANCE
                .getRepeat() == MediaManager.MODE_PLAYLIST)) {
            if (PreferenceStore.INSTANCE.getShuffle() == MediaManager.SCAN_ENABLED)
                PlaylistState.currentIndex = MediaUtils
                        .randomIndex(PlaylistState.songList
                                .size());
            else if (PreferenceStore.INSTANCE
                    .getRepeat() == MediaManager.MODE_GENRE) {
                PlaylistState.currentIndex++;
                if (PlaylistState.currentIndex == PlaylistState.songList
                        .size())
                    PlaylistState.currentIndex = 0;
            } else PlaylistState.currentIndex++;
        }

    }

    /**
     * Looks up the song remotely using title plus artist and copies fields from the first result
     * into the playlist entry at currentIndex. After an empty result, the search is made once more
     * with the title alone; when that finds nothing too, the song fails as on a fetch error.
     * actionId picks the extra broadcast sent after preparing: 3 next, 4 previous, 7 complete.
     * startPlayback passes 1, which sends none.
     */
    private void fetchAndPlay(final Song song, final int actionId) {
        String searchTerm = song.getSongTitle() + " " + song.getArtist();
        // Captured before the flag is re-armed, so the callback knows whether this attempt
        // included the artist.
        final boolean withArtist = includeArtist;

        if (!includeArtist) {
            searchTerm = song.getSongTitle();
            includeArtist = true;
        }

        RemoteFetcher.fetchSongInfo(getApplicationContext(), searchTerm,
                new DataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        final ArrayList<Song> matches = ParserUtil.parseSongs(response);
                        if (matches.size() > 0) {
                            // The fields go to whatever entry is at currentIndex when the response
                            // arrives, which need not be the song that was passed in.
                            getCurrentSong().setUri(matches.get(0).getUri());
                            getCurrentSong().setGenreId(matches.get(0).getGenreId());
                            getCurrentSong().setTrackNumber(matches.get(0).getTrackNumber());
                            getCurrentSong().setRegion(matches.get(0).getRegion());
                            if (!AppSettings.debugLogging)
                                getCurrentSong().setExtra(matches.get(0).getAlbumArtist());
                        } else if (withArtist) {
                            // An empty result with the artist included retries once by title
                            // alone; the recursive call resets the flag to true.
                            includeArtist = false;
                            fetchAndPlay(MusicPlaybackService.this.getCurrentSong(), actionId);
                            return;
                        } else {
                            // Calls this callback's own onError(int), not the player error handler
                            // of the service.
                            onError(HttpURLConnection.HTTP_NOT_FOUND);
                            return;
                        }
                        // Prepares from the URI just copied in; the extra broadcast goes out
                        // afterwards.
                        prepareSong(false);
                        switch (actionId) {
                            case 3:
                                broadcastAction("ping.topmusic.tubeplayer.DATA_SONG_NEXT_PING_TOPMUSIC");
                                break;
                            case 4:
                                broadcastAction("ping.topmusic.tubeplayer.DATA_SONG_PREV_PING_TOPMUSIC");
                                break;
                            case 7:
                                broadcastAction("ping.topmusic.tubeplayer.DATA_SONG_COMPLETE_PING_TOPMUSIC");
                                break;
                        }

                    }

                    @Override
                    public void onError(int statusCode) {
                        // The toast appears only at the start of a failure run, so repeated skips
                        // do not stack toasts.
                        if (failureCount == 0)
                            ToastUtil.showLongCustomToast(getApplicationContext(), getString(R.string.lg4oe5o1ma_227yqm3epm_26qo5spryrr5gcqhltn, song.getSongTitle()));
                        onPlaybackFailed();
                        DialogHelper.dismissLoading();
                    }
                });

    }

    /**
     * No bounds check: an empty list or an out-of-range index throws, so callers clamp
     * currentIndex first.
     */
    public Song getCurrentSong() {
        return PlaylistState.songList
                .get(PlaylistState.currentIndex);
    }

    /**
     * failureCount is reset only by a successful start, so failures add up across skipped songs.
     * Example with a limit of 3: the first two failures skip to the next song, and the third shows
     * a toast and stops trying.
     */
    private void onPlaybackFailed() {
        this.failureCount++;
        if (failureCount < AppSettings.maxConcurrentDownloads) playNext();
        else {
            ToastUtil.showLongCustomToast(getApplicationContext(), this.getString(R.string.m9aal1l_fa3ea3dv32e261tb48ve8nzmwxmhm_psm));
        }
    }
}
