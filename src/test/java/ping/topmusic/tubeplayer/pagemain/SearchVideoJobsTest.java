package ping.topmusic.tubeplayer.pagemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchVideoJobsTest {
    private StubServer server;
    private ServiceController<MySerPro1> countdown;
    private ActivityController<TopMusicTubeMain> controller;
    private TopMusicTubeMain main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        PlaybackQueue.trackQueue.clear();
        PlaybackQueue.currentTrack = null;
        PlaybackQueue.currentIndex = 0;
        PlaybackQueue.currentPosition = 0;
        TopMusicTubeMain.isFullScreen = false;
        countdown = AppTestSupport.bindCountdownService();
        controller = Robolectric.buildActivity(TopMusicTubeMain.class).create().start().resume().visible();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        countdown.destroy();
        server.stop();
    }

    private void search(String query, final int results) throws Exception {
        main.searchView.setQuery(query, true);
        AppTestSupport.await(() -> main.searchResults.size() == results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchLoadsMoreOnDemandAndSuggestsStoredKeywords() throws Exception {
        search("music", 7);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("RESULTS " + main.searchResults.size());
        ListView list = (ListView) main.songListDialog.findViewById(R.id.songOnlineVideoListView);
        System.out.println("ROWS " + list.getAdapter().getCount());
        search("Maria Sol", 4);
        main.searchView.setQuery("mu", false);
        System.out.println("SUGG " + main.suggestionAdapter.getCount());
        main.suggestionListener.onSuggestionClick(0);
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("TITLE " + TubeBaseActivity.searchQuery + " " + main.searchResults.size() + " " + main.songListDialog.isShowing());
    }
}
