package ping.topmusic.tubeplayer.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.ui.adapter.list.PlaylistSelectAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.SongAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.TrackAdapter;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String row(BaseAdapter adapter, int position, int id) {
        View view = adapter.getView(position, null, new FrameLayout(activity));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTitleArtistCountAndTagTheMoreButton() {
        ArrayList<Song> songs = new ArrayList<Song>();
        Song song = new Song();
        song.setSongTitle("Yesterday");
        song.setArtist("The Band");
        songs.add(song);
        SongAdapter songAdapter = new SongAdapter(activity, songs, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, 15);
        assertEquals("Yesterday", row(songAdapter, 0, R.id.titleYoutubeTxt));
        assertEquals("The Band", row(songAdapter, 0, R.id.authorYoutubeTxt));
        View songRow = songAdapter.getView(0, null, new FrameLayout(activity));
        assertEquals("15,0", songRow.findViewById(R.id.moreFunctionLayout).getTag());

        ArrayList<TrackInfo> tracks = new ArrayList<TrackInfo>();
        TrackAdapter trackAdapter = new TrackAdapter(activity, tracks, null, null, 5);
        assertEquals(0, trackAdapter.getCount());
        TrackInfo track = new TrackInfo();
        track.setTitle("Live video");
        track.setArtist("Channel");
        ArrayList<TrackInfo> more = new ArrayList<TrackInfo>();
        more.add(track);
        trackAdapter.updateItems(more);
        assertEquals("Live video", row(trackAdapter, 0, R.id.titleYoutubeTxt));
        assertEquals("Channel", row(trackAdapter, 0, R.id.authorYoutubeTxt));

        ArrayList<Playlist> playlists = new ArrayList<Playlist>();
        playlists.add(new Playlist("7", "Favourites", 5, 12, 0, ""));
        PlaylistSelectAdapter playlistAdapter = new PlaylistSelectAdapter(activity, playlists, null, 5);
        assertEquals("Favourites", row(playlistAdapter, 0, R.id.titleYoutubeTxt));
        assertEquals("12", row(playlistAdapter, 0, R.id.durationYoutubeTxt));
    }
}
