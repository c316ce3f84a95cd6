/*
 * Starts LibraryActivity with extras naming a remote chart and waits for the StubServer's rows to
 * fill its list. It then taps one row and checks that the whole list was queued in PlaybackQueue
 * with the tapped row as the current track.
 */
package ping.topmusic.tubeplayer.pagemain;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.library.LibraryActivity;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void remoteChartLoadsAndATapQueuesTheVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class)
                .putExtra("type_lib", 2).putExtra("value_lib_selected", "1000")
                .putExtra("value_name_lib", "Chart").putExtra("type_playlist", 5);
        // setup() takes the activity through create, start, resume and visible, so its list view
        // exists when it is looked up.
        LibraryActivity page = Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.songYoutubeLoadMoreListView);
        AppTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // This list has no header row: position 1 maps to queue index 1, and the queue size equals
        // the adapter count.
        list.performItemClick(null, 1, 1);
        TrackInfo second = PlaybackQueue.trackQueue.get(1);
        assertEquals(list.getAdapter().getCount(), PlaybackQueue.trackQueue.size());
        assertEquals(second, PlaybackQueue.currentTrack);
    }
}
