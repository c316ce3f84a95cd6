package ping.topmusic.tubeplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.ui.adapter.list.PlaylistSelectAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.SongAdapter;
import ping.topmusic.tubeplayer.ui.adapter.list.TrackAdapter;
import ping.topmusic.tubeplayer.ui.adapters.SearchAdapter;
import ping.topmusic.tubeplayer.ui.adapters.SuggestionAdapter;
import ping.topmusic.tubeplayer.utilbase.ImageLoader;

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

    @Test
    public void playlistRowShowsTheThumbnailTheLoaderHasInMemory() {
        ArrayList<Playlist> playlists = new ArrayList<Playlist>();
        playlists.add(new Playlist("7", "Favourites", 5, 12, 0, "http://localhost:9/thumb.jpg"));
        SuggestionAdapter adapter = new SuggestionAdapter(activity, playlists, null, null, null, false, 5);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        ImageView thumbnail = (ImageView) row.findViewById(R.id.thumbnailImg);
        // The first bind names the thumbnail's memory cache key; the bitmap is then put under it.
        ImageLoader.getInstance(activity).prepare();
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        loader.getMemoryCache().put(loader.getLoadingUriForView(thumbnail), bitmap);

        adapter.getView(0, row, new FrameLayout(activity));
        assertSame(bitmap, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
    }

    @Implements(MediaMetadataRetriever.class)
    public static class CountingRetriever extends ShadowMediaMetadataRetriever {
        static int released;

        @Implementation
        protected void release() {
            released++;
        }
    }

    @Test
    @Config(shadows = CountingRetriever.class)
    public void deviceSongRowReleasesItsRetriever() {
        ArrayList<Song> songs = new ArrayList<Song>();
        Song song = new Song();
        song.setOrder(100);
        song.setUri("/sdcard/Music/song.mp3");
        songs.add(song);
        CountingRetriever.released = 0;
        new SearchAdapter(activity, 0, songs, null, -1).getView(0, null, new FrameLayout(activity));
        assertEquals(1, CountingRetriever.released);
    }
}
