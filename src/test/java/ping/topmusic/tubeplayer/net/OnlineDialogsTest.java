/*
 * Runs the online dialogs and the remote config fetch against a StubServer on a free local port,
 * with ApiUrls.baseUrl pointed at it and the scroll delay set to zero. Each dialog starts its
 * request as it is built. The await helper then alternates main-looper idling with short sleeps,
 * so answers from background threads get delivered, and it fails the test if its condition never
 * holds. Results are read from the list handed to the dialog, from its list view, or from its
 * empty-state text.
 */
package ping.topmusic.tubeplayer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.lib.loadmore.LoadMoreListView;
import ping.topmusic.tubeplayer.model.ConfigEntry;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.pagemain.ApiUrls;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.stub.StubServer;
import ping.topmusic.tubeplayer.ui.CommentDialog;
import ping.topmusic.tubeplayer.ui.OnlineVideoDialog;
import ping.topmusic.tubeplayer.ui.TopSongsDialog;

/**
 * The online dialogs and the remote config, against the stand-in server on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineDialogsTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() then gives the base that requests use.
        server = StubServer.start(0);
        ApiUrls.baseUrl = server.url();
        AppSettings.scrollDelay = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The failed-request test stops and clears the server itself, so it may be null here.
        if (server != null) {
            server.stop();
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds, before the final
        // check.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition never met fails the test here.
        assertTrue(done.call());
    }

    private static ArrayList<String> titles(ArrayList<TrackInfo> tracks) {
        ArrayList<String> titles = new ArrayList<>();
        for (TrackInfo track : tracks) {
            titles.add(track.getTitle());
        }
        return titles;
    }

    private ArrayList<TrackInfo> search(String keyword, int expected) throws Exception {
        final ArrayList<TrackInfo> items = new ArrayList<>();
        final OnlineVideoDialog dialog = new OnlineVideoDialog(activity, keyword, items, null, null);
        // Waits for both enough items and the list being shown, so the dialog has finished
        // handling the answer and not merely received it.
        await(() -> items.size() >= expected
                && dialog.findViewById(R.id.songOnlineVideoListView).getVisibility() == View.VISIBLE);
        return items;
    }

    @Test
    public void searchShowsTheVideosMatchingTheQuery() throws Exception {
        assertEquals("[Northern Lights Band - Winter Road (Official Music Video)]", titles(search("winter", 1)).toString());
        assertEquals("[Maria Sol - Bailando Sola (Live)]", titles(search("maria live", 1)).toString());
        // An empty query asks for no particular text: the first page of all videos
        assertEquals(5, search("", 5).size());
    }

    @Test
    public void searchWithNoVideosSaysSo() throws Exception {
        OnlineVideoDialog dialog = new OnlineVideoDialog(activity, "zzqx", new ArrayList<TrackInfo>(), null, null);
        final TextView emptyText = dialog.findViewById(R.id.noResultTxt);
        // An empty result shows the no-results string resource in the visible empty text.
        await(() -> emptyText.getText().toString().equals(activity.getString(R.string.oexwo9vs3l9wmg53wirj0n9oqx5ng8leazz9aqvxh)));
        assertEquals(View.VISIBLE, emptyText.getVisibility());
    }

    @Test
    public void searchDialogLoadsTheNextPage() throws Exception {
        final ArrayList<TrackInfo> items = new ArrayList<>();
        OnlineVideoDialog dialog = new OnlineVideoDialog(activity, "music", items, null, null);
        await(() -> items.size() == 5);
        LoadMoreListView list = dialog.findViewById(R.id.songOnlineVideoListView);
        // A touch scroll followed by a scroll whose first visible row is 0, with 5 shown of 5 in
        // total, reaches the list's end and makes it ask for the next page, which brings the items
        // from 5 to 7.
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 0, 5, 5);
        await(() -> items.size() == 7);
        assertEquals("Maria Sol - Mar Abierto (Official Music Video)", items.get(6).getTitle());
    }

    @Test
    public void commentsOfTheVideoLoadIntoTheCommentDialog() throws Exception {
        TrackInfo track = new TrackInfo();
        track.setAlbumId("vidNL000001");
        final CommentDialog dialog = new CommentDialog(activity, track);
        final LoadMoreListView list = dialog.findViewById(R.id.commentListView);
        await(() -> list.getVisibility() == View.VISIBLE);
        ListAdapter adapter = list.getAdapter();
        // Header rows are subtracted, leaving the three comments of this video.
        assertEquals(3, adapter.getCount() - list.getHeaderViewsCount());
        // Position header count plus 1 is the second comment, by Ben.
        View row = adapter.getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Ben", ((TextView) row.findViewById(R.id.titleYoutubeTxt)).getText().toString());

        TrackInfo silent = new TrackInfo();
        silent.setAlbumId("vidDL000001");
        final CommentDialog empty = new CommentDialog(activity, silent);
        final TextView emptyText = empty.findViewById(R.id.noCommentTxt);
        // A video without comments fills the no-comments text instead of the list.
        await(() -> emptyText.getText().toString().equals(activity.getString(R.string.woi_2y0v_98k5v2riq4yvf55jz3alwnxfcza0rw0n)));
    }

    /** Opens the top songs dialog for "Mar Abierto" by Maria Sol and returns the list it fills. */
    private ArrayList<Song> openTopSongsOfMarAbierto() {
        Song seed = new Song();
        seed.setSongTitle("Mar Abierto");
        seed.setArtist("Maria Sol");
        // The user's country is Spain, where "Mar Abierto" itself is not sold
        PreferenceStore.getInstance(activity).setCountry(new Country("ES", "Spain", "Spanish", "", true));
        ArrayList<Song> songs = new ArrayList<>();
        new TopSongsDialog(activity, songs, seed, null, null, 39);
        return songs;
    }

    @Test
    public void topSongsOfTheSeedLoadIntoTheTopSongsDialog() throws Exception {
        final ArrayList<Song> songs = openTopSongsOfMarAbierto();
        await(() -> songs.size() == 2);
        assertEquals("Corazon de Verano", songs.get(0).getSongTitle());
        assertEquals("Luna Llena", songs.get(1).getSongTitle());
        // Song uris point at the server's preview file named by the song id, here 9200001.m4a.
        assertTrue(songs.get(0).getUri().endsWith("/preview/9200001.m4a"));
    }

    @Test
    public void topSongsDialogAsksForOneListPage() throws Exception {
        AppSettings.listPageSize = 1;
        try {
            final ArrayList<Song> songs = openTopSongsOfMarAbierto();
            // Both songs of the search come in one answer unless the request asks for one.
            await(() -> songs.size() > 0);
            assertEquals(1, songs.size());
        } finally {
            // Restores the page size to 20, the value the other tests expect.
            AppSettings.listPageSize = 20;
        }
    }

    @Test
    public void remoteConfigIsFetchedAndParsed() throws Exception {
        final ArrayList<ConfigEntry> entries = new ArrayList<>();
        RemoteFetcher.fetchConfig(activity, new DataCallback() {
            @Override
            public void onSuccess(String response) {
                // Only the success path fills entries; onError does nothing, so a failure shows up
                // as the await running out.
                entries.addAll(ParserUtil.parseConfigEntries(response));
            }

            @Override
            public void onError(int code) {
            }
        });
        await(() -> entries.size() == 3);
        // The first entry has key a2003, repeat mode 2, and its keys as one string joined by a
        // semicolon.
        assertEquals("a2003", entries.get(0).getKey());
        assertEquals(2, entries.get(0).getRepeatMode());
        assertEquals("a2101;a2102", entries.get(0).getKeys());
    }

    @Test
    public void aFailedRequestReachesTheErrorPath() throws Exception {
        server.stop();
        // Set to null so tearDown does not stop the server a second time.
        server = null;
        final OnlineVideoDialog dialog = new OnlineVideoDialog(activity, "winter", new ArrayList<TrackInfo>(), null, null);
        final TextView emptyText = dialog.findViewById(R.id.noResultTxt);
        // With no server the request fails, and the dialog shows the same no-results text as an
        // empty search.
        await(() -> emptyText.getText().toString().equals(activity.getString(R.string.oexwo9vs3l9wmg53wirj0n9oqx5ng8leazz9aqvxh)));
    }
}
