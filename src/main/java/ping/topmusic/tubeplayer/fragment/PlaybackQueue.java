/*
 * Shows the shared static queue in a list and keeps it moving. A row tap or an end-of-video
 * broadcast picks a new index through setPlaybackState or setArtistPlaybackState, then
 * sendYoutubePlaying tells the player to act. The adapter is given the static trackQueue, and the
 * status broadcast refreshes the list and scrolls to currentIndex. Both receivers are registered
 * in onViewCreated and unregistered in onDestroyView, so they live only while the view exists.
 */
package ping.topmusic.tubeplayer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.receiver.YouTubeStatusReceiver;
import ping.topmusic.tubeplayer.ui.adapter.list.TrackAdapter;

/**
 * The queue panel under the video. Its static fields are the video queue every screen shares:
 * trackQueue and the song list it was built from (sourceTracks), the playing index and track, and
 * the position the track starts at. A tapped row becomes the playing track; when a video ends, the
 * next one plays.
 */
public class PlaybackQueue extends MediaListFragment {

    /**
     * Static, so every screen and every instance of this fragment see one queue, and it outlives
     * the fragment's view.
     */
    public static ArrayList<TrackInfo> trackQueue = new ArrayList<>();
    public static ArrayList<Song> sourceTracks = new ArrayList<>();
    public static TrackInfo currentTrack = null;
    /**
     * Indexes trackQueue when currentTrack is in it, otherwise sourceTracks; completeReceiver
     * chooses the list by that same test.
     */
    public static int currentIndex = 0;
    public static int currentPosition = 0;

    private ListView queueListView;
    private TrackAdapter queueAdapter;
    private YouTubeStatusReceiver statusReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout's root must be a ListView, since it is cast and returned as the whole
        // fragment view.
        queueListView = (ListView) inflater.inflate(R.layout.playback_queue, container, false);
        queueAdapter = new TrackAdapter(activity, trackQueue, null, null, 0);
        queueListView.setAdapter(queueAdapter);
        queueListView.setOnItemClickListener(trackClick);
        return queueListView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every track chosen on any screen is announced with this broadcast, after the queue
        // was filled, so the list is shown again then.
        statusReceiver = new YouTubeStatusReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String action) {
                queueAdapter.notifyDataSetChanged();
                // Scrolls so the playing row is in view.
                queueListView.setSelection(currentIndex);
            }
        });
        activity.registerReceiver(statusReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC"));
        // Carries the player's UI statuses, among them the end-of-video report that
        // completeReceiver filters for.
        activity.registerReceiver(completeReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_UI_PING_TOPMUSIC"));
    }

    @Override
    public void onDestroyView() {
        // statusReceiver doubles as the registered flag. The two receivers were registered
        // together, so they are unregistered together. Clearing it keeps a second call from
        // unregistering again, which would throw IllegalArgumentException.
        if (activity != null && statusReceiver != null) {
            activity.unregisterReceiver(statusReceiver);
            statusReceiver = null;
            activity.unregisterReceiver(completeReceiver);
        }
        super.onDestroyView();
    }

    // YouTubeFragment reports the end of a video here (DATA_YOUTUBE_COMPLETE): the next track of
    // the queue becomes the playing one and the player is told to play it (DATA_YOUTUBE_NEXT). A
    // track taken from a song list (setArtistPlaybackState) is not in trackQueue: the next song of
    // sourceTracks follows it.
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other UI statuses on this action are ignored; only the completion value advances the
            // queue.
            if (!"ping.topmusic.tubeplayer.DATA_YOUTUBE_COMPLETE_PING_TOPMUSIC".equals(intent.getStringExtra("ping.topmusic.tubeplayer.VALUE_STATUS_YOUTUBE_PLAYING_UI_PING_TOPMUSIC"))) {
                return;
            }
            // contains compares with equals. A track picked from a song list is not in trackQueue,
            // so its successor comes from sourceTracks.
            if (trackQueue.contains(currentTrack)) {
                // At the last track nothing is sent and playback stops. With 5 tracks and
                // currentIndex 4, the test 4 + 1 < 5 fails.
                if (currentIndex + 1 < trackQueue.size()) {
                    setPlaybackState(libraryType, libraryName, selectedValue, currentIndex + 1, playlistType);
                    // Sent after the state is set, so the new current track is in place when the
                    // player is told.
                    sendYoutubePlaying("ping.topmusic.tubeplayer.DATA_YOUTUBE_NEXT_PING_TOPMUSIC");
                }
            } else if (currentIndex + 1 < sourceTracks.size()) {
                setArtistPlaybackState(libraryType, libraryName, selectedValue, currentIndex + 1, playlistType);
                sendYoutubePlaying("ping.topmusic.tubeplayer.DATA_YOUTUBE_NEXT_PING_TOPMUSIC");
            }
        }
    };

    private AdapterView.OnItemClickListener trackClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is the tapped row's index in the adapter's list, trackQueue. PLAY is sent
            // here rather than NEXT.
            setPlaybackState(libraryType, libraryName, selectedValue, position, playlistType);
            sendYoutubePlaying("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");
        }
    };
}
